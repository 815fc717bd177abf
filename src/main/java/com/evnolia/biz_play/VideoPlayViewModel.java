/*
 * Holds the course player's state as LiveData and lazily creates four sub view models: bottom bar,
 * title bar, content and sharpness. Each sub view model is registered through addSubViewModel so
 * the base class releases them all when cleared. Each obtain method builds its instance once and
 * returns that same instance afterwards, so a host passed on a later call is ignored. uploadScore
 * and fetchRankings build ApiService calls that run on the RxJava io scheduler, deliver on the
 * Android main thread, and pass their Disposable to addDisposable on subscribe. getCourseName
 * reads courseDetail and falls back to "" when anything along the way is missing.
 */
package com.evnolia.biz_play;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.live.SyncScoreRequestBean;
import com.evnolia.biz_play.mvvm.BaseVideoPlayViewModel;
import com.evnolia.biz_play.widgets.bar.VideoPlayTitleBarViewModel;
import com.evnolia.biz_play.widgets.bottom.VideoPlayBottomViewModel;
import com.evnolia.biz_play.widgets.play.VideoPlayContentViewModel;
import com.evnolia.biz_play.widgets.sharpness.VideoPlaySharpnessViewModel;
import com.evnolia.core.service.ApiService;

import network.ApiClient;

import t4.PlayerContract;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 课程播放的 ViewModel，管理子 ViewModel、课程详情和播放状态。
 * <p>持有底部控制栏、视频内容、标题栏和清晰度选择的子 ViewModel 引用，
 * 以及播放控制状态 LiveData。
 * {@link #fetchRankings(int, SyncScoreRequestBean)} 和
 * {@link #uploadScore(int, SyncScoreRequestBean)} 负责与后端同步上课评分。</p>
 */
public class VideoPlayViewModel extends BaseVideoPlayViewModel {
    /** 底部控制栏子 ViewModel */
    public VideoPlayBottomViewModel bottomViewModel;
    /** 标题栏子 ViewModel */
    public VideoPlayTitleBarViewModel titleBarViewModel;
    /** 视频内容子 ViewModel */
    public VideoPlayContentViewModel contentViewModel;
    /** 清晰度选择子 ViewModel */
    public VideoPlaySharpnessViewModel sharpnessViewModel;
    /** 当前播放的课程详情数据 */
    public MutableLiveData<CourseDetailModel> courseDetail;

    // --- 播放控制状态 LiveData ---
    /** 上传得分时使用的值 */
    public MutableLiveData<Integer> sharpness = new MutableLiveData<>();
    /**
     * currentIndex is created here, so getCurrentIndex only makes a new one if this public field
     * has been set to null.
     */
    public MutableLiveData<Integer> currentIndex = new MutableLiveData<>();
    public MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
    public MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>();
    /** 传感器是否已连接 */
    public MutableLiveData<Boolean> sensorConnected = new MutableLiveData<>();
    /** 清晰度切换提示信号 */
    public MutableLiveData<Boolean> sharpnessSwitchNeeded = new MutableLiveData<>();
    public MutableLiveData<Boolean> paused = new MutableLiveData<>();
    public MutableLiveData<Boolean> lockedControls = new MutableLiveData<>();
    public MutableLiveData<Boolean> muted = new MutableLiveData<>();
    /** 得分同步数据 */
    public MutableLiveData<SyncScoreRequestBean> scoreSyncData = new MutableLiveData<>();

    /**
     * 获取（或懒创建）底部控制栏 ViewModel。
     *
     * @param host 播放器宿主。
     * @return 底部控制栏 ViewModel。
     */
    public VideoPlayBottomViewModel obtainBottomViewModel(PlayerContract.PlayerHost host) {
        // The first call creates the bottom bar with this host and registers it for release on
        // clear; later calls return the same instance whatever host they pass.
        if (this.bottomViewModel == null) {
            this.bottomViewModel = new VideoPlayBottomViewModel(host);
            addSubViewModel(this.bottomViewModel);
        }
        return this.bottomViewModel;
    }

    /**
     * 获取当前课程详情数据。
     *
     * @return 课程详情 LiveData。首次调用时懒创建。
     */
    public MutableLiveData<CourseDetailModel> getCourseDetail() {
        // courseDetail is not created at declaration, so reading the field directly before this
        // call gives null.
        if (this.courseDetail == null) {
            this.courseDetail = new MutableLiveData<>();
        }
        return this.courseDetail;
    }

    /**
     * 获取（或懒创建）负责清晰度选择的子 ViewModel。
     *
     * @param host 播放器宿主实例。
     */
    public VideoPlaySharpnessViewModel obtainSharpnessViewModel(@NonNull PlayerContract.PlayerHost host) {
        // Same lazy pattern as the bottom bar: one instance, registered once, and host arguments
        // after the first call are ignored.
        if (this.sharpnessViewModel == null) {
            this.sharpnessViewModel = new VideoPlaySharpnessViewModel(host);
            addSubViewModel(this.sharpnessViewModel);
        }
        return this.sharpnessViewModel;
    }

    /**
     * 获取（或懒创建）当前索引 LiveData。
     */
    public MutableLiveData<Integer> getCurrentIndex() {
        if (this.currentIndex == null) {
            this.currentIndex = new MutableLiveData<>();
        }
        return this.currentIndex;
    }

    /**
     * 获取（或懒创建）处理标题栏 UI 的子 ViewModel。
     */
    public VideoPlayTitleBarViewModel obtainTitleBarViewModel() {
        if (this.titleBarViewModel == null) {
            // Unlike the other sub view models, the title bar is built without a host.
            this.titleBarViewModel = new VideoPlayTitleBarViewModel();
            addSubViewModel(this.titleBarViewModel);
        }
        return this.titleBarViewModel;
    }

    /**
     * 重置底部控制栏会话（若已创建）。
     */
    public void refreshBottomBar() {
        // Does nothing when the bottom bar was never obtained, rather than creating it.
        if (this.bottomViewModel != null) {
            this.bottomViewModel.resetSession();
        }
    }

    /**
     * 获取（或懒创建）处理视频播放的子 ViewModel。
     *
     * @param host 播放器宿主实例。
     */
    public VideoPlayContentViewModel obtainContentViewModel(@NonNull PlayerContract.PlayerHost host) {
        if (this.contentViewModel == null) {
            this.contentViewModel = new VideoPlayContentViewModel(host);
            addSubViewModel(this.contentViewModel);
        }
        return this.contentViewModel;
    }

    /**
     * 上传课程得分。
     *
     * @param sharpness  随请求提交的值。
     * @param uploadData 待上传的分数数据。
     */
    public Observable<GeneralResponse<String>> uploadScore(int sharpness, SyncScoreRequestBean uploadData) {
        // submitCourseResult runs on the io scheduler and its result is observed on the main
        // thread; doOnSubscribe hands the Disposable to addDisposable when a caller subscribes.
        return ApiClient.create(ApiService.class)
            .submitCourseResult(sharpness, uploadData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::addDisposable);
    }

    /**
     * 返回当前课程名称。
     *
     * @return 课程名称，如果不可用则返回空字符串。
     */
    public String getCourseName() {
        CourseDetailModel courseDetailModel = this.getCourseDetail().getValue();
        // Example: a course whose name is null or "" returns "", as does the case where no course
        // detail has been posted yet.
        if (courseDetailModel == null || courseDetailModel.getCourse() == null || TextUtils.isEmpty(courseDetailModel.getCourse().getName())) {
            return "";
        }
        return courseDetailModel.getCourse().getName();
    }

    public Observable<GeneralResponse<List<BrioRankEntry>>> fetchRankings(int courseId, SyncScoreRequestBean uploadData) {
        // Same threading and disposal as uploadScore, but it calls syncCourseScore with the course
        // id, and the response carries a list of BrioRankEntry.
        return ApiClient.create(ApiService.class)
            .syncCourseScore(courseId, uploadData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(this::addDisposable);
    }
}
