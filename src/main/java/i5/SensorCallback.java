package i5;

import k5.SensorBean;
import k5.SensorData;

/**
 * What the sensor manager and the adapter-state receiver tell a screen; each listens for what it
 * needs.
 */
public interface SensorCallback {

    /**
     * Every method has an empty default, so adding one here breaks no implementer. The adapter's
     * four states come as separate calls.
     */
    default void onBluetoothOn() {
    }

    default void onBluetoothOff() {
    }

    default void onBluetoothOpening() {
    }

    default void onBluetoothClosing() {
    }

    default void onServiceConnected() {
    }

    default void onDeviceInfo(SensorBean sensorBean) {
    }

    default void onConnectionState(SensorBean sensorBean) {
    }

    default void onPowerChanged(String power) {
    }

    default void onSensorData(SensorData sensorData) {
    }
}
