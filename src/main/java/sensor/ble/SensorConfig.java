/*
 * Holds the log tag shared by the sensor Bluetooth classes.
 */
package sensor.ble;

public class SensorConfig {

    public static final String LOG_TAG = "sensor_manager";
}
