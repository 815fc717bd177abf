/*
 * UUID strings for the Bluetooth LE services, characteristics and descriptor the sensor code uses,
 * written in lowercase to match UUID.toString() when compared with equals.
 */
package sensor.ble;

public class BleUuids {
    public static String cyclingServiceUuid = "00001816-0000-1000-8000-00805f9b34fb";
    public static String batteryServiceUuid = "0000180f-0000-1000-8000-00805f9b34fb";
    public static String cyclingMeasurementUuid = "00002a5b-0000-1000-8000-00805f9b34fb";
    public static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";
    public static String customServiceUuid = "0000ffe9-0000-1000-8000-00805f9b34fb";
    public static String cccDescriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
}
