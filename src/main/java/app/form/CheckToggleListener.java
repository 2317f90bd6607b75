package app.form;

import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.core.AppState;

/**
 * Mode 0, a check box: the note's hint becomes the ';'-joined texts of the checked boxes (what
 * FormFieldView.syncCheckBoxes reads); the click itself re-evaluates the rows (FieldClickListener
 * kind 0). Mode 1, the switch: hint "on", or empty when unchecked (the renderer counts any answer
 * as on), the switch text as FormFieldView sets it, and the rows re-evaluated.
 */
public final class CheckToggleListener implements CompoundButton.OnCheckedChangeListener
{
	public final int mode;
	public final FormFieldView row;

	public CheckToggleListener(int mode, FormFieldView row)
	{
		this.mode = mode;
		this.row = row;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (mode == 0)
		{
			StringBuilder checked = new StringBuilder();
			for (int i = 0; i < row.checkBoxGroup.getChildCount(); i++)
			{
				CheckBox box = (CheckBox) row.checkBoxGroup.getChildAt(i);
				if (box.isChecked())
					checked.append(checked.length() == 0 ? "" : ";").append(box.getText());
			}
			row.field.hint = checked.toString();
			button.setTypeface(isChecked ? AppState.semiBoldFont : AppState.regularFont);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, row.textSize);
		}
		else
		{
			row.field.hint = isChecked ? "on" : "";
			String text = row.field.summary;
			int pos = text.indexOf(' ');
			if (isChecked && pos > 0)
				text = text.substring(pos);
			if (text.contains("{"))
				text = row.host.expandTemplate(text);
			button.setText(text);
			row.host.updateRows();
		}
	}
}
