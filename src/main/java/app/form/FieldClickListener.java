/*
 * Handles a click on one form row, with the branch chosen by the kind fixed at construction. Kind
 * 0 rebuilds the host form's rows and refreshes the side fragment. Kind 1 stores the clicked row
 * index on the host fragment and then opens the editor that matches the field's code: an item
 * list, a record dialog prefilled from the form and the record database, a keypad built in code, a
 * date picker, or an image chooser. Any other kind clears the row's stored and visible value, and
 * for record fields it also clears related entries in the active app data. It then refreshes the
 * side fragment.
 */
package app.form;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager.LaunchedFragmentInfo;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import app.data.ActiveDataHolder;
import app.host.HostActivity;
import app.items.ItemListDialog;
import keypad.ButtonStateDrawable;
import keypad.KeypadDialog;
import keypad.KeypadState;
import keypad.KeypadView;
import app.textstyle.Note;
import app.util.FieldHelper;
import com.drarerio.billofsale.FragmentRight;
import com.drarerio.billofsale.R;
import app.core.AppState;
import recordui.Record;
import recordui.RecordDatabaseHelper;
import recordui.RecordDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * Pairs a click kind with the row view it acts on. Values 0 and 1 pick their own branches in
 * onClick, and every other value, negative ones included, goes to the clearing branch.
 */
public final class FieldClickListener implements View.OnClickListener {
    public final int kind;
    public final FormFieldView field;

    public FieldClickListener(FormFieldView forfi, int kind) {
        this.kind = kind;
        this.field = forfi;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Holds the RecordDatabaseHelper in the person and corp branches. It is typed as Object,
        // so each use casts it back.
        Object obj;
        switch (kind) {
            // With no host fragment attached, the click does nothing. Otherwise the rows are
            // rebuilt first, then the static right fragment is refreshed if one is set.
            case 0: {
                FormFieldView formFieldView = this.field;
                DocFormFragment docFormFrag = formFieldView.host;
                if (docFormFrag != null) {
                    docFormFrag.updateRows();
                    if (DocFormFragment.rightFragment != null) DocFormFragment.rightFragment.refresh();
                    return;
                }
                return;
            }

            case 1: {
                FormFieldView forfi = this.field;

                DocFormFragment frag = forfi.host;

                // The clicked row's index is stored on the host before the editor is chosen. It is
                // stored even when the field code matches none of the branches below.
                frag.rowIndex = forfi.field.count;

                // The field code selects the editor: 1 is the item list, 7 is the record dialog, 2
                // is the keypad, 3 is the date picker and 10 is the image chooser. For any other
                // code, only rowIndex changes.
                int kind = forfi.field.code;

                if (kind == 1) {
                    HostActivity activity = frag.getHostActivity();

                    // The input comes from rowViews at the field's count, so rowViews must be
                    // indexed by the same count the field carries.
                    FieldEditText input = ((FormFieldView) frag.rowViews.get(forfi.field.count)).input;

                    String title = forfi.field.title;
                    String summary = forfi.field.summary;

                    new ItemListDialog(activity, input, title, summary).show();
                } else if (kind == 7) {
                    String title = forfi.field.title;

                    ActiveDataHolder active = AppState.activeData();

                    SQLiteDatabase db = null;

                    // This value is used twice: it picks the branch below and it names the SQLite
                    // table that is queried. A type matching none of the four branches leaves
                    // recordInfo as constructed, and the dialog still opens.
                    String type = AppState.recordTable(title);

                    Record recordInfo = new Record();

                    // Each suffix starts with a dot, so category + suffix forms an active-data
                    // key. For example, a title "buyer.record" gives category "buyer" and keys
                    // such as "buyer.city".
                    String compare = "person", corp = "corp", vehicle = "vehicle", watercraft = "watercraft",
                            city = ".city", state = ".state", zip = ".zip", first_name = ".first_name", last_name = ".last_name",
                            position = ".position", street = ".street", name = ".name", body_type = ".body_type", vin = ".vin",
                            odometer = ".odometer", measure = ".measure", year = ".year", make = ".make", model = ".model",
                            color = ".color", style = ".style", length = ".length", hull_id = ".hull_id", features = ".features";
                    if (type.equals(compare)) {
                        // The category is the text before the first dot. A title with no dot makes
                        // indexOf return -1, and substring then throws
                        // StringIndexOutOfBoundsException.
                        String category = title.substring(0, title.indexOf('.'));
                        // Only the entries of the current section are searched. The first entry
                        // whose title equals the clicked title supplies the id and text, and the
                        // break at the end stops the search there.
                        for (int i = 0; i < frag.entries[frag.sectionIndex].length; ++i) {
                            Note element = frag.entries[frag.sectionIndex][i];
                            if (element.title.equals(title)) {
                                Note currentField = frag.entries[frag.sectionIndex][i];
                                // The entry's timestamp serves as the record id. A value of 0
                                // means no stored record, so the database lookup below is skipped
                                // and the address parts stay "".
                                recordInfo.id = currentField.timestamp;
                                recordInfo.text = frag.expandTemplate(currentField.hint);
                                recordInfo.firstName = FieldHelper.read(category, first_name, frag);
                                recordInfo.lastName = FieldHelper.read(category, last_name, frag);

                                String objPosition = "";
                                String objStreet = "";
                                String objCity = "";
                                String objState = "";
                                String objZip = "";

                                if (recordInfo.id != 0L) {
                                    // The helper is opened for this one lookup and closed again
                                    // right after the scan.
                                    obj = new RecordDatabaseHelper(frag.getHostContext());
                                    db = ((RecordDatabaseHelper) obj).getWritableDatabase();

                                    ArrayList records = new ArrayList();
                                    // Reads the whole table named by the type and scans it from
                                    // the first row until column 0 matches the id or the last row
                                    // is passed. With no match or no row, every stored value stays "".
                                    Cursor c = db.query(type, null, null, null, null, null, null);
                                    c.moveToFirst();

                                    // The condition only checks that the table has rows; the loop
                                    // itself ends through the breaks. For example, with rows whose
                                    // ids are 4 and 9 and a wanted id of 9, the first pass moves
                                    // to the next row and the second pass reads the row and
                                    // breaks.
                                    while (c.getCount() > 0) {

                                        // The long id is cast to int before it is compared with
                                        // column 0.
                                        if (c.getInt(0) == (int) recordInfo.id) {

                                            try {
                                                // A column is read only when the table has it,
                                                // because getColumnIndex returns -1 for a missing
                                                // column and that value then stays "". An exception
                                                // while reading keeps the values read so far and is
                                                // swallowed.
                                                int columnIndex = c.getColumnIndex("position");

                                                if (columnIndex >= 0) {
                                                    objPosition = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("street");

                                                if (columnIndex >= 0) {
                                                    objStreet = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("city");

                                                if (columnIndex >= 0) {
                                                    objCity = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("state");

                                                if (columnIndex >= 0) {
                                                    objState = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("zip");

                                                if (columnIndex >= 0) {
                                                    objZip = c.getString(columnIndex);
                                                }

                                            } catch (Exception e) {
                                            }

                                            break;
                                        } else if (c.isLast()) {
                                            break;
                                        } else {
                                            c.moveToNext();
                                        }
                                    }

                                    c.close();
                                    ((RecordDatabaseHelper) obj).close();
                                }

                                // A value held in active data under the category key wins over the
                                // stored row. For example, if "buyer.position" has a value it is
                                // read from the form, and otherwise objPosition from the database
                                // is used.
                                recordInfo.position = active.hasValue(category + position) ? FieldHelper.read(category, position, frag) : objPosition;

                                recordInfo.street = active.hasValue(category + street) ? FieldHelper.read(category, street, frag) : objStreet;

                                recordInfo.city = active.hasValue(category + city) ? FieldHelper.read(category, city, frag) : objCity;

                                recordInfo.state = active.hasValue(category + state) ? FieldHelper.read(category, state, frag) : objState;

                                recordInfo.zip = active.hasValue(category + zip) ? FieldHelper.read(category, zip, frag) : objZip;
                                break;
                            }
                        }
                    } else if (type.equals(corp)) {
                        // This branch works like the person branch, but it reads a single name and
                        // has no position column.
                        String category = title.substring(0, title.indexOf('.'));
                        for (int i = 0; i < frag.entries[frag.sectionIndex].length; ++i) {
                            Note element = frag.entries[frag.sectionIndex][i];
                            if (element.title.equals(title)) {
                                Note currentField = frag.entries[frag.sectionIndex][i];
                                recordInfo.id = currentField.timestamp;
                                recordInfo.text = frag.expandTemplate(currentField.hint);
                                // The name comes only from the form. The stored row supplies only
                                // the street, city, state and zip.
                                recordInfo.name = FieldHelper.read(category, name, frag);

                                String objStreet = "";
                                String objCity = "";
                                String objState = "";
                                String objZip = "";

                                if (recordInfo.id != 0L) {
                                    obj = new RecordDatabaseHelper(frag.getHostContext());
                                    db = ((RecordDatabaseHelper) obj).getWritableDatabase();

                                    ArrayList records = new ArrayList();
                                    // This scan uses the same match-or-last-row loop as the person
                                    // branch, and it starts from an empty string for each value.
                                    Cursor c = db.query(type, null, null, null, null, null, null);
                                    c.moveToFirst();

                                    while (c.getCount() > 0) {

                                        if (c.getInt(0) == (int) recordInfo.id) {

                                            try {
                                                int columnIndex = c.getColumnIndex("street");

                                                if (columnIndex >= 0) {
                                                    objStreet = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("city");

                                                if (columnIndex >= 0) {
                                                    objCity = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("state");

                                                if (columnIndex >= 0) {
                                                    objState = c.getString(columnIndex);
                                                }

                                                columnIndex = c.getColumnIndex("zip");

                                                if (columnIndex >= 0) {
                                                    objZip = c.getString(columnIndex);
                                                }

                                            } catch (Exception e) {
                                            }

                                            break;
                                        } else if (c.isLast()) {
                                            break;
                                        } else {
                                            c.moveToNext();
                                        }
                                    }

                                    c.close();
                                    ((RecordDatabaseHelper) obj).close();
                                }

                                // Each address part is taken from the form when active data holds
                                // a value for it, and otherwise from the stored row.
                                recordInfo.street = active.hasValue(category + street) ? FieldHelper.read(category, street, frag) : objStreet;
                                recordInfo.city = active.hasValue(category + city) ? FieldHelper.read(category, city, frag) : objCity;
                                recordInfo.state = active.hasValue(category + state) ? FieldHelper.read(category, state, frag) : objState;
                                recordInfo.zip = active.hasValue(category + zip) ? FieldHelper.read(category, zip, frag) : objZip;
                                break;
                            }
                        }
                    } else if (type.equals(vehicle)) {
                        // Vehicle fields are read only from the form. No database lookup is made,
                        // even when the entry has a nonzero timestamp.
                        String category = title.substring(0, title.indexOf('.'));
                        for (int i = 0; i < frag.entries[frag.sectionIndex].length; ++i) {
                            Note element = frag.entries[frag.sectionIndex][i];
                            if (element.title.equals(title)) {
                                Note currentField = frag.entries[frag.sectionIndex][i];
                                recordInfo.id = currentField.timestamp;
                                recordInfo.text = frag.expandTemplate(currentField.hint);
                                recordInfo.make = FieldHelper.read(category, make, frag);
                                recordInfo.model = FieldHelper.read(category, model, frag);
                                recordInfo.year = FieldHelper.read(category, year, frag);
                                recordInfo.bodyType = FieldHelper.read(category, body_type, frag);
                                recordInfo.vin = FieldHelper.read(category, vin, frag);
                                recordInfo.odometer = FieldHelper.read(category, odometer, frag);
                                recordInfo.measure = FieldHelper.read(category, measure, frag);
                                break;
                            }
                        }
                    } else if (type.equals(watercraft)) {
                        // Watercraft fields are also read only from the form, one FieldHelper.read
                        // per attribute, with no database lookup.
                        String category = title.substring(0, title.indexOf('.'));
                        for (int i = 0; i < frag.entries[frag.sectionIndex].length; ++i) {
                            Note element = frag.entries[frag.sectionIndex][i];
                            if (element.title.equals(title)) {
                                Note currentField = frag.entries[frag.sectionIndex][i];
                                recordInfo.id = currentField.timestamp;
                                recordInfo.text = frag.expandTemplate(currentField.hint);
                                recordInfo.make = FieldHelper.read(category, make, frag);
                                recordInfo.model = FieldHelper.read(category, model, frag);
                                recordInfo.year = FieldHelper.read(category, year, frag);
                                recordInfo.style = FieldHelper.read(category, style, frag);
                                recordInfo.color = FieldHelper.read(category, color, frag);
                                recordInfo.length = FieldHelper.read(category, length, frag);
                                recordInfo.hullId = FieldHelper.read(category, hull_id, frag);
                                recordInfo.features = FieldHelper.read(category, features, frag);
                                break;
                            }
                        }
                    }

                    // When the expanded hint has any non-whitespace text, the row state is updated
                    // with false before the dialog opens. The dialog opens either way.
                    if (!frag.expandTemplate(forfi.field.hint.trim()).trim().isEmpty()) {
                        frag.updateRowState(false, forfi.field.count, forfi.field.title);
                    }

                    HostActivity activity = frag.getHostActivity();

                    // isNew is computed from the clicked field's own timestamp, not from the
                    // matched section entry. A cleared record, whose timestamp was set to 0 in the
                    // clearing branch, opens as new.
                    boolean isNew = forfi.field.timestamp == 0;

                    new RecordDialog(activity, frag, forfi.field, recordInfo, isNew).show();
                } else if (kind == 2) {
                    // The keypad is built by hand from top to bottom: a divider, the display, a
                    // second divider, and then five rows of buttons taken from KeypadView.KEYS.
                    HostActivity activity = frag.getHostActivity();

                    KeypadDialog dialog = new KeypadDialog(activity);

                    Context context = dialog.getContext();

                    KeypadView keypad = new KeypadView(context);

                    keypad.setOrientation(LinearLayout.VERTICAL);

                    keypad.dialog = dialog;
                    keypad.fragment = frag;

                    KeypadState keypadState = new KeypadState();

                    // The starting value "0" matches the text "0" that is put on the display
                    // below, so the state and the display agree before the first key press.
                    keypadState.value = "0";

                    keypadState.keypad = keypad;
                    keypad.state = keypadState;

                    String keys[][] = KeypadView.KEYS;
                    // The density is cached in AppState.density and looked up only while it is still 0 and
                    // AppState.appContext is set. If it stays 0, all key rows and the display get zero height.
                    if (AppState.density == 0.0F && AppState.appContext != null) {

                        Resources resources = AppState.appContext.getResources();

                        if (resources != null) {
                            AppState.density = (resources.getDisplayMetrics()).density;
                        }
                    }

                    float density = AppState.density;

                    float heightNumber = 50.0F;

                    // Each key row is 50 dp converted to pixels and truncated by the int cast. For
                    // example, a density of 1.5 gives 75 px and a density of 2.0 gives 100 px.
                    int rowHeight = (int) (density * heightNumber);

                    if (AppState.density == 0.0F && AppState.appContext != null) {

                        Resources resources = AppState.appContext.getResources();

                        if (resources != null) {
                            AppState.density = (resources.getDisplayMetrics()).density;
                        }
                    }

                    // The display uses the same 50 dp height as the key rows, taken from the
                    // density that may have just been looked up.
                    heightNumber = (AppState.density * heightNumber);

                    float density1Number = 1.0F;

                    // The display fills the width, with 1 px side margins.
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) heightNumber);

                    linearLayout.setMargins(1, 0, 1, 0);
                    context = keypad.getContext();

                    TextView display = new TextView(context);

                    display.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                    display.setText("0");

                    display.setTypeface(AppState.playBoldFont);

                    display.setTextSize(18.0F);

                    display.setLayoutParams(linearLayout);
                    display.setPadding(2, 5, 2, 5);
                    display.setBackgroundColor(Color.parseColor("#c7c9c5"));

                    keypad.display = display;

                    // Both dividers are 1 px tall in raw pixels and do not scale with density.
                    linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

                    context = keypad.getContext();

                    View divider = new View(context);

                    divider.setLayoutParams(linearLayout);
                    divider.setBackgroundColor(Color.BLACK);
                    keypad.addView(divider);
                    keypad.addView(keypad.display);
                    linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    context = keypad.getContext();
                    divider = new View(context);
                    divider.setLayoutParams(linearLayout);
                    divider.setBackgroundColor(Color.BLACK);
                    keypad.addView(divider);
                    // Exactly five rows are read from KEYS. KEYS must have at least five rows or
                    // the indexing throws, and any extra rows are not shown.
                    for (int value1 = 0; value1 < 5; value1++) {
                        context = keypad.getContext();
                        LinearLayout linearLayout1 = new LinearLayout(context);
                        LinearLayout.LayoutParams linearLayout2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                        linearLayout2.setMargins(0, 1, 0, 0);
                        // All buttons in a row share one LayoutParams with width 0 and weight 1,
                        // so each button gets an equal share of the row width.
                        linearLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        linearLayout.weight = density1Number;
                        linearLayout.setMargins(1, 0, 1, 0);
                        int size = keys[value1].length;
                        for (int value0 = 0; value0 < size; value0++) {
                            context = keypad.getContext();
                            Button button = new Button(context);
                            // Every button reports to the one KeypadState, and the key label is
                            // stored both as the button's text and as its tag.
                            button.setOnClickListener(keypad.state);
                            button.setText("" + keys[value1][value0]);
                            button.setTag("" + keys[value1][value0]);
                            button.setBackgroundColor(Color.LTGRAY);
                            button.setTypeface(AppState.playBoldFont);
                            ButtonStateDrawable buttonStateDrawable = new ButtonStateDrawable();
                            // The state drawable gets two entries: a gray ColorDrawable, and the
                            // button's current light-gray background.
                            buttonStateDrawable.addState(new int[]{16842919}, new ColorDrawable(Color.GRAY));
                            buttonStateDrawable.addState(new int[]{
                                    -16842908, -16842919, -16842913}, button.getBackground());
                            button.setBackground(buttonStateDrawable);
                            linearLayout1.addView((View) button, (ViewGroup.LayoutParams) linearLayout);
                        }
                        keypad.addView(linearLayout1, (ViewGroup.LayoutParams) linearLayout2);
                    }
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(keypad);
                    // The keypad's target is the row input, found by the field's count in the same
                    // way as in the list branch.
                    keypad.setViewWhereClickHappen(((FormFieldView) frag.rowViews.get(forfi.field.count)).input);
                    dialog.show();

                } else if (kind == 3) {

                    // The picker opens on the field's stored date, or on the current time when
                    // none is stored. The date is passed in the argument bundle under "date".
                    Date date = forfi.field.date;

                    if (date == null) {
                        date = new Date();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("date", date);
                    DatePickerFragment picker = new DatePickerFragment();

                    picker.setArguments(bundle);

                    // The form fragment is set as the picker's target, with request code 0.
                    picker.setTargetFragment(frag, 0);

                    // These steps are the ones DialogFragment.show performs: mark the picker as
                    // shown and not dismissed, add it with no container and the tag "DialogDate"
                    // in a reordering-allowed transaction, and commit without allowing state loss.
                    FragmentManager manager = frag.mFragmentManager;
                    picker.mDismissed = false;
                    picker.mShownByMe = true;

                    BackStackRecord transaction = new BackStackRecord(manager);
                    transaction.mReorderingAllowed = true;

                    transaction.add(0, picker, "DialogDate");

                    transaction.commitInternal(false);
                } else if (kind == 10) {
                    // The action is replaced with GET_CONTENT before sending, so the chooser
                    // offers local, openable image content.
                    Intent intent = new Intent("android.provider.action.REVIEW");

                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                    intent.setAction("android.intent.action.GET_CONTENT");

                    Intent intentChooser = Intent.createChooser(intent, "Select a file");

                    // These two checks mirror Fragment.startActivityForResult. A detached
                    // fragment, or a manager with no result launcher, throws
                    // IllegalStateException.
                    if (frag.mHost == null) {
                        throw new IllegalStateException("Fragment " + frag + " not attached to Activity");
                    }

                    FragmentManager manager = frag.getParentFragmentManager();

                    if (manager.mStartActivityForResult == null) {
                        throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                    }

                    // The fragment's mWho and request code 3 are queued on the manager before
                    // launch, which ties the result to this fragment and to code 3.
                    LaunchedFragmentInfo launchInfo = new LaunchedFragmentInfo();
                    launchInfo.mWho = frag.mWho;
                    launchInfo.mRequestCode = 3;
                    manager.mLaunchedFragments.addLast(launchInfo);

                    manager.mStartActivityForResult.K(intentChooser);
                }
                return;
            }

            // The clearing branch also stores the row index first. It then ends by refreshing the
            // right fragment for every field code, including codes that match no branch.
            default: {

                FormFieldView forfi = this.field;

                DocFormFragment frag = forfi.host;

                frag.rowIndex = forfi.field.count;

                int kind = forfi.field.code;

                // For list and keypad fields, both the visible text and the stored hint are
                // cleared, so the field becomes empty in the view and in the data.
                if (kind == 1 || kind == 2) {
                    // List and keypad input
                    FormFieldView field = frag.rowViews.get(forfi.field.count);

                    field.input.setText("");
                    forfi.field.hint = "";

                } else if (kind == 7) {

                    // Record input
                    if (forfi.field.timestamp != 0) {
                        // Setting the timestamp to 0 detaches the record id. The next open then
                        // skips the database lookup and passes isNew as true.
                        forfi.field.timestamp = 0;
                    }

                    // The row state is updated with true here, where the open path passes false.
                    frag.updateRowState(true, forfi.field.count, forfi.field.title);

                    // The hint is read as a template. The search string runs from the second
                    // character up to and including the first dot. For example, "{buyer.name}" has
                    // its dot at 6, so substring(1, 7) gives "buyer.".
                    String title = forfi.field.hint;

                    if (title != null) {

                        int indexOfDot = title.indexOf('.');

                        // A hint with no dot skips all clearing of related entries. Only the
                        // record hint placeholder below is still set.
                        if (indexOfDot != -1) {

                            String searchString = title.substring(1, indexOfDot + 1);

                            ActiveDataHolder active = AppState.activeData();

                            boolean found = false;

                            Note[] notes = null;

                            int x = 0;

                            // Find the section holding the fields of this record
                            for (x = 0; x < active.app.sections.length; ++x) {
                                // Sections are scanned in order, and the first section with any
                                // title containing the search string is the one used. notes must
                                // have at least as many rows as sections.
                                Note[] row = active.app.notes[x];
                                for (int y = 0; y < row.length; ++y) {
                                    if (row[y].title.contains(searchString)) {
                                        notes = row;
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    break;
                                }
                            }

                            // Clear the record's field values, keeping the record entry itself
                            if (notes != null) {
                                for (int y = 0; y < notes.length; ++y) {
                                    // Every matching entry in that section has its hint cleared,
                                    // except titles containing ".record". For example,
                                    // "buyer.city" is cleared and "buyer.record" is kept.
                                    if (notes[y].title.contains(searchString) && !notes[y].title.contains(".record")) {
                                        notes[y].hint = "";
                                    }
                                }
                            }

                            // Visible inputs are cleared across all form rows whose titles contain
                            // the search string. Null row views and rows without an input are
                            // skipped.
                            for (int i = 0; i < frag.rowViews.size(); i++) {
                                FormFieldView rowView = frag.rowViews.get(i);

                                if (rowView == null) continue;

                                String fieldTitle = rowView.field.title;

                                if (fieldTitle.contains(searchString) && rowView.input != null) {
                                    rowView.input.setText("");
                                }
                            }
                        }
                    }

                    FormFieldView field = frag.rowViews.get(forfi.field.count);

                    // After its value is removed, the record row shows the R.string.record_hint
                    // placeholder.
                    field.textInput.setHint(R.string.record_hint);

                } else if (kind == 3 || kind == 10) {

                    // Date/image input

                    FormFieldView field = frag.rowViews.get(forfi.field.count);

                    // Date and image fields clear their text, hint and stored date. Because the
                    // date is null, the next date click opens on the current time.
                    field.input.setText("");

                    forfi.field.hint = "";

                    forfi.field.date = null;
                }

                // The side fragment is refreshed after every clear, so it reflects the emptied
                // values.
                FragmentRight fragr = DocFormFragment.rightFragment;

                if (fragr != null) {
                    fragr.refresh();
                }
                return;
            }
        }
    }
}
