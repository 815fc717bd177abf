/*
 * Runs a course lobby screen showing the course header, the viewer's membership state, their own
 * ride record with the users who praised it, and a ranking list whose likes can be toggled.
 * onResume asks the presenter for the course detail of courseId, and onCourseDetailLoaded stores
 * it in courseDetail and runs the four binders that read it, so none of them may run before the
 * first load. Button clicks either open dialogs or call the presenter (start course, save share
 * key, toggle praise, use a one-time membership), and the presenter's view callbacks close the
 * loading indicator, navigate, share or reload. The share key is held both in instanceKey and in
 * the static CourseKeyCache.keys under the course id, and the membership countdown timer lives in
 * countDownTimer until it finishes or the screen is destroyed.
 */
package com.evnolia.biz_live;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.course.CoachBean;
import com.evnolia.basic.model.course.CourseBean;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.RankListBean;
import com.evnolia.basic.model.login.UserAcountBean;
import com.evnolia.basic.model.user.UserScoreInfoBean;
import com.evnolia.basic.widget.SpaceVerticalItemDecoration;
import com.evnolia.biz_live.adapter.LiveLevelAdapter;
import com.evnolia.biz_live.dialog.UseOnceVipDialog;
import com.evnolia.biz_live.dialog.VipRechargeDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import live.LiveContract;
import live.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import app.crypto.ClickUtil;
import app.crypto.CountFormatter;
import app.crypto.DensityUtils;
import app.crypto.TimeFormatter;
import app.crypto.TokenGenerator;

import account.AccountManager;

import share.ShareManager;

import com.alibaba.android.arouter.launcher.ARouter;

import cache.CourseKeyCache;

/**
 * @Description 直播页
 */
@Presenter(value = LivePresenter.class)
@Route(path = "/live/act/live")
public class LiveActivity extends BaseMVPActivity<LiveContract.Presenter>
        implements LiveContract.View<LiveContract.Presenter> {

    /**
     * Set by the generated injector from the "course_id" extra; it stays 0 if the extra is
     * missing, and it is the id used for every presenter load and as the CourseKeyCache key.
     */
    @Autowired(name = "course_id")
    public int courseId;

    public ImageView coverImage;
    public ImageView backImage;
    public TextView courseNameText;
    public ImageView tempUserImage;
    public TextView coachNameText;
    public TextView cycleNumberText;
    public TextView beginCycleText;
    public LinearLayout vipTipLayout;

    public RelativeLayout vipPermissionTipLayout;
    public TextView vipPermissionTipText;

    public RelativeLayout rankingListLayout;
    public TextView rankingTitleText;

    public Barrier recordBarrier;
    public Barrier tipBarrier;
    public LinearLayout challengeLayout;
    public LinearLayout levelLayout;
    public LinearLayout giveLikeLayout;

    public LinearLayout recordTitleLayout;
    public TextView recordTitleText;

    public LinearLayout giveLikeUserLayout;
    public TextView giveLikeNumText;
    public Group giveLikeGroup;

    public View driverLine;
    public Group myRecordGroup;
    public TextView challengeNumText;
    public TextView rankingNumText;
    public LinearLayout rankingNumLayout;
    public TextView rankingScoreText;
    public Group rankingScoreGroup;

    public TextView shareFriendButton;
    public TextView getAllCourseButton;
    public TextView joinLevelButton;

    public RecyclerView levelList;
    public LiveLevelAdapter levelAdapter;
    /**
     * The same list object handed to the adapter, so like clicks change its items in place and
     * then only redraw.
     */
    public List<RankListBean> rankList;

    /**
     * Null until the first onCourseDetailLoaded and replaced on every reload; the binders and
     * updatePermission dereference it without a null check.
     */
    public CourseDetailModel courseDetail;
    /**
     * Non-null only while a membership countdown is running; cancelTimer both stops it and clears
     * it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created on the first showConsumePoints and reused afterwards, so its listener is attached
     * once.
     */
    public UseOnceVipDialog useOnceVipDialog;
    /**
     * Share key appended to the share URL; empty until the first share on this screen.
     */
    public String instanceKey = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown here keeps its ticks from writing text into views of a destroyed
        // screen.
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void initViews() {

        coverImage = findViewById(R.id.iv_live_cover);
        backImage = findViewById(R.id.iv_live_back);
        courseNameText = findViewById(R.id.tv_live_course_name);
        tempUserImage = findViewById(R.id.iv_live_temp_user);
        coachNameText = findViewById(R.id.tv_live_coach_name);
        cycleNumberText = findViewById(R.id.tv_live_cycle_number);

        // 权限tip区域
        vipTipLayout = findViewById(R.id.ll_live_vip_tip);
        vipPermissionTipLayout = findViewById(R.id.rl_live_vip_permission_tip);
        vipPermissionTipText = findViewById(R.id.tv_live_vip_permission_tip);

        tipBarrier = findViewById(R.id.barrier_tip);

        recordTitleLayout = findViewById(R.id.ll_live_record_title);
        recordTitleText = findViewById(R.id.tv_live_record_title);

        challengeLayout = findViewById(R.id.ll_challenge_layout);
        levelLayout = findViewById(R.id.ll_level_layout);
        giveLikeLayout = findViewById(R.id.ll_give_like_layout);

        recordBarrier = findViewById(R.id.barrier_record);
        rankingNumLayout = findViewById(R.id.ll_ranking_num);
        rankingScoreText = findViewById(R.id.tv_live_ranking_score);
        giveLikeUserLayout = findViewById(R.id.ll_give_like_user_layout);
        giveLikeGroup = findViewById(R.id.group_give_like);

        driverLine = findViewById(R.id.view_driver_line);
        myRecordGroup = findViewById(R.id.group_my_record);

        rankingListLayout = findViewById(R.id.rl_ranking_list_layout);
        rankingTitleText = findViewById(R.id.tv_live_temp_ranking_title);

        challengeNumText = findViewById(R.id.tv_challenge_num);
        rankingNumText = findViewById(R.id.tv_ranking_num);
        giveLikeNumText = findViewById(R.id.tv_give_like_num);

        rankingScoreGroup = findViewById(R.id.group_ranking_score);

        shareFriendButton = findViewById(R.id.tv_live_share_friend);
        getAllCourseButton = findViewById(R.id.tv_live_get_all_course);
        joinLevelButton = findViewById(R.id.tv_live_join_level);

        levelList = findViewById(R.id.rv_live_level_list);

        beginCycleText = findViewById(R.id.tv_live_begin_cycle);

        // The adapter starts without data; rows, or the empty view, arrive in initToolbar after
        // the detail loads.
        levelAdapter = new LiveLevelAdapter(null);
        levelList.setAdapter(levelAdapter);
        levelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        levelList.addItemDecoration(new SpaceVerticalItemDecoration(15));
        beginCycleText.setOnClickListener(v -> {
            onBeginClicked();
        });

        backImage.setOnClickListener(v -> {
            finish();
        });

        getAllCourseButton.setOnClickListener(v -> {
            showVideoVipDialog();
        });

        joinLevelButton.setOnClickListener(v -> {
            showVipDialog();
        });
        shareFriendButton.setOnClickListener(v -> {
            shareCourse();
        });
    }


    /**
     * The fast-click guard is keyed on the button's view id. The loading indicator shown here is
     * closed in startCourse, onEnterCourseFailed or showConsumePoints.
     */
    private void onBeginClicked() {
        if (ClickUtil.isFastClick(beginCycleText.getId())) {
            return;
        }
        showLoading();
        presenter.startCourse(courseId);
    }

    /**
     * Swaps the permission warning for the member tip and labels the start button as a full start
     * rather than an audition.
     */
    private void showCourseBegin() {
        vipPermissionTipLayout.setVisibility(View.GONE);
        vipTipLayout.setVisibility(View.VISIBLE);
        beginCycleText.setText(getResources().getString(R.string.course_begin));
    }


    private void showVideoVipDialog() {
        if (ClickUtil.isFastClick(getAllCourseButton.getId())) {
            return;
        }
        // commitNowAllowingStateLoss adds the dialog synchronously and does not throw if the
        // activity state is already saved.
        VipRechargeDialog vipDialog = VipRechargeDialog.newInstance("open_video_vip");
        getSupportFragmentManager().beginTransaction()
                .add(vipDialog, "VipRechargeDialog_Video")
                .commitNowAllowingStateLoss();
    }

    private void showVipDialog() {
        if (ClickUtil.isFastClick(joinLevelButton.getId())) {
            return;
        }
        VipRechargeDialog vipDialog = VipRechargeDialog.newInstance("open_vip");
        getSupportFragmentManager().beginTransaction()
                .add(vipDialog, "VipRechargeDialog")
                .commitNowAllowingStateLoss();
    }

    /**
     * Picks the share key in three ways. If this screen has no key and the cache has none for the
     * course, a server key from the detail is reused and shared at once. If there is no server
     * key, a random token is generated and saved, and the share waits for onCourseKeySubmitted.
     * Otherwise the cached key is reused and shared at once. For example, a first click on a
     * course whose detail carries key "k" sets instanceKey to "k", shares, and caches it, so a
     * later click shares "k" from the cache.
     */
    private void shareCourse() {
        if (ClickUtil.isFastClick(shareFriendButton.getId())) {
            return;
        }
        if (instanceKey.isEmpty() && CourseKeyCache.keys.get(courseId) == null) {
            if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getKey())) {
                instanceKey = courseDetail.getKey();
                sendShare();
            } else {
                // A new token is only saved, not shared; the share is sent from onShareReady once
                // the presenter reports the save. Before the course detail has loaded there is
                // nothing to save it for, so the click does nothing and no token is kept.
                if (courseDetail == null || courseDetail.getCourse() == null) return;
                instanceKey = TokenGenerator.randomToken();
                if (courseDetail != null && courseDetail.getCourse() != null) {
                    presenter.saveShareKey(courseDetail.getCourse().getId(), instanceKey);
                }
            }
            // Caching per course id in the static map lets a later opening of the same course
            // reuse this key instead of generating a new token.
            CourseKeyCache.keys.put(courseId, instanceKey);
        } else {
            instanceKey = CourseKeyCache.keys.get(courseId);
            sendShare();
        }
    }

    @Override
    public void onLoadCourseDetailFailed() {
        dismissLoading();
    }

    /**
     * Second half of the token path in shareCourse: the share goes out only after the presenter
     * reports the key was saved.
     */
    @Override
    public void onCourseKeySubmitted() {
        sendShare();
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The local courseId shadows the field and comes from the loaded detail, falling back to 0,
     * and userId falls back to 0 when no account is signed in. Course 12, user 34 and key "abc"
     * give "/pages/player/player?courseId=12&shareUserId=34&shareTime=<formatted
     * now>&instanceKey=abc", which is shared as a mini program path.
     */
    private void sendShare() {
        int courseId = 0;
        if (courseDetail != null && courseDetail.getCourse() != null) {
            courseId = courseDetail.getCourse().getId();
        }
        int userId = 0;
        if (AccountManager.getInstance().getAccount() != null) {
            userId = AccountManager.getInstance().getAccount().account.id;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        System.out.println(dateFormat.format(calendar.getTime()));
        String shareUrl = "/pages/player/player" + "?courseId=" + courseId + "&shareUserId=" + userId
                + "&shareTime=" + dateFormat.format(calendar.getTime()) + "&instanceKey=" +
                instanceKey;
        String text = "花钱邀你一起骑行，畅享暴汗减脂之旅~";
        ShareManager.getInstance(this).shareMiniProgram(text, shareUrl, R.drawable.share_course_send);
    }

    /**
     * Binds the header from courseDetail. Empty course or coach names fall back to default
     * strings, and a null course or coach leaves the views as they were.
     */
    private void initLoadingIndicator() {
        cycleNumberText.setText(
                String.format(getString(R.string.cycle_number), courseDetail.getRidingNumber()));
        CourseBean courseBean = courseDetail.getCourse();

        if (courseBean != null) {
            courseNameText.setText(TextUtils.isEmpty(courseBean.getName())
                    ? getResources().getString(R.string.course_default_name) :
                    courseBean.getName());
        }
        CoachBean coachBean = courseDetail.getCoach();
        if (coachBean != null) {

            Glide.with(getContext()).load(coachBean.getImgPath())
                    .placeholder(R.drawable.ic_default_course_big_placeholder).into(coverImage);
            coachNameText.setText(TextUtils.isEmpty(coachBean.getName())
                    ? getResources().getString(R.string.coach_default_name) :
                    coachBean.getName());
        }
    }

    /**
     * A null or empty rank list shows the empty layout. Otherwise the adapter gets the list and a
     * child-click listener that handles only the like view.
     */
    private void initToolbar() {
        if (courseDetail.getRankListDTOList() == null
                || courseDetail.getRankListDTOList().size() == 0) {
            levelAdapter.setEmptyView(R.layout.view_live_level_empty, levelList);
        } else {
            rankList = courseDetail.getRankListDTOList();
            levelAdapter.setNewData(rankList);
            levelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (ClickUtil.isFastClickWithin(R.id.place_view_like, 400)) {
                    return;
                }
                if (view.getId() == R.id.place_view_like) {
                    RankListBean orderBean = rankList.get(position);
                    // Praise is toggled locally before the request: 1 becomes 0 and any other
                    // value becomes 1, and the row redraws at once, before presenter.togglePraise
                    // answers.
                    orderBean.setPraise(orderBean.getPraise() == 1 ? 0 : 1);
                    refreshLevelList();
                    presenter.togglePraise(orderBean);
                }
            });
        }
    }

    /**
     * Chooses the permission state from memberType. "VIDEO" gives the start state with the join
     * button shown, and "ALL" gives the start state with it hidden. Any other value, including
     * null, shows the permission warning chosen by expirationTime: 0 means not a member and shows
     * the audition label, a positive value starts a countdown with the start label, and a negative
     * value shows the expired text with the audition label.
     */
    private void updatePermission() {
        if ("VIDEO".equals(courseDetail.memberType)) {
            showCourseBegin();
            joinLevelButton.setVisibility(View.VISIBLE);
        } else {
            joinLevelButton.setVisibility(View.GONE);
            if ("ALL".equals(courseDetail.memberType)) {
                showCourseBegin();
            } else {
                vipPermissionTipLayout.setVisibility(View.VISIBLE);
                vipTipLayout.setVisibility(View.GONE);
                if (courseDetail.expirationTime == 0) {
                    // 非会员
                    vipPermissionTipText.setText(getResources().getString(R.string.permission_not_vip));
                    beginCycleText.setText(getResources().getString(R.string.course_audition));
                } else if (courseDetail.expirationTime > 0) {
                    beginCycleText.setText(getResources().getString(R.string.course_begin));
                    // expirationTime is in seconds. For example, 90 gives a 90000 ms timer that
                    // ticks every second. A timer from an earlier showCourseDetail is cancelled.
                    cancelTimer();
                    // The multiplication is done in long, so large second counts cannot overflow
                    // int.
                    countDownTimer = new CountDownTimer(courseDetail.expirationTime * 1000L,
                            1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick rewrites the warning with the formatted remaining time.
                            // onFinish only clears the timer, so the last tick's text stays on
                            // screen.
                            String timeText = TimeFormatter.formatRemaining(millisUntilFinished);
                            vipPermissionTipText.setText(String.format(getString(R.string.permission_not_vip_get_course), timeText));
                        }

                        @Override
                        public void onFinish() {
                            cancelTimer();
                        }
                    };
                    countDownTimer.start();
                } else {
                    beginCycleText.setText(getResources().getString(R.string.course_audition));
                    vipPermissionTipText.setText(getResources().getString(R.string.permission_not_vip_time_over));
                }

            }
        }
    }

    /**
     * Without score info, the record group is hidden for "NONE" and "ALL" and shown for any other
     * type, with " - " in place of the challenge count and rank and with the like and score groups
     * hidden. With score info, it shows frequency, maxRank, the formatted score and the praise
     * users.
     */
    private void bindScoreInfo() {
        if (courseDetail.getUserScoreInfoDTO() == null) {
            boolean showTip = "NONE".equals(courseDetail.memberType)
                    || "ALL".equals(courseDetail.memberType);
            myRecordGroup.setVisibility(showTip ? View.GONE : View.VISIBLE);
            giveLikeGroup.setVisibility(View.GONE);
            rankingScoreGroup.setVisibility(View.GONE);
            challengeNumText.setText(String.format(getResources().getString(R.string.challenge_num)
                    , " - "));
            rankingNumText.setText(String.format(getResources().getString(R.string.ranking_num),
                    " - "));
            return;
        }
        myRecordGroup.setVisibility(View.VISIBLE);
        UserScoreInfoBean userScoreInfoBean = courseDetail.getUserScoreInfoDTO();
        giveLikeGroup.setVisibility(View.VISIBLE);
        rankingScoreGroup.setVisibility(View.VISIBLE);
        challengeNumText.setText(String.format(getResources().getString(R.string.challenge_num)
                , String.valueOf(userScoreInfoBean.frequency)));
        rankingNumText.setText(String.format(getResources().getString(R.string.ranking_num),
                String.valueOf(userScoreInfoBean.maxRank)));
        rankingScoreText.setText(CountFormatter.formatCount(userScoreInfoBean.score));
        bindPraiseUsers(userScoreInfoBean.getPraiseUserList(), userScoreInfoBean.getPraiseSumNum());
    }


    /**
     * Only redraws from the current items; the praise value already toggled in the list is left as
     * it is.
     */
    @Override
    public void onPraiseFailed() {
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnterCourseFailed() {
        dismissLoading();
    }

    /**
     * Redraws rows from rankList in place, which is how local praise toggles become visible.
     */
    @Override
    public void refreshLevelList() {
        levelAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the loading indicator from onBeginClicked and opens the player route, passing the
     * detail as a serializable extra along with the result id.
     */
    @Override
    public void startCourse(CourseDetailModel course, int resultId) {
        dismissLoading();
        ARouter.getInstance().build("/video/play")
                .withSerializable("live_course", course)
                .withInt("live_course_result_id", resultId)
                .navigation();
    }

    /**
     * The field is stored first because every binder below reads it instead of taking a parameter.
     */
    @Override
    public void onCourseDetailLoaded(CourseDetailModel courseDetail) {
        dismissLoading();
        this.courseDetail = courseDetail;
        initLoadingIndicator();
        updatePermission();
        bindScoreInfo();
        initToolbar();
    }

    /**
     * The lobby shows its course's detail, loaded again on each return, so a finished ride shows in
     * the ranking.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadCourseDetail(courseId);
    }

    /**
     * Reloads with the loading indicator shown, so the permission area is rebuilt from fresh
     * detail.
     */
    @Override
    public void onCourseLocked() {
        showLoading();
        presenter.loadCourseDetail(courseId);
    }

    /**
     * Rebinds only the praise count and avatars, leaving the rest of the score area as it is.
     */
    @Override
    public void onPraiseSuccess(UserScoreInfoBean userScoreInfoBean) {
        bindPraiseUsers(userScoreInfoBean.getPraiseUserList(),
                userScoreInfoBean.praiseSumNum);
    }

    /**
     * The count text is set even for an empty list. Old avatars are removed first, so repeated
     * calls rebuild the row instead of adding to it, and an empty or null list hides the whole
     * praise layout.
     */
    private void bindPraiseUsers(List<UserAcountBean> likeUserList, int praiseNum) {
        giveLikeNumText.setText(String.format(getResources().getString(R.string.give_like_num),
                String.valueOf(praiseNum)));
        giveLikeUserLayout.removeAllViews();
        if (likeUserList == null || likeUserList.size() == 0) {
            giveLikeLayout.setVisibility(View.GONE);
            return;
        }

        // keep 8 avatars plus one slot that is drawn as "..."
        List<UserAcountBean> list = likeUserList;
        // Only nine entries are drawn. With 12 users, indices 0 to 7 become avatars and index 8
        // becomes "...". With exactly nine users, the ninth is also drawn as "...".
        if (likeUserList.size() > 9) {
            list = likeUserList.subList(0, 9);
        }
        for (int i = 0; i < list.size(); i++) {

            addPraiseAvatar(list.get(i), i);
        }
    }

    /**
     * Every cell is 21 dp square. Index 0 is a round avatar without a margin, indices 1 to 7 are
     * avatars with a negative 4 dp start margin so they overlap the one before, and index 8 and up
     * is a "..." text cell.
     */
    private void addPraiseAvatar(UserAcountBean user, int index) {
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(DensityUtils.dp2px(21),
                DensityUtils.dp2px(21));
        if (index < 8 && index > 0) {
            RoundedImageView imageView = new RoundedImageView(this);
            imageView.setOval(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.setMarginStart(-DensityUtils.dp2px(4));
            imageView.setLayoutParams(params);
            Glide.with(getContext()).load(user.avatar)
                    .placeholder(R.drawable.ic_default_small_round_avatar).into(imageView);
            giveLikeUserLayout.addView(imageView);
        } else if (index >= 8) {
            TextView dotImage = new TextView(this);
            dotImage.setTextColor(getResources().getColor(R.color.black_78));
            dotImage.setText("...");
            dotImage.setLayoutParams(params);
            giveLikeUserLayout.addView(dotImage);
        } else {
            RoundedImageView imageView = new RoundedImageView(this);
            imageView.setOval(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            Glide.with(getContext()).load(user.avatar)
                    .placeholder(R.drawable.ic_default_small_round_avatar).into(imageView);
            giveLikeUserLayout.addView(imageView);
        }

    }

    /**
     * Closes the loading indicator and shows the one-time membership dialog with the given point
     * cost. It is built on the first call, and later calls only update its points before adding it
     * again under the class-name tag.
     */
    @Override
    public void showConsumePoints(int playPoints) {
        dismissLoading();
        if (useOnceVipDialog == null) {
            useOnceVipDialog = UseOnceVipDialog.newInstance(playPoints);
            useOnceVipDialog.setListener(new UseOnceVipDialog.VipDialogListener() {
                @Override
                public void onOpen() {
                    showLoading();
                    presenter.useOnceVip(courseId);
                    useOnceVipDialog.dismissAllowingStateLoss();
                }

                @Override
                public void onCancel() {
                    useOnceVipDialog.dismissAllowingStateLoss();
                }
            });
        } else {
            useOnceVipDialog.updatePoints(playPoints);
        }
        getSupportFragmentManager().beginTransaction()
                .add(useOnceVipDialog, UseOnceVipDialog.class.getName())
                .commitNowAllowingStateLoss();
    }

}
