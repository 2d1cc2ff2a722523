/*
 * Binds MilkListFragment's recycler view and its empty-state text by id, and clears both on
 * unbind. A second unbind throws because target is already null.
 */
package com.zallevex.goat_manager.ui.milk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.util.widget.EmptyRecyclerView;

public class MilkListFragment_ViewBinding implements Unbinder {
  private MilkListFragment target;

  public MilkListFragment_ViewBinding(MilkListFragment target, View source) {
    this.target = target;

    // The lookup throws if item_recycler_view is missing from the layout or is not an
    // EmptyRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MilkListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyTextView = null;
  }
}
