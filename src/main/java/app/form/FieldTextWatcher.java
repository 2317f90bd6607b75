/*
 * Keeps a form field's Note in step with its text and marks linked records as changed.
 * onTextChanged copies the typed text into the Note's hint for codes 1, 2 and 10, and for a code 3
 * field titled "date_asis". For code 1 it also refreshes the row that the Note's value names.
 * afterTextChanged compares the text with the stored database column and, when they differ, shows
 * the linked record as changed.
 */
package app.form;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;

import app.textstyle.Note;
import recordui.DatabaseHolder;

import app.core.AppState;

public final class FieldTextWatcher implements TextWatcher
{
	public final FieldEditText editText;

	public FieldTextWatcher(FieldEditText editText)
	{
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		FieldEditText e = editText;
		if (e.host != null && e.host.database != null &&
			e.field.title.contains(".") &&
			!e.field.title.contains(".record"))
		{
			String value = String.valueOf(s);
			String field = e.field.title;

			DatabaseHolder dbh = e.host.database;

			if ((SQLiteDatabase)dbh.db == null)
				return;

			int pos = field.indexOf('.');
			if (pos == -1)
				return;

			// For the title "buyer.name" this gives "buyer.record", the title of the Note whose
			// timestamp is used as the row _id; after a match, the column becomes "name".
			String table = field.substring(0, pos) + ".record";
			String _id = "0";

			Note note = null;

			Note[][] sections = AppState.activeData().app.notes;
			// The break only leaves the inner loop, so a match in a later section overwrites an
			// earlier one.
			for (Note[] set : sections)
			{
				for (Note item : set)
				{
					if (item.title.equals(table))
					{
						_id = String.valueOf(item.timestamp);
						note = item;
						break;
					}
				}
			}

			// If no Note matches, or the matching Note has timestamp 0, _id stays "0" and no query
			// is made.
			if (!_id.equals("0"))
			{
				table = AppState.recordTable(field);
				field = field.substring(pos + 1);

				String[] columns = {"_id", field};
				String selection = "_id = ?";
				String[] selectionArgs = {_id};

				Cursor cursor = null;
				String text = null;
				// Any failure in the query ends the check without marking anything.
				try
				{
					cursor = ((SQLiteDatabase)dbh.db).query(table, columns, selection,
						selectionArgs, null, null, null, "1");

					if (cursor.moveToFirst())
						text = cursor.getString(1);
					else
						text = null;

					cursor.close();
				}
				catch (Exception ex) {return;}

				// A missing row or a null column counts as empty text, so typing into a field with
				// no stored value marks the record as changed.
				if (!(text == null ? "" : text).equals(value))
					if (note.handler != null && note.handler.label != null)
						AppState.showRecordState(false, true, note.handler.label);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		FieldEditText fe = editText;
		if (fe.field.code == 1)
		{
			fe.field.hint = s.toString();
			if (fe.field.value == null || fe.field.value.isEmpty())
				return;

			// refresh the field of the current section whose title this field names
			DocFormFragment host = fe.host;
			Note source = fe.field;
			// host.entries is reloaded from AppState before the search, and the index found there
			// is used directly on rowViews.
			host.entries = AppState.activeData().app.notes;
			int index = -1;
			for (int i = 0; i < host.entries[host.sectionIndex].length; i++)
			{
				if (host.entries[host.sectionIndex][i].title.equals(source.value))
				{
					index = i;
					break;
				}
			}
			if (index != -1 && ((FormFieldView)host.rowViews.get(index)).textInput != null)
			{
				String text = host.expandTemplate(host.entries[host.sectionIndex][index].hint);
				((FormFieldView)host.rowViews.get(index)).textInput.setText(text);
				AppState.showRecordState(host.entries[host.sectionIndex][index].timestamp == 0, false,
					((FormFieldView)host.rowViews.get(index)).label);
			}
		}
		else
		if (fe.field.code == 2)
			fe.field.hint = s.toString();
		else
		if (fe.field.code == 3)
		{
			if (fe.field.title.equals("date_asis"))
				fe.field.hint = s.toString();
		}
		else
		if (fe.field.code == 10)
			fe.field.hint = s.toString();
	}
}
