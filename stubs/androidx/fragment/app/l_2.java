// Stand-in for AndroidX's androidx.fragment.app.DialogFragment (R8 name l_2), with the platform DialogFragment's
// behaviour: the dialog from L() (onCreateDialog) shows while the fragment is started, and dismissing it removes
// the fragment. h0 = mDismissed, i0 = mShownByMe.
package androidx.fragment.app;

import android.app.Dialog;

public class l_2 extends p_2 {
    public boolean h0;
    public boolean i0;
    public Dialog dialog;

    public Dialog L() {
        return new Dialog(g());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            dialog = L();
            dialog.setOnDismissListener(d -> dismiss());
        }
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            h0 = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismiss() {
        if (h0) {
            return;
        }
        h0 = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
