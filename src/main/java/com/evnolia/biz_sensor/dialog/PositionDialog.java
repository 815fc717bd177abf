/*
 * Dialog asking for location access: its open button sends the user to the app's permission
 * settings through XXPermissions, and its close icon dismisses it.
 */
package com.evnolia.biz_sensor.dialog;

import android.view.View;

import sensor.SensorResources;

import com.evnolia.basic.widget.BaseCustomDialog;
import com.hjq.permissions.XXPermissions;

import holder.DialogHolder;

public class PositionDialog extends BaseCustomDialog {
    @Override
    public int getLayoutRes() {
        return SensorResources.Layouts.dialog_position_permissions;
    }
    
    /**
     * Only creates the dialog; the caller is responsible for showing it.
     */
    public static PositionDialog setupImmersiveMode() {
        return new PositionDialog();
    }
    
    @Override
    public void setupViews() {
    
    }
    
    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        holder.findView(SensorResources.Ids.tv_position_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the settings screen is shown; only the close icon
                // dismisses it.
                XXPermissions.gotoPermissionSettings(getActivity());
            }
        });
        holder.findView(SensorResources.Ids.iv_position_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
