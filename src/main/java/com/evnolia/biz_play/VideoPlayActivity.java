/*
 * The video playback screen. initViews builds the title bar, bottom controls, sharpness and
 * content sub-views, and the presenter later attaches a view model to each one through the bind
 * callbacks. A shared VideoPlayViewModel supplies LiveData: sensor connection state sets isVip and
 * course detail sets hasAllAccess, and both feed updateUiState, which shows or hides the rank list
 * button and its dialogs. Network loss arrives through EventBus, registered in onResume and
 * unregistered in onDestroy, and opens a network error dialog.
 */
package com.evnolia.biz_play;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.util.network.NetWorkState;
import com.evnolia.biz_play.mvvm.BaseVideoActivityContainer;
import com.evnolia.biz_play.mvvm.SubView;
import com.evnolia.biz_play.mvvm.SubViewModel;
import com.evnolia.biz_play.widgets.bar.VideoPlayTitleBarView;
import com.evnolia.biz_play.widgets.bar.VideoPlayTitleBarViewModel;
import com.evnolia.biz_play.widgets.bottom.VideoPlayBottomView;
import com.evnolia.biz_play.widgets.bottom.VideoPlayBottomViewModel;
import com.evnolia.biz_play.widgets.dialog.SensorDisconnectDialog;
import com.evnolia.biz_play.widgets.dialog.VideoPlayErrorDialog;
import com.evnolia.biz_play.widgets.dialog.brioranklist.BrioRankListDialog;
import com.evnolia.biz_play.widgets.error.VideoPlayErrorViewData;
import com.evnolia.biz_play.widgets.play.VideoPlayContentView;
import com.evnolia.biz_play.widgets.play.VideoPlayContentViewModel;
import com.evnolia.biz_play.widgets.sharpness.VideoPlaySharpnessView;
import com.evnolia.biz_play.widgets.sharpness.VideoPlaySharpnessViewModel;

import analytics.AnalyticsTracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import t4.PlayerContract;
import play.R;

import app.crypto.ClickUtil;
import app.crypto.PrefStore;

/**
 * 播放器页面
 */
@Presenter(VideoPlayPresenter.class)
@Route(path = "/video/play")
public class VideoPlayActivity extends BaseVideoActivityContainer<PlayerContract.PlayerHost> implements PlayerContract.PlayerView<PlayerContract.PlayerHost> {

    /**
     * Filled in from the "live_course" intent extra by the ARouter injector.
     */
    @Autowired(name = "live_course")
    public CourseDetailModel courseDetailModel;

    @Autowired(name = "live_course_result_id")
    public int liveCourseResultId;

    public SensorDisconnectDialog sensorDialog;
    public BrioRankListDialog rankListDialog;

    public VideoPlayErrorDialog errorDialog;

    public VideoPlayViewModel viewModel;
    public VideoPlayTitleBarView titleBarView;
    public VideoPlayBottomView bottomView;
    public VideoPlaySharpnessView sharpnessView;
    public VideoPlayContentView contentView;
    /**
     * Despite its name, this is set from sensorConnected and not from membership. It is always
     * assigned true or false, so unboxing it in updateUiState never meets null.
     */
    public Boolean isVip = false;
    /**
     * true为全权限用户（memberType 为 ALL）
     */
    public boolean hasAllAccess;
    public ImageButton rankListButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initViews() {
        // Looked up before observeViewModel because the observers registered there call
        // updateUiState, which uses this button.
        rankListButton = findViewById(R.id.ib_open_brio_rank_list);
        // viewModel has to exist before initFirstLiveFlag and the bind callbacks read it.
        observeViewModel();
        hideSystemUi();
        initTitleBar();
        createLoadingDialog();
        initSharpnessView();
        initToolbar();
        initFirstLiveFlag();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Forwards each RPM value from the bottom view model into the content view, so contentView
        // must already be created.
        viewModel.obtainBottomViewModel(presenter)
                .getHighRpmLive()
                .observe(this, new Observer<Float>() {
                    @Override
                    public void onChanged(Float aFloat) {
                        contentView.updateRpm(aFloat);
                    }
                });
    }

    /**
     * Cases: when the sensor is disconnected, the rank button is hidden and an open rank dialog is
     * closed. When it is connected, an open sensor dialog is closed, and only with hasAllAccess is
     * the rank dialog set up and the button shown. Connected without all access leaves the
     * button's visibility unchanged.
     */
    private void updateUiState() {
        if (!isVip) {
            rankListButton.setVisibility(View.GONE);
            if (rankListDialog != null && rankListDialog.isAdded()) {
                rankListDialog.dismissAllowingStateLoss();
            }
        } else {
            if (sensorDialog != null && sensorDialog.isAdded()) {
                sensorDialog.dismissAllowingStateLoss();
            }
            if (hasAllAccess) {
                initLoadingIndicator();
                rankListButton.setVisibility(View.VISIBLE);
            }

        }
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())
        ).get(VideoPlayViewModel.class);

        // postValue hands the result id to the sharpness LiveData asynchronously on the main
        // thread.
        viewModel.sharpness.postValue(liveCourseResultId);

        viewModel.getCourseDetail().observe(this, it -> {
            // Only memberType "ALL" grants all access. "VIDEO" and every other value give false.
            hasAllAccess = "ALL".equals(it.memberType);
            updateUiState();
        });

        viewModel.sensorConnected.observe(this, it -> {
            // A null value counts as disconnected.
            if (it != null && it) {
                isVip = true;
            } else {
                isVip = false;
            }
            updateUiState();
        });
    }

    /**
     * 创建并初始化底部控制按钮UI
     */
    private void createLoadingDialog() {
        View bottomViewContainer = findViewById(R.id.video_play_bottom_container);
        bottomView = new VideoPlayBottomView(this, bottomViewContainer);
    }

    /**
     * 创建排行榜弹窗并绑定按钮点击
     */
    private void initLoadingIndicator() {
        // The dialog is built once and reused. Its score is -1 when userScoreInfoDTO is null. Only
        // the click listener is reassigned on later calls.
        if (rankListDialog == null) {
            int brioScore = courseDetailModel.userScoreInfoDTO == null ? -1 : courseDetailModel.userScoreInfoDTO.score;
            rankListDialog = new BrioRankListDialog(brioScore);
        }
        rankListButton.setOnClickListener(v -> {
            // Prevents adding the same fragment twice. The dialog is added into the
            // rl_brio_rank_list_dialog_layout container instead of as a floating window.
            if (rankListDialog.isAdded()) {
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.rl_brio_rank_list_dialog_layout, rankListDialog)
                    .commitNowAllowingStateLoss();
        });
    }

    /**
     * 创建并初始化视频功能按钮UI
     */
    private void initToolbar() {
        View toolbarContainer = findViewById(R.id.video_play_container);
        View toolbarScrollView = findViewById(R.id.video_play_button_group);
        contentView = new VideoPlayContentView(this, toolbarContainer, toolbarScrollView);
    }

    /**
     * 创建并初始化清晰度UI
     */
    private void initSharpnessView() {
        View sharpnessViewContainer = findViewById(R.id.video_play_sharpness_root);
        View sharpnessViewSelectContainer = findViewById(R.id.video_play_sharpness_select_container);
        sharpnessView = new VideoPlaySharpnessView(this, sharpnessViewContainer, sharpnessViewSelectContainer);
    }

    private void initFirstLiveFlag() {
        // The preference defaults to true when unset, so controls start locked until something
        // stores false.
        if ((boolean) PrefStore.getValue("user_first_live", true)) {
            viewModel.lockedControls.postValue(true);
        }
    }

    /**
     * 显示传感器断开弹窗
     */
    @Override
    public void showSensorDisconnectDialog() {
        // Skips the fragment transaction on an activity that is being torn down.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Built lazily once. The positive button dismisses first and then routes to the Bluetooth
        // sensor screen.
        if (sensorDialog == null) {
            sensorDialog = new SensorDisconnectDialog();
            sensorDialog.setNegativeClickListener(v -> sensorDialog.dismissAllowingStateLoss());
            sensorDialog.setPositiveClickListener(v -> {
                sensorDialog.dismissAllowingStateLoss();
                ARouter.getInstance()
                        .build("/sensor/act/blue_tooth_sensor")
                        .navigation();
            });
        }
        // The isAdded check stops both a duplicate add and a duplicate "pop_sensor" tracking
        // event, so tracking fires only when the dialog is actually added.
        if (sensorDialog.isAdded()) {
            return;
        }
        AnalyticsTracker.track("pop_sensor");
        getSupportFragmentManager().beginTransaction()
                .add(sensorDialog, SensorDisconnectDialog.class.getName())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onFirstWindowFocus() {
        super.onFirstWindowFocus();
        // A null model is only logged, and the presenter still receives it.
        if (courseDetailModel == null) {
            EvnoLiaLog.debug("", "everyThingIsOk mCourseDetailModel null");
        }
        presenter.onCourseLoaded(courseDetailModel);
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Lays content out behind the status and navigation bars and hides both. Sticky immersive
        // mode lets a swipe reveal the bars briefly. The flags are reapplied on every resume.
        int systemUi = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(systemUi);
    }

    private void initTitleBar() {
        View titleBarContainer = findViewById(R.id.video_play_title_bar_container);
        titleBarView = new VideoPlayTitleBarView(this, titleBarContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        EvnoLiaLog.debug("", "onResume");
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice across repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showNetworkErrorDialog() {
        // Created once, with the course name read at that moment, and reused afterwards. Retry
        // only posts controlsVisible as true.
        if (errorDialog == null) {
            errorDialog = VideoPlayErrorDialog.newInstance(new VideoPlayErrorViewData(
                    viewModel.getCourseName(),
                    1
            ));
            errorDialog.setRetryListener(() -> {
                viewModel.controlsVisible.postValue(true);
            });
        }

        // Fullscreen is posted on every call, even when the dialog is already showing.
        viewModel.fullscreen.postValue(true);

        if (!errorDialog.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(errorDialog, "TYP_ERROR_NETWORK")
                    .commitNowAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChange(NetWorkState netWorkState) {
        EvnoLiaLog.info("", "onNetWorkStateChange >>> :" + netWorkState.name());
        // Compares enum names, and acts only on NONE while ClickUtil.isFastClick() returns false.
        if (NetWorkState.NONE.name().equals(netWorkState.name()) && !ClickUtil.isFastClick()) {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void onProgressChanged(String tag, int bitrate) {
        // A bitrate change updates the bottom bar's sharpness label and shows the auto high
        // quality label.
        bottomView.refreshSharpness(tag, bitrate);
        sharpnessView.showAutoHighQualityLabel();
    }

    /**
     * Null targets or view models are ignored. Otherwise the view model is set before addView
     * registers the sub-view with the container.
     */
    private <VM extends SubViewModel> void bindSubView(SubView<VM> target, VM viewModel) {
        if (target == null || viewModel == null) {
            return;
        }
        target.setViewModel(viewModel);
        addView(target);
    }

    @Override
    public void bindBottomView(@NonNull VideoPlayBottomViewModel viewModel) {
        bindSubView(bottomView, viewModel);
    }

    @Override
    public void bindContentView(@NonNull VideoPlayContentViewModel viewModel) {
        bindSubView(contentView, viewModel);
    }

    @Override
    public void bindSharpnessView(@NonNull VideoPlaySharpnessViewModel viewModel) {
        bindSubView(sharpnessView, viewModel);
    }

    @Override
    public void bindTitleBarView(@NonNull VideoPlayTitleBarViewModel viewModel) {
        bindSubView(titleBarView, viewModel);
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void applyCourseDetail(CourseDetailModel courseDetailModel) {
        // Only memberType "VIDEO" or "ALL" continues, and any other type returns with nothing
        // reset. The steps run in order: end the bottom session, dismiss the content error dialog,
        // reset the bottom view, start a new session, then hide the sharpness options the course
        // lacks. The parameter shadows the field of the same name.
        final String memberType = courseDetailModel.memberType;
        EvnoLiaLog.debug("", "memberType:" + memberType);
        if (!"VIDEO".equals(memberType) && !"ALL".equals(memberType)) {
            return;
        }
        viewModel.obtainBottomViewModel(presenter).onDestroyed();
        viewModel.obtainContentViewModel(presenter).dismissErrorDialog();
        bottomView.reset();
        viewModel.obtainBottomViewModel(presenter).resetSession();
        sharpnessView.hideUnavailableOptions(courseDetailModel);
    }

    //更新排行榜列表
    @Override
    public void updateRankList(List<BrioRankEntry> newRankList) {
        // Does nothing until updateUiState has created the dialog, which needs a connected sensor
        // and all access.
        if (rankListDialog == null) {
            return;
        }
        rankListDialog.updateRankList(newRankList);
    }
}
