/*
 * Reacts to a spinner pick by reading the item itself from the adapter, so the stored name is the
 * displayed string; any mode other than 1 ignores the pick.
 */
package app.widget;

import android.view.View;
import android.widget.AdapterView;

import com.drarerio.billofsale.SettingsActivity;

/**
 * Mode 1: the font-family spinner stores the chosen name in SettingsActivity.fontName.
 */
public final class ItemSelectListener implements AdapterView.OnItemSelectedListener
{
	public final int mode;
	public final SettingsActivity activity;

	public ItemSelectListener(int mode, SettingsActivity activity)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (mode == 1)
		{
			// The cast requires the adapter's items to be Strings.
			activity.fontName = (String) parent.getItemAtPosition(position);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
