// Stand-in for AndroidX's androidx.fragment.app.FragmentManager (kept name), a thin adapter over the platform's
// android.app.FragmentManager. A(int) = findFragmentById; z = mStartActivityForResult (starts the activity for
// the fragment last queued in C); C = mLaunchedFragments.
package androidx.fragment.app;

import android.content.Intent;

import androidx.activity.result.c_2;

import java.util.ArrayDeque;
import java.util.HashMap;

import app.host.HostActivity;

public class FragmentManager {
    /** Request code under which z starts activities for fragments. */
    public static final int REQUEST_CODE = 0xf00;

    public final android.app.FragmentManager fm;
    public c_2 z;
    public ArrayDeque<D_2> C;
    /** Attached fragments of the host activity by their who (h). */
    public final HashMap<String, p_2> attached;

    public FragmentManager(HostActivity host, android.app.FragmentManager fm) {
        this.fm = fm;
        if (host.getFragmentManager() == fm) {
            z = new c_2(host, REQUEST_CODE);
            C = new ArrayDeque<>();
            attached = new HashMap<>();
        } else {
            FragmentManager main = host.p();
            z = main.z;
            C = main.C;
            attached = main.attached;
        }
    }

    public p_2 A(int id) {
        return (p_2) fm.findFragmentById(id);
    }

    /** Hands a result started through z to the fragment that was queued last. */
    public void deliver(int resultCode, Intent data) {
        D_2 info = C.pollLast();
        if (info != null) {
            p_2 fragment = attached.get(info.c);
            if (fragment != null) {
                fragment.s(info.d, resultCode, data);
            }
        }
    }
}
