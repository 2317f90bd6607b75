/*
 * Maps a spinner position to a stored setting by indexing the array given at construction. The
 * float constructor serves modes 0 and 1, the int constructor serves mode 2, and the other array
 * stays null. Each position must lie within the array, and the array must follow the spinner's
 * item order.
 */
package app.form;

import android.view.View;
import android.widget.AdapterView;

import com.drarerio.billofsale.SettingsActivity;

/**
 * Stores the value at the chosen spinner position: mode 0 fontSize, 1 secondaryFontSize (float
 * values), 2 paperSize (int values).
 */
public final class SpinnerValueListener implements AdapterView.OnItemSelectedListener
{
	public final SettingsActivity activity;
	public final float[] floatValues;
	public final int[] intValues;
	public final int mode;

	public SpinnerValueListener(SettingsActivity activity, float[] values, int mode)
	{
		this.activity = activity;
		this.floatValues = values;
		this.intValues = null;
		this.mode = mode;
	}

	public SpinnerValueListener(SettingsActivity activity, int[] values, int mode)
	{
		this.activity = activity;
		this.floatValues = null;
		this.intValues = values;
		this.mode = mode;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch (mode)
		{
			case 0:
				activity.fontSize = floatValues[position];
				break;
			case 1:
				activity.secondaryFontSize = floatValues[position];
				break;
			case 2:
				// Mode 2 reads intValues, which the float constructor leaves null, so a mode 2
				// listener has to come from the int constructor.
				activity.paperSize = intValues[position];
				break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
