/*
 * Shows the signed-in user's profile screen. It has the name and avatar from the cached account, a
 * workout summary, a membership card, and rows that open other screens through ARouter paths.
 * initViews binds the views and attaches click handlers. Each onResume redraws the cached account
 * and asks the presenter to load user data, which comes back through showUserData. That callback
 * fills the membership card and the summary, then writes the data back to AccountManager. Most row
 * handlers first check ClickUtil.isFastClick, and the QR code entry checks camera permission
 * before routing.
 */
package com.evnolia.biz_mine;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BaseFragment;
import com.evnolia.basic.config.Tremble;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.model.mine.UserDataCourseEntity;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.model.mine.UserDataLastMonthEntity;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.biz_mine.dialog.LogoutDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import app.crypto.ClickUtil;
import util.StatusBarUtil;

import mine.MineContract;
import mine.R;

import network.ApiClient;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The annotation names MinePresenter. onResume calls loadUserData on the inherited presenter
 * field, and the result returns through showUserData below.
 */
@Presenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MineContract.Presenter>
        implements MineContract.View<MineContract.Presenter>{

    public RoundedImageView avatarImage;//用户头像
    public ImageView avatarEditIcon;//头像编辑
    public ImageView qrCodeIcon;//二维码

    public TextView usernameText;//用户名

    //锻炼数据
    public LinearLayout courseSummaryLayout;//训练概要布局
    /**
     * Entry to the test screen; its clicks go through clickThrottle instead of the fast-click
     * check.
     */
    public LinearLayout testCdLayout;

    /**
     * Each summary value has a paired unit label, because updateCourseSummary changes the unit
     * with the value's size, for example from seconds to minutes.
     */
    public TextView scoreUnitText;
    public TextView scoreValueText;

    public TextView timeUnitText;
    public TextView timeValueText;

    public TextView calUnitText;
    public TextView calValueText;

    //其他
    public LinearLayout qixingLayout;//骑行记录
    public LinearLayout historyLayout;//开通记录
    public LinearLayout couponLayout;//优惠券
    public LinearLayout suggestionLayout;//意见反馈
    public LinearLayout aboutLayout;//关于我们
    public TextView logoutText;//退出登录

    //会员状态布局
    public LinearLayout vipDoubleLayout;//双会员显示布局
    /**
     * Left half of the two-offer card; updateVipStatus points it at the video membership route.
     */
    public LinearLayout vipDoubleLeftLayout;

    /**
     * Right half of the two-offer card; updateVipStatus points it at the bike membership list.
     */
    public LinearLayout vipDoubleRightLayout;

    public LinearLayout vipOneLayout;//单会员显示布局
    /**
     * updateVipStatus sets this button's click target again on every call, to match the current
     * status.
     */
    public Button vipOneButton;

    public TextView vipLeftTitle;
    public TextView vipRightTitle;
    public TextView vipLeftDate;
    public TextView vipRightDate;

    public TextView vipOneTitle;
    public TextView vipOneDate;


    /**
     * Starts true. The first permanent camera denial only shows a toast and sets this to false, so
     * each later permanent denial also opens the permission settings page. No shown code sets it
     * back to true.
     */
    public boolean firstPermissionDenial = true;//是否第一次被永久拒绝

    /**
     * Kept as a field so its count persists between clicks; onTestClick opens the test screen only
     * when count() returns true.
     */
    public Tremble clickThrottle = new Tremble(5, 800L);


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Binds every view from rootView before any handler or data callback can run. refreshUserInfo,
     * updateVipStatus and updateCourseSummary write to these fields without null checks, so each
     * one must be assigned here.
     */
    @Override
    public void initViews() {
        avatarImage = (RoundedImageView) rootView.findViewById(R.id.mine_userhead);
        avatarEditIcon = (ImageView) rootView.findViewById(R.id.mine_userhead_edit);
        qrCodeIcon = (ImageView) rootView.findViewById(R.id.mine_qrcode);

        usernameText = (TextView) rootView.findViewById(R.id.mine_username);

        courseSummaryLayout = (LinearLayout) rootView.findViewById(R.id.mine_courseSummary_linear);
        testCdLayout = (LinearLayout) rootView.findViewById(R.id.test_cd);
        scoreUnitText = (TextView) rootView.findViewById(R.id.mine_soport_score_unit);
        scoreValueText = (TextView) rootView.findViewById(R.id.mine_soport_score);
        timeUnitText = (TextView) rootView.findViewById(R.id.mine_soport_time_unit);
        timeValueText = (TextView) rootView.findViewById(R.id.mine_soport_time);
        calUnitText = (TextView) rootView.findViewById(R.id.mine_soport_cal_unit);
        calValueText = (TextView) rootView.findViewById(R.id.mine_soport_cal);

        qixingLayout = (LinearLayout) rootView.findViewById(R.id.mine_qixing);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.mine_history);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.mine_coupon);
        suggestionLayout = (LinearLayout) rootView.findViewById(R.id.mine_suggestion);
        aboutLayout = (LinearLayout) rootView.findViewById(R.id.mine_about_us);
        logoutText = (TextView) rootView.findViewById(R.id.mine_logout);

        vipDoubleLayout = (LinearLayout) rootView.findViewById(R.id.mine_vip_double_linear);
        vipDoubleLeftLayout = (LinearLayout) rootView.findViewById(R.id.mine_vip_double_left);
        vipDoubleRightLayout = (LinearLayout) rootView.findViewById(R.id.mine_vip_double_right);
        vipOneLayout = (LinearLayout) rootView.findViewById(R.id.mine_vip_one_linear);
        vipOneButton = (Button) rootView.findViewById(R.id.mine_vip_one_but);

        vipLeftTitle = (TextView) rootView.findViewById(R.id.mine_vip_left_title);
        vipRightTitle = (TextView) rootView.findViewById(R.id.mine_vip_right_title);

        vipLeftDate = (TextView) rootView.findViewById(R.id.mine_vip_left_date);
        vipRightDate = (TextView) rootView.findViewById(R.id.mine_vip_right_date);

        vipOneTitle = (TextView) rootView.findViewById(R.id.mine_vip_one_title);
        vipOneDate = (TextView) rootView.findViewById(R.id.mine_vip_one_date);

        //状态栏高度调整
        rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(getHostActivity()), 0, 0);

        // Each handler receives the clicked view, and that view's id is what it passes to
        // ClickUtil.isFastClick.
        avatarEditIcon.setOnClickListener(view -> openProfileEdit(view));
        qrCodeIcon.setOnClickListener(view -> openQrCode(view));
        courseSummaryLayout.setOnClickListener(view -> openMovementData(view));
        qixingLayout.setOnClickListener(view -> openCycle(view));
        historyLayout.setOnClickListener(view -> openHistory(view));
        couponLayout.setOnClickListener(view -> openCoupons(view));
        suggestionLayout.setOnClickListener(view -> openFeedback(view));
        aboutLayout.setOnClickListener(view -> openAbout(view));
        logoutText.setOnClickListener(view -> showLogoutDialog(view));

        testCdLayout.setOnClickListener(view -> onTestClick(view));
        // Tapping the avatar opens the same profile editor as the edit icon.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfileEdit(v);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen. The cached account is drawn first, then a fresh
        // load is requested, and its result arrives later in showUserData.
        super.onResume();
        refreshUserInfo();
        presenter.loadUserData();//刷新用户数据
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo(){
        // Reads the locally cached account, not the network. When the account or its nested
        // account is null, the name and avatar keep whatever they showed before.
        UserAcountEntity userProfile = AccountManager.getInstance().getAccount();
        if (userProfile != null && userProfile.account != null){
            // Glide shows the small round default avatar until the image at the avatar URL is
            // loaded.
            usernameText.setText(userProfile.account.name);
            ((RequestBuilder) Glide
                    .with(getHostActivity())
                    .load(userProfile.account.avatar)
                    .placeholder(R.mipmap.ic_default_small_round_avatar))
                    .into(avatarImage);
        }
    }

    /** 个人信息 */
    private void openProfileEdit(View view){
        // Returns without routing whenever ClickUtil.isFastClick is true for this view's id; the
        // other row handlers use the same guard.
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        ARouter
                .getInstance()
                .build("/person/act/edit")
                .withInt("from_type", 3)
                .withString("from_info", "mine")
                .navigation();
    }

    /** 二维码 */
    private void openQrCode(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        // If camera permission is already held, the scanner opens at once. Otherwise
        // requestCameraThenOpen asks first and routes from its granted callback, using the same
        // path.
        if (hasCameraPermission()){
            ARouter.getInstance().build("/mine/act/qrcode").navigation();
        }else {
            requestCameraThenOpen("/mine/act/qrcode");
        }
    }

    /** 锻炼数据 */
    private void openMovementData(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        // The page address is built from ApiClient.getBaseUrl, so it follows whichever API
        // environment the client currently uses. The page opens full screen.
        ARouter.getInstance()
                .build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/movementData")
                .withBoolean("web_is_fullscreen", true)
                .navigation();
    }

    /** 骑行记录 */
    private void openCycle(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }
        ARouter.getInstance().build("/mine/act/cycle").navigation();
    }

    /** 开通记录 */
    private void openHistory(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }
        ARouter.getInstance().build("/pay/act/open_history").navigation();
    }

    /** 优惠券 */
    private void openCoupons(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        // Unlike the movement data page, this one passes no web_is_fullscreen flag; it sets
        // web_from 2 and an explicit title instead.
        ARouter.getInstance()
                .build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/userCoupon")
                .withInt("web_from", 2)
                .withString("web_title","优惠券")
                .navigation();
    }

    /** 意见反馈 */
    private void openFeedback(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        ARouter.getInstance()
                .build("/webview/act/web")
                .withString("web_url", ApiClient.getBaseUrl() + "/#/app/commentsFeedback")
                .withString("web_title","意见与反馈")
                .navigation();
    }

    /** 关于我们 */
    private void openAbout(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        ARouter.getInstance().build("/mine/act/about").navigation();
    }

    private void onTestClick(View view) {
        // Only the throttle gates this entry: a click that count() rejects does nothing.
        if (clickThrottle.count()) {
            ARouter.getInstance().build("/mine/test").navigation();
        }
    }

    /**
     * 单车VIP
     */
    private void navigateToVipList(){
        // Target of the bike membership actions: the right half of the two-offer card, and the
        // single-card button for the bike and SECONDARY statuses.
        ARouter
                .getInstance()
                .build("/pay/act/vip_list")
                .navigation();
    }

    /**
     * 视频VIP
     */
    private void navigateToVideoVipOpen(){
        // Target of the video membership actions: the left half of the two-offer card, and the
        // single-card button for the video statuses.
        ARouter
                .getInstance()
                .build("/pay/act/video_vip_open")
                .navigation();
    }

    /**
     * 弹出登出对话框
     */
    private void showLogoutDialog(View view){
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }

        BaseCustomDialog dialog = LogoutDialog.newInstance();
        dialog.setCancelableFlag(false);
        // commitNowAllowingStateLoss adds the dialog synchronously under the tag LogoutDialog. It
        // does not throw if the activity's state has already been saved.
        getHostActivity().getSupportFragmentManager().beginTransaction().add(dialog, "LogoutDialog").commitNowAllowingStateLoss();
    }


    /**
     * 检测相机权限
     */
    private boolean hasCameraPermission() {
        return XXPermissions.isHasPermission(getHostActivity(), Manifest.permission.CAMERA);
    }


    /**
     * Asks for camera permission and, only when it is fully granted, opens the route named by
     * path. Two paths are recognised: the QR code path, and the web path, which opens the feedback
     * page. Any other path shows the success toast but opens nothing.
     */
    private void requestCameraThenOpen(String path) {
        XXPermissions.with(getHostActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // When isAll is false, only part of the request was granted; a toast is
                        // shown and no route is opened.
                        if (isAll) {//权限全部拿到
                            Toast.makeText(getHostActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            if (path.equals("/mine/act/qrcode")){
                                ARouter.getInstance().build("/mine/act/qrcode").navigation();
                            }else if (path.equals("/webview/act/web")){
                                ARouter.getInstance()
                                        .build("/webview/act/web")
                                        .withString("web_url", ApiClient.getBaseUrl() + "/#/app/commentsFeedback")
                                        .withString("web_title","意见与反馈")
                                        .navigation();
                            }
                        } else {//权限部分授予
                            Toast.makeText(getHostActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is true, the denial is permanent. For example, the first
                        // permanent denial shows the toast and sets the flag to false. The second
                        // shows the toast and also opens the settings page.
                        if (quick) {//总是拒绝并且勾选了不再提示
                            Toast.makeText(getHostActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            //第一次之后跳转到权限设置页
                            if (!firstPermissionDenial){
                                XXPermissions.gotoPermissionSettings(getHostActivity());
                            }
                            firstPermissionDenial = false;
                        } else {//拒绝授权
                            // An ordinary denial only shows a toast and leaves
                            // firstPermissionDenial unchanged.
                            Toast.makeText(getHostActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    @Override
    public void showUserData(GeneralResponse<UserDataEntity> response) {
        // Runs even when response is null, which is what the presenter passes on failure. So the
        // cached name and avatar are still redrawn, while the membership card and the summary keep
        // their previous content.
        refreshUserInfo();

        UserDataEntity data = response == null ? null : response.getData();
        // The membership card and the summary are drawn from this data before
        // AccountManager.updateUserData stores it. A response with no data changes neither of
        // them.
        if (data != null){
            //更新VIP状态
            updateVipStatus(data);

            //更新课程概要
            updateCourseSummary(data);

            //更新用户资料（部分）
            AccountManager.getInstance().updateUserData(data);
        }
    }

    /**
     * Hides the summary row when courseSummary is missing or when all three values are zero or
     * less. Otherwise each value picks its unit from its size and is rounded half up with
     * Math.round.
     */
    private void updateCourseSummary(UserDataEntity data){
        UserDataCourseEntity courseSummary = data.courseSummary;
        if (courseSummary != null){
            if (courseSummary.score <= 0 && courseSummary.duration <= 0 && courseSummary.calories <= 0){
                setCourseSummaryVisible(false);
            }else {
                setCourseSummaryVisible(true);

                int score = courseSummary.score;//分数
                // From 9500, the score shows in units of ten thousand (w). For example, 12000
                // gives 1.2, which rounds to 1, and 9500 gives 0.95, which also rounds to 1.
                if (score >= 9500){
                    int scoreShow = (int) Math.round(score * 1.0 / 10000.0);//四舍五入
                    scoreValueText.setText(String.valueOf(scoreShow));
                    scoreUnitText.setText("悦动值(w)");
                }else {
                    // Below 9500, the score shows in thousands (k). Scores from 500 to 999 show as
                    // 1. Otherwise, for example, 9499 gives 9.499, shown as 9, and 300 gives 0.3,
                    // shown as 0.
                    if (score >= 500 && score < 1000){
                        scoreValueText.setText(String.valueOf(1));
                        scoreUnitText.setText("悦动值(k)");
                    }else {
                        int scoreShow = (int) Math.round(courseSummary.score * 1.0 / 1000.0);//四舍五入
                        scoreValueText.setText(String.valueOf(scoreShow));
                        scoreUnitText.setText("悦动值(k)");
                    }
                }

                int duration = courseSummary.duration;//时间
                // The unit labels treat duration as seconds. For example, 90 gives 1.5, which
                // rounds to 2 min, while 45 stays as 45 sec.
                if (duration >= 60){
                    int durationShow = (int) Math.round(duration * 1.0 / 60.0);//四舍五入
                    timeValueText.setText(String.valueOf(durationShow));
                    timeUnitText.setText("时长(min)");
                }else {
                    timeValueText.setText(String.valueOf(duration));
                    timeUnitText.setText("时长(sec)");
                }

                int calories = courseSummary.calories;//卡路里
                // From 10000, calories are divided by 1000 and shown as kcal. For example, 12500
                // gives 12.5, which rounds to 13, while 9999 is shown unchanged with the cal unit.
                if (calories >= 10000){
                    int caloriesShow = (int) Math.round(calories * 1.0 / 1000.0);//四舍五入
                    calValueText.setText(String.valueOf(caloriesShow));
                    calUnitText.setText("卡路里(kcal)");
                }else {
                    calValueText.setText(String.valueOf(calories));
                    calUnitText.setText("卡路里(cal)");
                }

            }
        }else {
            setCourseSummaryVisible(false);
        }
    }

    /**
     * Chooses between the two-offer card and the single card from data.status, and sets the click
     * listeners again on each call, replacing the previous targets. A null status returns at once,
     * and a status matching no branch changes nothing.
     */
    private void updateVipStatus(UserDataEntity data){
        UserDataLastMonthEntity lastMonthSubscription = data.lastMonthSubscription;

        String status = data.status;
        if (status == null) {
            return;
        }

        // With no subscription, both offers are shown: the left one leads to the video membership
        // page and the right one to the bike membership list.
        if (status.equals("NO_SUBSCRIPTION")) {//无订阅
            showVipLayout(true);

            vipLeftTitle.setText("悦动视频VIP");
            vipLeftDate.setText("首月低至9.9元");

            vipRightTitle.setText("开通悦动单车VIP");
            vipRightDate.setText("订阅免费送视频会员特权");

            vipDoubleLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToVideoVipOpen();
                }
            });

            vipDoubleRightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToVipList();
                }
            });

        }

        // Video membership, running or expired, shows the single card with videoExpirationDate.
        // When lastMonthSubscription is null, the date line keeps its previous text.
        if (data.status.equals("VIDEO_SUBSCRIPTION") || data.status.equals("VIDEO_SUBSCRIPTION_EXPIRED")) {//视频VIP-未到期/已到期
            showVipLayout(false);

            vipOneTitle.setText("悦动视频VIP");

            if (lastMonthSubscription != null) {
                vipOneDate.setText(lastMonthSubscription.videoExpirationDate + " 到期");
            }

            vipOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToVideoVipOpen();
                }
            });

            return;
        }

        // Bike membership, expired or active, uses the same single card. Its date comes from
        // expirationDate, and its button opens the bike membership list.
        if (data.status.equals("SUBSCRIPTION_EXPIRED") || data.status.equals("ACTIVE_SUBSCRIPTION")) {//单车VIP-已到期/订阅中

            showVipLayout(false);

            vipOneTitle.setText("悦动单车VIP");

            if (lastMonthSubscription != null) {
                vipOneDate.setText(lastMonthSubscription.expirationDate + " 到期");
            }

            vipOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToVipList();
                }
            });

            return;
        }

        // SECONDARY shows the remaining ride count from data.points; for example, 3 produces the
        // text for three rides left. It does not read lastMonthSubscription, so the date line is
        // replaced by the count.
        if (data.status.equals("SECONDARY")) {//单车VIP-剩余次数

            showVipLayout(false);

            vipOneTitle.setText("悦动单车VIP");
            vipOneDate.setText("剩余" + data.points + "次骑行");

            vipOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToVipList();
                }
            });

        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden summary takes no space in the layout.
     */
    private void setCourseSummaryVisible(boolean visible){
        if (visible){
            courseSummaryLayout.setVisibility(View.VISIBLE);
        }else {
            courseSummaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After each call exactly one membership card is visible: true shows the two-offer card, false
     * shows the single card.
     */
    private void showVipLayout(boolean doubleFlag){
        if (doubleFlag){
            vipDoubleLayout.setVisibility(View.VISIBLE);
            vipOneLayout.setVisibility(View.GONE);
        }else {
            vipDoubleLayout.setVisibility(View.GONE);
            vipOneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, so the base class's call to dismiss a loading indicator has nothing to do on
     * this screen.
     */
    @Override
    public void dismissLoading() {

    }

}
