/*
 * Copies a compound button's checked state into the settings activity as an int flag, so the
 * activity holds the latest choice as it changes.
 */
package app.form;

import android.widget.CompoundButton;

import com.drarerio.billofsale.SettingsActivity;

/**
 * Mode 2: the justify check box sets SettingsActivity.optionFlag to 1 when checked, 0 otherwise.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final int mode;
	public final SettingsActivity activity;

	public CheckChangeListener(int mode, SettingsActivity activity)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Only mode 2 is handled; a listener built with any other mode leaves optionFlag as it
		// was.
		if (mode == 2)
		{
			activity.optionFlag = isChecked ? 1 : 0;
		}
	}
}
