// Stand-in for AndroidX's androidx.fragment.app.Fragment, a thin adapter over the platform's android.app.Fragment.
// Fields: mArguments, mFragmentManager (its FragmentManager), mHost (non-null while attached), mWho (unique),
// mTargetRequestCode.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

import app.host.HostActivity;

public class Fragment extends android.app.Fragment {
    private static int lastWho;

    public Bundle mArguments;
    public FragmentManager mFragmentManager;
    public Object mHost;
    public String mWho = "fragment:" + (++lastWho);
    public int mTargetRequestCode;
    private Fragment mTarget;

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mFragmentManager;
    }

    /**
     * logViolations is ignored here; AndroidX may report a strict-mode violation on this call.
     */
    public final Fragment getTargetFragment(boolean logViolations) {
        return mTarget;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }

    /**
     * No checks in this stub; AndroidX rejects a target whose chain of targets leads back to this
     * fragment.
     */
    public final void setTargetFragment(Fragment fragment, int requestCode) {
        mTarget = fragment;
        mTargetRequestCode = requestCode;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        HostActivity host = (HostActivity) getActivity();
        FragmentManager main = host.getSupportFragmentManager();
        mFragmentManager = getFragmentManager() == main.fm ? main : new FragmentManager(host, getFragmentManager());
        main.attached.put(mWho, this);
        mHost = host;
        if (mArguments == null) {
            mArguments = getArguments();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((HostActivity) mHost).getSupportFragmentManager().attached.remove(mWho);
        mHost = null;
        mFragmentManager = null;
    }
}
