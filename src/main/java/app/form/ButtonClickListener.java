package app.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Click on the action bar's image. Mode 2 (settings) leaves the activity without saving, as Back
 * does; mode 0 (main screen) does nothing.
 */
public final class ButtonClickListener implements View.OnClickListener
{
	public final int mode;

	public ButtonClickListener(int mode)
	{
		this.mode = mode;
	}

	@Override
	public final void onClick(View v)
	{
		if (mode == 2)
		{
			// The action bar may inflate its view with a themed wrapper of the activity.
			Context c = v.getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper)
				c = ((ContextWrapper) c).getBaseContext();
			((Activity) c).finish();
		}
	}
}
