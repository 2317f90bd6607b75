// Stand-in for AndroidX core's MenuCompat (R8 name D.n_2): a(menu, enabled) = setGroupDividerEnabled (API 28+).
package D;

import android.view.Menu;

public class n_2 {
    public static void a(Menu menu, boolean enabled) {
        menu.setGroupDividerEnabled(enabled);
    }
}
