/*
 * Drives one BLE sensor connection through a bound BluetoothLeService, reacting to broadcasts that
 * service sends. The constructor binds the service, and onStart and onStop register and unregister
 * the receivers that turn scan, GATT, discovery and data broadcasts into field updates and
 * SensorCallback calls. A scan result matching targetMac is cached, scanning stops and connectOnce
 * requests a connection. Subclasses decode notified bytes in onDataReceived. A successful
 * connection is reported to the listener and posted as a DeviceMacEvent. Detaching the listener
 * starts a ten-minute countdown that ends in release.
 */
package sensor.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.core.sensor.MyStateChangeReceiver;
import com.evnolia.core.sensor.ble.BluetoothLeService;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;
import sensorcore.SensorBase;
import i5.SensorCallback;
import sensorevent.DeviceMacEvent;
import k5.SensorBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class SensorManager extends SensorBase {

    /**
     * Timer and task for repeated connect attempts, created together in startConnectTimer and
     * cancelled together by clearTimers.
     */
    public Timer connectTimer = null;
    public TimerTask connectTask = null;

    public Context context;
    public SensorCallback listener;
    public BluetoothLeService bleService;
    /**
     * Result of bindService; disconnectIfBound checks it so unbinding happens at most once.
     */
    public boolean bound;
    public CountDownTimer inactivityTimer;

    /**
     * MAC address that scan results are compared against for automatic connection; null turns
     * automatic connection off.
     */
    public String targetMac = null;
    /**
     * Last battery level read, 0 to 255, reset to 0 by disconnect and reset.
     */
    public int stage = 0;

    /**
     * Set true only by connectOnce when it issues a request, which makes timer ticks skip further
     * attempts. GATT and discovery-failure broadcasts clear it again.
     */
    public boolean connected = false;
    public boolean connectAllowed = true;
    public BluetoothDevice connectedDevice = null;
    /**
     * Device last matched by a scan or connected. It survives disconnect so manualConnect can
     * reconnect without scanning, and only reset or an empty target MAC clear it.
     */
    public BluetoothDevice cachedDevice = null;
    public MyStateChangeReceiver stateReceiver = new MyStateChangeReceiver();
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            EvnoLiaLog.error(SensorConfig.LOG_TAG, "onServiceConnected");
            // Initialization failure is only logged; the listener is still told the service
            // connected.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();

            if (!bleService.initialize()) {
                EvnoLiaLog.error(SensorConfig.LOG_TAG, "Unable to initialize Bluetooth");
            } else {
                EvnoLiaLog.info(SensorConfig.LOG_TAG, "initialize Bluetooth");
            }
            if (listener != null) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            EvnoLiaLog.error(SensorConfig.LOG_TAG, "onServiceDisconnected");
            // With bleService null, isServiceBound and isBleReady return false and the scan and
            // connect helpers do nothing.
            bleService = null;
        }

    };

    // 接收蓝牙服务传出的广播
    public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.evnolia.bluetooth.le.ACTION_SCAN_RESULT".equals(action)) {
                // For scan results EXTRA_DATA carries a BluetoothDevice; the data actions below
                // read the same key as a byte array.
                BluetoothDevice scanResult = intent.getParcelableExtra("com.evnolia.bluetooth.le.EXTRA_DATA");

                if (scanResult == null)
                    return;

                EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_SCAN_RESULT scanResult = " + scanResult.getName() + " ; " + scanResult.getAddress());

                if (listener != null) {
                    // Every scan result goes to the listener, using the same code 2 that
                    // getConnectedDevice returns when nothing is connected.
                    listener.onDeviceInfo(new SensorBean(2, scanResult.getName(), scanResult.getAddress()));
                }

                // Addresses are compared with case-sensitive equals, so targetMac must be in the
                // same form getAddress returns. Scanning stops before the connect request.
                if (targetMac != null && targetMac.equals(scanResult.getAddress())) {
                    cachedDevice = scanResult;
                    stopScan();
                    connectOnce();
                }

            } else if ("com.evnolia.bluetooth.le.ACTION_SCAN_FAIL".equals(action)) {
                EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_SCAN_FAIL ");
                // A scan failure immediately stops and restarts scanning.
                restartScan();

            } else if ("com.evnolia.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_GATT_CONNECTED ");

                // Once a link is up, any pending repeated connect attempts are cancelled.
                clearTimers();

                connectedDevice = intent.getParcelableExtra("com.evnolia.bluetooth.le.EXTRA_DATA");
                cachedDevice = connectedDevice;
                connected = false;

                // Success makes notifyStateChanged dereference the device, so this relies on the
                // broadcast carrying one.
                notifyStateChanged(Constants.SENSOR_STATUS_SUCCESS, connectedDevice);
            } else if ("com.evnolia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_GATT_DISCONNECTED ");
                connectedDevice = null;
                connected = false;
                // Reports failure with the device named in the intent; cachedDevice is kept so a
                // later manualConnect can reconnect directly.
                BluetoothDevice failedDevice = intent.getParcelableExtra("com.evnolia.bluetooth.le.EXTRA_DATA");
                notifyStateChanged(Constants.SENSOR_STATUS_FAIL, failedDevice);
            } else if ("com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_GATT_SERVICES_DISCOVERED ");
                BluetoothGattCharacteristic bluetoothGattCharacteristic;
                // Turns on notifications for every characteristic of the main service whose UUID
                // equals the cycling measurement UUID.
                if (bleService != null && bleService.getMainService() != null) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = bleService.getMainService().getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        if (gattCharacteristic.getUuid().toString().equals(BleUuids.cyclingMeasurementUuid)) {
                            EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_GATT_SERVICES_DISCOVERED find sensor characteristic uuid = " + gattCharacteristic.getUuid());
                            bluetoothGattCharacteristic = gattCharacteristic;
                            bleService.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                        }
                    }
                }

                // The battery read is posted 2000 ms later on the looper of the receiving thread
                // instead of right after the notification setup. Only the first battery-level
                // characteristic found is read.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bleService != null && bleService.getConfigService() != null) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = bleService.getConfigService().getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().toString().equals(BleUuids.batteryLevelUuid)) {
                                    EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_GATT_SERVICES_DISCOVERED find battery characteristic uuid = " + gattCharacteristic.getUuid());
                                    bleService.readCharacteristic(gattCharacteristic);
                                    break;
                                }
                            }
                        }
                    }
                }, 2000);

            } else if ("com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL".equals(action)) {
                // Service discovery failure is reported as a connection failure, using
                // cachedDevice because the intent provides no device here.
                connected = false;
                notifyStateChanged(Constants.SENSOR_STATUS_FAIL, cachedDevice);
            } else if ("com.evnolia.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                final byte[] result = intent.getByteArrayExtra("com.evnolia.bluetooth.le.EXTRA_DATA");
                if (result != null) {
                    // Non-null payloads go to the subclass decoder; null is only logged.
                    onDataReceived(result);
                } else {
                    EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_DATA_AVAILABLE result is null ");
                }
            } else if ("com.evnolia.bluetooth.le.ACTION_DATA_READLABLE".equals(action)) {
                final byte[] result = intent.getByteArrayExtra("com.evnolia.bluetooth.le.EXTRA_DATA");
                if (result != null) {
                    // Only the first byte is used, read unsigned: 0x5A gives 90 and 0xFF gives
                    // 255. The listener receives it as a decimal string.
                    stage = result[0] & 0XFF;
                    if (listener != null) {
                        listener.onPowerChanged(String.valueOf(stage));
                    }
                    EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_DATA_READABLE received : battery = " + stage);
                } else {
                    EvnoLiaLog.info(SensorConfig.LOG_TAG, "BroadcastReceiver ACTION_DATA_READABLE result is null ");
                }

            }
        }
    };

    /**
     * Binding starts right away, but broadcasts are not received until onStart registers the
     * receivers.
     */
    public SensorManager(Context context) {
        this.context = context;
        initBinding();
    }

    /**
     * Stopping first makes this replace a running scan rather than start a second one.
     */
    public void restartScan() {
        // 重新自动扫描
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "autoScanStages ");
        stopScan();

        startScan();
    }

    /**
     * Returns false while the service is not bound.
     */
    public boolean isBleReady() {
        if (bleService != null) {
            return bleService.isBluetoothEnabled();
        }

        return false;
    }

    /**
     * Unlike disconnect, this also clears cachedDevice and leaves any inactivity countdown
     * running.
     */
    public void reset() {
        if (connectedDevice != null) {
            notifyStateChanged(Constants.SENSOR_STATUS_FAIL, connectedDevice);
            connectedDevice = null;
        }
        clearTimers();
        connected = false;
        connectAllowed = true;
        stage = 0;
        cachedDevice = null;
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
    }

    private void startScan() {
        // 开启扫描
        if (bleService != null) {
            // The start result is only logged; it is not returned.
            boolean isScanning = bleService.startScan();

            EvnoLiaLog.info(SensorConfig.LOG_TAG, "scan  开启扫描 : " + isScanning);
        } else {
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "scan  mBluetoothLeService = " + bleService);
        }
    }

    private void stopScan() {
        // 停止扫描
        if (bleService != null) {
            boolean isStopScanOK = bleService.stopScan();
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "stopScan  停止扫描 : " + isStopScanOK);
        } else {
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "stopScan  mBluetoothLeService = " + bleService);
        }
    }

    /**
     * Both fields are nulled so that startConnectTimer, which returns early while connectTimer is
     * set, can create a new pair.
     */
    private void clearTimers() {
        // 清除timer
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "clearTimer : timer = " + connectTimer + " ; timerTask = " + connectTask);
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
    }

    /**
     * Tries a connection at once and then every 10 s, skipping ticks while connected is true.
     * java.util.Timer runs the task on its own background thread, not the main thread.
     */
    private void startConnectTimer() {
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "connectStagesInterval 开始 01");
        if (connectTimer != null)
            return;


        EvnoLiaLog.info(SensorConfig.LOG_TAG, "connectStagesInterval 开始 02");
        connected = false;
        connectTimer = new Timer();
        connectTask = new TimerTask() {
            @Override
            public void run() {
                if (connected)
                    return;

                EvnoLiaLog.info(SensorConfig.LOG_TAG, "connectStagesInterval 开始 03");
                connectOnce();
            }
        };

        connectTimer.schedule(connectTask, 0, 10 * 1000);
    }

    /**
     * Needs both the service and a cached device. Otherwise it clears connected and only logs. On
     * success it reports the in-progress state and sets connected before calling connect.
     */
    private void connectOnce() {
        // 连接device只运行一次
        if (bleService != null && cachedDevice != null) {
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "connectStagesOnce 开始连接>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            notifyStateChanged(Constants.SENSOR_STATUS_ING, cachedDevice);
            connected = true;
            bleService.connect(cachedDevice.getAddress());
        } else {
            connected = false;
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "connectStagesOnce 失败 : mBluetoothLeService = " + bleService + " ; connectedDeviceCache = " + cachedDevice);
        }
    }

    private void initBinding() {
        bindLeService();
    }

    public void unbindLeService() {
        // Unbinds only when ActivityManager lists BluetoothLeService as running.
        boolean bluetoothServiceStarted = ServiceUtils.isServiceRunning(BaseApplication.getAppContext(), BluetoothLeService.class.getName());
        if (bluetoothServiceStarted) {
            context.unbindService(serviceConnection);
        }
    }

    public abstract void onDataReceived(byte[] data);

    public BluetoothDevice getLastConnectedDevice() {
        return cachedDevice;
    }

    public boolean hasLocationPermission() {
        return XXPermissions.isHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isServiceBound() {
        return bleService != null;
    }

    public void onStop() {
        unregisterReceivers();
    }

    public void onStart() {
        registerReceivers();
    }

    /**
     * Each call registers both receivers, so it must be balanced by one unregisterReceivers call.
     */
    public void registerReceivers() {
        // register state receiver
        IntentFilter stateFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        context.registerReceiver(stateReceiver, stateFilter);

        // Register broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evnolia.bluetooth.le.ACTION_SCAN_RESULT");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_SCAN_FAIL");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.evnolia.bluetooth.le.ACTION_DATA_READLABLE");
        context.registerReceiver(gattReceiver, filter);

        EvnoLiaLog.verbose(SensorConfig.LOG_TAG, "registerBroadcast");
    }

    /**
     * Leaving no listener starts the ten-minute inactivity countdown; setListener cancels it.
     */
    public void detachListener() {
        this.listener = null;

        restartInactivityTimer();
    }

    /** Detaches the given listener, unless another has taken its place since. */
    public void detachListener(SensorCallback listener) {
        if (this.listener == listener) {
            detachListener();
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this must follow registerReceivers.
     */
    public void unregisterReceivers() {
        // unregister
        context.unregisterReceiver(gattReceiver);
        context.unregisterReceiver(stateReceiver);

        EvnoLiaLog.verbose(SensorConfig.LOG_TAG, "unRegisterBroadcast");
    }

    private void bindLeService() {
        Intent intent = new Intent(context, BluetoothLeService.class);
        // When bindService returns false, bound stays false and release will not try to unbind.
        bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int getConnectStage() {
        // Battery level is reported only while a device is connected, and 0 otherwise.
        return connectedDevice == null ? 0 : stage;
    }

    @Override
    public SensorBean getConnectedDevice() {
        if (connectedDevice != null) {
            EvnoLiaLog.info(SensorConfig.LOG_TAG, "getConnectedDevice  connectedDevice exist :  name = " + connectedDevice.getName() + " ; address = " + connectedDevice.getAddress());
            // Code 1 with name and address when connected; otherwise code 2 with empty strings.
            return new SensorBean(1, connectedDevice.getName(), connectedDevice.getAddress());
        }

        EvnoLiaLog.info(SensorConfig.LOG_TAG, "getConnectedDevice  connectedDevice un exist");
        return new SensorBean(2, "", "");
    }

    @Override
    public void manualConnect() {
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "munualConnectingDevice ");
        // Reconnects directly only when the cached device's address equals targetMac. Otherwise,
        // including a null targetMac, it starts a new scan.
        if (cachedDevice != null && cachedDevice.getAddress().equals(targetMac)) {
            connectAllowed = true;
            connectOnce();
        } else {
            manualStartScan();
        }
    }

    @Override
    public void disconnect() {
        if (connectedDevice != null) {
            notifyStateChanged(Constants.SENSOR_STATUS_FAIL, connectedDevice);
            connectedDevice = null;
        }
        clearTimers();
        cancelInactivityTimer();
        connected = false;
        connectAllowed = true;
        stage = 0;
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
    }

    @Override
    public void manualStartScan() {
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "munualStartScanDevices");

        // A null device makes the listener receive empty name and address.
        notifyStateChanged(Constants.SENSOR_STATUS_ING, null);

        stopScan();

        startScan();
    }

    @Override
    public void manualStopScan() {
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "munualStopScanDevice");
        stopScan();
    }

    @Override
    public void setTargetMac(String mac) {
        // A null or empty MAC drops the cached device so manualConnect scans. A non-empty MAC
        // leaves it, since manualConnect compares addresses anyway.
        if (TextUtils.isEmpty(mac)) {
            cachedDevice = null;
        }
        targetMac = mac;
        EvnoLiaLog.info(SensorConfig.LOG_TAG, "initStageParams  stagesMAC = " + targetMac);
    }

    @Override
    public void release() {
        // Disconnects first, then unbinds the service. The inactivity countdown's onFinish also
        // ends up here.
        disconnect();
        disconnectIfBound();
    }

    private void disconnectIfBound() {
        if (this.bound) {
            this.unbindLeService();
            this.bound = false;
        }
    }


    /**
     * SENSOR_STATUS_SUCCESS dereferences device, so it must be non-null for that state; other
     * states accept null and send empty strings.
     */
    private void notifyStateChanged(int state, BluetoothDevice device) {
        if (state == Constants.SENSOR_STATUS_SUCCESS) {
            EvnoLiaLog.debug("dev_log", "send mac event:" + device.getAddress());
            EventBus.getDefault().post(new DeviceMacEvent(device.getAddress()));
        }

        if (listener != null) {

            listener.onConnectionState(new SensorBean(state, device == null ? "" : device.getName(), device != null ? device.getAddress() : ""));
        }
    }

    /**
     * One CountDownTimer is created lazily and reused; cancelling and starting it restarts the
     * full 600000 ms countdown with 1 s ticks.
     */
    private void restartInactivityTimer() {
        cancelInactivityTimer();
        if (inactivityTimer == null) {
            inactivityTimer = new CountDownTimer(
                    10 * 60 * 1000, 1000) {

                @Override
                public void onFinish() {
                    // Runs when nobody has reattached a listener within ten minutes.
                    release();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(SensorConfig.LOG_TAG, "sensor not use time:" + millisUntilFinished/1000);
                }
            };
        }
        inactivityTimer.start();
    }

    private void cancelInactivityTimer() {
        if (inactivityTimer != null)
            inactivityTimer.cancel();
    }

    public void setListener(SensorCallback listener) {
        // Also resets the lastValue and lastCount fields inherited from SensorBase and cancels the
        // inactivity countdown, so an attached listener keeps the connection alive.
        this.listener = listener;
        lastValue = 0;
        lastCount = 0;

        cancelInactivityTimer();
    }
}
