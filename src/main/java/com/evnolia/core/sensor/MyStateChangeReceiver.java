/*
 * Forwards each Bluetooth adapter state broadcast to the listener held by the shared sensor
 * manager, when a listener is set. Both the turning-off and the off states also call release on
 * that manager. The on state calls initialize on the manager's BLE service, which fetches any
 * adapter, manager or scanner reference that is still missing.
 */
package com.evnolia.core.sensor;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.core.sensor.ble.BluetoothLeService;

import i5.SensorCallback;

import i5.SensorConnectionManager;

import sensor.ble.SensorManager;

public class MyStateChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "sensor_manager";

    @Override
    public void onReceive(Context context, Intent intent) {
        // ERROR is the fallback when the extra is absent. It matches no case below, so such an
        // intent only triggers the sensor manager lookup.
        int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        SensorManager sensorManager = SensorConnectionManager.getInstance(context);

        switch (bluetoothState) {

            case BluetoothAdapter.STATE_OFF://蓝牙已经关闭
            {
                EvnoLiaLog.info(TAG, "蓝牙已经关闭");
                SensorCallback callback = sensorManager.listener;
                if (callback != null) {
                    callback.onBluetoothOff();
                }
                // An ordinary shutdown passes through turning-off and then off, so release is
                // reached twice in a row.
                sensorManager.release();
            }

            break;
            case BluetoothAdapter.STATE_ON://蓝牙已经打开
            {
                EvnoLiaLog.info(TAG, "蓝牙已经打开");
                SensorCallback callback = sensorManager.listener;
                if (callback != null) {
                    callback.onBluetoothOn();
                }
                // bleService can be null. Initialization is then skipped and nothing retries it
                // from here.
                BluetoothLeService mBluetoothLeService = sensorManager.bleService;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.initialize();//初始化蓝牙
                }
            }
            break;
            case BluetoothAdapter.STATE_TURNING_ON://蓝牙正在打开
            {
                EvnoLiaLog.info(TAG, "蓝牙正在打开");
                SensorCallback callback = sensorManager.listener;
                if (callback != null) {
                    callback.onBluetoothOpening();
                }
            }
            break;
            case BluetoothAdapter.STATE_TURNING_OFF://蓝牙正在关闭
            {
                EvnoLiaLog.info(TAG, "蓝牙正在关闭");
                SensorCallback callback = sensorManager.listener;
                if (callback != null) {
                    callback.onBluetoothClosing();
                }
                sensorManager.release();
            }

            break;
        }
    }
}
