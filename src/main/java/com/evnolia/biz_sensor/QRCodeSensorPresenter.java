/*
 * Links the sensor screen to the shared SensorConnectionManager. init subscribes to the view
 * model's three LiveData, fetches the manager singleton and registers itself as its listener. The
 * manager's callbacks post into that LiveData, and the connection-state observer turns each
 * SensorBean into a view state. Before connecting, checkRequirements refreshes the view from the
 * manager, then checks BLE readiness and location permission in that order, and asks the view to
 * prompt at the first one that fails. autoConnect uses the address the view supplied, while
 * connectManually falls back to the last connected device. disconnectRequested tells a disconnect
 * the user asked for apart from a failure.
 */
package com.evnolia.biz_sensor;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import b5.SensorContract;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_sensor.dialog.BluetoothDialog;

import i5.SensorCallback;
import i5.SensorConnectionManager;

import java.util.HashMap;
import java.util.Map;

import k5.SensorBean;
import k5.SensorData;

import analytics.AnalyticsTracker;

public class QRCodeSensorPresenter extends BasePresenter<SensorContract.SensorView, QRCodeSensorViewModel> implements SensorContract.SensorPresenter, SensorCallback {

    /**
     * Starts as "" and can become null through setDeviceAddress. TextUtils.isEmpty treats both as
     * no address.
     */
    public String deviceAddress = "";
    /**
     * Set by disconnect and cleared by the next FAIL state, which then shows the disconnected
     * state instead of the failure state.
     */
    public boolean disconnectRequested = false;
    /**
     * Assigned in init. Every method that uses it relies on init having run first.
     */
    public SensorConnectionManager sensorManager;

    public QRCodeSensorPresenter(@NonNull SensorContract.SensorView view) {
        super(view);
        deviceAddress = view.getSensorMac();
    }

    @Override
    public void setDeviceAddress(String address) {
        deviceAddress = address;
    }

    @Override
    public void connectManually() {
        EvnoLiaLog.info("SensorActivity", "munualConnectDevice");
        // When a requirement is missing, checkRequirements has already asked the view to prompt,
        // so it just stops here.
        if (!checkRequirements()) {
            return;
        }

        // The scanned address, else the manager's current device, if it knows one.
        String address = TextUtils.isEmpty(deviceAddress) && sensorManager.getLastConnectedDevice() != null
                ? sensorManager.getLastConnectedDevice().getAddress() : deviceAddress;
        // The target must be set before manualConnect so the manager connects to this address.
        sensorManager.setTargetMac(address);
        sensorManager.manualConnect();
    }

    @Override
    public void disconnect() {
        disconnectRequested = true;
        sensorManager.disconnect();
    }

    /**
     * If a device is known and its state is success, it shows connected with name and power,
     * reading power from getConnectStage. If the state is fail, it shows disconnected with the
     * device name, and any other state leaves the view unchanged. If no device is known, it shows
     * disconnected with no name, which hides the reconnect link.
     */
    private void refreshStatus() {
        BluetoothDevice bluetoothDevice = sensorManager.getLastConnectedDevice();
        if (bluetoothDevice != null) {
            SensorBean sensorBean = sensorManager.getConnectedDevice();
            // 1: 已连接, 2: 已断开
            if (sensorBean.getState() == Constants.SENSOR_STATUS_SUCCESS) {
                view.onConnected();
                view.updateDeviceName(sensorBean.getName());
                view.onPowerUpdate(String.valueOf(sensorManager.getConnectStage()));
            } else if (sensorBean.getState() == Constants.SENSOR_STATUS_FAIL) {
                view.onDisconnected(bluetoothDevice.getName());
            }
        } else {
            view.onDisconnected(null);
        }
    }

    @Override
    public boolean checkRequirements() {
        // The view is refreshed before the checks, so it reflects the current device even when a
        // check fails. It returns true only when BLE is ready and location is granted.
        refreshStatus();
        if (!sensorManager.isBleReady()) {
            view.onBluetoothRequired();
            return false;
        }

        if (!sensorManager.hasLocationPermission()) {
            view.requestLocationPermission();
            return false;
        }

        return true;
    }

    /**
     * Presenter销毁时调用
     */
    @Override
    public void destroy() {
        super.destroy();
        // The shared manager stops calling this screen, unless another has taken its place.
        sensorManager.detachListener(this);
    }

    @Override
    public void pause() {
        // The manager is stopped and released while paused. resume restarts it and registers this
        // listener again, because the listener may have been replaced meanwhile.
        super.pause();
        sensorManager.onStop();
        sensorManager.release();
    }

    @Override
    public void resume() {
        super.resume();
        sensorManager.onStart();
        sensorManager.setListener(this);
    }

    @Override
    public void onBluetoothClosing() {
        view.onBluetoothStatus(BluetoothDialog.BluStatusEnum.CLOSING);
    }

    @Override
    public void onBluetoothOn() {
        EvnoLiaLog.info("SensorActivity", "bluetoothOn");
        view.onBluetoothStatus(BluetoothDialog.BluStatusEnum.OPENED);
        // Once Bluetooth is on, the checks run again and can move on to the location prompt.
        checkRequirements();
    }

    @Override
    public void onBluetoothOpening() {
        view.onBluetoothStatus(BluetoothDialog.BluStatusEnum.OPENING);
    }

    @Override
    public void onBluetoothOff() {
        view.onBluetoothRequired();
    }

    @Override
    public void onServiceConnected() {
        EvnoLiaLog.info("SensorActivity", "serviceConnected");
        // Connects as soon as the service binds. init covers the case where it is already bound.
        autoConnect();
    }

    /**
     * Nothing happens without an address. With no connected device, it connects to the address.
     * With a different connected device, it disconnects first and then connects. For example, if
     * connected to A with deviceAddress B, it disconnects A and connects to B, and if already
     * connected to B, it does nothing.
     */
    private void autoConnect() {
        EvnoLiaLog.info("SensorActivity", "autoConnectDevice");
        if (!checkRequirements()) {
            return;
        }

        if (!TextUtils.isEmpty(deviceAddress)) {
            SensorBean sensorBean = sensorManager.getConnectedDevice();
            if (sensorBean == null) {
                /**
                 * 1.保存mac地址
                 * 2.开始连接
                 */
                sensorManager.setTargetMac(deviceAddress);
                sensorManager.manualConnect();
            } else if (sensorBean != null) {
                if (!sensorBean.getAddress().equals(deviceAddress)) {
                    //将之前的断开,重新做连接操作
                    sensorManager.disconnect();

                    /**
                     * 1.保存mac地址
                     * 2.开始连接
                     */
                    sensorManager.setTargetMac(deviceAddress);
                    sensorManager.manualConnect();
                }
            }
        }
    }



    @Override
    public Class getViewModelClass() {
        return QRCodeSensorViewModel.class;
    }

    @Override
    public void init() {
        super.init();
        // 连接状态
        viewModel.connectionStateLiveData.observe(view.getActivity(), new Observer<SensorBean>() {
            @Override
            public void onChanged(SensorBean sensorBean) {
                // 埋点
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("sensor", sensorBean.getState());
                AnalyticsTracker.track("sensor_status", map);

                // 1: 已连接, 2: 已断开, 0: 连接中
                if (sensorBean.getState() == Constants.SENSOR_STATUS_SUCCESS) {
                    view.onConnected();
                    view.updateDeviceName(sensorBean.getName());
                } else if (sensorBean.getState() == Constants.SENSOR_STATUS_FAIL) {
                    // A FAIL right after a requested disconnect shows the disconnected state with
                    // that name, while any other FAIL shows the connection-failed state.
                    if (disconnectRequested) {
                        disconnectRequested = false;
                        view.onDisconnected(sensorBean.getName());
                    } else {
                        view.onConnectFailed();
                    }
                } else if (sensorBean.getState() == Constants.SENSOR_STATUS_ING) {
                    view.onLoading();
                }
            }
        });

        // 设备信息
        viewModel.deviceInfoLiveData.observe(view.getActivity(), new Observer<SensorBean>() {
            @Override
            public void onChanged(SensorBean sensorBean) {
            }
        });

        // 传感器数据
        viewModel.sensorDataLiveData.observe(view.getActivity(), new Observer<SensorData>() {
            @Override
            public void onChanged(SensorData sensorData) {
                EvnoLiaLog.verbose("SensorActivity", "reciver data = " + sensorData.toString());
            }
        });

        sensorManager = SensorConnectionManager.getInstance(view.getContext());
        // The manager is a shared singleton, so setListener replaces whichever listener was
        // registered before.
        sensorManager.setListener(this);
        // When the service is already bound, it tries to connect right away. Otherwise
        // onServiceConnected starts the attempt later.
        if (sensorManager.isServiceBound()) {
            //服务已绑定时直接尝试自动连接，先决条件不满足时弹窗提示
            autoConnect();
        }
    }

    /**
     * postValue passes the value to the main thread. If several values arrive before it runs, only
     * the latest reaches the observer.
     */
    @Override
    public void onConnectionState(SensorBean sensorBean) {
        // 连接状态
        viewModel.connectionStateLiveData.postValue(sensorBean);
    }

    @Override
    public void onDeviceInfo(SensorBean sensorBean) {
        viewModel.deviceInfoLiveData.postValue(sensorBean);
    }

    @Override
    public void onSensorData(SensorData sensorData) {
        // 传感器数据
        viewModel.sensorDataLiveData.postValue(sensorData);
    }

    @Override
    public void onPowerChanged(String power) {
        // Power goes to the view directly, not through the view model's LiveData.
        view.onPowerUpdate(power);
    }
}
