/*
 * Dialog that turns on the device's Bluetooth adapter when its status label is tapped and reports
 * progress in that same label. bindViews keeps the label in statusText. Tapping the label calls
 * applyWindowParams, which starts enabling the adapter and sets the OPENING text. Callers report
 * later states through updateStatus, where OPENED also closes the dialog. The label's text is the
 * only record that an enable is already pending.
 */
package com.evnolia.biz_sensor.dialog;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import sensor.SensorResources;

import com.evnolia.basic.widget.BaseCustomDialog;

import holder.DialogHolder;

public class BluetoothDialog extends BaseCustomDialog {
    
    @Override
    public int getLayoutRes() {
        return SensorResources.Layouts.dialog_bluetooth;
    }
    
    /**
     * Null on a device without Bluetooth; applyWindowParams looks it up again before giving up.
     */
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    
    public static BluetoothDialog setupImmersiveMode() {
        return new BluetoothDialog();
    }
    
    public enum BluStatusEnum {
        OPENED,     // 已经打开
        OPENING,    // 正在打开
        CLOSING,    // 正在关闭
        CLOSED,     // 已经关闭
    }
    
    public TextView statusText;
    
    /**
     * Does nothing until bindViews has set statusText, so calls made before the view exists are
     * dropped.
     */
    public void updateStatus(BluStatusEnum status) {
        if (null == this.statusText) {
            return;
        }
        if (status == BluStatusEnum.OPENED) {
            statusText.setText(getString(SensorResources.Strings.sensor_open_bluetooth_opened));
            dismissAllowingStateLoss();
        } else if (status == BluStatusEnum.OPENING) {
            statusText.setText(getString(SensorResources.Strings.sensor_open_bluetooth_opening));
        } else if (status == BluStatusEnum.CLOSED) {
            statusText.setText(getString(SensorResources.Strings.sensor_open_bluetooth_closed));
        } else if (status == BluStatusEnum.CLOSING) {
            statusText.setText(getString(SensorResources.Strings.sensor_open_bluetooth_closing));
        }
    }
    
    @Override
    public void setupViews() {
    
    }
    
    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        holder.findView(SensorResources.Ids.bluetooth_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        statusText = holder.findView(SensorResources.Ids.bluetooth_open);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWindowParams();
            }
        });
        
    }
    
    private void applyWindowParams() {
        if (null == bluetoothAdapter) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // A device without Bluetooth has no adapter to turn on.
        if (bluetoothAdapter == null || this.statusText == null) {
            return;
        }
        // The label text, not a field, tells whether an enable is already under way.
        String txt = this.statusText.getText().toString();
        // An adapter that is already enabled leaves both the label and the dialog unchanged.
        if (!bluetoothAdapter.isEnabled()) {
            //正在打开中，不重复开启
            if (txt.equals(getString(SensorResources.Strings.sensor_open_bluetooth_opening))) {
                return;
            }
            // enable() returns before the radio is on, so the label stays at OPENING until
            // updateStatus receives OPENED.
            bluetoothAdapter.enable();
            updateStatus(BluStatusEnum.OPENING);
        }
    }
}
