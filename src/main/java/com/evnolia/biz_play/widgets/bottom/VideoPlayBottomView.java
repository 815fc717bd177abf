/*
 * Runs the bottom stats bar of the video play screen: calories, match value, score, floating
 * added-score views and a tip popup by the sharpness button. Stat values come from the
 * VideoPlayBottomViewModel given to setViewModel. Course detail, sensor state, mute and the
 * current index come from the VideoPlayViewModel shared through the activity. The three stat rows
 * turn visible once a sensor is connected and the course memberType is "ALL", whichever LiveData
 * arrives last, and nothing here hides them again. setViewModel has to run before a mute change or
 * destroy, since both call bottomViewModel.
 */
package com.evnolia.biz_play.widgets.bottom;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.model.course.AddScoreBean;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.biz_play.VideoPlayViewModel;
import com.evnolia.biz_play.mvvm.SubView;

import java.util.Stack;

import app.crypto.DensityUtils;

import t4.R;

public class VideoPlayBottomView extends SubView<VideoPlayBottomViewModel> {
    public final LinearLayout calorieLayout;
    public final LinearLayout matchLayout;
    public final LinearLayout scoreLayout;
    public VideoPlayBottomViewModel bottomViewModel;
    public TextView calorieText, matchValueText, matchPerText;
    public final TextView scoreText;
    public RelativeLayout addScoreLayout;
    /**
     * Every AddScoreView created so far, never more than 10; they stay in addScoreLayout and are
     * reused rather than removed.
     */
    public Stack<AddScoreView> addScoreViews = new Stack<>();
    public CourseDetailModel courseDetail;
    /**
     * Created views free to show the next score, filled by animation finish callbacks or, when all
     * 10 are busy, with all of them at once.
     */
    public Stack<AddScoreView> recycledScoreViews = new Stack<>();
    public final VideoPlayViewModel playViewModel;

    public View sharpnessSelectView;
    public PopupWindow sharpnessPopup;


    public VideoPlayBottomView(@NonNull LifecycleOwner owner, @NonNull View itemView) {
        super(owner, itemView);
        calorieText = itemView.findViewById(R.id.tv_video_play_calorie);
        matchValueText = itemView.findViewById(R.id.tv_video_play_match_value);
        matchPerText = itemView.findViewById(R.id.tv_video_play_match_per);
        scoreText = itemView.findViewById(R.id.tv_video_play_score);
        addScoreLayout = itemView.findViewById(R.id.add_score_view_rl);
        calorieLayout = itemView.findViewById(R.id.ll_video_play_calorie);
        matchLayout = itemView.findViewById(R.id.ll_video_play_match);
        scoreLayout = itemView.findViewById(R.id.ll_video_play_score);
        ViewModelProvider provider = new ViewModelProvider(
                getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(
                        BaseApplication.getInstance()));
        playViewModel = provider.get(VideoPlayViewModel.class);
        sharpnessSelectView = itemView.findViewById(R.id.video_play_sharpness_select);

        // Ignores status until course detail has arrived; the course observer below covers the
        // opposite order by reading the current status.
        playViewModel.sensorConnected.observe(
                owner,
                status -> {
                    EvnoLiaLog.debug("soulnq", "bottom view sensorLinkStatus:" + status);
                    if (courseDetail == null) return;

                    if (status && "ALL".equals(courseDetail.memberType)) {
                        calorieLayout.setVisibility(View.VISIBLE);
                        matchLayout.setVisibility(View.VISIBLE);
                        scoreLayout.setVisibility(View.VISIBLE);
                    }
                });
        playViewModel.getCourseDetail().observe( owner, courseDetailModel -> {
            courseDetail = courseDetailModel;
            Boolean sensorConnectedStatus = playViewModel.sensorConnected.getValue();
            if (sensorConnectedStatus != null) {
                if (sensorConnectedStatus && "ALL".equals(courseDetail.memberType)) {
                    calorieLayout.setVisibility(View.VISIBLE);
                    matchLayout.setVisibility(View.VISIBLE);
                    scoreLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any mute change, true or false, cancels the bottom ViewModel's timer.
        playViewModel.muted.observe(owner, aBoolean -> {
            bottomViewModel.cancelTimer();
        });
    }

    /**
     * A net type of 1 pauses playback by posting paused true, even when the popup is already up.
     * Otherwise a fresh popup is built whenever none is showing, carrying the tip text, and a tap
     * on that text closes it. Showing it is left to showSharpnessPopup.
     */
    private void createSharpnessPopup(String data, int netType) {
        if (netType == 1) {
            playViewModel.paused.postValue(true);
        }
        if (sharpnessPopup != null && sharpnessPopup.isShowing()) {
            return;
        }
        View contentView =
                LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_video_play_sharpness_select_pop_view, null);
        sharpnessPopup =
                new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView netBlockTips = contentView.findViewById(R.id.tv_net_block);
        netBlockTips.setText(data);
        netBlockTips.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSharpnessPopup();
                    }
                });
        sharpnessPopup.setTouchable(true);
        sharpnessPopup.setOutsideTouchable(false);
        sharpnessPopup.setClippingEnabled(false);
    }

    /**
     * The switch-needed flag is cleared only when an open popup is actually closed.
     */
    private void dismissSharpnessPopup() {
        if (sharpnessPopup != null && sharpnessPopup.isShowing()) {
            sharpnessPopup.dismiss();
            playViewModel.sharpnessSwitchNeeded.postValue(false);
        }
    }

    /**
     * Posted so the anchor has a width when offsets are computed. The content is measured at its
     * natural width and a fixed height. The popup is then shifted left by its width minus the
     * anchor width minus the x offset, and up by the y offset. Example: content 300, anchor 100
     * and x offset 20 give 180. The popup starts 180 left of the anchor, and its right edge ends
     * 20 past the anchor's right edge.
     */
    private void showSharpnessPopup() {
        if (sharpnessPopup == null || sharpnessPopup.isShowing()) return;
        sharpnessSelectView.post(
                () -> {
                    View contentView = sharpnessPopup.getContentView();
                    contentView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(
                                    (int)
                                            getResources()
                                                    .getDimension(
                                                            R.dimen
                                                                    .video_play_sharpness_select_height),
                                    View.MeasureSpec.EXACTLY));
                    int popupWindowXOffset =
                            contentView.getMeasuredWidth()
                                    - sharpnessSelectView.getWidth()
                                    - DensityUtils.toInt(
                                    getResources()
                                            .getDimension(
                                                    R.dimen.video_play_sharpness_select_x_offset));
                    int popupWindowYOffset =
                            DensityUtils.toInt(
                                    getResources()
                                            .getDimension(R.dimen.video_play_sharpness_select_y_offset));
                    sharpnessPopup.showAsDropDown(
                            sharpnessSelectView, -popupWindowXOffset, -popupWindowYOffset);
                });
    }

    public void reset() {
    }

    /**
     * Cancels the timer after the base teardown; relies on setViewModel having run.
     */
    @Override
    public void destroy() {
        super.destroy();
        bottomViewModel.cancelTimer();
    }

    /**
     * Scales the match value up to 1.15 and back over the animator's default duration; each
     * high-efficiency update starts a new animation.
     */
    private void pulseMatchValue() {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.15f, 1.0f);
        scaleAnimator.addUpdateListener(
                animation -> {
                    matchValueText.setScaleX((Float) animation.getAnimatedValue());
                    matchValueText.setScaleY((Float) animation.getAnimatedValue());
                });
        scaleAnimator.start();
    }

    private void addScoreView(AddScoreBean scoreBean) {
        // Below 10 views a new one is always created, and its finish callback queues it for reuse.
        if (addScoreViews.size() < 10) {
            AddScoreView addScoreView = new AddScoreView(getActivity());
            addScoreLayout.addView(addScoreView);
            addScoreViews.push(addScoreView);
            addScoreView.setContentText(scoreBean);
            addScoreView.setFinishlistener(
                    () -> {
                        // A view whose animation has finished goes back to the recycled stack for
                        // reuse, once.
                        if (!recycledScoreViews.contains(addScoreView)) {
                            recycledScoreViews.add(addScoreView);
                        }
                        return null;
                    });
        }
        // Once all 10 exist, a recycled view shows the score.
        else if (recycledScoreViews.size() > 0) {
            AddScoreView pop = recycledScoreViews.pop();
            pop.setContentText(scoreBean);
        }

        // Only when all 10 are still animating does the stack take them all back, so scores
        // arriving faster than the animation reuse views in use.
        if (addScoreViews.size() >= 10 && recycledScoreViews.size() <= 0) {
            // Example: if none has finished, the tenth call leaves 10 views and none recycled, so
            // all 10 are queued. The eleventh pops the last one queued, the tenth view created,
            // and later finish callbacks skip views already queued.
            recycledScoreViews.addAll(addScoreViews);
        }
    }

    @Override
    public void setViewModel(@NonNull VideoPlayBottomViewModel bottomViewModel) {
        bottomViewModel
                .getCaloriesLive()
                .observe(
                        getOwner(),
                        kcal -> {
                            // Null calories are skipped, leaving the last text.
                            if (kcal != null) {
                                calorieText.setText(String.valueOf(kcal));
                            }
                        });
        bottomViewModel
                .getScoreLive()
                .observe(
                        getOwner(),
                        score -> {
                            if (score == null) return;

                            scoreText.setText(String.valueOf(score));
                        });

        bottomViewModel
                .getAddScoreLive()
                .observe(
                        getOwner(),
                        scoreBean -> {
                            // Only positive added scores float up; zero or negative ones are
                            // dropped.
                            if (scoreBean.getScore() > 0) {
                                addScoreView(scoreBean);
                            }
                        });

        bottomViewModel
                .getEfficiencyLive()
                .observe(
                        getOwner(),
                        efficiency -> {
                            // 90 or more turns the match value and its per text to the highlight
                            // color, makes the value bold and pulses it. Below 90 restores white
                            // and regular type.
                            if (efficiency >= 90) {
                                matchValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.video_play_value_color));
                                matchPerText.setTextColor(ContextCompat.getColor(getContext(), R.color.video_play_value_color));
                                matchValueText.setTypeface(Typeface.DEFAULT_BOLD);
                                pulseMatchValue();
                            } else {
                                matchValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.video_play_white));
                                matchPerText.setTextColor(ContextCompat.getColor(getContext(), R.color.video_play_white));
                                matchValueText.setTypeface(Typeface.DEFAULT);
                            }
                            matchValueText.setText(String.valueOf(efficiency));
                        });
        this.bottomViewModel = bottomViewModel;

        // Observed with the activity as owner, unlike the observers above, forwarding each current
        // index to onRideStateChanged.
        playViewModel.getCurrentIndex().observe(getActivity(), currentIndex ->{
            bottomViewModel.onRideStateChanged(currentIndex);
        });
    }

    /**
     * Builds, then shows, the popup. Both steps return early if a popup is already showing, though
     * a net state of 1 still pauses playback.
     */
    public void refreshSharpness(String data, int netState) {
        EvnoLiaLog.debug("soulnq", "refreshSharpness :" + data);
        createSharpnessPopup(data, netState);
        showSharpnessPopup();
    }

}
