// Stand-in for AndroidX's androidx.fragment.app.FragmentManager (kept name), a thin adapter over the platform's
// android.app.FragmentManager. mStartActivityForResult starts the activity for the fragment last queued in
// mLaunchedFragments.
package androidx.fragment.app;

import android.content.Intent;

import androidx.activity.result.c_2;

import java.util.ArrayDeque;
import java.util.HashMap;

import app.host.HostActivity;

public class FragmentManager {
    /** Request code under which mStartActivityForResult starts activities for fragments. */
    public static final int REQUEST_CODE = 0xf00;

    public final android.app.FragmentManager fm;
    public c_2 mStartActivityForResult;
    public ArrayDeque<LaunchedFragmentInfo> mLaunchedFragments;
    /** Attached fragments of the host activity by their mWho. */
    public final HashMap<String, Fragment> attached;

    public FragmentManager(HostActivity host, android.app.FragmentManager fm) {
        this.fm = fm;
        if (host.getFragmentManager() == fm) {
            mStartActivityForResult = new c_2(host, REQUEST_CODE);
            mLaunchedFragments = new ArrayDeque<>();
            attached = new HashMap<>();
        } else {
            FragmentManager main = host.getSupportFragmentManager();
            mStartActivityForResult = main.mStartActivityForResult;
            mLaunchedFragments = main.mLaunchedFragments;
            attached = main.attached;
        }
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) fm.findFragmentById(id);
    }

    /** Hands a result started through mStartActivityForResult to the fragment that was queued last. */
    public void deliver(int resultCode, Intent data) {
        LaunchedFragmentInfo info = mLaunchedFragments.pollLast();
        if (info != null) {
            Fragment fragment = attached.get(info.mWho);
            if (fragment != null) {
                fragment.onActivityResult(info.mRequestCode, resultCode, data);
            }
        }
    }

    /** A fragment waiting for the result of an activity it started: its mWho and request code. */
    public static class LaunchedFragmentInfo {
        public String mWho;
        public int mRequestCode;
    }
}
