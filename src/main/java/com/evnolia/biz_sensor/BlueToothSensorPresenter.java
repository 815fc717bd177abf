/*
 * Links a sensor-pairing screen to the shared SensorConnectionManager: init registers LiveData
 * observers on the view model, then takes the manager and registers itself as its SensorCallback.
 * Manager callbacks post into the view model's LiveData, and the observers update the view on its
 * lifecycle owner. Connecting first runs checkBluetoothReady, which refreshes link status,
 * requires BLE and location permission and starts a scan, then sets the target MAC, connects and
 * starts a 20-second countdown. A success or failure stops the countdown; a timeout shows a toast,
 * cancels the attempt and offers retry. Devices are kept in a map keyed by address.
 */
package com.evnolia.biz_sensor;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.crypto.ToastUtil;

import sensorui.SensorContract;
import sensor.SensorResources;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_sensor.dialog.BluetoothDialog;

import analytics.AnalyticsTracker;

import i5.SensorCallback;
import i5.SensorConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k5.SensorBean;
import k5.SensorData;

/**
 * 蓝牙传感器控制类
 */

public class BlueToothSensorPresenter extends BasePresenter<SensorContract.View, BlueToothSensorViewModel> implements SensorContract.Presenter, SensorCallback {


    public SensorConnectionManager bluetoothHelper;
    public CountDownTimer connectTimer;
    /**
     * Updated on each one-second tick and only logged when the timer is cleared.
     */
    public long remainingMillis;
    /**
     * Set when a connection is dropped on purpose, so a following failure with an empty list
     * offers retry rather than reporting the device lost; the failure observer resets it.
     */
    public boolean connectCancelled = false;


    public BlueToothSensorPresenter(@NonNull SensorContract.View view) {
        super(view);
    }

    private void cancelTimer() {
        Log.d("sensor_manager", "clear timer :" + remainingMillis);
        if (connectTimer != null) {
            connectTimer.cancel();
        }

    }

    /**
     * 初始化蓝牙管理类
     */
    private void initBluetooth() {
        bluetoothHelper = SensorConnectionManager.getInstance(view.getContext());
        bluetoothHelper.setListener(this);
        // If the manager's service is already bound, onServiceConnected may not fire again, so
        // readiness is checked here directly.
        if (bluetoothHelper.isServiceBound()) {
            checkBluetoothReady();
        }
    }

    @Override
    public void destroy() {
        cancelTimer();
        // The shared manager stops calling this screen, unless another has taken its place.
        bluetoothHelper.detachListener(this);
    }

    private void updateLinkStatus() {
        // With no remembered device the target MAC is cleared, so no earlier address stays
        // selected.
        if (bluetoothHelper.getLastConnectedDevice() == null) {
            view.showDisconnected();
            bluetoothHelper.setTargetMac(null);
            return;
        }
        SensorBean bean = bluetoothHelper.getConnectedDevice();
        Log.d("bt_trace","blue tooth:"+bean.toString());
        if (bean.getState() == Constants.SENSOR_STATUS_SUCCESS) {
            cancelTimer();
            view.showConnected();
            view.showDeviceName(bean.getName()+",---"+bean.getAddress());
            view.showPower(String.valueOf(bluetoothHelper.getConnectStage()));

            Map<String, SensorBean> beanMap = viewModel.getDevices();
            // getDevices may return a new map not held by the LiveData, so the updated map is
            // posted back to keep it.
            beanMap.put(bean.getAddress(), bean);
            viewModel.getDevicesLiveData().postValue(beanMap);
            EvnoLiaLog.debug("sensor_manager", "link :" + beanMap.toString());


        } else if (bean.getState() == Constants.SENSOR_STATUS_FAIL) {
            cancelTimer();
            if (viewModel.getDevices().size() > 0)
                view.showRetry();
            else
                view.showDisconnected();
        }
    }

    private void startTimer() {
        cancelTimer();
        // The timer is built once and reused; cancel then start restarts the full 20 seconds on
        // each attempt.
        if (connectTimer == null) {
            connectTimer = new CountDownTimer(20 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    ToastUtil.show(BaseApplication.getInstance().getResources().getString(SensorResources.Strings.link_error_please_again));
                    cancelConnect();
                    view.showRetry();
                }
            };
        }
        Log.d("sensor_manager", "startTimer");
        connectTimer.start();
    }

    @Override
    public void onSearchAgain() {
        Log.d("sensor_manager", "search again clear list");
        // The devices observer skips null, so the shown list stays until the next post; once the
        // null is applied, getDevices returns a fresh empty map and discoveries rebuild the list.
        viewModel.getDevicesLiveData().postValue(null);
        checkBluetoothReady();
    }

    @Override
    public void pause() {
        super.pause();
        if (bluetoothHelper != null) {
            bluetoothHelper.onStop();
            // Scanning stops while the screen is paused; resume restarts the manager and registers
            // this presenter as listener again, but does not restart the scan.
            bluetoothHelper.manualStopScan();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (bluetoothHelper != null) {
            bluetoothHelper.onStart();
            bluetoothHelper.setListener(this);
        }
    }

    @Override
    public void onBluetoothOn() {
        view.showBluetoothStatus(BluetoothDialog.BluStatusEnum.OPENED);
        checkBluetoothReady();
    }

    @Override
    public void onBluetoothOpening() {
        view.showBluetoothStatus(BluetoothDialog.BluStatusEnum.OPENING);
    }

    @Override
    public void onBluetoothOff() {
        view.showBluetoothDisabled();
    }

    @Override
    public void onBluetoothClosing() {
        view.showBluetoothStatus(BluetoothDialog.BluStatusEnum.CLOSING);
    }

    @Override
    public void onServiceConnected() {
        checkBluetoothReady();
    }

    @Override
    public boolean checkBluetoothReady() {
        // Runs before the readiness checks, so the view reflects the current link even when
        // Bluetooth or location then blocks the scan.
        updateLinkStatus();
        if (!bluetoothHelper.isBleReady()) {
            view.showBluetoothDisabled();
            return false;
        }
        if (!bluetoothHelper.hasLocationPermission()) {
            view.showLocationDisabled();
            return false;
        }

        bluetoothHelper.manualStartScan();
        return true;
    }


    @Override
    public void connectDevice(String address) {
        Log.i("sensor_manager", "munualConnectDevice");
        // A false result has already updated the view, so this returns without a timer.
        if (!checkBluetoothReady()) {
            return;
        }

        bluetoothHelper.setTargetMac(address);
        bluetoothHelper.manualConnect();

        startTimer();
    }

    @Override
    public void cancelConnect() {
        // disconnect may report a failure through linkStatus; the flag turns that into a retry
        // prompt.
        connectCancelled = true;
        bluetoothHelper.setTargetMac(null);
        bluetoothHelper.disconnect();
    }

    @Override
    public void init() {
        super.init();

        viewModel.linkStatus.observe(view.getLifecycleOwner(), new Observer<SensorBean>() {
            @Override
            public void onChanged(SensorBean sensorBean) {
                Map<String, Object> params = new HashMap<>();
                params.put("sensor",sensorBean.getState());
                AnalyticsTracker.track("sensor_status", params);
                Log.d("sensor_manager", "link status :" + sensorBean.getState());
                if (sensorBean.getState() == Constants.SENSOR_STATUS_SUCCESS) {
                    cancelTimer();
                    view.showConnected();
                    view.showDeviceName(sensorBean.getName()+","+sensorBean.getAddress());
                    Map<String, SensorBean> beanMap = viewModel.getDevices();
                    beanMap.put(sensorBean.getAddress(), sensorBean);
                    viewModel.getDevicesLiveData().postValue(beanMap);

                } else if (sensorBean.getState() == Constants.SENSOR_STATUS_FAIL) {
                    cancelTimer();
                    // With devices listed, a failure always offers retry and clears the flag; with
                    // none, the flag decides between retry and device lost.
                    if (viewModel.getDevices().size() > 0) {
                        connectCancelled = false;
                        view.showRetry();
                    } else {
                        if (connectCancelled) {
                            connectCancelled = false;
                            view.showRetry();
                        } else
                            view.showDeviceLost();
                    }
                } else if (sensorBean.getState() == Constants.SENSOR_STATUS_ING) {
                    view.clearList();
                }
            }
        });

        viewModel.getDevicesLiveData().observe(view.getLifecycleOwner(), sensorBeanMap -> {
            if (sensorBeanMap == null) {
                return;
            }
            Log.d("sensor_manager", sensorBeanMap.toString());
            List<SensorBean> sensors = new ArrayList<>(sensorBeanMap.values());
            view.showDevices(sensors);
        });
        viewModel.dataLiveData.observe(view.getLifecycleOwner(), new Observer<SensorData>() {
            @Override
            public void onChanged(SensorData sensorData) {
                Log.v("QRCodeSensorActivity", "reciver data = " + sensorData.toString());

            }
        });

        // Observers are registered first so callbacks triggered during initBluetooth are not
        // missed.
        initBluetooth();
    }

    @Override
    public Class getViewModelClass() {
        return BlueToothSensorViewModel.class;
    }

    @Override
    public void onDeviceInfo(SensorBean bean) {
        Map<String, SensorBean> devices = viewModel.getDevices();
        // Already-known addresses are ignored, so repeated scan results do not re-post the list or
        // replace the stored bean.
        if (devices.containsKey(bean.getAddress())) {
            return;
        }
        //加入列表
        devices.put(bean.getAddress(), bean);
        viewModel.getDevicesLiveData().postValue(devices);
    }

    @Override
    public void onConnectionState(SensorBean bean) {
        viewModel.linkStatus.postValue(bean);
    }

    @Override
    public void onSensorData(SensorData bean) {
        viewModel.dataLiveData.postValue(bean);
    }

    @Override
    public void onPowerChanged(String power) {
        Log.d("bt_trace", "blue tooth: devicePower "+power);
        view.showPower(power);
    }
}
