package app.host;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.c_2;
import androidx.fragment.app.C_2;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * The app's base activity: its action bar controller, its fragment manager adapter and the
 * activity results registered through m().
 */
public class HostActivity extends Activity {

    // Request codes of launchers registered through m(): FIRST_RESULT_CODE + registration index.
    private static final int FIRST_RESULT_CODE = 0x100;

    private ActionBarController actionBarController;
    private FragmentManager fragments;
    private final ArrayList<ActivityResultCallback<Instrumentation.ActivityResult>> resultCallbacks = new ArrayList<>();

    /** The controller of this activity's action bar, null when it has none. */
    public ActionBarController getActionBarController() {
        if (actionBarController == null) {
            ActionBar bar = getActionBar();
            if (bar != null) {
                actionBarController = new ActionBarController(bar);
            }
        }
        return actionBarController;
    }

    /** This activity's fragment manager. */
    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this, getFragmentManager());
        }
        return fragments;
    }

    /** Registers callback for the result of the activity that the returned launcher starts. */
    public c_2 m(ActivityResultCallback<Instrumentation.ActivityResult> callback, C_2 contract) {
        resultCallbacks.add(callback);
        return new c_2(this, FIRST_RESULT_CODE + resultCallbacks.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_RESULT_CODE;
        if (requestCode == FragmentManager.REQUEST_CODE) {
            getSupportFragmentManager().deliver(resultCode, data);
        } else if (index >= 0 && index < resultCallbacks.size()) {
            resultCallbacks.get(index).onActivityResult(new Instrumentation.ActivityResult(resultCode, data));
        }
    }
}
