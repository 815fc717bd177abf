/*
 * Plays a Bluetooth cycling speed and cadence sensor for tests on top of Robolectric's Bluetooth
 * shadows. The constructor readies the environment: adapter on, location permissions granted, the
 * app's BLE service bound, and two named devices. The calls go in order: advertise feeds scan
 * results to the scan callbacks the app has registered, acceptConnection takes the first GATT the
 * app opened on the main device and brings it up with its services, and measure then sends
 * notifications through that GATT. Each step idles the main looper so the app has reacted before
 * it returns.
 */
package com.evnolia.biz_sensor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnolia.core.sensor.ble.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import sensor.ble.BleUuids;

/**
 * A CSC cadence sensor played through Robolectric's Bluetooth shadows: an adapter that is on, a
 * device that advertises, and a GATT server with the cycling and battery services.
 */
public class CadenceSensor {

    /**
     * The main sensor's address, the one acceptConnection links and the tests look for in lists.
     */
    public static final String MAC = "AA:BB:CC:DD:EE:01";
    public static final String NEIGHBOUR_MAC = "AA:BB:CC:DD:EE:02";

    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    /** A second sensor in reach, which advertises too. */
    public final BluetoothDevice neighbour;
    /**
     * Null until acceptConnection sets it; measure and the tests that check closing read it.
     */
    public BluetoothGatt gatt;

    public CadenceSensor() {
        Context app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Location is granted up front because BLE scans need it; a test that wants it denied must
        // deny it after constructing this object.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Registers the binder of a set-up BluetoothLeService for that component, so a bindService
        // call from the app is answered with it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(new Intent()));
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("CSC-1");
        neighbour = adapter.getRemoteDevice(NEIGHBOUR_MAC);
        shadowOf(neighbour).setName("CSC-2");
    }

    public void advertise() {
        // Advertisements come apart in time, each handled before the next.
        for (BluetoothDevice advertiser : new BluetoothDevice[]{device, neighbour}) {
            // The callback list is copied so a callback that stops or restarts the scan while
            // handling a result does not change the list being walked; with no scan running
            // nothing is delivered. Each result has RSSI -50, no scan record and timestamp 0.
            for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(advertiser, null, -50, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static BluetoothGattService service(String uuid, String characteristic, int property) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(characteristic), property, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.cccDescriptorUuid), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return service;
    }

    /** Answers the app's connect request with the two services, a battery level, and the link. */
    public void acceptConnection(int batteryPercent) {
        // The app must already have called connectGatt on the main device; otherwise the list is
        // empty and get(0) throws.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service(BleUuids.cyclingServiceUuid, BleUuids.cyclingMeasurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        BluetoothGattService battery = service(BleUuids.batteryServiceUuid, BleUuids.batteryLevelUuid, BluetoothGattCharacteristic.PROPERTY_READ);
        // The battery level is a single byte holding the percentage.
        battery.getCharacteristics().get(0).setValue(new byte[]{(byte) batteryPercent});
        shadowOf(gatt).addDiscoverableService(battery);
        // The connection is reported only after both services are registered, so a discovery
        // started on connect finds them.
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // Also advances two seconds of looper time, so work the app schedules with a delay after
        // connecting has run before tests assert.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** One CSC Measurement notification with wheel and crank data, little-endian. */
    public void measure(long wheelRevs, int wheelTime, int crankRevs, int crankTime) {
        BluetoothGattCharacteristic measurement = gatt.getService(UUID.fromString(BleUuids.cyclingServiceUuid)).getCharacteristics().get(0);
        // Flags byte 3 sets both the wheel and crank data bits, then come a 32-bit wheel count, a
        // 16-bit wheel time, a 16-bit crank count and a 16-bit crank time, low byte first; values
        // are cut to those widths and times count 1/1024 s.
        measurement.setValue(new byte[]{3, (byte) wheelRevs, (byte) (wheelRevs >> 8), (byte) (wheelRevs >> 16), (byte) (wheelRevs >> 24),
                (byte) wheelTime, (byte) (wheelTime >> 8), (byte) crankRevs, (byte) (crankRevs >> 8), (byte) crankTime, (byte) (crankTime >> 8)});
        // Delivered straight to the app's GATT callback, as a notification from the sensor would
        // be.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
