/*
 * Builds one form row for a Note and picks its widgets by the Note's code. Codes 1, 2, 3 and 10
 * get a label plus an editable input with action and clear icons; 4 gets radio buttons, 5
 * checkboxes and 6 a switch. Code 7 gets a text field with list and clear icons, and 11 a section
 * header. The row widgets go into one RelativeLayout container, which is added to the parent after
 * the label and then shown or hidden by the Note's enabled flag. updateValue later pushes new
 * values into the input, radio or checkbox widgets.
 */
package app.form;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.host.HostActivity;
import app.core.Dimens;
import app.textstyle.Note;
import app.widget.IconButton;
import app.widget.TextFieldView;
import app.widget.ToggleSwitch;

import app.core.AppState;
import com.drarerio.billofsale.R;

public final class FormFieldView
{
	public final DocFormFragment host;
	public final Note field;

	public final RelativeLayout container;
	/**
	 * This is created by setupLabel, but the constructor is what adds it to the parent, ahead of
	 * the container.
	 */
	public TextView label;
	public Activity activity;
	public FieldEditText input;
	/**
	 * Copied from info.code at construction; it decides which widgets are built and how
	 * updateValue applies values.
	 */
	public final int type;
	public RadioGroup radioGroup;
	public LinearLayout checkBoxGroup;
	public ToggleSwitch toggle;
	/**
	 * Only type 7 builds this. FieldTextWatcher also rewrites it when a code 1 field names this
	 * row.
	 */
	public TextFieldView textInput;
	public final float textSize;
	public IconButton listIcon;
	public IconButton clearIcon;

	public FormFieldView(HostActivity activity, DocFormFragment host,
		LinearLayout parent, Note info)
	{
		field = info;
		this.host = host;
		this.activity = activity;
		type = info.code;
		// Used with COMPLEX_UNIT_PX, so it is read as pixels. For example, 40 from AppState.baseTextSize() gives
		// 42 px.
		textSize = AppState.baseTextSize() + 2;
		TextView t = new TextView(AppState.appContext);
		// These are read from a fresh plain TextView on every construction; the type 6 switch uses
		// them for its text.
		AppState.defaultTextSize = t.getTextSize();
		AppState.defaultTextColor = t.getCurrentTextColor();

		// The caller may pass a null activity; the host's activity is then used instead.
		if (this.activity == null)
			this.activity = host.getHostActivity();

		container = new RelativeLayout(this.activity);
		container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Codes 1, 2 and 3 get a label and a FieldEditText; setupInput picks the list icon by
		// code.
		if (type==1 || type==2 || type==3)
		{
			setupLabel();
			setupInput();
			parent.addView(label);
		}
		else // if section header
		if (type == 11)
		{
			if (this.activity == null)
				this.activity = host.getHostActivity();

			TextView txt = new TextView(this.activity);
			String text = info.hint;
			// Only text containing '{' goes through expandTemplate. Other text is shown unchanged.
			if (text.contains("{"))
				text = host.expandTemplate(text);

			txt.setText(text);
			if (AppState.wrapContentLayout == null)
				AppState.wrapContentLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			txt.setLayoutParams(AppState.wrapContentLayout);
			RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_START);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			txt.setLayoutParams(params);
			txt.setPadding(Dimens.padding, Dimens.padding,
				Dimens.padding, Dimens.padding);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.baseTextSize());

			// colorPrimary is resolved from the activity theme, so the header text follows the
			// theme's primary color.
			TypedValue typedValue = new TypedValue();
			Context context = this.activity;
			context.getTheme().resolveAttribute(android.R.attr.colorPrimary,
				typedValue, true);
			txt.setTextColor(typedValue.data);

			txt.setTypeface(AppState.boldFont);
			TextView mark = new TextView(this.activity);
			mark.setText(" * ");
			mark.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mark.setTextSize(24f);
			// -1 is 0xFFFFFFFF, which is opaque white.
			mark.setTextColor(-1);
			mark.setTypeface(AppState.playBoldFont);
			mark.setBackgroundResource(R.drawable.header_mark);
			LinearLayout row = new LinearLayout(this.activity);
			row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.addView(mark);
			row.addView(txt);
			txt.setGravity(Gravity.CENTER_VERTICAL);
			container.addView(row);

			// A blank spacer is added straight to the parent, so it comes before the header
			// container, which is added last.
			txt = new TextView(this.activity);
			txt.setText("");
			txt.setHeight(Dimens.spacing);
			txt.setPadding(0, Dimens.spacing, 0, 0);
			txt.setTypeface(AppState.regularFont);
			parent.addView(txt);
		}
		else // if image
		if (type == 10)
		{
			setupLabel();
			setupInput();
			parent.addView(label);
		}
		else // if radios
		if (type == 4)
		{
			setupLabel();
			if (this.activity == null)
				this.activity = host.getHostActivity();
			radioGroup = new RadioGroup(this.activity);
			radioGroup.setLayoutParams(AppState.fullWidthParams());
			radioGroup.setPadding(Dimens.padding, Dimens.padding,
				Dimens.padding, Dimens.padding);

			// The options are the ';'-separated parts of value, and the one equal to hint starts
			// checked in semibold. For value "Cash;Check" with hint "Check", the second button
			// starts checked.
			String[] labels = info.value.split(";");
			for (int i = 0; i < labels.length; i++)
			{
				RadioButton b = new RadioButton(this.activity);
				b.setText(labels[i]);
				b.setTextSize(18);
				b.setTypeface(AppState.regularFont);
				b.setPadding(Dimens.radioPaddingStart, Dimens.margin,
					Dimens.margin, Dimens.margin);
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// If addView fails, the failure is ignored and the button is still checked below
				// when it matches.
				try
				{
					radioGroup.addView(b, i, AppState.fullWidthParams());
				}
				catch (Exception ex) {}

				if (labels[i].equals(info.hint))
				{
					b.setChecked(true);
					b.setTypeface(AppState.semiBoldFont);
				}
			}
			radioGroup.setOnCheckedChangeListener(
				new RadioCheckListener(this));
			container.addView(radioGroup);
			parent.addView(label);
		}
		else // if checkboxes
		if (type == 5)
		{
			setupLabel();
			if (this.activity == null)
				this.activity = host.getHostActivity();
			// The option text may contain templates, which are expanded before the text is split
			// on ';'.
			String text = info.value;
			if (text.contains("{"))
				text = host.expandTemplate(text);
			String[] labels = text.split(";");

			checkBoxGroup = new LinearLayout(this.activity);
			checkBoxGroup.setOrientation(LinearLayout.VERTICAL);

			// A lone checkbox gets no start or bottom padding. Rows whose value has no ';' also
			// get no frame, further down.
			if (labels.length == 1)
			checkBoxGroup.setPadding(0, Dimens.padding,
					Dimens.padding, 0);
				else
				checkBoxGroup.setPadding(Dimens.padding, Dimens.padding,
					Dimens.padding, Dimens.padding);

			// If any addView throws, the loop stops and the group is neither synced nor added,
			// which leaves only the label.
			boolean allAdded = true;
			for (int i = 0; i < labels.length; i++)
			{
				CheckBox b = new CheckBox(this.activity);
				b.setText(labels[i]);
				b.setTypeface(AppState.regularFont);
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				b.setOnCheckedChangeListener(new CheckToggleListener(0, this));
				b.setOnClickListener(new FieldClickListener(this, 0));
				try
				{
					checkBoxGroup.addView(b, i, AppState.fullWidthParams());
				}
				catch (Exception ex) {allAdded = false; break;}
			}
			if (allAdded)
			{
				syncCheckBoxes(info.hint);
				container.addView(checkBoxGroup);
			}
			parent.addView(label);
		}
		else // if switch
		if (type == 6)
		{
			// There is no host fallback here, so with a null activity the switch row holds no
			// widgets.
			if (this.activity != null)
			{
				toggle = new ToggleSwitch(this.activity);
				// The switch starts on only when hint is exactly "on".
				toggle.setChecked(info.hint.equals("on"));

				String text = info.summary;
				if (toggle.isChecked())
				{
					// When the switch is on, the text starts at the first space and keeps that
					// space, so the summary "Paid yes" gives " yes". If there is no space, or the
					// space is at index 0, the whole summary is kept.
					int pos = info.summary.indexOf(' ');
					if (pos > 0)
						text = info.summary.substring(pos);
				}
				if (text.contains("{"))
					text = host.expandTemplate(text);

				toggle.setLayoutParams(AppState.fullWidthParams());
				toggle.setHeight(Dimens.switchHeight);
				toggle.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				toggle.setPadding(0, Dimens.switchPaddingTop,
					Dimens.padding, 0);
				toggle.setTypeface(AppState.narrowFont);
				toggle.setTextColor(AppState.defaultTextColor);
				toggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.defaultTextSize);
				toggle.setText(text);
				toggle.setOnCheckedChangeListener(
					new CheckToggleListener(1, this));
				container.addView(toggle);
			}
		}
		else // if text with list and clear buttons
		if (type == 7)
		{
			setupLabel();
			if (this.activity == null)
				this.activity = host.getHostActivity();

			// The field text is hint after template expansion; an empty result shows the record
			// hint instead.
			String uri = host.expandTemplate(info.hint);

			clearIcon = createIcon(687211);
			listIcon = createIcon(687212);

			textInput = new TextFieldView(this.activity, null);
			RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_START);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// textInput sits to the left of the list icon, and the list icon's own rules place it
			// to the left of the clear icon at the end edge.
			params.addRule(RelativeLayout.LEFT_OF, 687212);
			textInput.setLayoutParams(params);
			textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textInput.setText(uri);
			if (uri.isEmpty())
				textInput.setHint(R.string.record_hint);
			textInput.setPadding(Dimens.padding / 2, Dimens.padding, Dimens.padding, Dimens.padding);
			textInput.setTextColor(0xff000000);
			textInput.setTypeface(AppState.semiBoldFont);
			container.addView(textInput);

			container.addView(listIcon);
			container.addView(clearIcon);
			parent.addView(label);
		}

		// Disabled rows use INVISIBLE rather than GONE, so they still take up their space in the
		// parent.
		if (info.enabled)
		{
			if (input != null)
				input.setVisibility(View.VISIBLE);
			if (label != null)
				label.setVisibility(View.VISIBLE);
			if (toggle != null)
				toggle.setVisibility(View.VISIBLE);
			if (textInput != null)
				textInput.setVisibility(View.VISIBLE);

			container.setVisibility(View.VISIBLE);
			// Switch rows, header rows, and checkbox rows whose value has no ';' are drawn without
			// the row frame.
			if (type == 6 || type == 11)
				container.setBackground(null);
			else
			if (type == 5 && info.value.indexOf(';') == -1)
				container.setBackground(null);
			else
				container.setBackgroundResource(R.drawable.row_frame);
		}
		else
		{
			if (input != null)
				input.setVisibility(View.INVISIBLE);
			if (label != null)
				label.setVisibility(View.INVISIBLE);
			if (toggle != null)
				toggle.setVisibility(View.INVISIBLE);
			if (textInput != null)
				textInput.setVisibility(View.INVISIBLE);

			container.setVisibility(View.INVISIBLE);
			container.setBackground(null);
		}
		parent.addView(container);
	}

	/**
	 * An empty summary gives a blank label of fixed height. Type 7 label content comes from
	 * AppState.showRecordState, keyed on whether timestamp is zero.
	 */
	public final void setupLabel()
	{
		if (activity == null)
			activity = host.getHostActivity();

		// The label is only built here; each caller adds it to the parent itself.
		label = new TextView(activity);
		if (field.summary.isEmpty())
			 label.setHeight(Dimens.emptyLabelHeight);
		else
		{
			label.setPadding(0, Dimens.spacing, 0, 2);
			label.setTypeface(AppState.narrowFont);

			if (type == 7)
			{
				AppState.showRecordState(field.timestamp==0, false, label);
			}
			else
			{
				String text = field.summary;
				if (text.contains("{"))
					text = host.expandTemplate(text);
				label.setText(text);
			}
		}
	}

	public final void setupInput()
	{
		if (activity == null)
			activity = host.getHostActivity();

		// The constructor calls this for codes 1, 2, 3 and 10, and each of these has a branch
		// below. So listIcon is set before the LEFT_OF rule further down reads its id.
		clearIcon = createIcon(687211);

		if (field.code == 1 || field.code == 7)
			listIcon = createIcon(687212);
		else
		if (field.code == 2)
			listIcon = createIcon(687213);
		else
		if (field.code == 3)
			listIcon = createIcon(687214);
		else
		if (field.code == 10)
			listIcon = createIcon(687215);

		input = new FieldEditText(activity, null);
		input.field = field;
		input.host = host;
		// The watcher is attached before the setText below. So the initial hint already passes
		// through it, may be written back into the Note, and for code 1 may refresh the row it
		// names.
		input.addTextChangedListener(new FieldTextWatcher(input));

		RelativeLayout.LayoutParams params =
			new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_START);
		params.addRule(RelativeLayout.LEFT_OF, listIcon.getId());
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		input.setLayoutParams(params);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		if (field.hint != null)
		{
			// A setText failure goes to AppState.log and the input keeps no text.
			try
			{
				input.setText(field.hint);
			}
			catch (Exception e)
			{
				AppState.log(e.getMessage());
			}
		}
		// With no background of its own, the input shows the container's row frame behind it.
		input.setBackground(null);
		input.setTypeface(AppState.regularFont);
		input.setFontFeatureSettings("");
		container.addView(input);
		container.addView(listIcon);
		container.addView(clearIcon);
	}

	// Builds the clear, list, calculator, calendar or image button for the given view id
	public final IconButton createIcon(int id)
	{
		IconButton icon = new IconButton(host.getHostContext(), null);
		// The id also serves as the anchor for LEFT_OF rules. RelativeLayout resolves rules among
		// siblings of one container, so every row can reuse the same ids.
		icon.setId(id);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (id == 687211)
		{
			icon.setImageResource(R.drawable.ic_clear);
			params.addRule(RelativeLayout.ALIGN_PARENT_END);
			params.rightMargin = Dimens.margin;
			icon.setContentDescription("Clear");
			// The clear icon sends action 2 to FieldClickListener; each of the other four icons
			// sends 1.
			icon.setOnClickListener(new FieldClickListener(this, 2));
		}
		else
		if (id == 687212)
		{
			icon.setImageResource(R.drawable.ic_list);
			params.addRule(RelativeLayout.LEFT_OF, 687211);
			params.rightMargin = Dimens.margin;
			icon.setContentDescription("List");
			icon.setOnClickListener(new FieldClickListener(this, 1));
		}
		else
		if (id == 687213)
		{
			icon.setImageResource(R.drawable.ic_calculator);
			params.addRule(RelativeLayout.LEFT_OF, 687211);
			params.rightMargin = Dimens.margin;
			icon.setContentDescription("Calculator");
			icon.setOnClickListener(new FieldClickListener(this, 1));
		}
		else
		if (id == 687214)
		{
			icon.setImageResource(R.drawable.ic_calendar);
			params.addRule(RelativeLayout.LEFT_OF, 687211);
			params.rightMargin = Dimens.margin;
			icon.setContentDescription("Calendar");
			icon.setOnClickListener(new FieldClickListener(this, 1));
		}
		else
		if (id == 687215)
		{
			icon.setImageResource(R.drawable.ic_image);
			params.addRule(RelativeLayout.LEFT_OF, 687211);
			params.rightMargin = Dimens.margin;
			icon.setContentDescription("Image");
			icon.setOnClickListener(new FieldClickListener(this, 1));
		}
		// An id outside these five gets no image, rule or listener, only the margins, background
		// and minimum width.
		params.topMargin = Dimens.margin;
		params.bottomMargin = Dimens.margin;
		icon.setLayoutParams(params);
		icon.setBackgroundResource(R.drawable.icon_button_background);
		icon.setMinimumWidth(Dimens.iconMinWidth);
		return(icon);
	}

	/**
	 * Only types 1 to 5 react; switch, type 7, image and header rows keep their widgets unchanged.
	 */
	public final void updateValue(String value)
	{
		if (activity == null)
			activity = host.getHostActivity();

		// Setting the input's text fires FieldTextWatcher, which writes the value into the Note
		// for the codes it handles.
		if (type==1 || type==2 || type==3)
		{
			if (input != null)
				input.setText(value);
		}
		else
		if (type == 4)
		{
			if (radioGroup!=null)
			{
				// The match is on exact text: the matching button is checked in semibold, and
				// every other button is cleared and set in regular.
				for (int i = 0; i < radioGroup.getChildCount(); i++)
				{
					RadioButton button = (RadioButton)radioGroup.getChildAt(i);
					String text = button.getText().toString();
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					if (value.equals(text))
					{
						button.setChecked(true);
						button.setTypeface(AppState.semiBoldFont);
					}
					else
					{
						button.setChecked(false);
						button.setTypeface(AppState.regularFont);
					}
				}
			}
		}
		else
		if (type == 5)
		{
			if (checkBoxGroup!=null)
				syncCheckBoxes(value);
		}
	}

	public final void syncCheckBoxes(String value)
	{
		// A box is checked when its text equals one of the ';'-separated parts of value, so "A;C"
		// checks A and C and clears B. An empty value gives one empty part, which only a box with
		// empty text matches.
		String[] checked = value.split(";");
		if (checkBoxGroup == null)
			return;
		for (int i = 0; i < checkBoxGroup.getChildCount(); i++)
		{
			CheckBox button = (CheckBox)checkBoxGroup.getChildAt(i);
			String text = button.getText().toString();
			boolean isChecked = false;
			for (int c = 0; c < checked.length; c++)
			{
				if (checked[c].equals(text))
				{
					isChecked = true;
					break;
				}
			}
			button.setChecked(isChecked);
			button.setTypeface((isChecked) ? AppState.semiBoldFont : AppState.regularFont);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}
}
