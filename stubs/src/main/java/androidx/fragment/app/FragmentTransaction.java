// Stand-in for androidx.fragment:fragment's FragmentTransaction (not served here): the replace
// operations of one commit, run by FragmentManager.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    final FragmentManager mManager;
    final List<Object[]> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Object[]{containerViewId, fragment});
        return this;
    }

    public int commit() {
        mManager.execute(this);
        return 0;
    }
}
