/*
 * A bottom-bar sub view whose scan, status and connection hooks all do nothing, apart from
 * onSensorData, which logs the data it receives; setViewModel ignores its argument. The methods
 * are public and not final, so subclasses can fill in the hooks they need.
 */
package com.evnolia.biz_play.widgets.bottom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.mvvm.SubView;

import i5.SensorCallback;

import k5.SensorBean;
import k5.SensorData;

public class BaseVideoPlayBottomView extends SubView<VideoPlayBottomViewModel>
        implements SensorCallback {
    public BaseVideoPlayBottomView(@NonNull LifecycleOwner owner, @NonNull View itemView) {
        super(owner, itemView);
    }

    @Override
    public void setViewModel(@NonNull VideoPlayBottomViewModel viewModel) {
    }

    public void onScanStart() {
    }

    public void onScanStop() {
    }

    @Override
    public void onSensorData(SensorData data) {
        EvnoLiaLog.debug("soulnq", "getSensorData:" + data.toString());
    }

    public void onStatusChanged(String status) {
    }

    public void onReset() {
    }

    public void onSensorConnected(SensorBean bean) {
    }

    public void onSensorDisconnected(SensorBean bean) {
    }

    public void onConnecting() {
    }

    public void onConnected() {
    }
}
