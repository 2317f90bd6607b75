package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The read-only text of a record row: the record's expanded text, or the record hint when empty.
 */
public final class TextFieldView extends TextView
{
	public TextFieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
