package app.form;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import app.core.Dimens;
import app.data.ActiveDataHolder;
import app.host.HostActivity;
import app.textstyle.Note;
import com.drarerio.billofsale.FragmentRight;
import app.core.AppState;
import recordui.DatabaseHolder;
import recordui.RecordDatabaseHelper;

/**
 * The rows of one interview section, one FormFieldView per note of entries[sectionIndex]. A
 * note's count is its row, so rowViews.get(note.count) is its view.
 */
public final class DocFormFragment extends Fragment
{
	// The interview pane on screen (FieldClickListener refreshes it after an edit)
	public static FragmentRight rightFragment;

	public Note[][] entries;
	public int sectionIndex;
	public int rowIndex;
	public ArrayList<FormFieldView> rowViews = new ArrayList<>();
	public DatabaseHolder database;
	private LinearLayout rows;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Context ctx = getHostContext();
		database = new DatabaseHolder();
		database.db = new RecordDatabaseHelper(ctx).getReadableDatabase();

		entries = AppState.activeData().app.notes;

		rows = new LinearLayout(ctx);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setPadding(Dimens.padding, 0, Dimens.padding, Dimens.padding);
		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(rows);
		updateRows();
		return scroll;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		database.db.close();
	}

	/**
	 * Sets every note's enabled from its key (the condition; empty = always) and builds the rows of
	 * the section again.
	 */
	public void updateRows()
	{
		ActiveDataHolder data = AppState.activeData();
		for (Note[] section : entries)
			for (Note note : section)
				note.enabled = data.decryptNestVal(note.key);

		rows.removeAllViews();
		rowViews.clear();
		Note[] notes = entries[sectionIndex];
		for (int n = 0; n < notes.length; n++)
		{
			notes[n].count = n;
			notes[n].handler = new FormFieldView(getHostActivity(), this, rows, notes[n]);
			rowViews.add(notes[n].handler);
		}
	}

	/**
	 * Replaces each {name} of the text by the answer of that name.
	 */
	public String expandTemplate(String text)
	{
		StringBuilder out = new StringBuilder();
		int start, end;
		while ((start = text.indexOf('{')) != -1 && (end = text.indexOf('}', start)) != -1)
		{
			out.append(text, 0, start).append(AppState.activeData().getValue(text.substring(start + 1, end)));
			text = text.substring(end + 1);
		}
		return out.append(text).toString();
	}

	/**
	 * Shows on the record row's label whether a stored record is linked (false) or not (true).
	 */
	public void updateRowState(boolean noRecord, int row, String title)
	{
		AppState.showRecordState(noRecord, false, rowViews.get(row).label);
	}

	/**
	 * A result for the row last clicked (rowIndex): a picked date (from DatePickerOkListener), or,
	 * for request code 3, a picked image, copied to "letterhead_image" plus its extension in
	 * AppState.filesDir(); the row shows the date text or the image's name.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != Activity.RESULT_OK || data == null)
			return;
		FormFieldView row = rowViews.get(rowIndex);
		Note note = row.field;
		if (requestCode == 3)
		{
			Uri uri = data.getData();
			ContentResolver resolver = getHostContext().getContentResolver();
			String name = uri.getLastPathSegment();
			Cursor c = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (c != null)
			{
				if (c.moveToFirst())
					name = c.getString(0);
				c.close();
			}
			int dot = name.lastIndexOf('.');
			String file = AppState.filesDir() + "/letterhead_image" + (dot == -1 ? "" : name.substring(dot));
			try (InputStream in = resolver.openInputStream(uri);
				OutputStream out = new FileOutputStream(file))
			{
				in.transferTo(out);
			}
			catch (IOException e)
			{
				AppState.log(e.getMessage());
				return;
			}
			note.hint = name;
		}
		else
		{
			note.date = (Date) data.getSerializableExtra("com.drarerio.billofsale.date");
			note.hint = AppState.formatDate(note.date, 0);
		}
		row.input.setText(note.hint);
	}

	public HostActivity getHostActivity()
	{
		return (HostActivity) getActivity();
	}

	public Context getHostContext()
	{
		return getContext();
	}
}
