/*
 * An input box that carries its form fragment and its Note, so FieldTextWatcher can reach both.
 */
package app.form;

import android.content.Context;
import android.util.AttributeSet;

import app.textstyle.Note;
import app.widget.InputEditText;

public final class FieldEditText extends InputEditText
{
	public DocFormFragment host;
	public Note field;

	public FieldEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
