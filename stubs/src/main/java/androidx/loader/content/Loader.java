// Stand-in for androidx.loader's Loader (not served here): something that loads data for a
// LoaderManager, again when the content it watches changes.
package androidx.loader.content;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public class Loader<D> {

    private Runnable mReload;

    /** Loads the data again when the content it watches changes. */
    public final class ForceLoadContentObserver extends ContentObserver {
        public ForceLoadContentObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    public Loader(Context context) {
    }

    /** What the LoaderManager runs when the content changes. */
    public void registerReload(Runnable reload) {
        mReload = reload;
    }

    public void onContentChanged() {
        if (mReload != null) mReload.run();
    }
}
