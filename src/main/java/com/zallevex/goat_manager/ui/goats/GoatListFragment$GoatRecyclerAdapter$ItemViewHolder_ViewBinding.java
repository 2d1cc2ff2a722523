/*
 * Binds the seven views of one goat list card into an ItemViewHolder and later releases them. The
 * constructor finds each view by id in the inflated row and casts it to the field's type. The
 * unbind method clears those fields. A binding can be unbound only once: after the first call the
 * holder reference is null, so a second call throws.
 */
package com.zallevex.goat_manager.ui.goats;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;

public class GoatListFragment$GoatRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private GoatListFragment.GoatRecyclerAdapter.ItemViewHolder holder;

  @UiThread
  public GoatListFragment$GoatRecyclerAdapter$ItemViewHolder_ViewBinding(
      GoatListFragment.GoatRecyclerAdapter.ItemViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, and the quoted text names the field in that error.
    holder.tag = Utils.findRequiredViewAsType(source, R.id.primary_text, "field 'tag'", TextView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.secondary_text, "field 'name'", TextView.class);
    holder.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    holder.cattleCard = Utils.findRequiredViewAsType(source, R.id.cattleCard, "field 'cattleCard'", CardView.class);
    holder.optionsMenu = Utils.findRequiredViewAsType(source, R.id.options_menu, "field 'optionsMenu'", ImageView.class);
    // The syncImage field is filled from the favorite_status view id.
    holder.syncImage = Utils.findRequiredViewAsType(source, R.id.favorite_status, "field 'syncImage'", ImageView.class);
    holder.cattleHead = Utils.findRequiredViewAsType(source, R.id.cattleHead, "field 'cattleHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoatListFragment.GoatRecyclerAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tag = null;
    holder.name = null;
    holder.gender = null;
    holder.cattleCard = null;
    holder.optionsMenu = null;
    holder.syncImage = null;
    holder.cattleHead = null;
  }
}
