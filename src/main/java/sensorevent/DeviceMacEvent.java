package sensorevent;

/**
 * Posted when a sensor is connected, with its address.
 */
public class DeviceMacEvent {

    public String mac;

    /**
     * The address is stored as given; a null mac is not rejected.
     */
    public DeviceMacEvent(String mac) {
        this.mac = mac;
    }
}
