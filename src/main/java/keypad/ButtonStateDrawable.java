package keypad;

import android.graphics.drawable.StateListDrawable;

/**
 * Pressed and normal backgrounds of a keypad key; FieldClickListener adds the states.
 */
public final class ButtonStateDrawable extends StateListDrawable
{
}
