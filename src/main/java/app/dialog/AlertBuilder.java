package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.compat.AlertParams;

/**
 * Builds a platform AlertDialog from its params: the view and the positive button.
 */
public final class AlertBuilder
{
	public final AlertParams params;

	public AlertBuilder(Context context)
	{
		params = new AlertParams(context);
	}

	public final AlertDialog create()
	{
		return new AlertDialog.Builder(params.context)
			.setView(params.view)
			.setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
			.create();
	}
}
