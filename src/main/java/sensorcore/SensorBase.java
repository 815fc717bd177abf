package sensorcore;

import k5.SensorBean;

/**
 * What a sensor manager offers, with the previous crank reading that cadence is measured from.
 */
public abstract class SensorBase {

    /** The last crank event time, in 1/1024 s. */
    public int lastValue;
    /** The last cumulative crank revolution count. */
    public int lastCount;

    /**
     * With lastValue and lastCount: count 10 to 12 while time goes 2048 to 4096 is 2 revolutions
     * in 2 s, so 60 rpm.
     */
    public abstract int getConnectStage();

    public abstract SensorBean getConnectedDevice();

    public abstract void manualConnect();

    public abstract void disconnect();

    public abstract void manualStartScan();

    public abstract void manualStopScan();

    public abstract void setTargetMac(String mac);

    public abstract void release();
}
