package com.evnolia.biz_sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.biz_pay.VipBuyActivity;
import com.evnolia.core.sensor.ble.BluetoothLeService;
import com.evnolia.cycle.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import k5.SensorData;
import sensor.ble.BleUuids;

/**
 * Plays a CSC cadence sensor through Robolectric's Bluetooth shadows: an adapter that is on, a
 * device that advertises, and a GATT server with the cycling and battery services.
 */
public class SensorTest extends AppTestBase {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void sensorInReach() {
        Context app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(new Intent()));
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("CSC-1");
    }

    private void advertise() {
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BluetoothGattService service(String uuid, String characteristic, int property) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(characteristic), property, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleUuids.cccDescriptorUuid), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return service;
    }

    /** One CSC Measurement: wheel and crank data, little-endian. */
    private static byte[] csc(long wheelRevs, int wheelTime, int crankRevs, int crankTime) {
        return new byte[]{3, (byte) wheelRevs, (byte) (wheelRevs >> 8), (byte) (wheelRevs >> 16), (byte) (wheelRevs >> 24),
                (byte) wheelTime, (byte) (wheelTime >> 8), (byte) crankRevs, (byte) (crankRevs >> 8), (byte) crankTime, (byte) (crankTime >> 8)};
    }

    @Test
    public void scanListsTheSensorATapConnectsAndItsCadenceIsRead() {
        BluetoothSensorActivity screen = Robolectric.setupActivity(BluetoothSensorActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        advertise();
        RecyclerView list = screen.findViewById(sensor.SensorResources.Ids.rv_sensor_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MAC, screen.adapter.getItem(0).getAddress());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        advertise();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service(BleUuids.cyclingServiceUuid, BleUuids.cyclingMeasurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        BluetoothGattService battery = service(BleUuids.batteryServiceUuid, BleUuids.batteryLevelUuid, BluetoothGattCharacteristic.PROPERTY_READ);
        battery.getCharacteristics().get(0).setValue(new byte[]{87});
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, screen.disconnectButton.getVisibility());
        assertTrue(screen.nameText.getText().toString().contains(MAC));
        assertEquals("电量：87", screen.powerText.getText().toString());

        // Two readings one second apart (the crank's clock wraps past 65535): 2 crank and 5 wheel
        // revolutions.
        BluetoothGattCharacteristic measurement = gatt.getService(UUID.fromString(BleUuids.cyclingServiceUuid)).getCharacteristics().get(0);
        for (byte[] reading : new byte[][]{csc(100, 1000, 40, 65000), csc(105, 2024, 42, 488)}) {
            measurement.setValue(reading);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SensorData data = ((BlueToothSensorPresenter) screen.presenter).viewModel.dataLiveData.getValue();
        assertEquals(120f, data.rpm, 0.01f);
        assertEquals(5 * 2.096 * 3.6, data.speed, 0.01);
        assertEquals(42, data.pedalCount);
    }

    @Test
    public void connectScreenConnectsTheGivenMacAndShowsADrop() {
        QRCodeSensorActivity screen = Robolectric.buildActivity(QRCodeSensorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeSensorActivity.class).putExtra("sensor_mac", MAC)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.loadingGif.getVisibility());
        advertise();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("传感器已连接", screen.infoText.getText().toString());

        shadowOf(gatt).notifyDisconnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("传感器连接失败", screen.infoText.getText().toString());
        assertEquals("重试", screen.actionButton.getText().toString());
    }

    @Test
    public void bluetoothTurnedOffAsksToTurnItOn() {
        BluetoothSensorActivity screen = Robolectric.setupActivity(BluetoothSensorActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(adapter).setEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.bluetoothDialog.isAdded());
    }

    @Test
    public void couponScreenPassesItsPlanAndCouponOnToCheckout() {
        SensorCouponActivity coupon = Robolectric.buildActivity(SensorCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SensorCouponActivity.class)
                        .putExtra("vip_sku_id", 2).putExtra("vip_user_coupon_id", 31).putExtra("vip_validSkuType", "AUTO_SUBSCRIPTION")).setup().get();
        coupon.findViewById(com.evnolia.cycle.R.id.tv_sensor_coupon_to_use).performClick();
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, checkout.getIntExtra("vip_sku_id", 0));
        assertEquals(31, checkout.getIntExtra("vip_user_coupon_id", 0));
        assertEquals("AUTO_SUBSCRIPTION", checkout.getStringExtra("vip_validSkuType"));
    }
}
