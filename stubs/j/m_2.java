// Stand-in for AppCompat's androidx.appcompat.view.menu.MenuBuilder (R8 name j.m_2): a Menu type.
package j;

import android.view.Menu;

public interface m_2 extends Menu {
}
