package app.host;

import android.app.ActionBar;

import com.drarerio.billofsale.R;

import app.widget.ToolbarWrapper;

/**
 * Sets up an activity's action bar: the custom title view (layout action_bar_title) in place of
 * the plain title.
 */
public class ActionBarController {

    public final ActionBar actionBar;
    /** A ToolbarWrapper around the custom view, once applyCustomLayout has run. */
    public Object decorToolbar;

    public ActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void applyCustomLayout() {
        actionBar.setCustomView(R.layout.action_bar_title);
        decorToolbar = new ToolbarWrapper(actionBar.getCustomView());
    }

    public void applyDisplayOptions() {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }
}
