/*
 * Drives the playback area of a course screen by binding a player view, a progress bar, play and
 * pause buttons, three Lottie breathing lights, a sensor guide popup and a course-finish dialog to
 * a content view model, plus an activity-scoped VideoPlayViewModel shared with other views. A
 * background HandlerThread polls the player every 100 ms and posts progress and music-climax
 * checks to the main thread. A second task on that thread checks once a second whether polling has
 * stalled. The views are looked up only in setViewModel, so the lifecycle hooks and observers that
 * touch them depend on it having run. The lights alternate left and right, switch to a combined
 * light inside climax ranges, and take their speed from the reported rpm.
 */
package com.evnolia.biz_play.widgets.play;

import android.Manifest;
import android.animation.Animator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.MusicClimaxBean;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.VideoPlayViewModel;
import com.evnolia.biz_play.mvvm.SubView;
import com.evnolia.biz_play.widgets.dialog.VideoPlayCourseFinishDialog;
import com.evnolia.biz_play.widgets.play.views.EvnoLiaVideoPlayView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import app.crypto.ClickUtil;
import app.crypto.DensityUtils;
import app.crypto.NetworkUtils;
import app.crypto.PrefStore;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

import t4.R;
import t4.ScoreSubmitCallback;

/**
 * Registers itself with the player in bindPlayer, so player state changes come back through
 * onPlayStateChanged.
 */
public class VideoPlayContentView extends SubView<VideoPlayContentViewModel> implements EvnoLiaVideoPlayView.PlayStateListener {

    /**
     * 进度条最大值
     */
    public static final int PROGRESS_MAX = 100000;
    /**
     * 1秒
     */
    public static final int SECOND_MILLIS = 1000;
    /**
     * 轮询间隔时间
     */
    public static final int POLL_INTERVAL_MILLIS = 100;
    /**
     * 进度条组件
     */
    public ProgressBar progressBar;
    /**
     * 播放暂停
     */
    public View playButton, pauseButton;
    /**
     * 视频播放器视图
     */
    public EvnoLiaVideoPlayView videoPlayer;
    /**
     * Assigned in setViewModel; the polling task treats null as not yet bound and keeps waiting.
     */
    public VideoPlayContentViewModel contentViewModel;
    /**
     * 主线程handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Background thread whose looper runs both the progress poll and the stall check; started in
     * the constructor and quit in destroy.
     */
    public final HandlerThread processThread;
    /**
     * Both repeating tasks re-post themselves on this handler, so clearing its callbacks in
     * destroy is what stops them.
     */
    public final Handler processHandler;
    /**
     * 最后时间
     */
    public long lastUptime = -1L;
    /**
     * 播放进度
     */
    public long playPosition;
    /**
     * 是否能够申请权限
     */
    public boolean canAskPermission = true;
    /**
     * 是否连上传感器
     */
    public boolean isMemberVideo = false;
    /**
     * 动画延迟时间默认值为0。
     */
    public int animationDelay = 0;
    /**
     * 当前rpm速率
     */
    public Float rpm = 0f;
    /**
     * 是否在音乐高潮点开始时间内
     */
    public boolean inMusicClimax = false;
    /**
     * 是否在音乐高潮点开始动画
     */
    public boolean climaxAnimating = false;
    /**
     * 左侧呼吸灯的时长
     */
    public float leftLottieDuration = 0;
    /**
     * 右侧呼吸灯的时长
     */
    public float rightLottieDuration = 0;
    /**
     * 左右同时呼吸灯的时长
     */
    public float allLottieDuration = 0;
    /**
     * 课程详情实体类
     */
    public CourseDetailModel courseDetail;
    /**
     * 音乐高潮点数据
     */
    public List<MusicClimaxBean> musicClimaxes;
    /**
     * 左侧呼吸灯
     */
    public LottieAnimationView leftLottie;
    /**
     * 右侧呼吸灯
     */
    public LottieAnimationView rightLottie;
    /**
     * 中间同时呼吸灯
     */
    public LottieAnimationView allLottie;
    /**
     * Taken from the activity's ViewModelStore, so other views that ask the same provider for this
     * class get the same instance; it carries play state, course detail, sensor state and control
     * flags between them.
     */
    public final VideoPlayViewModel playViewModel;
    /**
     * 传感器连接引导
     */
    public PopupWindow sensorPopup;
    /**
     * 课程完成弹窗
     */
    public VideoPlayCourseFinishDialog finishDialog;
    /**
     * Set by the play state observer to whether the state equals 2; the stall check acts only
     * while it is true.
     */
    public boolean isPaused;
    /**
     * Player state captured in pause() and compared with 1 in resume() to choose how playback
     * continues.
     */
    public int lastPlayState;
    /**
     * Container in which the play and pause buttons are looked up, separate from the content view.
     */
    public View toolbarScrollView;

    /**
     * The sensorConnected observer is scoped to the given owner, while the other three
     * playViewModel observers here are tied to the activity.
     */
    public VideoPlayContentView(@NonNull LifecycleOwner owner, @NonNull View view, @NonNull View toolbarScrollView) {
        super(owner, view);
        this.toolbarScrollView = toolbarScrollView;
        playViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())).get(VideoPlayViewModel.class);
        // 创建用于进度更新和阻塞检测的 HandlerThread
        processThread = new HandlerThread("processUpdate");
        // The thread must be started before getLooper can return a looper for the handler below.
        processThread.start();
        processHandler = new Handler(processThread.getLooper());

        // 定义进度更新任务
        Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                // A pending seek counts as not ready, so no position is reported while the player
                // is still moving to its target; lastUptime keeps its old value, so its age grows
                // for the stall check.
                if (videoPlayer == null || !videoPlayer.isPlaying() || contentViewModel == null || videoPlayer.hasPendingSeek()) {
                    // 播放器未就绪或处于未播放状态时，继续轮询
                    processHandler.postDelayed(this, POLL_INTERVAL_MILLIS);
                    return;
                }

                // 记录本次进度更新的时间，用于阻塞检测
                lastUptime = SystemClock.uptimeMillis();

                // 总时长
                long duration = videoPlayer.getDuration();
                // 当前播放进度
                playPosition = videoPlayer.getCurrentPositionWhenPlaying();
                // Values are read on the background thread and handed to the main thread; duration
                // is captured as a local, but the lambda reads the playPosition field when it
                // runs.
                mainHandler.post(() -> contentViewModel.updateProgress(playPosition, duration));
                // The climax check runs on the main thread because it shows, hides and starts
                // Lottie views.
                mainHandler.post(() -> updateClimaxState(playPosition));

                // 继续下一次调度
                processHandler.postDelayed(this, POLL_INTERVAL_MILLIS);
            }
        };

        // 定义阻塞检测任务（每秒跑一次）
        Runnable blockCheckTask = new Runnable() {
            @Override
            public void run() {
                // Same clock the poll writes into lastUptime, so the two values can be compared
                // directly.
                long currentTime = SystemClock.uptimeMillis();

                // 初始 lastUptime 的处理，避免第一次计算时的巨大误差
                if (lastUptime == -1) {
                    // The first run only seeds the timestamp and reschedules.
                    lastUptime = currentTime;
                    processHandler.postDelayed(this, SECOND_MILLIS);
                    return;
                }

                // 超过1秒未更新进度视为阻塞
                if (Math.abs(lastUptime - currentTime) > SECOND_MILLIS) {
                    // Example: the poll last stamped 5000 ms and the check runs at 6200 ms; the
                    // gap of 1200 exceeds 1000, so handleBlocked runs if no seek is pending and
                    // isPaused is true.
                    if (videoPlayer != null && !videoPlayer.hasPendingSeek() && isPaused) {
                        handleBlocked();
                    }
                }

                processHandler.postDelayed(this, SECOND_MILLIS);
            }
        };

        // 启动两个任务
        processHandler.post(progressTask);
        // Both tasks share one looper and never overlap with each other, but they run alongside
        // main-thread code that reads the same fields.
        processHandler.post(blockCheckTask);
        // 监听播放状态
        playViewModel.getCurrentIndex().observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Every state goes to the content view model first, before the local flag and
                // lights react.
                contentViewModel.onStatusChanged(integer);
                isPaused = integer == 2;
                // Lights are resumed when the state equals 2 and paused for any other state.
                if (!isPaused) {
                    pauseRunningLottie();
                } else {
                    startLottieAnimations();
                }

            }
        });
        // 监听课程详情数据
        playViewModel.getCourseDetail().observe(getActivity(), new Observer<CourseDetailModel>() {
            @Override
            public void onChanged(CourseDetailModel courseDetailModel) {
                // Cached for startBreathLight, updateRpm and updateClimaxState, which read
                // memberType from it; the sensorConnected observer ignores changes until this is
                // set.
                courseDetail = courseDetailModel;
                // 高潮点
                musicClimaxes = courseDetail.getCourse().getMusicClimax();
                // The sensor state is read once here when the course detail arrives; later changes
                // come through the sensorConnected observer; no state yet counts as not connected.
                isMemberVideo = Boolean.TRUE.equals(playViewModel.sensorConnected.getValue());// 是否连接了蓝牙设备
                // The guide popup is offered only for memberType "ALL" when no sensor is
                // connected.
                if ("ALL".equals(courseDetailModel.memberType)) {
                    if (!isMemberVideo) {
                        showSensorPopup();
                    }
                }
            }
        });
        playViewModel.paused.observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Clears the flag asynchronously; only a true value restarts playback.
                playViewModel.paused.postValue(false);
                if (aBoolean) {
                    restartPlayback();
                }
            }
        });
        // 监听传感器连接
        playViewModel.sensorConnected.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                EvnoLiaLog.debug("vp_debug", "bottom view sensorLinkStatus:" + aBoolean);
                // Sensor changes before the course detail arrives are dropped; the detail observer
                // then reads the current value itself.
                if (courseDetail == null) return;
                isMemberVideo = aBoolean;
                // 开启呼吸灯
                startBreathLight();
            }
        });
    }

    /**
     * Returns all three lights to a hidden, stopped state and clears both climax flags, so the
     * next climax range starts the combined light again; used on prepare, finish, destroy and
     * every poll of a course that is not a connected "ALL" course.
     */
    private void resetLottieState() {
        climaxAnimating = false;
        inMusicClimax = false;
        leftLottie.setVisibility(View.GONE);
        rightLottie.setVisibility(View.GONE);
        allLottie.setVisibility(View.GONE);
        cancelLottieAnimations();
    }


    /**
     * Continues each light from where pauseRunningLottie left it.
     */
    private void startLottieAnimations() {
        leftLottie.resumeAnimation();
        rightLottie.resumeAnimation();
        allLottie.resumeAnimation();
    }


    /**
     * 展示课程完成弹窗
     */
    private boolean showFinishDialog() {
        // Returns true only when the dialog was added here; a finishing or destroyed activity, or
        // an unbound view model, shows nothing.
        if (getActivity().isDestroyed() || getActivity().isFinishing() || contentViewModel == null) {
            return false;
        }
        // 播放器未在播放时显示课程完成弹窗
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            // An already-added fragment cannot be added again, so a second finish signal is
            // ignored.
            if (finishDialog.isAdded()) {
                return false;
            }
            if (!(getContext() instanceof FragmentActivity)) {
                return false;
            }
            // commitNowAllowingStateLoss adds the dialog synchronously, so isAdded is true
            // straight after, and it does not fail if the activity state was already saved.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(finishDialog, "VideoPlayCourseFinishDialog")
                    .commitNowAllowingStateLoss();
            return true;
        }
        return false;
    }

    private void showSensorPopup() {
        // Shows only once initSensorPopup has created the popup and while it is not already
        // visible.
        if (sensorPopup != null && !sensorPopup.isShowing()) {
            // Posting waits until playButton has been laid out, so getHeight returns its measured
            // size.
            playButton.post(() -> {
                int x = playButton.getPaddingLeft() + DensityUtils.toInt(getResources().getDimension(R.dimen.video_play_sensor_x_offset));
                int y = playButton.getHeight() - DensityUtils.toInt(getResources().getDimension(R.dimen.video_play_sensor_y_offset));
                // Both offsets are negated, moving the popup left and up from the button's
                // bottom-left corner; example: padding 10 and an x offset of 20 give x 30, and a
                // height of 100 minus a y offset of 40 gives y 60, so it sits 30 px left and 60 px
                // up.
                sensorPopup.showAsDropDown(playButton, -x, -y);
            });
        }
    }

    private void registerShareCallback() {
        // Submits the final score and ignores both outcomes; used by the finish dialog's negative
        // button before playback resumes.
        playViewModel.bottomViewModel.submitFinalScore(new ScoreSubmitCallback() {
            @Override
            public void onNoResult() {

            }

            @Override
            public void onResult(String id) {

            }
        });
    }

    @Override
    public void destroy() {
        // Background tasks are stopped first so no poll reaches the player after release.
        super.destroy();
        // 移除所有延时回调，避免内存泄漏
        processHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // quitSafely lets messages already due finish, then ends the looper.
        processThread.quitSafely();

        // Detaching the callback keeps the released player from reporting to the view model.
        videoPlayer.setVideoAllCallBack(null);
        videoPlayer.release();// 释放播放器
        contentViewModel.cancelCountdown();
        resetLottieState();
    }

    @Override
    public void onPrepare() {
        // Clears any climax state left from earlier playback before the left light starts again.
        resetLottieState();
        startBreathLight();
    }

    @Override
    public void pause() {
        super.pause();
        dismissFinishDialog();// 隐藏弹窗
        // Captured before pausePlayback so resume sees the state from before this pause.
        lastPlayState = videoPlayer.getCurrentState();// 获取当前播放状态
        Log.d("vp_debug", "pause :" + lastPlayState);
        // 暂停播放
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
        // Only running lights are paused, so resume can continue them.
        pauseRunningLottie();
    }

    @Override
    public void resume() {
        super.resume();
        if (contentViewModel != null) {
            // While the view model's error dialog is showing, playback and lights stay paused.
            if (contentViewModel.errorDialog == null || !contentViewModel.errorDialog.isAdded()) {
                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                    // Passes whether the state captured at pause was 1.
                    videoPlayer.resumeWithSeek(lastPlayState == 1);
                }
                startLottieAnimations();
            }
        }
    }

    /**
     * 绑定底部播放器到viewModel
     */
    private void bindPlayer(@NonNull VideoPlayContentViewModel viewModel) {

        // The player comes from the content view; the buttons come from toolbarScrollView.
        videoPlayer = getView().findViewById(R.id.video_play_player);
        // Player callbacks go to the view model, while state changes come back through
        // onPlayStateChanged.
        videoPlayer.setVideoAllCallBack(viewModel);
        videoPlayer.setPlayStateChangedListener(this);
        // Each non-empty url replaces the source; null or empty values are ignored.
        viewModel.getMessageLiveData().observe(getOwner(), url -> {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            videoPlayer.setUrl(url);
            // Keeps the place across a source change: if the last poll saw 45000 ms, the new
            // source seeks to 45000 when ready, while 0 starts from the beginning.
            long start = playPosition;
            if (start > 0L) {
                videoPlayer.seekWhenReady(start);
            } else {
                videoPlayer.resumeOrStart();
            }
        });
    }

    /**
     * 设置左右同时呼吸灯的动画监听
     */
    private void setAllLottieListener() {
        allLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            // At the end of each loop, once the climax range has been left, control passes to the
            // left light, which restarts the left/right alternation.
            @Override
            public void onAnimationRepeat(Animator animation) {
                // 不在音乐高潮时，中间同时呼吸灯切换到左侧呼吸灯
                if (!inMusicClimax) {
                    allLottie.setVisibility(View.GONE);
                    allLottie.cancelAnimation();
                    leftLottie.setVisibility(View.VISIBLE);
                    leftLottie.playAnimation();
                }
            }
        });
    }

    /**
     * 设置左侧呼吸灯的动画监听
     */
    private void setLeftLottieListener() {
        // The left and right listeners form a ping-pong: each repeat of one hides it and starts
        // the other.
        leftLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 开始时右侧呼吸灯隐藏
                rightLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 切换右侧呼吸灯展示
                rightLottie.setVisibility(View.VISIBLE);
                // Starting the right light fires its onAnimationStart, which hides the left light
                // as well.
                rightLottie.playAnimation();
                // 隐藏左侧呼吸灯
                leftLottie.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置右侧呼吸灯的动画监听
     */
    private void setRightLottieListener() {
        rightLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 开始时左侧呼吸灯隐藏
                leftLottie.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 切换左侧呼吸灯展示
                leftLottie.setVisibility(View.VISIBLE);
                // Starting the left light fires its onAnimationStart, which hides the right light.
                leftLottie.playAnimation();
                rightLottie.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 呼吸灯取消
     */
    private void cancelLottieAnimations() {
        // 取消左侧呼吸灯
        leftLottie.cancelAnimation();
        // 取消右侧呼吸灯
        rightLottie.cancelAnimation();
        // 取消同时呼吸灯
        allLottie.cancelAnimation();
    }

    /**
     * 开启呼吸灯
     */
    private void startBreathLight() {
        // 只有在会员且已连接蓝牙设备情况下，才会开启呼吸灯
        if ("ALL".equals(courseDetail.memberType) && isMemberVideo) {
            // 开始播放视频时，默认展示左侧呼吸灯
            EvnoLiaLog.debug("VideoPlayContentView", "开始播放左右呼吸灯");
            // Only the left light is started here; the listeners and the climax check start the
            // others.
            leftLottie.setVisibility(View.VISIBLE);
            leftLottie.playAnimation();
        }
    }

    /**
     * 隐藏传感器引导弹窗
     */
    private void dismissSensorPopup() {
        if (sensorPopup != null && sensorPopup.isShowing()) {
            sensorPopup.dismiss();
            // Defaults to true when nothing is stored; this file only reads the flag.
            boolean firstLinkFlag = (Boolean) PrefStore.getValue("user_first_close_link", true);
            if (firstLinkFlag) {
                // 第一次关闭引导弹窗
                playViewModel.lockedControls.postValue(true);
            }
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted; only then
                        // does it open the sensor search screen.
                        if (all) {
                            Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            // 打开设备搜索界面
                            ARouter.getInstance().build("/sensor/act/blue_tooth_sensor").navigation();
                        } else {
                            Toast.makeText(getActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // The first permanent denial only shows a toast and clears
                        // canAskPermission; a later one also opens the app's permission settings.
                        if (never) {
                            Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            // 再次被永久拒绝时跳转到应用权限系统设置页面
                            if (!canAskPermission) {
                                XXPermissions.gotoPermissionSettings(getActivity());
                            }
                            canAskPermission = false;
                        } else {
                            Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 隐藏课程完成弹窗
     */
    private void dismissFinishDialog() {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (finishDialog != null && finishDialog.isAdded()) {
            finishDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 初始化呼吸灯
     */
    private void initLottieViews() {
        leftLottie = getView().findViewById(R.id.video_play_lott_left);
        rightLottie = getView().findViewById(R.id.video_play_lott_right);
        allLottie = getView().findViewById(R.id.video_play_lott_all);
        // 设置动画图片资源目录
        leftLottie.setImageAssetsFolder("bh/left/");
        // Each light loads its images from its own assets folder.
        rightLottie.setImageAssetsFolder("bh/right/");
        allLottie.setImageAssetsFolder("bh/all/");
        // 获取左侧呼吸灯动画的时长
        leftLottie.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // Durations stay 0 until each composition loads, and updateRpm divides them by
                // animationDelay to get a speed.
                leftLottieDuration = leftLottie.getDuration();
            }
        });
        // 获取右侧呼吸灯动画的时长
        rightLottie.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                rightLottieDuration = rightLottie.getDuration();
            }
        });
        // 获取同时呼吸灯动画的时长
        allLottie.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                allLottieDuration = allLottie.getDuration();
            }
        });
        setLeftLottieListener();
        setRightLottieListener();
        setAllLottieListener();
    }

    /**
     * 初始化传感器引导弹窗
     */
    private void initSensorPopup() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_play_sensor_pop_view, null);
        ImageView close = popView.findViewById(R.id.video_play_sensor_pop_close);
        TextView link = popView.findViewById(R.id.tv_video_play_sensor_pop_link);

        // Width wraps its content; height comes from a fixed dimension.
        sensorPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.video_play_sensor_height));
        sensorPopup.setTouchable(true);
        // Outside touches do not close the popup; the close and link buttons both go through
        // dismissSensorPopup.
        sensorPopup.setOutsideTouchable(false);
        // 关闭按钮点击事件
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSensorPopup();
            }
        });

        // 链接按钮点击事件
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                dismissSensorPopup();
                // 判断是否有摄像头权限
                openSensorOrRequestPermission();
            }
        });
    }

    /**
     * 判断是否有摄像头权限
     */
    private boolean hasCameraPermission() {
        return XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA);
    }

    public void restartPlayback() {
        // The restart is delegated to the content view model.
        this.contentViewModel.postPlayTitle();
    }

    private void openTrainingShare(String id) {
        // With no sharpness value it opens the cycling-complete page instead, even though a result
        // id was returned.
        if (playViewModel.sharpness.getValue() == null) {
            openCyclingComplete();
            return;
        }
        // Opens a full-screen web page with the result id in its query.
        ARouter.getInstance().build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/trainingShare?id=" + id)
                .withString("web_title", "我的数据")
                .withBoolean("web_is_fullscreen", true)
                .navigation();
    }

    /**
     * 设置课程完成弹窗的点击事件
     */
    private void bindFinishDialog(VideoPlayContentViewModel viewModel) {
        // A new dialog is made on each bind, and its listeners are set before it can be shown.
        finishDialog = new VideoPlayCourseFinishDialog();
        // Does nothing while no player is bound; otherwise submits the score, resumes playback,
        // refreshes the bottom bar and closes the dialog.
        finishDialog.setNegativeClickListener(view -> {
            if (videoPlayer != null) {
                registerShareCallback();
                videoPlayer.resumeOrStart();
                playViewModel.refreshBottomBar();
                dismissFinishDialog();
            }
        });
        finishDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either outcome opens a result page, closes the dialog and finishes the activity;
                // only the page differs.
                playViewModel.bottomViewModel.submitFinalScore(new ScoreSubmitCallback() {
                    @Override
                    public void onResult(String id) {
                        // 跳转训练成绩展示页面
                        openTrainingShare(id);
                        finishDialog.dismissAllowingStateLoss();
                        getActivity().finish();
                    }

                    @Override
                    public void onNoResult() {
                        // 跳转骑行完成页面
                        openCyclingComplete();
                        finishDialog.dismissAllowingStateLoss();
                        getActivity().finish();
                    }
                });


            }
        });
        // A true state shows the dialog, which appears only while the player is not playing, and
        // clears the lights.
        viewModel.getStateLiveData().observe(getOwner(), aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                showFinishDialog();
                resetLottieState();
            }
        });
    }

    /**
     * 绑定进度条到viewModel
     */
    private void bindProgressBar(VideoPlayContentViewModel viewModel) {
        progressBar = getView().findViewById(R.id.video_play_process_bar);
        progressBar.setMax(PROGRESS_MAX);
        viewModel.getProgressLiveData().observe(getOwner(), progress -> {
            if (progress != null) {
                // Scales the value to the bar's range, so 0.25 becomes 25000 of 100000.
                int pro = (int) (progress * PROGRESS_MAX);
                progressBar.setProgress(pro);
            }
        });
    }

    @Override
    public void setViewModel(@NonNull VideoPlayContentViewModel viewModel) {
        // Assigned first so the polling task, which waits for a non-null view model, can begin
        // forwarding progress.
        contentViewModel = viewModel;
        bindPlayer(viewModel);
        initLottieViews();
        bindButtons(viewModel);
        bindProgressBar(viewModel);
        bindFinishDialog(viewModel);
        initSensorPopup();
    }

    /**
     * 绑定底部播放操作按钮
     */
    private void bindButtons(@NonNull VideoPlayContentViewModel viewModel) {
        playButton = toolbarScrollView.findViewById(R.id.video_play_button);
        pauseButton = toolbarScrollView.findViewById(R.id.video_pause_button);
        // The play icon, shown while paused, resumes; the pause icon, shown while playing, pauses,
        // matching the icon swap in onPlayStateChanged.
        playButton.setOnClickListener(view -> {
            // Fast repeat taps, keyed by the button id, are ignored.
            if (ClickUtil.isFastClick(playButton.getId())) {
                return;
            }
            // Starts only when not already playing; the icons are swapped either way.
            if (!videoPlayer.isPlaying()) {
                videoPlayer.resumeOrStart();
            }
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick(pauseButton.getId())) {
                    return;
                }

                videoPlayer.pausePlayback();

                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });

        // Any fullscreen value, true or false, pauses playback, including a value already held
        // when the observer is registered.
        playViewModel.fullscreen.observe(getOwner(), aBoolean -> {
            videoPlayer.pausePlayback();
        });

        playViewModel.controlsVisible.observe(getOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Any controlsVisible value resumes or starts playback.
                videoPlayer.resumeOrStart();
            }
        });

        playViewModel.muted.observe(getOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean muted) {
                // Any muted value cancels the view model's countdown.
                viewModel.cancelCountdown();
            }
        });
    }

    /**
     * 传递当前rpm到呼吸灯播放动画
     */
    public void updateRpm(Float rpm) {
        // An unchanged rpm is skipped; the value must not be null.
        if (rpm.equals(this.rpm)) {
            return;
        }
        // 只有在会员且已连接蓝牙设备情况下，才会开启呼吸灯
        if ("ALL".equals(courseDetail.memberType) && isMemberVideo) {
            // The rpm is stored only while the lights are active, so the same value sent again
            // after a sensor connects is still applied.
            this.rpm = rpm;
            // Half a revolution in milliseconds: at 60 rpm, 60000 / 60 / 2 gives 500, so a light
            // lasting 1000 ms plays at speed 2 and completes one loop per half turn.
            animationDelay = (int) Math.floor(60 * 1000 / rpm / 2);
            leftLottie.setSpeed(leftLottieDuration / animationDelay);
            rightLottie.setSpeed(rightLottieDuration / animationDelay);
            allLottie.setSpeed(allLottieDuration / animationDelay);
            EvnoLiaLog.debug("VideoPlayContentView", "rpm变化了" + rpm + "动画延迟时间是" + animationDelay);
        }
    }

    @Override
    public void onPlayStateChanged(@NonNull EvnoLiaVideoPlayView view, int playState) {
        EvnoLiaLog.debug("vp_debug", "onStatedChanged : " + playState);
        // setValue must run on the main thread, and it feeds the state observer set up in the
        // constructor.
        playViewModel.getCurrentIndex().setValue(playState);
        // 显示正确的控制图标
        if (pauseButton != null && playButton != null) {
            // The pause icon shows only while playing; paused and every other state show the play
            // icon.
            if (view.isPlaying()) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            } else if (view.isPaused()) {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否在音乐高潮点开始时间内
     */
    private void updateClimaxState(long milli) {
        // 只有在会员且已连接蓝牙设备情况下，才会开启呼吸灯
        if ("ALL".equals(courseDetail.memberType) && isMemberVideo) {
            // Bounds are exclusive: the first range containing the position sets the flag and
            // stops; otherwise the last range leaves it false, and an empty list leaves it
            // unchanged; with ranges 10000–20000 and 40000–50000, 15000 gives true and 30000 gives
            // false.
            for (int i = 0; i < musicClimaxes.size(); i++) {
                if (milli > musicClimaxes.get(i).getStartSecondsMill() && musicClimaxes.get(i).getEndSecondsMill() > milli) {
                    inMusicClimax = true;
                    break;
                } else {
                    inMusicClimax = false;
                }
            }
            // climaxAnimating makes the switch happen once per climax rather than on every 100 ms
            // poll.
            if (inMusicClimax) {
                // 尚未开始高潮动画时才切换到同时呼吸灯
                if (!climaxAnimating) {
                    // 播放同时呼吸灯，取消并隐藏左右呼吸灯
                    allLottie.playAnimation();
                    leftLottie.cancelAnimation();
                    rightLottie.cancelAnimation();
                    rightLottie.setVisibility(View.GONE);
                    leftLottie.setVisibility(View.GONE);
                    allLottie.setVisibility(View.VISIBLE);
                    climaxAnimating = true;
                }
            } else {
                // Leaving a climax only clears the flag; the combined light's repeat listener
                // hands back to the left light.
                climaxAnimating = false;
            }
        } else {
            // For any other course the lights are forced hidden on every poll.
            resetLottieState();
        }
    }

    /**
     * 打开训练完成页
     */
    private void openCyclingComplete() {
        if (courseDetail != null) {
            // courseId falls back to 0 without a course; isMember is 1 for "ALL" or "VIDEO" and 0
            // otherwise.
            int courseId = 0;
            if (courseDetail.getCourse() != null) {
                courseId = courseDetail.getCourse().getId();
            }
            int isMember = 0;
            if (courseDetail.memberType != null) {
                isMember = courseDetail.memberType.equals("ALL") || courseDetail.memberType.equals("VIDEO") ? 1 : 0;
            }
            // Opens the cycling-complete web page with both values in the query.
            ARouter.getInstance().build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/cyclingComplete?courseId=" + courseId + "&isMember=" + isMember)
                    .withString("web_title", "骑行完成")
                    .navigation();
        }

    }

    /**
     * 处理播放阻塞
     */
    private void handleBlocked() {
        EvnoLiaLog.debug("vp_debug", "onBlocked");
        // When offline, asks the view model to replay with 1; in every case it signals that a
        // sharpness switch is needed.
        if (!NetworkUtils.isConnected(getContext())) {
            contentViewModel.replay(1);
        }
        playViewModel.sharpnessSwitchNeeded.postValue(true);
    }


    /**
     * 判断是否有权限，否则申请权限，有的话跳转到传感器引导界面
     */
    private void openSensorOrRequestPermission() {
        // With camera permission already granted it opens the device search screen directly;
        // otherwise it asks first.
        if (hasCameraPermission()) {
            // 打开设备搜索界面
            ARouter.getInstance().build("/sensor/act/blue_tooth_sensor").navigation();
        } else {
            // 请求相机权限
            requestCameraPermission();
        }
    }

    /**
     * Only running lights are paused, so startLottieAnimations later continues each from its
     * paused frame.
     */
    private void pauseRunningLottie() {
        if (leftLottie.isAnimating()) {
            leftLottie.pauseAnimation();
        }
        if (rightLottie.isAnimating()) {
            rightLottie.pauseAnimation();
        }
        if (allLottie.isAnimating()) {
            allLottie.pauseAnimation();
        }
    }
}
