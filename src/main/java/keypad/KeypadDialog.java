package keypad;

import android.app.Dialog;
import android.content.Context;

/**
 * The title-less dialog that holds a KeypadView; FieldClickListener fills and shows it.
 */
public final class KeypadDialog extends Dialog
{
	public KeypadDialog(Context context)
	{
		super(context);
	}
}
