/*
 * Bound Android service that holds at most one GATT connection and reports BLE activity as
 * broadcasts restricted to the app's own package. A client binds, gets the instance through
 * LocalBinder and calls initialize to fetch the manager, adapter and LE scanner. startScan then
 * reports each device advertising the cycling service UUID as ACTION_SCAN_RESULT carrying that
 * device. connect opens a handle or reuses the current one, and the callback starts service
 * discovery once the link is up. Characteristic reads and notifications come back as byte arrays
 * under EXTRA_DATA. Unbinding closes the handle.
 */
package com.evnolia.core.sensor.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelUuid;

import com.evnolia.basic.util.EvnoLiaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sensor.ble.BleUuids;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {

    // Various callback methods defined by the BLE API.
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        // On connect, the state becomes STATE_CONNECTED, ACTION_GATT_CONNECTED is broadcast with
        // the device and discovery starts at once; the outcome of discovery arrives later in
        // onServicesDiscovered. Any newState other than connected or disconnected is only logged.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            EvnoLiaLog.info(TAG, "onConnectionStateChange : status = " + status + " ; newState = " + newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                EvnoLiaLog.info(TAG, "ACTION_GATT_CONNECTED");
                setConnectionState(STATE_CONNECTED);//连上了。。。。。。
                broadcastDevice(ACTION_GATT_CONNECTED, gatt.getDevice());
                boolean reDis = mBluetoothGatt.discoverServices();
                EvnoLiaLog.info(TAG, "ACTION_GATT_CONNECTED <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< and discoverServices = "
                        + reDis);

            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                EvnoLiaLog.info(TAG, "ACTION_GATT_DISCONNECTED");
                // The handle stays open here. close or a connect to a different address frees it,
                // and a connect to the same address reuses it.
                setConnectionState(STATE_DISCONNECTED);
                broadcastDevice(ACTION_GATT_DISCONNECTED, gatt.getDevice());
            }
        }

        // getMainService and getConfigService only find services after this has succeeded on the
        // current handle, because discovery is what fills the gatt's service list.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            EvnoLiaLog.info(TAG, "onServicesDiscovered <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< status = " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                EvnoLiaLog.info(TAG, "ACTION_GATT_SERVICES_DISCOVERED <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
            }
            else {
                EvnoLiaLog.error(TAG, "ACTION_GATT_SERVICES_DISCOVERED_FAIL");
                broadcastAction(ACTION_GATT_SERVICES_DISCOVERED_FAIL);

            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            EvnoLiaLog.info(TAG, "ACTION_DATA_AVAILABLE onCharacteristicRead status : " + status);
            // A failed read is only logged and sends no broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristic(ACTION_DATA_READABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            broadcastCharacteristic(ACTION_DATA_AVAILABLE, characteristic);
        }
    };
    private final static String TAG = "sensor_manager";

    public BluetoothLeScanner mBluetoothLeScanner;
    public BluetoothGatt mBluetoothGatt;
    public BluetoothAdapter mBluetoothAdapter;

    public BluetoothManager mBluetoothManager;
    public final static String ACTION_SCAN_RESULT = "com.evnolia.bluetooth.le.ACTION_SCAN_RESULT";
    public final static String ACTION_SCAN_FAIL = "com.evnolia.bluetooth.le.ACTION_SCAN_FAIL";

    public final static String ACTION_GATT_CONNECTED = "com.evnolia.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.evnolia.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED_FAIL = "com.evnolia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL";
    public final static String ACTION_DATA_READABLE = "com.evnolia.bluetooth.le.ACTION_DATA_READLABLE";
    public final static String ACTION_DATA_AVAILABLE = "com.evnolia.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * One key serves every action: it holds a BluetoothDevice for scan and connection actions and
     * a byte array for data actions, so receivers must pick the type from the action.
     */
    public final static String EXTRA_DATA = "com.evnolia.bluetooth.le.EXTRA_DATA";

    public final static UUID CHARACTERISTIC_UUID = UUID
            .fromString(BleUuids.cyclingMeasurementUuid);

    /**
     * connect sets STATE_CONNECTING when it starts an attempt; only the GATT callback moves the
     * state to connected or disconnected.
     */
    public int mConnectionState = STATE_DISCONNECTED;

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * address of bluetooth device
     */
    public String mBluetoothDeviceAddress;

    /**
     * Each matching advertisement is rebroadcast on its own, so one device can arrive many times
     * during a single scan. Batch results, which Android delivers only when a report delay is set,
     * are just logged.
     */
    @SuppressLint("NewApi")
    public ScanCallback mScanCallBack = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> scanBatch) {

            super.onBatchScanResults(scanBatch);
            EvnoLiaLog.info(TAG, "scanBatch = " + scanBatch.toString());

        }

        @Override
        public void onScanFailed(int errorCode) {

            super.onScanFailed(errorCode);

            EvnoLiaLog.error(TAG, "ACTION_SCAN_FAIL = " + errorCode);
            broadcastAction(ACTION_SCAN_FAIL);

        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            super.onScanResult(callbackType, result);
            broadcastDevice(ACTION_SCAN_RESULT, result.getDevice());

        }
    };

    /**
     * Hands out this service instance directly, so only clients in the same process can use it.
     */
    public class LocalBinder extends Binder {

        public BluetoothLeService getService() {

            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // After using a given device, BluetoothGatt.close() is called
        // such that resources are cleaned up properly.
        close();

        return super.onUnbind(intent);
    }

    public final IBinder mBinder = new LocalBinder();

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    @SuppressLint("NewApi")
    public boolean initialize() {

        // Each step is skipped when its field is already set, so a repeat call, as the state
        // receiver makes on Bluetooth on, only fills what is still null. getBluetoothLeScanner
        // returns null while the adapter is off, so this can return false then and succeed on a
        // later call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                EvnoLiaLog.error(TAG, "initialize Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                EvnoLiaLog.error(TAG, "initialize Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mBluetoothLeScanner == null) {
                EvnoLiaLog.error(TAG, "initialize Unable to obtain a mBluetoothLeScanner.");
                return false;
            }
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt,
     * int, int)} callback.
     */
    public boolean connect(final String address) {

        // isBluetoothEnabled also returns false for a null adapter, so an uninitialized service
        // stops here before the null test below.
        if (!isBluetoothEnabled()) {
            EvnoLiaLog.error(TAG, "connect 取消链接操作");
            return false;
        }

        if (mBluetoothAdapter == null || address == null) {
            EvnoLiaLog.error(TAG, "connect BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            EvnoLiaLog.info(TAG, "connect Trying to use an existing mBluetoothGatt for connection.");
            // Reuse path: the existing handle reconnects and the stored address stays the same. A
            // false result leaves mConnectionState unchanged.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            }
            else {
                return false;
            }
        }

        // A malformed address makes getRemoteDevice throw IllegalArgumentException, which this
        // method does not catch.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            EvnoLiaLog.error(TAG, "connect Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        // A handle to another device is closed first, so its client slot is given back.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // connectGatt returns at once; the outcome is only known from onConnectionStateChange, so
        // a true result means the attempt started, not that the link is up.
        mBluetoothGatt = device.connectGatt(this, false, gattCallback);
        EvnoLiaLog.info(TAG, "connect Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {//only disconnect ,not close
        // Unlike close, this keeps the handle, so a later connect to the same address can reuse
        // it.
        if (!isBluetoothEnabled()) {
            return;
        }

        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            EvnoLiaLog.error(TAG, "connect BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        EvnoLiaLog.info(TAG, "close");
        // The null check lets close run more than once, for example after an earlier close,
        // without failing.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        // Clearing the field means the next connect builds a new handle even for the same address,
        // because the reuse path needs mBluetoothGatt to be non-null.
        mBluetoothGatt = null;
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is
     * reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            EvnoLiaLog.error(TAG, "readCharacteristic BluetoothAdapter not initialized");
            return;
        }
        // Android runs one GATT operation at a time, so false here can mean another read, write or
        // descriptor write is still pending.
        boolean read = mBluetoothGatt.readCharacteristic(characteristic);
        EvnoLiaLog.error(TAG, "readCharacteristic : " + read);
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            EvnoLiaLog.error(TAG, "writeCharacteristic BluetoothAdapter not initialized");
            return;
        }

        // The characteristic's existing value is replaced: every call writes this fixed four-byte
        // payload, whatever the caller set before.
        byte[] bytes = new byte[]{0x53, (byte)0x01, (byte)0x00, 0x54};
        characteristic.setValue(bytes);

        boolean write = mBluetoothGatt.writeCharacteristic(characteristic);
        EvnoLiaLog.error(TAG, "writeCharacteristic : " + write);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            EvnoLiaLog.error(TAG, "setCharacteristicNotification BluetoothAdapter not initialized");
            return;
        }
        EvnoLiaLog.info(TAG, "setCharacteristicNotification uuid = " + characteristic.getUuid());
        boolean notify = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // setCharacteristicNotification only routes incoming notifications to this client locally;
        // the remote device starts or stops sending them once its descriptor is written.
        List<BluetoothGattDescriptor> descs = characteristic.getDescriptors();
        if (descs != null && descs.size() > 0) {
            // Every descriptor receives the enable or disable value that matches the flag.
            for (BluetoothGattDescriptor desc : descs) {
                desc.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // Each descriptor write completes asynchronously, and the stack can refuse a
                // second write that is issued before the first has finished.
                mBluetoothGatt.writeDescriptor(desc);
            }
        }
    }

    /**
     * Returns an empty list when Bluetooth is off or the service is uninitialized. Past that check
     * the adapter is non-null, and initialize only sets the adapter after the manager, so
     * mBluetoothManager is set too.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        if (!isBluetoothEnabled()) {
            return new ArrayList<>();
        }
        return mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
    }

    public BluetoothGattService getMainService() {
        if (mBluetoothGatt == null) {
            return null;
        }
        // Returns null until discovery has completed on the current handle, or when the device
        // does not offer that service.
        return mBluetoothGatt.getService(UUID.fromString(BleUuids.cyclingServiceUuid));
    }

    public BluetoothGattService getConfigService() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getService(UUID.fromString(BleUuids.batteryServiceUuid));
    }

    private void broadcastAction(String action) {

        sendBroadcastAction(action);
    }

    private void sendBroadcastAction(String action) {

        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    private void broadcastDevice(String action, BluetoothDevice device) {

        sendDeviceBroadcast(action, device);
    }

    private void sendDeviceBroadcast(String action, BluetoothDevice device) {

        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, device);
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    private void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic) {

        sendCharacteristicBroadcast(action, characteristic);

    }

    private void sendCharacteristicBroadcast(final String action,
                                             final BluetoothGattCharacteristic characteristic) {

        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        // Kept inside the app: sensor readings go to its own receivers only.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    /**
     * Returns the value it assigns so callers can use it inline; the GATT callback ignores the
     * return value.
     */
    private int setConnectionState(int connectionState) {

        return mConnectionState = connectionState;
    }

    @SuppressLint("NewApi")
    public boolean startScan() {

        if (!isBluetoothEnabled()) {
            return false;
        }

        if (mBluetoothLeScanner == null) {
            EvnoLiaLog.error(TAG, "scan mBluetoothLeScanner not initialized ");
            return false;
        }
        // Only advertisements that list the cycling service UUID pass this filter, so devices that
        // do not advertise it are never reported.
        List<ScanFilter> filters = new ArrayList<>();


        ScanFilter.Builder builder = new ScanFilter.Builder();

        builder.setServiceUuid(ParcelUuid.fromString(BleUuids.cyclingServiceUuid));

        ScanFilter scanFilter = builder.build();

        filters.add(scanFilter);

        ScanSettings.Builder scanSettings = new ScanSettings.Builder();

        // Low-power mode scans in short windows, so results can take several seconds to appear.
        scanSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);



        // The scan keeps running until stopScan is called with the same callback object; there is
        // no timeout here.
        mBluetoothLeScanner.startScan(filters, scanSettings.build(), mScanCallBack);


        return true;
    }

    @SuppressLint("NewApi")
    public boolean stopScan() {

        if (!isBluetoothEnabled()) {
            return false;
        }

        if (mBluetoothLeScanner == null) {
            EvnoLiaLog.error(TAG, "stopScan mBluetoothLeScanner not initialized ");
            return false;
        }

        // The scan is identified by this callback instance, so it must be the same object passed
        // to startScan.
        mBluetoothLeScanner.stopScan(mScanCallBack);

        return true;
    }

    /**
     * Logs a warning on every call, even when Bluetooth is enabled, and connect, disconnect, the
     * scan methods and getConnectedDevices all call it.
     */
    public boolean isBluetoothEnabled() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        else if (!mBluetoothAdapter.isEnabled()) {
            EvnoLiaLog.warn(TAG, "bluetoothEnable mBluetooth not enable ！！！！");
            return false;
        }
        else {
            EvnoLiaLog.warn(TAG, "bluetoothEnable mBluetooth enable ~~~~");
            return true;
        }
    }
}
