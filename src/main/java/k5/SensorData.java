package k5;

/**
 * One reading from the cadence sensor: the cadence in revolutions per minute, the speed in km/h,
 * the crank's cumulative revolutions, and the resistance, power and calories that the ride is
 * scored with. A CSC sensor measures none of the last three: the resistance is the level the
 * scoring assumes, and power and calories stay 0.
 */
public class SensorData {

    /** The resistance level that a reading carries, since a cadence sensor cannot read it. */
    public static final int DEFAULT_RESISTANCE = 10;

    /**
     * rpm and speed stay 0 when there is no earlier reading or no time has passed.
     */
    public float rpm;
    public float speed;
    /**
     * This is the crank's 16-bit count, so it wraps from 65535 back to 0.
     */
    public int pedalCount;
    public int resistance = DEFAULT_RESISTANCE;
    public int power;
    public int calories;

    public float getRpm() {
        return rpm;
    }

    public int getResistance() {
        return resistance;
    }

    public int getPedalCount() {
        return pedalCount;
    }

    public int getPower() {
        return power;
    }

    public int getCalories() {
        return calories;
    }

    @Override
    public String toString() {
        return "SensorData{rpm=" + rpm + ", speed=" + speed + ", pedalCount=" + pedalCount + ", resistance=" + resistance + "}";
    }
}
