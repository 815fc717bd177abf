/*
 * Holds three LiveData holders for connection state, device info and raw sensor readings. The
 * presenter fills them from manager callbacks with postValue and observes them against the
 * activity.
 */
package com.evnolia.biz_sensor;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.viewmodel.BaseViewModel;

import k5.SensorBean;
import k5.SensorData;

public class QRCodeSensorViewModel extends BaseViewModel {

    public MutableLiveData<SensorBean> connectionStateLiveData  = new MutableLiveData<>();
    public MutableLiveData<SensorBean> deviceInfoLiveData  = new MutableLiveData<>();
    public MutableLiveData<SensorData> sensorDataLiveData  = new MutableLiveData<>();

}
