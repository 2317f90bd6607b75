/*
 * Lets the user edit the shared text style for screen and print, and saves the edits when the done
 * menu item is picked. onCreate copies each value from the textStyle of AppState.activeData() into
 * a field of this activity. It then sets the matching spinner, seek bar or checkbox to that value
 * and attaches a listener that receives this activity and a numeric index. On settings_done,
 * onOptionsItemSelected writes every field back to the same textStyle and finishes. Any other item
 * goes to the superclass, so textStyle is changed only when done is chosen.
 */
package com.drarerio.billofsale;

import app.data.ActiveDataHolder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.AppState;

import app.form.ButtonClickListener;
import app.form.CheckChangeListener;
import app.form.SeekBarListener;
import app.form.SpinnerValueListener;

import app.textstyle.TextStyle;

import app.host.ActionBarController;
import app.host.HostActivity;

import app.widget.ItemSelectListener;
import app.widget.ToolbarWrapper;

/**
 * The public fields form the working copy between loading and saving, and being public they are
 * reachable from the listener objects that are given this activity.
 */
public class SettingsActivity extends HostActivity {
    /**
     * Holder returned by AppState.activeData(); its app.textStyle is both the source read in
     * onCreate and the target written in onOptionsItemSelected.
     */
    public ActiveDataHolder settingsHolder;

    // Text Style
    public String fontName = "";
    /**
     * Screen text size in points; the spinner preselects an entry only if this equals one of its
     * listed sizes exactly.
     */
    public float fontSize = 0f;
    /**
     * Screen line spacing as a seek bar step from 0 to 15, each step adding a tenth to a base of
     * 1.0.
     */
    public int lineSpacing = 0;
    /**
     * Display value derived from a spacing step, e.g. step 5 gives 5 / 10 + 1 = 1.5; it is set for
     * the screen label and then overwritten for the print label, so after onCreate it holds the
     * print value.
     */
    public float lineSpacingValue;

    // Form Styles
    public int paragraphIndent = 0;
    /**
     * Screen paragraph spacing in millimetres, limited to 0 to 15 by its seek bar.
     */
    public int paragraphSpacing = 0;
    /**
     * Screen left and right margins in millimetres, each capped at 50 by its seek bar.
     */
    public int leftMargin = 0;
    public int rightMargin = 0;

    // Preferences
    public int optionFlag = 1;

    // Secondary Font Style

    public float secondaryFontSize = 0f;
    /**
     * Print line spacing step, on the same 0 to 15 scale as lineSpacing.
     */
    public int secondaryLineSpacing = 0;

    // Secondary Form Style
    public int secondaryIndent = 0;
    /**
     * Print paragraph spacing in millimetres, range 0 to 15.
     */
    public int secondaryParagraphSpacing = 0;
    /**
     * Print left and right margins allow up to 100 mm, twice the screen limit of 50.
     */
    public int secondaryLeftMargin = 0;
    public int secondaryRightMargin = 0;

    // Margins
    public int topMargin = 0;
    /**
     * Bottom margin, like the top margin, is print-only and capped at 50 mm by its seek bar.
     */
    public int bottomMargin = 0;

    /**
     * Paper size is a spinner position: 0 A4, 1 Letter, 2 Government Letter, 3 Legal. It is stored
     * in textStyle.pageSize.
     */
    public int paperSize = 1;

    /**
     * Null when the host provides no action bar, in which case the toolbar setup in onCreate is
     * skipped.
     */
    public ActionBarController actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run before the activity uses its window.
        super.onCreate(savedInstanceState);

        // Get action bar helper
        actionBar = this.getActionBarController();
        if (actionBar != null) {
            actionBar.applyCustomLayout();
            actionBar.applyDisplayOptions();

            // The toolbar_title view in the custom toolbar is cast to ImageView, so the layout has
            // to define it as one; clicks go to ButtonClickListener with code 2.
            ImageView button = (ImageView) (((ToolbarWrapper) actionBar.decorToolbar).toolbarView).findViewById(R.id.toolbar_title);
            button.setOnClickListener(new ButtonClickListener(2));
        }

        // Every value shown below is read from this holder's app.textStyle.
        settingsHolder = AppState.activeData();

        // Inflated without a parent so its views can be looked up and filled before setContentView
        // attaches it at the end of onCreate.
        ScrollView settingsBody = (ScrollView) getLayoutInflater().inflate(R.layout.activity_settings, null);

        // Text Style

        fontName = settingsHolder.app.textStyle.fontFamily;

        Spinner spinner = (Spinner) settingsBody.findViewById(R.id.font_family_spinner);
        {
            // Names are matched against the stored family with equals, so case and spacing must
            // agree; an unmatched name leaves the spinner on its first entry, Bitter.
            String[] fontNames = {"Bitter", "Fira Sans", "Fira Sans Condensed", "Manrope", "Noto Sans", "Noto Serif", "Nunito", "Open Sans Condensed Light", "Play", "PT Sans Narrow", "Roboto", "Roboto Condensed", "Roboto Slab", "Source Serif"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    fontNames);
            spinner.setAdapter(adapter);
            for (int x = 0; x < fontNames.length; x++) {
                if (fontNames[x].equals(fontName)) {
                    spinner.setSelection(x);
                    break;
                }
            }
            // Given index 1 and this activity, but no value array, unlike the size spinners.
            spinner.setOnItemSelectedListener(new ItemSelectListener(1, this));
        }

        fontSize = settingsHolder.app.textStyle.textSize;

        spinner = (Spinner) settingsBody.findViewById(R.id.font_size_spinner);
        {
            // fontSizes and fontSizeNames are parallel: position x shows fontSizeNames[x] and
            // stands for fontSizes[x].
            float[] fontSizes = {10f, 11f, 11.5f, 12f, 13f, 14f, 16f, 18f, 20f, 24f};
            String[] fontSizeNames = {"10 pt", "11 pt", "11.5 pt", "12 pt", "13 pt", "14 pt", "16 pt", "18 pt", "20 pt", "24 pt"};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    fontSizeNames);
            spinner.setAdapter(adapter);
            for (int x = 0; x < fontSizes.length; x++) {
                // Exact float equality works because every listed size, 11.5 included, is exact in
                // binary; a stored 15f matches nothing and leaves position 0, 10 pt.
                if (fontSizes[x] == fontSize) {
                    spinner.setSelection(x);
                    break;
                }
            }
            // Index 0 tells this spinner apart from the print size spinner (1) and the paper size
            // spinner (2), which use the same listener class.
            spinner.setOnItemSelectedListener(new SpinnerValueListener(this, fontSizes, 0));
        }

        secondaryFontSize = settingsHolder.app.textStyle.largeTextSize;

        spinner = (Spinner) settingsBody.findViewById(R.id.print_font_size_spinner);
        {
            // Print sizes start lower (8 pt) and stop lower (18 pt) than the screen list, so a
            // value valid for one spinner may have no entry in the other.
            float[] fontSizes = {8f, 9f, 10f, 11f, 11.5f, 12f, 13f, 14f, 16f, 18f};
            String[] fontSizeNames = {"8 pt", "9 pt", "10 pt", "11 pt", "11.5 pt", "12 pt", "13 pt", "14 pt", "16 pt", "18 pt"};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    fontSizeNames);
            spinner.setAdapter(adapter);
            for (int x = 0; x < fontSizes.length; x++) {
                if (fontSizes[x] == secondaryFontSize) {
                    spinner.setSelection(x);
                    break;
                }
            }
            spinner.setOnItemSelectedListener(new SpinnerValueListener(this, fontSizes, 1));
        }

        paperSize = settingsHolder.app.textStyle.pageSize;

        spinner = (Spinner) settingsBody.findViewById(R.id.paper_size_spinner);
        {
            // Values equal their positions, so the stored pageSize is also the index selected; a
            // value outside 0 to 3 selects nothing and A4 at position 0 stays shown.
            int[] sizes = {0, 1, 2, 3};
            String[] descs = {"A4" , "Letter", "Government Letter", "Legal"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item,
                    descs);
            spinner.setAdapter(adapter);
            for (int x = 0; x < sizes.length; x++) {
                if (sizes[x] == paperSize) {
                    spinner.setSelection(x);
                    break;
                }
            }
            spinner.setOnItemSelectedListener(new SpinnerValueListener(this, sizes, 2));
        }

        lineSpacing = settingsHolder.app.textStyle.screenLineSpacing;

        TextView label = (TextView) settingsBody.findViewById(R.id.line_spacing_label);
        // Example: a stored step of 3 is labelled 3 / 10 + 1 = 1.3.
        lineSpacingValue = ((float)lineSpacing / 10f) + 1f;
        label.setText("Line Spacing: " + lineSpacingValue);

        SeekBar seek = (SeekBar) settingsBody.findViewById(R.id.line_spacing_seek);
        // setProgress clamps to 0..max, so a stored step above 15 shows as 15 while lineSpacing
        // still holds the stored value.
        seek.setMax(15);
        seek.setProgress(lineSpacing);

        // SeekBarListener indices 0 to 11 are each used by exactly one of the twelve seek bars; 8
        // is screen line spacing and 9 is print line spacing.
        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 8));

        secondaryLineSpacing = settingsHolder.app.textStyle.printLineSpacing;

        label = (TextView) settingsBody.findViewById(R.id.print_line_spacing_label);
        // Same formula for the print label, overwriting the screen value held in lineSpacingValue.
        lineSpacingValue = ((float)secondaryLineSpacing / 10f) + 1f;
        label.setText("Line Spacing: " + lineSpacingValue);

        seek = (SeekBar) settingsBody.findViewById(R.id.print_line_spacing_seek);
        seek.setMax(15);
        seek.setProgress(secondaryLineSpacing);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 9));

        paragraphSpacing = settingsHolder.app.textStyle.screenParagraphSpacing;

        label = (TextView)settingsBody.findViewById(R.id.paragraph_spacing_label);
        label.setText("Paragraph Spacing: " + paragraphSpacing + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.paragraph_spacing_seek);
        seek.setMax(15);
        seek.setProgress(paragraphSpacing);

        // Index 10 is screen paragraph spacing and 11 is print paragraph spacing.
        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 10));

        secondaryParagraphSpacing = settingsHolder.app.textStyle.printParagraphSpacing;

        label = (TextView)settingsBody.findViewById(R.id.print_paragraph_spacing_label);
        label.setText("Paragraph Spacing: " + secondaryParagraphSpacing + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.print_paragraph_spacing_seek);
        seek.setMax(15);
        seek.setProgress(secondaryParagraphSpacing);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 11));

        paragraphIndent = settingsHolder.app.textStyle.screenIndent;

        label = (TextView)settingsBody.findViewById(R.id.indent_label);
        label.setText("Paragraph Indent: " + paragraphIndent + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.indent_seek);
        // Indent bars allow 0 to 50 mm for both screen and print.
        seek.setMax(50);
        seek.setProgress(paragraphIndent);

        // Indices 0 to 7 cover the indents, side margins and top and bottom margins in the order
        // they are set up here.
        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 0));

        secondaryIndent = settingsHolder.app.textStyle.printIndent;

        label = (TextView)settingsBody.findViewById(R.id.print_indent_label);
        label.setText("Paragraph Indent: " + secondaryIndent + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.print_indent_seek);
        seek.setMax(50);
        seek.setProgress(secondaryIndent);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 1));

        // Left margin lives in textStyle.screenLeftMargin. As with every setting here, the save in
        // onOptionsItemSelected must pair the same fields.
        leftMargin = settingsHolder.app.textStyle.screenLeftMargin;

        label = (TextView) settingsBody.findViewById(R.id.left_margin_label);
        label.setText("Left Margin: " + leftMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.left_margin_seek);
        seek.setMax(50);
        seek.setProgress(leftMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 2));

        secondaryLeftMargin = settingsHolder.app.textStyle.printLeftMargin;

        label = (TextView) settingsBody.findViewById(R.id.print_left_margin_label);
        label.setText("Left Margin: " + secondaryLeftMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.print_left_margin_seek);
        seek.setMax(100);
        seek.setProgress(secondaryLeftMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 3));

        rightMargin = settingsHolder.app.textStyle.screenRightMargin;

        label = (TextView) settingsBody.findViewById(R.id.right_margin_label);
        label.setText("Right Margin: " + rightMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.right_margin_seek);
        seek.setMax(50);
        seek.setProgress(rightMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 4));

        secondaryRightMargin = settingsHolder.app.textStyle.printRightMargin;

        label = (TextView) settingsBody.findViewById(R.id.print_right_margin_label);
        label.setText("Right Margin: " + secondaryRightMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.print_right_margin_seek);
        seek.setMax(100);
        seek.setProgress(secondaryRightMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 5));

        topMargin = settingsHolder.app.textStyle.printTopMargin;

        label = (TextView) settingsBody.findViewById(R.id.top_margin_label);
        label.setText("Top Margin: " + topMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.top_margin_seek);
        seek.setMax(50);
        seek.setProgress(topMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 6));

        bottomMargin = settingsHolder.app.textStyle.printBottomMargin;

        label = (TextView) settingsBody.findViewById(R.id.bottom_margin_label);
        label.setText("Bottom Margin: " + bottomMargin + " mm");

        seek = (SeekBar) settingsBody.findViewById(R.id.bottom_margin_seek);
        seek.setMax(50);
        seek.setProgress(bottomMargin);

        seek.setOnSeekBarChangeListener(new SeekBarListener(this, label, 7));

        // alignment is read as a flag: only 1 checks the justify box.
        optionFlag = settingsHolder.app.textStyle.alignment;

        CheckBox field = (CheckBox) settingsBody.findViewById(R.id.justify_check);
        field.setChecked(optionFlag == 1);

        // CheckChangeListener receives code 2 and this activity.
        field.setOnCheckedChangeListener(new CheckChangeListener(2, this));

        // Set only after every widget has been filled and wired.
        setContentView(settingsBody);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Built from the base context rather than obtained from getMenuInflater; it fills the
        // given menu from settings_menu.
        MenuInflater inflater = new MenuInflater(getBaseContext());
        inflater.inflate(R.menu.settings_menu, menu);
        // Whether the menu is shown follows the superclass's return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // Stays true when settings_done is handled here, telling the framework the selection was
        // consumed.
        boolean returnVal = true;

        int itemId = menuItem.getItemId();
        if (itemId == R.id.settings_done) {
            // Fields go back one by one into the same TextStyle object they were read from, so
            // anything else holding that object sees the new values.
            TextStyle textStyle = settingsHolder.app.textStyle;
            textStyle.fontFamily = fontName;
            textStyle.textSize = fontSize;
            textStyle.screenLineSpacing = lineSpacing;
            textStyle.alignment = optionFlag;
            textStyle.screenIndent = paragraphIndent;
            textStyle.screenParagraphSpacing = paragraphSpacing;
            textStyle.screenLeftMargin = leftMargin;
            textStyle.screenRightMargin = rightMargin;

            // Print-side fields; largeTextSize receives the value from the print size spinner.
            textStyle.largeTextSize = secondaryFontSize;
            textStyle.printLineSpacing = secondaryLineSpacing;
            textStyle.printIndent = secondaryIndent;
            textStyle.printParagraphSpacing = secondaryParagraphSpacing;
            textStyle.printLeftMargin = secondaryLeftMargin;
            textStyle.printRightMargin = secondaryRightMargin;
            textStyle.printTopMargin = topMargin;
            textStyle.printBottomMargin = bottomMargin;

            // Paper size is saved as the raw spinner value, 0 to 3.
            textStyle.pageSize = paperSize;

            // Called only after every field has been written back.
            this.finish();

        } else {
            returnVal = super.onOptionsItemSelected(menuItem);
        }

        return returnVal;
    }
}
