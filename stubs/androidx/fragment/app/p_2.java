// Stand-in for AndroidX's androidx.fragment.app.Fragment (R8 name p_2), a thin adapter over the platform's
// android.app.Fragment. Fields: i = arguments, u = its FragmentManager, v = host (non-null while attached),
// h = unique "who", l = target request code. Methods: g() getActivity, i() getContext,
// k() requireFragmentManager, l(boolean) getTargetFragment, s(...) onActivityResult, I(...) setArguments,
// J(...) setTargetFragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.host.HostActivity;

public class p_2 extends android.app.Fragment {
    private static int lastWho;

    public Bundle i;
    public FragmentManager u;
    public Object v;
    public String h = "p_2:" + (++lastWho);
    public int l;
    private p_2 target;

    public final Activity g() {
        return getActivity();
    }

    public final Context i() {
        return getContext();
    }

    public final FragmentManager k() {
        if (u == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return u;
    }

    public final p_2 l(boolean logViolation) {
        return target;
    }

    public void s(int requestCode, int resultCode, Intent data) {
    }

    public final void I(Bundle args) {
        setArguments(args);
        i = args;
    }

    public final void J(p_2 fragment) {
        target = fragment;
        l = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        HostActivity host = (HostActivity) getActivity();
        FragmentManager main = host.p();
        u = getFragmentManager() == main.fm ? main : new FragmentManager(host, getFragmentManager());
        main.attached.put(h, this);
        v = host;
        if (i == null) {
            i = getArguments();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((HostActivity) v).p().attached.remove(h);
        v = null;
        u = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        s(requestCode, resultCode, data);
    }
}
