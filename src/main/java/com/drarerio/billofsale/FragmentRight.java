package com.drarerio.billofsale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.form.DocFormFragment;
import app.core.AppState;

/**
 * The interview pane: one section's rows (a DocFormFragment) at a time, with previous and next
 * section buttons. It starts at section AppState.activeData().section and is DocFormFragment.rightFragment while
 * its view lives.
 */
public class FragmentRight extends Fragment implements View.OnClickListener
{
	public int section;
	public DocFormFragment form;
	public Button prev;
	public Button next;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		section = savedInstanceState == null ? AppState.activeData().section : savedInstanceState.getInt("section");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View pane = inflater.inflate(R.layout.interview_pane, container, false);
		prev = pane.findViewById(R.id.interview_prev);
		next = pane.findViewById(R.id.interview_next);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		return pane;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		DocFormFragment.rightFragment = this;
		show(section);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("section", section);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (DocFormFragment.rightFragment == this)
			DocFormFragment.rightFragment = null;
	}

	// The previous or next section button
	@Override
	public void onClick(View view)
	{
		show(view == next ? section + 1 : section - 1);
	}

	/**
	 * Shows the rows of section s in place of the shown ones.
	 */
	public void show(int s)
	{
		section = s;
		form = new DocFormFragment();
		form.sectionIndex = s;
		getChildFragmentManager().beginTransaction().replace(R.id.interview_rows, form).commitNow();
		int count = AppState.activeData().app.notes.length;
		prev.setEnabled(s > 0);
		next.setEnabled(s < count - 1);
	}

	/**
	 * Builds the shown section again (after an edit that changes rows or their texts).
	 */
	public void refresh()
	{
		form.updateRows();
	}
}
