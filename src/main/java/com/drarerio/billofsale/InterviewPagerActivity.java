package com.drarerio.billofsale;

import android.os.Bundle;

import app.host.HostActivity;

/**
 * The interview on its own screen (one-pane), started for result by DocViewActivity. It hosts a
 * FragmentRight, which starts at section AppState.activeData().section.
 */
public class InterviewPagerActivity extends HostActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Back, like any other way out, returns RESULT_OK; the answers are already in the notes.
		setResult(RESULT_OK);
		setContentView(R.layout.interview_activity);
	}
}
