/*
 * Holds the context, content view and positive button text and listener that AlertBuilder.create
 * hands to a platform AlertDialog.Builder.
 */
package app.compat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertBuilder puts into its dialog.
 */
public final class AlertParams
{
	public final Context context;
	public View view;
	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveButtonListener;

	public AlertParams(Context context)
	{
		this.context = context;
	}
}
