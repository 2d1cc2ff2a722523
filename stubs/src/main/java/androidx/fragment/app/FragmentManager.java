// Stand-in for androidx.fragment:fragment's FragmentManager (not served here): adds fragments to
// their container views of the host activity and moves them through its lifecycle.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity mHost;
    private final List<Fragment> mAdded = new ArrayList<>();
    boolean mCreated;
    boolean mStarted;
    boolean mResumed;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    private List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    /**
     * The work is done at commit time, so commit() here changes the views before it returns,
     * unlike AndroidX, where commit only schedules the transaction on the main thread.
     */
    void execute(FragmentTransaction transaction) {
        for (Object[] op : transaction.mOps) {
            int containerId = (Integer) op[0];
            for (Fragment old : new ArrayList<>(mAdded)) {
                if (old.mContainerId == containerId) remove(old);
            }
            add((Fragment) op[1], containerId);
        }
    }

    void showDialog(DialogFragment fragment) {
        add(fragment, 0);
        fragment.showNow();
    }

    private void add(Fragment fragment, int containerId) {
        fragment.mHost = mHost;
        fragment.mContainerId = containerId;
        mAdded.add(fragment);
        fragment.onAttach(mHost);
        fragment.onCreate(null);
        ViewGroup container = containerId == 0 ? null : mHost.findViewById(containerId);
        View view = fragment.onCreateView(LayoutInflater.from(mHost), container, null);
        fragment.mView = view;
        if (view != null) {
            // A container id with no view gives null, and the fragment is then added without its
            // view on screen, unlike AndroidX, which throws IllegalArgumentException for a missing
            // container.
            if (container != null) container.addView(view);
            fragment.onViewCreated(view, null);
        }
        fragment.onActivityCreated(null);
        if (mStarted) start(fragment);
        if (mResumed) resume(fragment);
        mHost.invalidateOptionsMenu();
    }

    void remove(Fragment fragment) {
        if (!mAdded.remove(fragment)) return;
        if (fragment.mResumed) {
            fragment.mResumed = false;
            fragment.onPause();
        }
        if (fragment.mStarted) {
            fragment.mStarted = false;
            fragment.onStop();
        }
        if (fragment.mView != null) {
            fragment.onDestroyView();
            if (fragment.mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragment.mView.getParent()).removeView(fragment.mView);
            }
            fragment.mView = null;
        }
        fragment.onDestroy();
        fragment.onDetach();
        fragment.mHost = null;
        mHost.invalidateOptionsMenu();
    }

    /** No transaction here is added to the back stack, so there is never an entry to pop. */
    public void popBackStack() {
    }

    private static void start(Fragment fragment) {
        if (fragment.mStarted) return;
        fragment.mStarted = true;
        fragment.onStart();
    }

    private static void resume(Fragment fragment) {
        if (fragment.mResumed) return;
        fragment.mResumed = true;
        fragment.onResume();
    }

    void dispatchStart() {
        mStarted = true;
        for (Fragment f : getFragments()) start(f);
    }

    void dispatchResume() {
        mResumed = true;
        for (Fragment f : getFragments()) resume(f);
    }

    void dispatchPause() {
        mResumed = false;
        for (Fragment f : getFragments()) {
            if (f.mResumed) {
                f.mResumed = false;
                f.onPause();
            }
        }
    }

    void dispatchStop() {
        mStarted = false;
        for (Fragment f : getFragments()) {
            if (f.mStarted) {
                f.mStarted = false;
                f.onStop();
            }
        }
    }

    void dispatchDestroy() {
        for (Fragment f : getFragments()) remove(f);
    }

    void dispatchCreateOptionsMenu(Menu menu) {
        for (Fragment f : getFragments()) {
            if (f.mHasMenu) f.onCreateOptionsMenu(menu, mHost.getMenuInflater());
        }
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : getFragments()) {
            if (f.mHasMenu && f.onOptionsItemSelected(item)) return true;
        }
        return false;
    }

    void dispatchActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Every added fragment gets each result, unlike AndroidX, which hands a result only to the
        // fragment that made the request.
        for (Fragment f : getFragments()) f.onActivityResult(requestCode, resultCode, data);
    }

    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        for (Fragment f : getFragments()) f.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
