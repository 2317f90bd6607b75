// Stand-in for AppCompat's androidx.appcompat.view.menu.MenuBuilder: a Menu type.
package androidx.appcompat.view.menu;

import android.view.Menu;

public interface MenuBuilder extends Menu {
}
