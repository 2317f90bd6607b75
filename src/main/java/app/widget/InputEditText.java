package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text input of a form row; FieldEditText extends it.
 */
public class InputEditText extends EditText
{
	public InputEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
