/*
 * An ArrayAdapter over simple_list_item_1 rows that applies the app's regular font, fixed padding
 * and a pixel text size. Unlike MenuListAdapter, it keeps the size given at construction instead
 * of reading it from a listener.
 */
package recordui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.core.AppState;

public final class SizedListAdapter extends ArrayAdapter<String> {
    /**
     * A size in pixels, fixed for the adapter's lifetime; a new adapter is needed to change it.
     */
    public final float textSize;
    public final int mode;

    public SizedListAdapter(Context context, String[] items, float itemTextSize, int mode) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        this.mode = mode;
        textSize = itemTextSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both modes style rows identically; the value only marks the caller.
        switch (mode) {
            case 0: {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTypeface(AppState.regularFont);
                // Padding is in raw pixels, not scaled by screen density.
                tv.setPadding(16, 8, 16, 8);
                // COMPLEX_UNIT_PX uses textSize as-is, so a value of 42 draws 42-pixel text on any
                // screen.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                return view;
            }
            default: {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTypeface(AppState.regularFont);
                tv.setPadding(16, 8, 16, 8);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                return view;
            }
        }
    }
}
