// Stand-in for androidx.recyclerview's LinearLayoutManager (not served here): the stand-in
// RecyclerView always lays its items out in one column.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
