// Stand-in for AndroidX's androidx.fragment.app.DialogFragment, with the platform DialogFragment's behaviour: the
// dialog from onCreateDialog shows while the fragment is started, and dismissing it removes the fragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    public boolean mDismissed;
    public boolean mShownByMe;
    public Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            // Made at the first start with a null state in this stub; AndroidX builds the dialog
            // earlier, while the view is inflated, and passes the saved state.
            dialog = onCreateDialog(null);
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
            mDismissed = true;
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
