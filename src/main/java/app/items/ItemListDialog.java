/*
 * Shows a dialog that lists saved text entries for one form field, merged with the field's current
 * text. onCreate builds a file path from listName, reads the stored entries, and adds the trimmed
 * anchor text if it is new. It then sorts the entries and binds their texts to the ListView, where
 * a long press offers Delete. The ListStore built there is kept in store, which the listeners
 * share, and it is saved when the dialog leaves the window, so onCreate must run before
 * onDetachedFromWindow.
 */
package app.items;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppState;

import app.form.FieldEditText;
import app.host.HostActivity;
import com.drarerio.billofsale.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

import listeners.ItemClickListener;

import recordui.DeleteItemListener;
import recordui.SizedListAdapter;

public final class ItemListDialog extends Dialog {
    public final String headerText;
    public final String listName;
    public final View anchor;
    public final Context context;
    public ListStore store;
    public ListView listView;

    public final String input;

    public ItemListDialog(HostActivity context, FieldEditText anchor, String listName, String headerText) {
        super(context);
        this.context = context;
        this.anchor =  anchor;
        this.listName = listName;
        this.headerText = headerText;

        // Captured once at construction, so edits made to the field after the dialog is built are
        // not merged into the list.
        input = anchor.getText().toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = AppState.baseTextSize();

        setContentView(R.layout.dialog_list);
        listView = findViewById(R.id.listView);

        int i;
        int j;
        ListStore list_storage = new ListStore();
        list_storage.modified = true;

        String fname2 = listName.toLowerCase();
        j = fname2.indexOf('.');
        if(j != -1) {
            fname2 = fname2.substring(j + 1, fname2.length());
        }
        // Strips trailing digits but always keeps the first character; e.g. listName
        // "Form.Items12" becomes "form.items12", then "items12", then "items", giving the path
        // filesDir/items.lst.
        for(j = fname2.length() - 1; j > 0 && "0123456789".indexOf(fname2.charAt(j)) != -1; j--) {
            fname2 = fname2.substring(0, j);
        }
        list_storage.fileName = fname2;

        String flag_external_prefix = AppState.filesDir() + "/";
        fname2 = flag_external_prefix + fname2 + ".lst";
        list_storage.fileName = fname2;

        list_storage.items = new ArrayList();
        File only_test = new File(fname2);

        if(only_test.exists()) {
            // The file holds an int count followed by that many UTF strings, which is the format
            // ListStore.save writes; an IO error keeps the entries read before it and is logged.
            try (ObjectInputStream flag_in = new ObjectInputStream(new FileInputStream(fname2))) {
                int n = flag_in.readInt();
                for(j = 0; j < n; j++) {
                    String aux = flag_in.readUTF();
                    list_storage.items.add(new ListItem(aux));
                }
                flag_in.close();
            } catch (FileNotFoundException e) {
                // Ignore file not found error.
            } catch (IOException e2) {
                AppState.log("Reading Error: " + e2.toString());
            }
        }
        int nl = list_storage.items.size();
        String s = input.trim();
        // A non-blank field value is added only if no stored entry equals it exactly, which is a
        // case-sensitive match after trimming.
        if(s != null && !s.isEmpty()) {
            boolean duplicate = false;
            for(j = 0; j < nl; j++) {
                String itemText = ((ListItem)list_storage.items.get(j)).text;
                if(s.equals(itemText)) {
                    duplicate = true;
                    break;
                }
            }
            if(!duplicate) {
                list_storage.items.add(new ListItem(s));
            }
        }
        // With nothing stored, a single instruction row is shown and modified is cleared so that
        // save does not write that row to the file.
        if(list_storage.items.size() == 0) {
            list_storage.modified = false;
            ListItem no_items = new ListItem("[There are no items in this list.\n\nTo add a new item, enter it in the Edit box and open the list again.\n\nTo delete an item, long press on it and tap the Delete menu item.]");
            list_storage.items.add(no_items);
        } else {
            list_storage.modified = true;
            // Sorting here fixes the order used to fill the adapter array, so each row position
            // equals that entry's index in store.items.
            Collections.sort(list_storage.items);
        }
        store = list_storage;
        String[] flag_array = new String[list_storage.items.size()];

        for (i = 0; i < flag_array.length; i++) {
            flag_array[i] = ((ListItem) store.items.get(i)).text;
        }
        SizedListAdapter hscale_adapter = new SizedListAdapter(this.getContext(), flag_array, density, 1);

        listView.setAdapter(hscale_adapter);
        registerForContextMenu(listView);

        // Set the item click listener.
        listView.setOnItemClickListener(new ItemClickListener(2, this));

        // Set header text.
        TextView popupHeader = findViewById(R.id.dialogTitle);
        // baseTextSize is applied as raw pixels, the same value handed to the list adapter.
        popupHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, density);
        popupHeader.setTypeface(AppState.boldFont);
        popupHeader.setText(headerText);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        float flag_pixels = AppState.baseTextSize();
        AdapterView adapterView = (ListView)view;
        AdapterView.AdapterContextMenuInfo menuEntry = (AdapterView.AdapterContextMenuInfo)menuInfo;
        String selectedItem = (String)adapterView.getItemAtPosition(menuEntry.position);
        // Row position, which is also the entry's index in store.items because the adapter array
        // was filled in the same sorted order.
        int index = menuEntry.position;

        // Add a context menu option to delete the list item
        menu.add(0, 0, 0, "Delete").setOnMenuItemClickListener(new DeleteItemListener(this, index, flag_pixels, 1));
    }
    @Override
    public final void onDetachedFromWindow() {
        // Persists the list, including any entry added from the field in onCreate, each time the
        // dialog is removed from the window.
        store.save();
        super.onDetachedFromWindow();
    }
}
