/*
 * Holds the sensor screen's shared state in LiveData: the latest connection bean, the discovered
 * devices keyed by address, and incoming sensor readings. The presenter posts into these holders
 * and observes them.
 */
package com.evnolia.biz_sensor;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.viewmodel.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import k5.SensorBean;
import k5.SensorData;

/**
 * 蓝牙传感器数据
 */

public class BlueToothSensorViewModel extends BaseViewModel {



    public MutableLiveData<SensorBean> linkStatus = new MutableLiveData<>();
    public  MutableLiveData<Map<String, SensorBean>> devicesLiveData = new MutableLiveData<>();
    public  MutableLiveData<SensorData> dataLiveData = new MutableLiveData<>();

    public Map<String, SensorBean> getDevices() {
        if(devicesLiveData==null){
            getDevicesLiveData();
        }
        // A missing value yields a new HashMap that is not stored, so changes to it are lost
        // unless the caller posts it back.
        return (devicesLiveData.getValue()==null)? new HashMap<>(): devicesLiveData.getValue();
    }

    public MutableLiveData<Map<String, SensorBean>> getDevicesLiveData() {
        // Recreates the holder only if the public field was set to null, seeding it with an empty
        // map by postValue, which is not visible to getValue until it is delivered.
        if (devicesLiveData == null) {
            devicesLiveData = new MutableLiveData<>();
            devicesLiveData.postValue(new HashMap<>());
        }
        return devicesLiveData;
    }



}
