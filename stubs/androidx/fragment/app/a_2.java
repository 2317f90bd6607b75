// Stand-in for AndroidX's androidx.fragment.app.BackStackRecord (R8 name a_2, the FragmentTransaction), over a
// platform android.app.FragmentTransaction. o = reordering allowed; e(...) = add; d(allowStateLoss) = commit
// (committed at once, so the fragment is there when d returns).
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class a_2 {
    public boolean o;
    private final FragmentTransaction transaction;

    public a_2(FragmentManager manager) {
        transaction = manager.fm.beginTransaction();
    }

    public void e(int containerId, p_2 fragment, String tag) {
        transaction.add(containerId, fragment, tag);
    }

    public int d(boolean allowStateLoss) {
        transaction.setReorderingAllowed(o);
        if (allowStateLoss) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitNow();
        }
        return -1;
    }
}
