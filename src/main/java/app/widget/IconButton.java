package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The clear, list, calculator, calendar or image button of a form row (FormFieldView.createIcon).
 */
public final class IconButton extends ImageButton
{
	public IconButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
