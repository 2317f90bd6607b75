package app.form;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A radio pick: the checked button's text becomes the note's hint, the buttons are restyled as
 * FormFieldView styles them, and the rows are re-evaluated, since other rows' conditions may read
 * the choice.
 */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener
{
	public final FormFieldView row;

	public RadioCheckListener(FormFieldView row)
	{
		this.row = row;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		RadioButton button = group.findViewById(checkedId);
		row.field.hint = button.getText().toString();
		row.updateValue(row.field.hint);
		row.host.updateRows();
	}
}
