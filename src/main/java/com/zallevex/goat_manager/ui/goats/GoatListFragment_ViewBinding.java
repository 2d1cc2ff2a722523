/*
 * Looks up the fragment's two spinners, its empty-text view and its list in the inflated layout
 * and writes them into the fragment's fields; unbind nulls the same four fields. Build one binding
 * per created view and call unbind once when that view goes away.
 */
package com.zallevex.goat_manager.ui.goats;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.util.widget.EmptyRecyclerView;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;

/**
 * Binds each GoatListFragment view by id; a missing view or a view of another type fails at bind time.
 */
public class GoatListFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the bindings as released.
   */
  private GoatListFragment target;

  public GoatListFragment_ViewBinding(GoatListFragment target, View source) {
    this.target = target;

    // The quoted name goes into the exception thrown when the id is absent or the view is of
    // another class.
    target.breedSpinner = Utils.findRequiredViewAsType(source, R.id.breedSpinner, "field 'breedSpinner'", CustomSearchableSpinner.class);
    target.groupSpinner = Utils.findRequiredViewAsType(source, R.id.groupSpinner, "field 'groupSpinner'", CustomSearchableSpinner.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    GoatListFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.breedSpinner = null;
    target.groupSpinner = null;
    target.mEmptyTextView = null;
    target.mRecyclerView = null;
  }
}
