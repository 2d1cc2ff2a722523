// Stand-in for androidx.loader's LoaderManager (not served here): restartLoader creates the loader,
// runs its load from the main thread's queue and delivers the result there.
package androidx.loader.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private static final Map<Object, LoaderManager> MANAGERS = new WeakHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Loader<?>> mLoaders = new HashMap<>();

    public static LoaderManager getInstance(Object owner) {
        synchronized (MANAGERS) {
            LoaderManager manager = MANAGERS.get(owner);
            if (manager == null) {
                manager = new LoaderManager();
                MANAGERS.put(owner, manager);
            }
            return manager;
        }
    }

    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        Loader<D> loader = callbacks.onCreateLoader(id, args);
        mLoaders.put(id, loader);
        loader.registerReload(() -> restartLoader(id, args, callbacks));
        mHandler.post(() -> {
            // A newer restart of the same id replaces this load.
            if (mLoaders.get(id) != loader) return;
            D data = loader instanceof AsyncTaskLoader ? ((AsyncTaskLoader<D>) loader).loadInBackground() : null;
            callbacks.onLoadFinished(loader, data);
        });
        return loader;
    }
}
