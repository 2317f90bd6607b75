/*
 * Keeps SettingsActivity's layout fields in step with a seek bar as it moves: each progress change
 * is stored at once and the label is rewritten to match. Codes 0 to 11 pick the field. Even codes
 * write a primary field and odd codes its secondary twin, except 6 (top) and 7 (bottom). A code
 * outside 0 to 11 changes nothing.
 */
package app.form;

import android.widget.SeekBar;
import android.widget.TextView;

import com.drarerio.billofsale.SettingsActivity;

/**
 * Writes a settings seek bar's progress into the SettingsActivity field chosen by code and rewrites
 * its label as SettingsActivity shows it at start.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final SettingsActivity activity;
	public final TextView label;
	public final int code;

	public SeekBarListener(SettingsActivity activity, TextView label, int code)
	{
		this.activity = activity;
		this.label = label;
		this.code = code;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		SettingsActivity a = activity;
		switch (code)
		{
			case 0:
				a.paragraphIndent = progress;
				// Indents, margins and spacings store the raw progress, and the label reads it as
				// millimetres.
				label.setText("Paragraph Indent: " + progress + " mm");
				break;
			case 1:
				a.secondaryIndent = progress;
				label.setText("Paragraph Indent: " + progress + " mm");
				break;
			case 2:
				a.leftMargin = progress;
				label.setText("Left Margin: " + progress + " mm");
				break;
			case 3:
				a.secondaryLeftMargin = progress;
				label.setText("Left Margin: " + progress + " mm");
				break;
			case 4:
				a.rightMargin = progress;
				label.setText("Right Margin: " + progress + " mm");
				break;
			case 5:
				a.secondaryRightMargin = progress;
				label.setText("Right Margin: " + progress + " mm");
				break;
			case 6:
				a.topMargin = progress;
				label.setText("Top Margin: " + progress + " mm");
				break;
			case 7:
				a.bottomMargin = progress;
				label.setText("Bottom Margin: " + progress + " mm");
				break;
			case 8:
				a.lineSpacing = progress;
				// Progress counts tenths above single spacing: progress 5 gives 5 / 10 + 1 = 1.5,
				// shown as "Line Spacing: 1.5", and progress 0 gives 1.0.
				a.lineSpacingValue = ((float) progress / 10f) + 1f;
				label.setText("Line Spacing: " + a.lineSpacingValue);
				break;
			case 9:
				a.secondaryLineSpacing = progress;
				// The secondary bar writes the same lineSpacingValue field as case 8, so that
				// field holds whichever of the two bars moved last.
				a.lineSpacingValue = ((float) progress / 10f) + 1f;
				label.setText("Line Spacing: " + a.lineSpacingValue);
				break;
			case 10:
				a.paragraphSpacing = progress;
				label.setText("Paragraph Spacing: " + progress + " mm");
				break;
			case 11:
				a.secondaryParagraphSpacing = progress;
				label.setText("Paragraph Spacing: " + progress + " mm");
				break;
		}
	}

	/**
	 * Only the value matters, so the start and end of a drag need no handling.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
