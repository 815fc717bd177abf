package com.evnolia.biz_play.widgets.bottom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.mvvm.SubView;

import i5.SensorCallback;

import k5.SensorBean;
import k5.SensorData;

/**
 * SensorCallback with all callbacks left empty except onSensorData, which only logs. The ViewModel
 * passed to setViewModel is ignored.
 */
public class BaseVideoPlayBottomView extends SubView<VideoPlayBottomViewModel>
        implements SensorCallback {
    public BaseVideoPlayBottomView(@NonNull LifecycleOwner owner, @NonNull View itemView) {
        super(owner, itemView);
    }

    @Override
    public void setViewModel(@NonNull VideoPlayBottomViewModel viewModel) {
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanStop() {
    }

    @Override
    public void onSensorData(SensorData data) {
        // Throws if data is null, because toString is called on it directly.
        EvnoLiaLog.debug("soulnq", "getSensorData:" + data.toString());
    }

    @Override
    public void onStatusChanged(String status) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSensorConnected(SensorBean bean) {
    }

    @Override
    public void onSensorDisconnected(SensorBean bean) {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }
}
