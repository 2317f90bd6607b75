/*
 * An ArrayAdapter over simple_list_item_1 rows that styles each row with the app's regular font
 * and fixed padding. The pixel text size is read at bind time from the DeleteItemListener that
 * created it.
 */
package recordui;

import android.content.Context;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.core.AppState;

public final class MenuListAdapter extends ArrayAdapter<String> {
    /**
     * Must be a DeleteItemListener: getView casts it to read textSize, and any other listener type
     * makes that cast throw.
     */
    public final MenuItem.OnMenuItemClickListener listener;
    public final int mode;

    public MenuListAdapter(MenuItem.OnMenuItemClickListener callback, Context context,
                           String[] items, int mode) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        this.mode = mode;
        listener = callback;
    }

    @SuppressWarnings("DuplicateBranchesInSwitch")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches build identical rows; mode only records which kind of dialog created the
        // adapter.
        switch (mode) {
            case 0: {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setTypeface(AppState.regularFont);
                // Padding is in raw pixels, not scaled by screen density.
                tv.setPadding(16, 8, 16, 8);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((DeleteItemListener) listener).textSize);

                return v;
            }
            default: {
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);
                tv.setTypeface(AppState.regularFont);
                tv.setPadding(16, 8, 16, 8);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((DeleteItemListener) listener).textSize);

                return v;
            }
        }
    }
}
