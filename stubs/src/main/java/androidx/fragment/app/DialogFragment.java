// Stand-in for androidx.fragment:fragment's DialogFragment (not served here): a fragment whose
// onCreateDialog result is shown as a window instead of being placed in a container.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    public void show(FragmentManager manager, String tag) {
        manager.showDialog(this);
    }

    void showNow() {
        Dialog dialog = onCreateDialog(null);
        dialog.setOnDismissListener(d -> dismissed());
        dialog.show();
    }

    private void dismissed() {
        if (mHost != null) mHost.getSupportFragmentManager().remove(this);
    }

}
