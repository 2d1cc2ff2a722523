/*
 * Binds DriveExportActivity's six view fields to views from the layout and clears them again on
 * unbind; the base class binds and clears the fields of BaseDrawerActivity.
 */
package com.zallevex.goat_manager.ui.export;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.common.BaseDrawerActivity_ViewBinding;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class DriveExportActivity_ViewBinding extends BaseDrawerActivity_ViewBinding {
    private DriveExportActivity target;

    public DriveExportActivity_ViewBinding(DriveExportActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws an exception that names the field when the id is missing
        // from the layout or the view has another type, so a layout mismatch fails here.
        target.fabEmail = Utils.findRequiredViewAsType(source, R.id.fab_create_email, "field 'fabEmail'", ExtendedFloatingActionButton.class);
        target.tvDriveResult = Utils.findRequiredViewAsType(source, R.id.driveMessage, "field 'tvDriveResult'", TextView.class);
        target.driveEmail = Utils.findRequiredViewAsType(source, R.id.driveEmail, "field 'driveEmail'", TextView.class);
        target.lastBackup = Utils.findRequiredViewAsType(source, R.id.lastBackup, "field 'lastBackup'", TextView.class);
        target.btnBackup = Utils.findRequiredViewAsType(source, R.id.button_backup, "field 'btnBackup'", TextView.class);
        target.btnRestore = Utils.findRequiredViewAsType(source, R.id.button_restore, "field 'btnRestore'", TextView.class);
    }

    @Override
    public void unbind() {
        DriveExportActivity target = this.target;
        // A second unbind call throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabEmail = null;
        target.tvDriveResult = null;
        target.driveEmail = null;
        target.lastBackup = null;
        target.btnBackup = null;
        target.btnRestore = null;

        // The subclass fields are cleared first, then the base class clears its own.
        super.unbind();
    }
}
