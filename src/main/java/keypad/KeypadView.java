package keypad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.DocFormFragment;
import app.form.FieldEditText;

/**
 * The keypad's vertical layout. FieldClickListener adds the display and one row of buttons per
 * KEYS row; every button's tag is its label and goes to state.
 */
public final class KeypadView extends LinearLayout
{
	public static final String[][] KEYS = {
		{"C", KeypadState.BACK, KeypadState.DIVIDE, KeypadState.TIMES},
		{"7", "8", "9", "-"},
		{"4", "5", "6", "+"},
		{"1", "2", "3", "="},
		{"0", ".", "OK"}
	};

	public KeypadDialog dialog;
	public DocFormFragment fragment;
	public KeypadState state;
	public TextView display;
	// The input that OK writes into.
	public FieldEditText field;

	public KeypadView(Context context)
	{
		super(context);
	}

	public final void setViewWhereClickHappen(FieldEditText field)
	{
		this.field = field;
	}
}
