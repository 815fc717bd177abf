/*
 * Runs the title bar of the video play screen: it shows the remaining ride time from its bar
 * ViewModel, a first-run dot and popup around the sensor link button, and a not-finished dialog on
 * back. Course detail, sensor state and the controls-lock signal come from the VideoPlayViewModel
 * scoped to the activity. That is the same instance other sub views fetch. setViewModel has to run
 * before a back press can open the dialog, because the dialog check returns false while
 * barViewModel is null. Static helpers let outside code reach the dialog, the pending flag and the
 * two result web pages.
 */
package com.evnolia.biz_play.widgets.bar;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.VideoPlayViewModel;
import com.evnolia.biz_play.mvvm.SubView;
import com.evnolia.biz_play.widgets.dialog.VideoPlayCourseNotFinishDialog;

import java.util.Formatter;
import java.util.Locale;

import app.crypto.ClickUtil;
import app.crypto.DensityUtils;
import app.crypto.PrefStore;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

import t4.R;

import v4.ScoreSubmitEvent;

public class VideoPlayTitleBarView extends SubView<VideoPlayTitleBarViewModel> {

    /**
     * Taken from a ViewModelProvider owned by the activity, so it is shared with every sub view
     * that asks the same provider for VideoPlayViewModel.
     */
    public final VideoPlayViewModel playViewModel;
    public PopupWindow sensorPopup;
    public VideoPlayTitleBarViewModel barViewModel;
    public TextView leftTimeText;
    public ImageView sharpnessDot;
    public RelativeLayout sensorTitleLayout;
    public View barLinkView;
    public VideoPlayCourseNotFinishDialog notFinishDialog;
    public boolean firstOpenSensor;
    public View backView;
    /**
     * True only while the latest course detail has memberType "ALL"; the lock observer shows the
     * sensor popup only for such courses.
     */
    public boolean member;
    /**
     * Blocks a second score submit from the dialog's negative button until the positive button or
     * setClickPending clears it.
     */
    public boolean clickPending;

    public VideoPlayTitleBarView(@NonNull LifecycleOwner owner, @NonNull View itemView) {
        super(owner, itemView);
        ViewModelProvider provider = new ViewModelProvider(
                getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(
                        BaseApplication.getInstance()));
        playViewModel = provider.get(VideoPlayViewModel.class);

        // Views and the dialog must exist before the observers below are added. LiveData can
        // deliver a held value during observe when the owner is already started, and those
        // callbacks touch sensorTitleLayout.
        initViews();
        initNotFinishDialog();
        initSensorPopup();
        playViewModel.getCourseDetail().observe(getActivity(), courseDetailModel -> {
            member = "ALL".equals(courseDetailModel.memberType);

            sensorTitleLayout.setVisibility("ALL".equals(courseDetailModel.memberType) ? View.VISIBLE : View.GONE);
        });

        // Each true lock value shows the sensor popup at most once per case, remembered in
        // preferences. A connected sensor gets it once. A disconnected one gets it up to twice,
        // because the second disconnected key is checked only after the first is used up. Example:
        // three disconnected locks show the popup on the first two only.
        playViewModel.lockedControls.observe(getActivity(), lock -> {
            EvnoLiaLog.debug("soulnq", "showSensorLinkPop:" + lock);
            if (member) {//会员视频
                if (lock != null && lock) {
                    // Reset before any check, so the lock is consumed even when the sensor state
                    // is still null and nothing is shown.
                    playViewModel.lockedControls.postValue(false);
                    Boolean sensorLinkStatus = playViewModel.sensorConnected.getValue();
                    if (sensorLinkStatus == null) return;
                    boolean isFirstLiveVideo =
                            (boolean) PrefStore.getValue("user_first_live", true);
                    if (sensorLinkStatus && isFirstLiveVideo) {
                        showSensorPopup();
                        PrefStore.put("user_first_live", false);
                        return;
                    }
                    boolean isFirstCloseLive =
                            (boolean) PrefStore.getValue("user_first_close_link",  true);
                    if (!sensorLinkStatus && isFirstCloseLive) {
                        showSensorPopup();
                        PrefStore.put("user_first_close_link", false);
                        return;
                    }
                    boolean isFirstCloseLiveAndLiveVideo =
                            (boolean) PrefStore.getValue("user_first_close_link_return_live",  true);
                    if (!sensorLinkStatus && isFirstCloseLiveAndLiveVideo) {
                        showSensorPopup();
                        PrefStore.put("user_first_close_link_return_live", false);
                        return;
                    }
                }
            }
        });
    }

    // 供提交回调在外部使用
    public static VideoPlayCourseNotFinishDialog getNotFinishDialog(VideoPlayTitleBarView view) {
        return view.notFinishDialog;
    }

    public static void startCyclingComplete(VideoPlayTitleBarView view) {
        view.openCyclingComplete();
    }

    public static boolean setClickPending(VideoPlayTitleBarView view, boolean pending) {
        view.clickPending = pending;
        return pending;
    }

    public static void startTrainingData(VideoPlayTitleBarView view, String trainingId) {
        view.showTrainingData(trainingId);
    }

    /**
     * The negative button submits the score through the bottom ViewModel, and this inside the
     * lambda is the title bar view passed in the event. clickPending stops repeated taps from
     * submitting again. The positive button only closes the dialog and allows the next submit.
     */
    private void initNotFinishDialog() {
        notFinishDialog = new VideoPlayCourseNotFinishDialog();
        clickPending = false;
        notFinishDialog.setNegativeClickListener(view -> {
            if (clickPending) return;
            clickPending = true;
            playViewModel.bottomViewModel.submitScore(new ScoreSubmitEvent(this));
        });
        notFinishDialog.setPositiveClickListener(view -> {
            notFinishDialog.dismissAllowingStateLoss();
            clickPending = false;
        });
    }

    /**
     * Built once here and ignores all touches. Its height comes from a dimension, and clipping is
     * off so it may reach past the screen edge.
     */
    private void initSensorPopup() {
        View view =
                LayoutInflater.from(getActivity()).inflate(R.layout.item_video_play_sensor_connect_pop_view, null);
        sensorPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.video_play_sensor_connect_height));
        sensorPopup.setTouchable(false);
        sensorPopup.setOutsideTouchable(false);
        sensorPopup.setClippingEnabled(false);
    }

    private void initViews() {
        // The dot shows only while this preference is still unset, and the end of this method
        // writes false, so it appears on the first title bar built and not on later ones.
        firstOpenSensor =
                (boolean) PrefStore.getValue("is_first_open_sensor", true);

        leftTimeText = getView().findViewById(R.id.video_play_left_time);
        sensorTitleLayout = getView().findViewById(R.id.rl_video_play_title_sensor);
        sharpnessDot = getView().findViewById(R.id.video_play_sharpness_select_dot);
        sharpnessDot.setVisibility(firstOpenSensor ? View.VISIBLE : View.GONE);

        barLinkView = getView().findViewById(R.id.video_play_bar_link);
        backView = getView().findViewById(R.id.video_play_back);
        // Back finishes at once when course detail or its memberType is missing, or when the type
        // is "NONE" and getIsOnceVip is false. Otherwise it tries the not-finished dialog. If that
        // refuses, for example because the ride is done, the tap does nothing.
        backView.setOnClickListener(v -> {
            if (ClickUtil.isFastClick(backView.getId())) return;
            CourseDetailModel value = playViewModel.getCourseDetail().getValue();
            if (value != null && !TextUtils.isEmpty(value.memberType)) {
                if (value.memberType.equals("NONE") && !value.getIsOnceVip()) {
                    getActivity().finish();
                } else {
                    showNotFinishDialog();
                }
            } else {
                getActivity().finish();
            }
        });
        // Opening the sensor screen also retires the first-run dot and any showing sensor popup.
        barLinkView.setOnClickListener(view -> {
            PrefStore.put("is_first_open_sensor", false);
            sharpnessDot.setVisibility(View.GONE);
            dismissSensorPopup();
            ARouter.getInstance().build("/sensor/act/blue_tooth_sensor").navigation();
        });
        PrefStore.put("is_first_open_sensor", false);
    }

    /**
     * Remaining time is rendered through formatTime on each change, and a true dismiss event
     * closes the not-finished dialog.
     */
    @Override
    public void setViewModel(@NonNull VideoPlayTitleBarViewModel viewModel) {
        barViewModel = viewModel;

        barViewModel.getRemainTimeLive().observe(getOwner(), leftTimeMillis -> {
            leftTimeText.setText(formatTime(leftTimeMillis));
        });

        barViewModel.getDismissEvent().observe(getOwner(), aBoolean -> {
            if (Boolean.TRUE.equals(aBoolean)) {
                dismissNotFinishDialog();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return showNotFinishDialog();
    }

    @Override
    public void pause() {
        dismissNotFinishDialog();
    }

    /**
     * courseId falls back to 0 without a course. isMember is 1 for memberType "ALL" or "VIDEO",
     * but the URL gets 0 when getIsOnceVip is true: "VIDEO" with it false sends 1, "ALL" with it
     * true sends 0.
     */
    private void openCyclingComplete() {
        CourseDetailModel value = playViewModel.getCourseDetail().getValue();
        if (value == null) return;
        int courseId = value.getCourse() == null ? 0 : value.getCourse().getId();
        String memberType = value.memberType;
        int isMember =(memberType != null && (memberType.equals("ALL")  ||
                value.memberType.equals("VIDEO"))) ? 1 : 0;
        int isOnceBuyUser = value.getIsOnceVip() ? 0 : isMember;

        ARouter.getInstance()
                .build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl()
                        + "/#/app/cyclingComplete"
                        + "?courseId="
                        + courseId
                        + "&isMember="
                        + isOnceBuyUser)
                .withString("web_title", "骑行完成")
                .navigation();
    }

    /**
     * Returns false when the activity is going away, setViewModel has not run, the ride is over,
     * the dialog is already added, or the context is not a FragmentActivity. The ride counts as
     * over only with remaining time at most zero and a nonzero total. Total 1,800,000 with offset
     * 1,800,000 refuses, while total 0 still shows the dialog.
     */
    private boolean showNotFinishDialog() {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) return false;
        if (barViewModel == null) {
            return false;
        }
        if (barViewModel.getRemainTime() <= 0 && !(barViewModel.getTotalDuration() == 0)) {
            //已经完成
            return false;
        }
        if (notFinishDialog.isAdded()) {
            return false;
        }
        if (!(getContext() instanceof FragmentActivity)) {
            return false;
        }
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Committed now, so isAdded is already true if back is pressed again right away.
        fragmentManager
                .beginTransaction()
                .add(notFinishDialog, "VideoPlayCourseNotFinishDialog")
                .commitNowAllowingStateLoss();
        return true;
    }

    private void dismissSensorPopup() {
        if (sensorPopup != null && sensorPopup.isShowing()) {
            sensorPopup.dismiss();
        }
    }

    private void dismissNotFinishDialog() {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
        if (notFinishDialog != null && notFinishDialog.isAdded()) {
            notFinishDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Showing is posted to the view's message queue, so it runs later on the UI thread instead of
     * inside the LiveData callback. It is anchored at the top end corner with offsets from
     * dimensions.
     */
    private void showSensorPopup() {
        if (sensorPopup == null || sensorPopup.isShowing()) return;
        getView()
                .post(
                        () -> {
                            int popupWindowXOffset = DensityUtils.toInt(getResources().getDimension(R.dimen.video_play_sensor_connect_x_offset));
                            int popupWindowYOffset = DensityUtils.toInt(getResources().getDimension(R.dimen.video_play_sensor_connect_y_offset));
                            sensorPopup.showAtLocation(
                                    getView(), Gravity.TOP | GravityCompat.END, popupWindowXOffset, popupWindowYOffset);
                        });
    }

    /**
     * With no sharpness value yet, the cycling-complete page opens instead of the full-screen
     * training share page for trainingId.
     */
    private void showTrainingData(String trainingId) {
        if (playViewModel.sharpness.getValue() == null) {
            openCyclingComplete();
            return;
        }
        ARouter.getInstance()
                .build("/webview/act/web")
                .withString(
                        "web_url",
                        ApiClient.getBaseUrl() + "/#/app/trainingShare?id=" + trainingId)
                .withString("web_title", "我的数据")
                .withBoolean("web_is_fullscreen", true)
                .navigation();
    }

    /**
     * Returns "00:00" for zero, negative or a day or more, mm:ss under an hour, else h:mm:ss.
     * Example: 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5, so "1:02:05"; 65,000 ms
     * gives "01:05".
     */
    private String formatTime(long milliseconds) {
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long seconds = milliseconds / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = seconds / 3600;
        StringBuilder format = new StringBuilder();
        Formatter formatter = new Formatter(format, Locale.getDefault());
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        }
        return formatter.format("%02d:%02d", minute, second).toString();
    }

}
