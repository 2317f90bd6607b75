// Stand-in for AndroidX's androidx.fragment.app.BackStackRecord (the FragmentTransaction), over a platform
// android.app.FragmentTransaction. commitInternal commits at once, so the fragment is there when it returns.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class BackStackRecord {
    public boolean mReorderingAllowed;
    private final FragmentTransaction transaction;

    public BackStackRecord(FragmentManager manager) {
        transaction = manager.fm.beginTransaction();
    }

    public void add(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
    }

    public int commitInternal(boolean allowStateLoss) {
        transaction.setReorderingAllowed(mReorderingAllowed);
        if (allowStateLoss) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitNow();
        }
        return -1;
    }
}
