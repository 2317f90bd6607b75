/*
 * Shows a date picker dialog that starts on the "date" argument. When OK is pressed,
 * DatePickerOkListener reads this fragment's datePicker field and passes the chosen date on.
 */
package app.form;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import app.compat.AlertParams;
import app.dialog.AlertBuilder;
import com.drarerio.billofsale.R;

public class DatePickerFragment extends DialogFragment
{
	/**
	 * This stays null until onCreateDialog runs, and the OK listener reads it, so OK can only
	 * follow dialog creation.
	 */
	public DatePicker datePicker;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Date date = (Date)mArguments.getSerializable("date");

		int year = 2019;
		int monthOfYear = 1;
		int dayOfMonth = 1;

		// If the "date" argument is missing or null, the fixed defaults above are kept.
		if (date != null)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which is what DatePicker.init expects, so no
			// conversion is needed.
			monthOfYear = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}

		// date picker dialog layout
		View view = LayoutInflater.from(getActivity())
			.inflate(R.layout.dialog_date, null);

		datePicker = view.findViewById(R.id.dialog_date_date_picker);
		datePicker.init(year, monthOfYear, dayOfMonth, null);

		AlertBuilder b = new AlertBuilder(getActivity());
		AlertParams p = (AlertParams)b.params;
		p.view = view;
		DatePickerOkListener del = new DatePickerOkListener(this);
		p.positiveButtonText = p.context.getText(android.R.string.ok);
		p.positiveButtonListener = del;
		return(b.create());
	}
}
