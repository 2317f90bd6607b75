// Stand-in for AndroidX's androidx.activity.result.ActivityResultLauncher (R8 name c_2): K(intent) = launch,
// which starts the activity for result under the request code its registration got.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

public class c_2 {
    private final Activity activity;
    private final int requestCode;

    public c_2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void K(Intent input) {
        activity.startActivityForResult(input, requestCode);
    }
}
