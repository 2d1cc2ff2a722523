// Stand-in for androidx.recyclerview's GridLayoutManager (not served here): laid out like
// LinearLayoutManager by the stand-in RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
