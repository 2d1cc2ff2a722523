/*
 * Looks up twenty views of the income form by id in the given layout and writes them into the
 * fragment's fields; unbind nulls the same fields. Each text input except notes also has its
 * TextInputLayout wrapper bound as a separate field, and the category spinner comes with its
 * RelativeLayout and add button. Build one binding per created view and call unbind once when that
 * view goes away.
 */
package com.zallevex.goat_manager.ui.transactions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.util.CustomSearchableSpinner;

/**
 * Binds each CreateIncomeFragment view by id; a missing view or a view of another type fails at bind time.
 */
public class CreateIncomeFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the bindings as released.
   */
  private CreateIncomeFragment target;

  /**
   * Fields are bound in the order written; if a view is missing, the exception stops the binding
   * and the fields after it stay unset.
   */
  public CreateIncomeFragment_ViewBinding(CreateIncomeFragment target, View source) {
    this.target = target;

    // These fields hold the inner TextInputEditText; the layout wrapping each one is bound
    // separately below.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextInputEditText.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextInputEditText.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextInputEditText.class);
    target.milkQuantity = Utils.findRequiredViewAsType(source, R.id.milkQuantity, "field 'milkQuantity'", TextInputEditText.class);
    target.costPerUnit = Utils.findRequiredViewAsType(source, R.id.costPerUnit, "field 'costPerUnit'", TextInputEditText.class);
    target.receipt = Utils.findRequiredViewAsType(source, R.id.receipt, "field 'receipt'", TextInputEditText.class);
    // notes is the only input with no TextInputLayout bound for it.
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextInputEditText.class);
    // Must be a CustomSearchableSpinner in the layout, while incomeType below may be any Spinner;
    // a view of another class fails the type check.
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.categorySpinner, "field 'categorySpinner'", CustomSearchableSpinner.class);
    target.incomeType = Utils.findRequiredViewAsType(source, R.id.incomeType, "field 'incomeType'", Spinner.class);
    // Wrappers of the inputs above, bound in the same order: name, date, amount, quantity,
    // milkQuantity, costPerUnit, receipt.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", TextInputLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", TextInputLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amountLayout, "field 'amountLayout'", TextInputLayout.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", TextInputLayout.class);
    target.milkQuantityLayout = Utils.findRequiredViewAsType(source, R.id.milkQuantityLayout, "field 'milkQuantityLayout'", TextInputLayout.class);
    target.costPerUnitLayout = Utils.findRequiredViewAsType(source, R.id.costPerUnitLayout, "field 'costPerUnitLayout'", TextInputLayout.class);
    target.receiptLayout = Utils.findRequiredViewAsType(source, R.id.receiptLayout, "field 'receiptLayout'", TextInputLayout.class);
    // A RelativeLayout, not a TextInputLayout; the layout must declare it as a RelativeLayout or a
    // subclass of one.
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'categoryLayout'", RelativeLayout.class);
    // The button that sits with the category spinner.
    target.addCategoryBtn = Utils.findRequiredViewAsType(source, R.id.addCategoryBtn, "field 'addCategoryBtn'", ImageButton.class);
    // The field keeps its underscore name, matching the id archive_message_view.
    target.archive_message_view = Utils.findRequiredViewAsType(source, R.id.archive_message_view, "field 'archive_message_view'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateIncomeFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    // Nulls all twenty fields bound in the constructor, in the same order, so the fragment keeps
    // no views after its view is gone.
    target.name = null;
    target.date = null;
    target.amount = null;
    target.quantity = null;
    target.milkQuantity = null;
    target.costPerUnit = null;
    target.receipt = null;
    target.notes = null;
    target.categorySpinner = null;
    target.incomeType = null;
    target.nameLayout = null;
    target.dateLayout = null;
    target.amountLayout = null;
    target.quantityLayout = null;
    target.milkQuantityLayout = null;
    target.costPerUnitLayout = null;
    target.receiptLayout = null;
    target.categoryLayout = null;
    target.addCategoryBtn = null;
    target.archive_message_view = null;
  }
}
