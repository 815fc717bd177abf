/*
 * Exercises the sensor screens: scanning and connecting from the list, reading cadence and speed,
 * the location and Bluetooth prompts, the connect-by-address screen, and the coupon screen's
 * hand-off to checkout. A new CadenceSensor is made before each test, so Bluetooth is on, location
 * is granted and both sensors are ready to advertise unless a test changes that. The screens reach
 * the sensor through the shared SensorConnectionManager, which tests also read directly to check
 * the target address, the open GATT and the registered listener.
 */
package com.evnolia.biz_sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.biz_pay.VipBuyActivity;
import com.evnolia.cycle.AppTestBase;
import com.hjq.permissions.XXPermissions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import i5.SensorConnectionManager;
import k5.SensorData;

/**
 * The sensor screens against a CSC cadence sensor played through Robolectric's Bluetooth shadows.
 */
public class SensorTest extends AppTestBase {

    private static final String MAC = CadenceSensor.MAC;

    private CadenceSensor cadence;

    @Before
    public void sensorInReach() {
        cadence = new CadenceSensor();
    }

    @Test
    public void scanListsBothSensorsATapConnectsOneAndItsCadenceIsRead() {
        ActivityController<BluetoothSensorActivity> page = Robolectric.buildActivity(BluetoothSensorActivity.class).setup();
        BluetoothSensorActivity screen = page.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在搜索传感器…", screen.loadingTip1.getText().toString());
        cadence.advertise();
        RecyclerView list = screen.findViewById(sensor.SensorResources.Ids.rv_sensor_list);
        assertEquals(View.VISIBLE, screen.listLayout.getVisibility());
        assertEquals(View.GONE, screen.linkLayout.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // The list order is not fixed, so the main sensor's row is found by address and the other
        // row must then be the neighbour.
        int tapped = MAC.equals(screen.adapter.getItem(0).getAddress()) ? 0 : 1;
        assertEquals(CadenceSensor.NEIGHBOUR_MAC, screen.adapter.getItem(1 - tapped).getAddress());

        // Layout is needed for rows to exist before one can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(tapped).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Advertising runs again after the tap, and only then is the connection accepted, using
        // the first GATT opened on the main device.
        cadence.advertise();
        cadence.acceptConnection(87);

        assertEquals(View.VISIBLE, screen.disconnectButton.getVisibility());
        assertTrue(screen.nameText.getText().toString().contains(MAC));
        assertEquals("电量：87", screen.powerText.getText().toString());

        // Two readings one second apart (the crank's clock wraps past 65535): 2 crank and 5 wheel
        // revolutions.
        cadence.measure(100, 1000, 40, 65000);
        // Worked values: crank time goes from 65000 to 488, which after the 16-bit wrap is 488 +
        // 65536 - 65000 = 1024 ticks, one second, so 2 revolutions give 120 rpm. The wheel goes
        // 100 to 105 over 2024 - 1000 = 1024 ticks, 5 revolutions a second, and 5 × 2.096 × 3.6 is
        // 37.728. The pedal count is the crank total, 42.
        cadence.measure(105, 2024, 42, 488);
        SensorData data = ((BlueToothSensorPresenter) screen.presenter).viewModel.dataLiveData.getValue();
        assertEquals(120f, data.rpm, 0.01f);
        assertEquals(5 * 2.096 * 3.6, data.speed, 0.01);
        assertEquals(42, data.pedalCount);
        // The readings stay inside the app.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // A broadcast sent without a package would fail this check.
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
        }

        // Connecting another sensor gives the first one's handle back.
        SensorConnectionManager manager = SensorConnectionManager.getInstance(RuntimeEnvironment.getApplication());
        // The first GATT must be closed once the bound service connects to the neighbour.
        manager.bleService.connect(CadenceSensor.NEIGHBOUR_MAC);
        assertTrue(shadowOf(cadence.gatt).isClosed());
        // A closed screen is no longer called by the shared manager.
        page.pause().stop().destroy();
        // getInstance hands back one shared manager that outlives the screen, so destroying the
        // screen must clear its listener.
        assertNull(manager.listener);
    }

    @Test
    public void locationGrantedInSettingsStartsTheScanOnReturn() {
        // The constructor called before each test granted location, so it is denied here before
        // the screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<BluetoothSensorActivity> page = Robolectric.buildActivity(BluetoothSensorActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission library asks through a fragment registered under its class name; handing
        // it a denial for request code 1 plays the user refusing, after which the screen must show
        // its location dialog.
        page.get().getSupportFragmentManager().findFragmentByTag(XXPermissions.PermissionFragment.class.getName())
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().positionDialog.isAdded());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting and then pausing and resuming plays a return from settings; the resumed screen
        // must start the scan so both sensors get listed.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        cadence.advertise();
        assertEquals(2, page.get().adapter.getItemCount());
    }

    @Test
    public void connectScreenConnectsTheGivenMacAndShowsADrop() {
        QRCodeSensorActivity screen = Robolectric.buildActivity(QRCodeSensorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeSensorActivity.class).putExtra("sensor_mac", MAC)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading animation must be visible with a drawable loaded while connecting.
        assertEquals(View.VISIBLE, screen.loadingGif.getVisibility());
        assertNotNull(screen.loadingGif.getDrawable());
        // A manual connect goes to the scanned sensor.
        screen.presenter.connectManually();
        // A manual connect must set the shared manager's target to the address passed in the
        // intent.
        assertEquals(MAC, SensorConnectionManager.getInstance(RuntimeEnvironment.getApplication()).targetMac);
        cadence.advertise();
        // The first GATT opened on the device is driven by hand here instead of through
        // acceptConnection, so it has no services.
        BluetoothGatt gatt = shadowOf(cadence.device).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("传感器已连接", screen.infoText.getText().toString());

        // A disconnection after connecting must switch the info text to the failure message and
        // relabel the action button.
        shadowOf(gatt).notifyDisconnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("传感器连接失败", screen.infoText.getText().toString());
        assertEquals("重试", screen.actionButton.getText().toString());
    }

    @Test
    public void bluetoothTurnedOffAsksToTurnItOn() {
        BluetoothSensorActivity screen = Robolectric.setupActivity(BluetoothSensorActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the adapter off and sending the state broadcast is how the screen learns
        // Bluetooth went off; it must then show the dialog asking to turn it on.
        shadowOf(cadence.adapter).setEnabled(false);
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
        // The use button must start checkout with the plan, coupon and sku type passed through
        // unchanged.
        coupon.findViewById(com.evnolia.cycle.R.id.tv_sensor_coupon_to_use).performClick();
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, checkout.getIntExtra("vip_sku_id", 0));
        assertEquals(31, checkout.getIntExtra("vip_user_coupon_id", 0));
        assertEquals("AUTO_SUBSCRIPTION", checkout.getStringExtra("vip_validSkuType"));
    }
}
