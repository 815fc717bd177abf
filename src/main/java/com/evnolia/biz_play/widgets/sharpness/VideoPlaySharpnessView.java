/*
 * Drives a playback-quality picker panel whose four option views are tagged with the values 1 to 4
 * and opened from a separate trigger view. setViewModel must run first: it wires the trigger and
 * the view model's dismiss event, then looks up the options and attaches their click handlers. A
 * selection maps auto onto high before asking the view model to switch, so moving between auto and
 * high changes only the labels and colours, not the stream. Options whose replay URL is empty are
 * hidden, and a dot on the trigger shows until the panel is first opened, remembered through
 * PrefStore.
 */
package com.evnolia.biz_play.widgets.sharpness;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.crypto.PrefStore;

import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.biz_play.mvvm.SubView;

import t4.ResourceIds.ColorIds;
import t4.ResourceIds.ViewIds;

public class VideoPlaySharpnessView extends SubView<VideoPlaySharpnessViewModel> {
    public static final int SHARPNESS_SUPER = 1;
    public static final int SHARPNESS_HIGH = 2;
    public static final int SHARPNESS_NORMAL = 3;
    public static final int SHARPNESS_AUTO = 4;

    public View selectDotView;
    public final TextView selectTextView;

    public View triggerView;

    /**
     * Holds the raw choice, including auto (4), while the view model only ever receives the
     * normalized value.
     */
    public int currentSharpness = SHARPNESS_AUTO;
    public boolean isFirstOpen;

    public TextView superTextView;
    public TextView highTextView;
    public TextView normalTextView;
    public TextView autoTextView;

    public CourseDetailModel courseDetail;

    public VideoPlaySharpnessView(@NonNull final LifecycleOwner owner,
                                  @NonNull final View view,
                                  @NonNull final View triggerView) {
        super(owner, view);

        this.triggerView = triggerView;
        this.selectDotView = triggerView.findViewById(ViewIds.video_play_sharpness_select_dot);
        this.selectTextView = triggerView.findViewById(ViewIds.video_play_sharpness_select);
    }

    /**
     * 初始化视图
     */
    private void setupViews(@NonNull VideoPlaySharpnessViewModel viewModel) {
        // The flag defaults to true, so the dot shows on every launch until the trigger is first
        // clicked and stores false.
        isFirstOpen = (boolean) PrefStore.getValue("is_first_open_sharpness", true);
        selectDotView.setVisibility(isFirstOpen ? View.VISIBLE : View.GONE);

        superTextView = getView().findViewById(ViewIds.video_play_sharpness_super);
        // Each tag carries the option's constant so updateTextColor can match the view against
        // currentSharpness without a lookup table.
        superTextView.setTag(SHARPNESS_SUPER);
        highTextView = getView().findViewById(ViewIds.video_play_sharpness_high);
        highTextView.setTag(SHARPNESS_HIGH);
        normalTextView = getView().findViewById(ViewIds.video_play_sharpness_normal);
        normalTextView.setTag(SHARPNESS_NORMAL);
        autoTextView = getView().findViewById(ViewIds.video_play_sharpness_auto);
        autoTextView.setTag(SHARPNESS_AUTO);

        superTextView.setOnClickListener(v -> onSharpnessSelected(SHARPNESS_SUPER, viewModel));
        highTextView.setOnClickListener(v -> onSharpnessSelected(SHARPNESS_HIGH, viewModel));
        normalTextView.setOnClickListener(v -> onSharpnessSelected(SHARPNESS_NORMAL, viewModel));
        autoTextView.setOnClickListener(v -> onSharpnessSelected(SHARPNESS_AUTO, viewModel));

        refreshTextColors();
        // Uses the stored courseDetail, so details passed in before the option views existed are
        // applied now; if none were passed, the null check inside returns early.
        hideUnavailableOptions(courseDetail);
    }

    private void refreshTextColors() {
        updateTextColor(superTextView);
        updateTextColor(highTextView);
        updateTextColor(normalTextView);
        updateTextColor(autoTextView);
    }

    /**
     * 更新标签文字
     */
    private void updateLabel() {
        // Each branch sets one label text and returns; a value outside 1 to 4 leaves the current
        // text as it is.
        if (currentSharpness == SHARPNESS_AUTO) {
            selectTextView.setText("\u81ea\u52a8");
            return;
        }
        if (currentSharpness == SHARPNESS_NORMAL) {
            selectTextView.setText("\u6807\u6e05");
            return;
        }
        if (currentSharpness == SHARPNESS_HIGH) {
            selectTextView.setText("\u9ad8\u6e05");
            return;
        }
        if (currentSharpness == SHARPNESS_SUPER) {
            selectTextView.setText("\u8d85\u6e05");
        }
    }

    public void showAutoHighQualityLabel() {
        autoTextView.setText("\u81ea\u52a8\uff08\u9ad8\u6e05\uff09");
    }

    private void updateAutoLabel(int fromSharpness) {
        // The text depends only on the new currentSharpness; fromSharpness is not read.
        if (currentSharpness != SHARPNESS_AUTO) {
            autoTextView.setText("\u81ea\u52a8");
        } else {
            autoTextView.setText("\u81ea\u52a8\uff08\u9ad8\u6e05\uff09");
        }
    }

    @Override
    public void setViewModel(@NonNull VideoPlaySharpnessViewModel viewModel) {
        // Listeners are bound before the option views are looked up, so the trigger can open the
        // panel even while the options are still being set up.
        bindListeners(viewModel);
        setupViews(viewModel);
    }

    /**
     * 清晰度选项被选中
     */
    private void onSharpnessSelected(int sharpness, @NonNull VideoPlaySharpnessViewModel viewModel) {
        // 标准化清晰度值（将自动映射为高清）
        int fromSharpness = normalizeSharpness(currentSharpness);
        // Example: current auto (4), pick high (2): from and to both become 2, so no switch is
        // requested. Current normal (3), pick auto: from 3, to 2, so switchSharpness(3, 2) runs
        // and the view model stores 2.
        int toSharpness = normalizeSharpness(sharpness);

        if (fromSharpness != toSharpness) {
            viewModel.switchSharpness(fromSharpness, toSharpness);
            viewModel.setCurrentSharpness(toSharpness);
        }

        // Stored after the comparison because from must be computed from the old value; the labels
        // and colours below read this new value.
        this.currentSharpness = sharpness;
        updateLabel();
        updateAutoLabel(fromSharpness);
        refreshTextColors();
        // Any pick, including one that changes nothing, closes the panel.
        getView().setVisibility(View.GONE);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners(@NonNull VideoPlaySharpnessViewModel viewModel) {
        triggerView.setOnClickListener(v -> {
            PrefStore.put("is_first_open_sharpness", false);
            selectDotView.setVisibility(View.GONE);

            // Clicking the trigger only opens the panel; closing happens on a selection or a true
            // dismiss event.
            if (getView().getVisibility() != View.VISIBLE) {
                getView().setVisibility(View.VISIBLE);
            }
        });

        viewModel.getDismissEvent().observe(getOwner(), shouldDismiss -> {
            // Boolean.TRUE.equals treats a null or false event as "stay open".
            if (Boolean.TRUE.equals(shouldDismiss)) {
                getView().setVisibility(View.GONE);
            }
        });
    }

    private void updateTextColor(@NonNull TextView textView) {
        // A view with no Integer tag keeps its current colour.
        if (!(textView.getTag() instanceof Integer sharpness)) {
            return;
        }

        boolean isSelected = currentSharpness == sharpness;
        if (isSelected) {
            textView.setTextColor(getResources().getColor(ColorIds.video_play_sharpness_selected));
        } else {
            textView.setTextColor(getResources().getColor(ColorIds.video_play_white));
        }
    }

    public void hideUnavailableOptions(CourseDetailModel courseDetail) {
        if (courseDetail == null || courseDetail.getCourse() == null) return;
        // Stored before the view null check so setupViews can re-apply it if this runs before the
        // options are found.
        this.courseDetail = courseDetail;
        if (normalTextView == null || highTextView == null || superTextView == null) return;

        // Hiding is one-way: an option is never made visible again here, even if a later course
        // has that URL.
        if (TextUtils.isEmpty(courseDetail.getCourse().getReplayUrlLowQuality())) {
            normalTextView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(courseDetail.getCourse().getReplayUrl())) {
            highTextView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(courseDetail.getCourse().getReplayUrlUltraClear())) {
            superTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 标准化清晰度值
     */
    private int normalizeSharpness(int sharpness) {
        return sharpness == SHARPNESS_AUTO ? SHARPNESS_HIGH : sharpness;
    }
}
