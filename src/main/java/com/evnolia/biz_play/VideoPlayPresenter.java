/*
 * Runs the course-playback screen by linking the view, a VideoPlayViewModel and the shared
 * SensorConnectionManager, whose events arrive through SensorCallback. create binds the four sub
 * view models to the view, and those sub view models are created on first use with this presenter
 * as host. init fetches the sensor manager into bleSensor; until then, resume and pause skip all
 * sensor work. onCourseLoaded sets courseId, which onScoreSynced later sends with each rank
 * request. sensorConnected is written by updateSensorState and onConnectionState and read for
 * analytics, and score data is stored under live_score_data_save until uploadScore clears it.
 */
package com.evnolia.biz_play;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.config.Constants;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.widgets.sharpness.VideoPlaySharpnessView;

import analytics.AnalyticsTracker;

import i5.SensorCallback;
import i5.SensorConnectionManager;

import app.crypto.PrefStore;

import k5.SensorBean;
import k5.SensorData;

import network.ResponseObserver;

import t4.PlayerContract;
import t4.ScoreSubmitCallback;

import z4.PlayData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程播放界面的呈现器。
 * <p>管理 BLE 传感器状态、评分上传以及排名同步。
 * 实现了 {@link PlayerContract.PlayerHost} 以作为视图子模块的协调器，
 * 并实现了 {@link SensorCallback} 以接收 BLE 传感器的回调。</p>
 */
public class VideoPlayPresenter extends BasePresenter<PlayerContract.PlayerView, VideoPlayViewModel>
        implements PlayerContract.PlayerHost, SensorCallback {

    /** 当前播放课程的服务器 ID */
    public int courseId;

    /** BLE 传感器连接管理器实例 */
    public SensorConnectionManager bleSensor;

    /**
     * The base presenter keeps the view; sensor and analytics setup waits until init.
     */
    public VideoPlayPresenter(@NonNull PlayerContract.PlayerView view) {
        super(view);
    }

    // ======================== PlayerHost 接口实现 ========================

    @Override
    public void createCourseView() {

    }

    /**
     * 刷新清晰度子 ViewModel。
     */
    @Override
    public void onReady() {
        // Asks the sharpness sub view model to dismiss; obtaining it creates it with this
        // presenter as host if create has not yet done so.
        obtainViewModel().obtainSharpnessViewModel(this).requestDismiss();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * 重置标题栏子 ViewModel。
     */
    @Override
    public void onEnd() {
        // Playback end dismisses the title bar through its sub view model.
        obtainViewModel().obtainTitleBarViewModel().triggerDismiss();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onBuffering() {

    }

    /**
     * 播放状态变化通知，交给视图处理。
     *
     * @param type 状态类型。
     */
    @Override
    public void onPlayerStatus(int type) {
        // The type argument is not read, so every status change shows the network error dialog.
        view.showNetworkErrorDialog();
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * 初始化时连接 BLE 传感器并记录开课事件。
     */
    @Override
    public void init() {
        super.init();
        // The manager comes from getInstance with the view's context, and bleSensor is set here
        // before any sensor call below uses it.
        bleSensor = SensorConnectionManager.getInstance(view.getContext());
        bleSensor.setListener(this);
        // Posts the connection flag derived from the last connected device before the analytics
        // event is built.
        updateSensorState();
        Map<String, Object> params = new HashMap<>();

        // Reports 1 when sensorConnected holds true, and 0 when it holds false or is still null.
        params.put("sensor", getViewModel().sensorConnected.getValue() != null && getViewModel().sensorConnected.getValue() ? 1 : 0);
        AnalyticsTracker.track("play_lesson", params);
    }

    /**
     * 页面恢复时刷新传感器状态并恢复传感器读取。
     */
    @Override
    public void resume() {
        super.resume();
        EvnoLiaLog.debug("player_debug", "bleSensor resume :" + (bleSensor == null));
        if (bleSensor != null) {
            updateSensorState();
        }
        // resumeSensor has its own null check, so it runs whatever the branch above did; it
        // restarts reading and reattaches this presenter as listener.
        resumeSensor();
    }

    /**
     * 页面暂停时停止传感器读取。
     */
    @Override
    public void pause() {
        super.pause();
        EvnoLiaLog.debug("player_debug", "bleSensor pause resume is null ? " + (bleSensor == null));
        // Stopping reading and detaching here, then reattaching in resume, keeps sensor callbacks
        // away from this presenter while the page is paused.
        pauseSensor();
    }

    @Override
    public void destroy() {

    }

    /**
     * 传感器状态变化：状态为 1 时视为已连接，否则通知视图传感器已断开。
     *
     * @param bean 传感器状态数据。
     */
    @Override
    public void onConnectionState(SensorBean bean) {
        // Any state other than SENSOR_STATUS_SUCCESS sets the flag to false; postValue lets this
        // callback write it from any thread.
        getViewModel().sensorConnected.postValue(bean.getState() == Constants.SENSOR_STATUS_SUCCESS);

        if (bean.getState() != Constants.SENSOR_STATUS_SUCCESS) {
            // Every non-success state, not only failure, shows the disconnect dialog.
            view.showSensorDisconnectDialog();
        }
    }

    public void onSensorDisconnected(SensorBean bean) {

    }

    /**
     * 将传感器数据转发到底部控制栏。
     *
     * @param sensorData 传感器数据。
     */
    @Override
    public void onSensorData(SensorData sensorData) {
        // Each reading goes to the bottom bar view model, created on demand with this presenter as
        // host.
        getViewModel().obtainBottomViewModel(this).onSensorData(sensorData);
    }

    /**
     * 根据已连接设备及其状态更新传感器连接标志。
     */
    private void updateSensorState() {
        // Callers must set bleSensor first; init does, and resume guards against null
        // before calling.
        BluetoothDevice sensorDevice = bleSensor.getLastConnectedDevice();
        if (sensorDevice != null) {
            // Only SENSOR_STATUS_SUCCESS and SENSOR_STATUS_FAIL change the flag; any other state
            // leaves its previous value in place.
            SensorBean bean = bleSensor.getConnectedDevice();
            // State 1 re-adds this presenter as a callback; addCallback is therefore called twice
            // during init.
            if (bean.getState() == Constants.SENSOR_STATUS_SUCCESS) {
                getViewModel().sensorConnected.postValue(true);
                bleSensor.setListener(this);
            } else if (bean.getState() == Constants.SENSOR_STATUS_FAIL) {
                getViewModel().sensorConnected.postValue(false);
            }
        } else {
            // With no last connected device the sensor counts as disconnected.
            getViewModel().sensorConnected.postValue(false);
        }
    }

    /**
     * 恢复传感器读取并重新注册回调。
     */
    private void resumeSensor() {
        if (bleSensor != null) {
            // Reading restarts before the listener that pauseSensor detached is attached again.
            bleSensor.onStart();
            bleSensor.setListener(this);
        }
    }

    /**
     * 停止传感器读取并清除回调。
     */
    private void pauseSensor() {
        if (bleSensor != null) {
            bleSensor.onStop();
            bleSensor.detachListener();
        }
    }

    /**
     * 返回宿主 Activity。
     */
    @Override
    public FragmentActivity getHostActivity() {
        return view.getActivity();
    }

    /**
     * @return VideoPlayViewModel 的 Class。
     */
    @Override
    public Class getViewModelClass() {
        return VideoPlayViewModel.class;
    }

    /**
     * 返回 VideoPlayViewModel 实例以供子模块访问。
     *
     * @return 视图模型。
     */
    @Override
    public VideoPlayViewModel getViewModel() {
        return viewModel;
    }

    /**
     * 将进度更新转发到标题栏和底部控制栏。
     *
     * @param progress   当前播放位置。
     * @param totalTimes 总时长。
     */
    @Override
    public void onProgress(long progress, long totalTimes) {
        // Both bars receive the same position and total: the title bar shows the times and the
        // bottom bar uses them for its timing.
        if (obtainViewModel() != null && obtainViewModel().obtainTitleBarViewModel() != null) {
            obtainViewModel().obtainTitleBarViewModel().setTimes(progress, totalTimes);
            obtainViewModel().obtainBottomViewModel(this).setTiming(progress, totalTimes);
        }
    }

    /**
     * 绑定各子 ViewModel，监听清晰度切换提示和得分同步数据。
     */
    @Override
    public void create() {
        super.create();
        view.bindBottomView(obtainViewModel().obtainBottomViewModel(this));
        view.bindContentView(obtainViewModel().obtainContentViewModel(this));
        // Times start at zero, so the title bar shows nothing until onProgress reports real
        // values.
        view.bindTitleBarView(obtainViewModel().obtainTitleBarViewModel().setTimes(0L, 0L));
        view.bindSharpnessView(obtainViewModel().obtainSharpnessViewModel(this));

        // The observer follows the host activity's lifecycle, so prompts are delivered only while
        // it is active and stop once it is destroyed.
        getViewModel().sharpnessSwitchNeeded.observe(getHostActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean sharpnessSwitch) {
                // Only a true signal produces a prompt; false is ignored.
                if (!sharpnessSwitch) {
                    return;
                }
                int sharpness = getViewModel().obtainSharpnessViewModel(VideoPlayPresenter.this).getCurrentSharpness();
                EvnoLiaLog.debug("player_debug", "sharpness:"+sharpness);
                // Automatic sharpness gets the "switched automatically" prompt with type 1; every
                // other value gets the generic prompt with type 0.
                if (sharpness == VideoPlaySharpnessView.SHARPNESS_AUTO) {
                    view.onProgressChanged("网络不流畅？已为您自动切换到高清模式~", 1);
                } else {
                    view.onProgressChanged("网络不流畅？切换清晰度试试~", 0);
                }
            }
        });
        // Each non-null score sync value is saved under live_score_data_save; every path of
        // uploadScore clears that key.
        getViewModel().scoreSyncData.observe(getHostActivity(), new Observer<SyncScoreRequestBean>() {
            @Override
            public void onChanged(SyncScoreRequestBean raw) {
                if (raw == null) {
                    return;
                }
                PrefStore.put("live_score_data_save", raw);
            }
        });
    }

    @Override
    public void onPlayMessage(int type, int index) {
        obtainViewModel().obtainContentViewModel(this).postMessageByType(type, index);
    }

    /**
     * 课程详情加载完成后分发给各子 ViewModel 和视图。
     *
     * @param courseDetailModel 课程详情模型，包含课程信息。
     */
    @Override
    public void onCourseLoaded(CourseDetailModel courseDetailModel) {
        // courseDetailModel and its course must be non-null, since getCourse() is dereferenced
        // here and on the lines below.
        getViewModel().getCourseDetail().postValue(courseDetailModel);
        // courseId stays 0, the int default, until this runs.
        this.courseId = courseDetailModel.getCourse().getId();
        getViewModel().obtainBottomViewModel(this).bind(courseDetailModel);
        PlayData data = new PlayData();
        data.playInfo = courseDetailModel;
        // The three replay URLs are passed in the order standard, low quality, ultra clear.
        data.setReplayUrls(courseDetailModel.getCourse().getReplayUrl(), courseDetailModel.getCourse().getReplayUrlLowQuality(), courseDetailModel.getCourse().getReplayUrlUltraClear());
        // The content view model gets the course wrapped in PlayData with its URLs, while the
        // bottom bar was bound to the model itself.
        getViewModel().obtainContentViewModel(this).bind(data);

        view.applyCourseDetail(courseDetailModel);
    }

    /**
     * 同步得分并在有数据时显示排名。
     *
     * @param raw 得分数据。
     */
    @Override
    public void onScoreSynced(SyncScoreRequestBean raw) {
        // Only success is handled here; errors go to ResponseObserver's own onError.
        getViewModel().fetchRankings(courseId, raw).subscribe(
            new ResponseObserver<GeneralResponse<List<BrioRankEntry>>>() {
                @Override
                public void onSuccess(@NonNull GeneralResponse<List<BrioRankEntry>> response) {
                    // A response with null data leaves the shown rank list unchanged.
                    if (response.data == null) {
                        return;
                    }
                    view.updateRankList(response.data);
                }
            }
        );
    }

    /**
     * 上传得分；无论结果如何都清除本地保存的得分数据。
     *
     * @param raw      待上传的得分数据。
     * @param callback 得分上传回调。
     */
    @Override
    public void uploadScore(SyncScoreRequestBean raw, ScoreSubmitCallback callback) {
        // sharpness is sent with the score, so an unset or zero value means no request is made.
        Integer value = viewModel.sharpness.getValue();
        // Example: with sharpness null or 0, the saved score is cleared and callback.onNoResult
        // runs without any network call.
        if (value == null || value == 0) {
            PrefStore.put("live_score_data_save", null);
            callback.onNoResult();
            return;
        }
        getViewModel().uploadScore((value == null ? 0 : value), raw).subscribe(new ResponseObserver<GeneralResponse<String>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The stored score is cleared on the error path too, then the callback is told
                // there is no result.
                PrefStore.put("live_score_data_save", null);
                callback.onNoResult();
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<String> response) {
                PrefStore.put("live_score_data_save", null);
                // TextUtils.isEmpty treats null and "" alike, so either gives onNoResult; any
                // other text goes to onResult.
                if (TextUtils.isEmpty(response.data)) {
                    callback.onNoResult();
                } else {
                    callback.onResult(response.data);
                }
            }
        });
    }
}
