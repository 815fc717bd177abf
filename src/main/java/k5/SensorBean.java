package k5;

/**
 * A sensor as the manager reports it: its link state (0 connecting, 1 connected, 2 disconnected
 * or only found), name and address.
 */
public class SensorBean {

    /**
     * State 2 covers both a dropped link and a sensor only found in a scan, so the state alone
     * does not tell them apart.
     */
    public int state;
    public String name;
    public String address;

    public SensorBean(int state, String name, String address) {
        this.state = state;
        this.name = name;
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "SensorBean{state=" + state + ", name='" + name + "', address='" + address + "'}";
    }
}
