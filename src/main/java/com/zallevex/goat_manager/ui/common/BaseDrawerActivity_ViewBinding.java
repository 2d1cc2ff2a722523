/*
 * Sets a BaseDrawerActivity's toolbar and navigation fields from the given view tree, and clears
 * them again on unbind.
 */
package com.zallevex.goat_manager.ui.common;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

/**
 * Binds the Toolbar and the navigation list that every BaseDrawerActivity layout holds.
 */
public class BaseDrawerActivity_ViewBinding implements Unbinder {
  private BaseDrawerActivity target;

  public BaseDrawerActivity_ViewBinding(BaseDrawerActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.nav_list, "field 'mNavigation'", ListView.class);
  }

  @Override
  public void unbind() {
    BaseDrawerActivity target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNavigation = null;
  }
}
