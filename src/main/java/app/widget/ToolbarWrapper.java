package app.widget;

import android.view.View;

/**
 * The action bar's title view as ActionBarController hands it out.
 */
public class ToolbarWrapper {

    public final View toolbarView;

    public ToolbarWrapper(View toolbarView) {
        this.toolbarView = toolbarView;
    }
}
