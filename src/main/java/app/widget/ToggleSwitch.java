package app.widget;

import android.content.Context;
import android.widget.Switch;

/**
 * The switch of a type 6 row; its text is set by FormFieldView and CheckToggleListener.
 */
public final class ToggleSwitch extends Switch
{
	public ToggleSwitch(Context context)
	{
		super(context);
	}
}
