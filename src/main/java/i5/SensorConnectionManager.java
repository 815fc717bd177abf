package i5;

import android.content.Context;

import k5.SensorData;
import sensor.ble.SensorManager;

/**
 * The app's one sensor manager, held per application: it reads the cadence sensor's CSC
 * Measurement notifications (Bluetooth's Cycling Speed and Cadence profile) into SensorData.
 */
public class SensorConnectionManager extends SensorManager {

    /** The wheel's circumference in metres (700x23c), for the speed. */
    public static final double WHEEL_CIRCUMFERENCE = 2.096;

    private static SensorConnectionManager instance;

    public long lastWheelRevolutions;
    public int lastWheelTime;

    private SensorConnectionManager(Context context) {
        super(context);
    }

    public static synchronized SensorConnectionManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new SensorConnectionManager(application);
        }
        return instance;
    }

    /**
     * Flags (bit 0 wheel data, bit 1 crank data), then the wheel's cumulative revolutions (u32)
     * and last event time (u16), then the crank's (u16, u16), little-endian, times in 1/1024 s.
     */
    @Override
    public void onDataReceived(byte[] data) {
        SensorData sensorData = new SensorData();
        int flags = data[0];
        int offset = 1;
        if ((flags & 1) != 0) {
            long revolutions = readUInt(data, offset, 4);
            int time = (int) readUInt(data, offset + 4, 2);
            // Both values are zero when there is no earlier reading, so the first reading yields
            // no speed.
            if (lastWheelTime != 0 || lastWheelRevolutions != 0) {
                // Masking undoes the 16-bit wrap: going from 65000 to 500 gives (500 - 65000) &
                // 0xFFFF = 1036 ticks.
                int elapsed = (time - lastWheelTime) & 0xFFFF;
                long turned = (revolutions - lastWheelRevolutions) & 0xFFFFFFFFL;
                if (elapsed > 0) {
                    // Example: 2 revolutions in 1024 ticks (1 s) give 2 × 2.096 × 3.6 ≈ 15.1 km/h.
                    // A zero elapsed time leaves the speed at 0.
                    sensorData.speed = (float) (turned * WHEEL_CIRCUMFERENCE * 1024 / elapsed * 3.6);
                }
            }
            lastWheelRevolutions = revolutions;
            lastWheelTime = time;
            // The crank fields follow the wheel's six bytes, or follow the flags byte when there
            // is no wheel data.
            offset += 6;
        }
        if ((flags & 2) != 0) {
            int revolutions = (int) readUInt(data, offset, 2);
            int time = (int) readUInt(data, offset + 2, 2);
            // lastCount and lastValue hold the crank's previous count and event time.
            if (lastValue != 0 || lastCount != 0) {
                int elapsed = (time - lastValue) & 0xFFFF;
                int turned = (revolutions - lastCount) & 0xFFFF;
                if (elapsed > 0) {
                    // Example: 1 revolution in 1024 ticks gives 60 rpm.
                    sensorData.rpm = turned * 60f * 1024 / elapsed;
                }
            }
            lastCount = revolutions;
            lastValue = time;
            sensorData.pedalCount = revolutions;
        }
        if (listener != null) {
            listener.onSensorData(sensorData);
        }
    }

    private static long readUInt(byte[] data, int offset, int length) {
        long value = 0;
        // Little-endian, so the last byte is the highest: bytes 0x34 0x12 read as 0x1234.
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
