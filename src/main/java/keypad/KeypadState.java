package keypad;

import android.view.View;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The calculator behind the keys. value is the number on the display; an operator keeps the
 * number before it in total until the next operator, "=" or OK works it out. OK writes the result
 * into the keypad's field and closes the dialog.
 */
public final class KeypadState implements View.OnClickListener
{
	public static final String BACK = "\u232b", DIVIDE = "\u00f7", TIMES = "\u00d7";

	public String value;
	public KeypadView keypad;
	public BigDecimal total = BigDecimal.ZERO;
	// The operator waiting for its right-hand number; null for none.
	public String op;
	// True right after an operator or "=": the next digit starts a new number.
	public boolean fresh;

	@Override
	public final void onClick(View view)
	{
		press((String)view.getTag());
		keypad.display.setText(value);
	}

	public final void press(String key)
	{
		if (key.equals("OK"))
		{
			press("=");
			keypad.field.setText(value);
			keypad.dialog.dismiss();
		}
		else
		if (key.equals("C"))
		{
			value = "0";
			total = BigDecimal.ZERO;
			op = null;
			fresh = false;
		}
		else
		if (key.equals(BACK))
		{
			value = value.length() > 1 ? value.substring(0, value.length() - 1) : "0";
			if (value.equals("-"))
				value = "0";
			fresh = false;
		}
		else
		if (key.equals("."))
		{
			if (fresh)
				value = "0.";
			else
			if (!value.contains("."))
				value += ".";
			fresh = false;
		}
		else
		if (Character.isDigit(key.charAt(0)))
		{
			value = fresh || value.equals("0") ? key : value + key;
			fresh = false;
		}
		else
		{
			// An operator, or "=". A second operator in a row only replaces the first.
			BigDecimal number = new BigDecimal(value);
			if (op == null)
				total = number;
			else
			if (!fresh)
			{
				// Dividing by zero is refused: the key does nothing and the 0 can be retyped.
				if (op.equals(DIVIDE) && number.signum() == 0)
					return;
				total = op.equals("+") ? total.add(number)
					: op.equals("-") ? total.subtract(number)
					: op.equals(TIMES) ? total.multiply(number)
					: total.divide(number, MathContext.DECIMAL64);
			}
			value = total.stripTrailingZeros().toPlainString();
			op = key.equals("=") ? null : key;
			fresh = true;
		}
	}
}
