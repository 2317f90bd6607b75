/*
 * Turns the OK press of DatePickerFragment into a result for that fragment's target. It reads the
 * picker, builds a Date and delivers it through the target's onActivityResult with RESULT_OK.
 */
package app.form;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.strictmode.FragmentViolation;
import app.strictmode.StrictChecks;

public final class DatePickerOkListener implements DialogInterface.OnClickListener
{
	public final DatePickerFragment fragment;

	public DatePickerOkListener(DatePickerFragment datePickerFragment)
	{
		fragment = datePickerFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		DatePickerFragment f = fragment;
		int year = f.datePicker.getYear();
		int month = f.datePicker.getMonth();
		int day = f.datePicker.getDayOfMonth();
		// A GregorianCalendar built from only year, month and day is set to midnight in the
		// default time zone, so the Date carries no time of day.
		Calendar cal = new GregorianCalendar(year, month, day);
		Date date = cal.getTime();
		Fragment target = f.getTargetFragment(true);
		// If there is no target fragment, the picked date is dropped and nothing is reported.
		if (target == null)
			return;
		Intent result = new Intent();
		result.putExtra("com.drarerio.billofsale.date", date);
		Fragment targetFragment = f.getTargetFragment(true);
		// The strict-mode report is made before f.mTargetRequestCode is handed to the target with RESULT_OK.
		StrictChecks.report(new FragmentViolation(f,
			"Attempting to get target request code from fragment " + f));
		StrictChecks.policyFor(f);
		targetFragment.onActivityResult(f.mTargetRequestCode, Activity.RESULT_OK, result);
	}
}
