package i5;

import k5.SensorBean;
import k5.SensorData;

/**
 * What the sensor manager and the adapter-state receiver tell a screen.
 */
public interface SensorCallback {

    void onBluetoothOn();

    void onBluetoothOff();

    void onBluetoothOpening();

    void onBluetoothClosing();

    void onServiceConnected();

    void onDeviceInfo(SensorBean sensorBean);

    void onConnectionState(SensorBean sensorBean);

    void onPowerChanged(String power);

    void onSensorData(SensorData sensorData);
}
