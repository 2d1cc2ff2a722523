// Stand-in for androidx.fragment:fragment's DialogFragment (not served here): a fragment whose
// onCreateDialog result is shown as a window instead of being placed in a container.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    private Dialog mDialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    public void show(FragmentManager manager, String tag) {
        manager.showDialog(this);
    }

    void showNow() {
        mDialog = onCreateDialog(null);
        mDialog.setOnDismissListener(d -> dismissed());
        mDialog.show();
    }

    private void dismissed() {
        if (mHost != null) mHost.getSupportFragmentManager().remove(this);
    }

}
