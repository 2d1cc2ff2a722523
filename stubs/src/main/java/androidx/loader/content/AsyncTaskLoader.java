// Stand-in for androidx.loader's AsyncTaskLoader (not served here): a Loader whose data comes
// from loadInBackground.
package androidx.loader.content;

import android.content.Context;

public abstract class AsyncTaskLoader<D> extends Loader<D> {

    public AsyncTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();
}
