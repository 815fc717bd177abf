package k5;

/**
 * One CSC Measurement as read: the cadence in revolutions per minute, the speed in km/h and the
 * crank's cumulative revolution count.
 */
public class SensorData {

    public float rpm;
    public float speed;
    public int pedalCount;

    @Override
    public String toString() {
        return "SensorData{rpm=" + rpm + ", speed=" + speed + ", pedalCount=" + pedalCount + "}";
    }
}
