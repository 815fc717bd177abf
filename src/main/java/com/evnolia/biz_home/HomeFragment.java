/*
 * Home tab screen driven by HomePresenter, with lazy first loading. initViews sets up the title
 * bar buttons, pull-to-refresh and a course list whose adapter also holds the banner header.
 * loadData, onRefresh and onResume ask the presenter for coupons, banners and courses, and the
 * presenter answers through the show methods. onViewCreated compares the stored app version with
 * the current one to show a popup and a red dot. Each resume with a live view checks a stored
 * new-signup flag to choose between the gift-bag flow and loading user data plus an update check.
 */
package com.evnolia.biz_home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.base.mvp.BaseFragment;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.router.JumpManager;
import com.evnolia.basic.router.JumpManagerKt;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.biz_home.adapter.HomeCourseAdapter;
import com.evnolia.biz_home.course_list.CourseListActivity;
import com.evnolia.biz_home.dialog.CouponInfoDialog;
import com.evnolia.biz_home.dialog.NoviceGiftBagDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import util.AppVersionUtil;
import app.crypto.DensityUtils;
import app.crypto.PrefStore;
import util.StatusBarUtil;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import home.HomeContract;
import home.R;

import banner.OnBannerClickListener;

import course.OnCourseClickListener;

@Presenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomeContract.IPresenter> implements HomeContract.IView<HomeContract.IPresenter>, OnBannerClickListener, OnRefreshListener {

    /**
     * Null until the first version tip is shown; showSensorPopup creates a fresh popup each time.
     */
    public PopupWindow popupWindow;
    public View popupView;

    public RelativeLayout titleBar;
    public ImageView linkButton;
    public ImageView linkDotView;
    public ImageView scanButton;
    public RecyclerView courseList;
    public HomeCourseAdapter courseAdapter;

    public SmartRefreshLayout refreshLayout;

    /**
     * True between onViewCreated and onDestroyView; onResume uses it so the signup check only runs
     * while the view and its presenter calls have a page to update.
     */
    public boolean viewReady = false;
    /**
     * Lets the first permanent camera denial only show a toast, while later permanent denials also
     * open the system permission settings.
     */
    public boolean firstPermissionRequest = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(getHostActivity()), 0, 0);
        titleBar = rootView.findViewById(R.id.rl_title_bar);
        linkButton = rootView.findViewById(R.id.iv_link_btn);
        linkDotView = rootView.findViewById(R.id.iv_link_btn_dot);
        scanButton = rootView.findViewById(R.id.iv_scan_btn);
        courseList = rootView.findViewById(R.id.rv_home_course);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_home_course);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getHostActivity()));

        // The adapter starts with no data; showHomeCourses fills it once the presenter answers.
        courseAdapter = new HomeCourseAdapter(getContext(), null);
        courseList.setAdapter(courseAdapter);
        courseList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        linkButton.setOnClickListener((view) -> {
            onLinkClicked();
        });
        scanButton.setOnClickListener(view -> {
            onScanClicked();
        });
        courseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_course_title_more_btn) {
                // The tapped section's sortType picks which course list CourseListActivity opens.
                MultiCourseModel item = courseAdapter.getItem(position);
                CourseListActivity.start(getActivity(), item.sortType);
            }
        });

        //课程点击事件
        courseAdapter.setCallback(new OnCourseClickListener() {
            @Override
            public void onCourseClick(int courseId) {
                navigateToLive(courseId);
            }
        });
    }

    @Override
    public void loadData() {
        // Called by the base fragment for the first load, which isLazyLoad makes lazy; each
        // request answers through its own show method.
        presenter.requestCoupons();
        presenter.requestBanners();
        presenter.requestCourses();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void showCoupons(List<CouponDtoBean> dtoBeans) {
        // Null or empty coupon lists show nothing; otherwise the list goes to the coupon dialog.
        if (dtoBeans != null && dtoBeans.size() > 0) {
            showCouponDialog((ArrayList<CouponDtoBean>) dtoBeans);
        }
    }


    @Override
    public void showHomeCourses(List<MultiCourseModel> courses) {
        // The refresh spinner is stopped here on success and in showCourseError on failure, so a
        // pull always ends; the new list replaces the old data wholesale.
        refreshLayout.finishRefresh();
        if (this.courseAdapter != null) {
            this.courseAdapter.setNewData(courses);
            courseAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showBanners(List<BannerModel> bannerModels) {
        if (courseAdapter != null) {
            courseAdapter.showBanner(bannerModels, this);
        }
    }

    @Override
    public void showBannerEmpty() {
        // An empty banner result removes the banner header rather than leaving a blank one.
        if (courseAdapter != null) {
            courseAdapter.removeBannerHeader();
        }
    }

    @Override
    public void showCourseError() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Courses are not re-requested on resume, only coupons and banners; the signup check waits
        // until the view exists.
        if (viewReady) {
            checkNewSignup();
        }
        //每次返回当前页面时刷新一遍
        if (presenter != null) {
            presenter.requestCoupons();
            presenter.requestBanners();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play follows onStart and onStop, so it does not run while the page is not
        // visible.
        if (courseAdapter != null && courseAdapter.getBanner() != null) {
            courseAdapter.getBanner().startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (courseAdapter != null && courseAdapter.getBanner() != null) {
            courseAdapter.getBanner().stopAutoPlay();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;

        // The version check runs once per view creation, not on every resume.
        checkAppVersion();
    }

    /**
     * 检测版本更新情况
     */
    private void checkAppVersion() {

        // The red dot is first restored from the stored flag, defaulting to hidden when nothing
        // was stored.
        Object redPoint = PrefStore.getValue("APP_VERSION_RED_TIP", false);
        setRedTipVisible(redPoint != null ? (Boolean) redPoint : false);
        //版本号不一致显示红点
        String currentVersion = AppVersionUtil.getVersionName(getHostActivity());
        String savedVersion = (String) PrefStore.getValue("APP_VERSION_SAVE", "");
        // A missing stored version (first run) or a different one, e.g. stored "1.2.0" against
        // current "1.3.0", shows the tip; matching versions leave only the restored dot.
        if (TextUtils.isEmpty(savedVersion)) {
            showVersionTip(currentVersion);
        } else if (!currentVersion.equals(savedVersion)) {
            showVersionTip(currentVersion);
        }
    }

    /**
     * Storing the current version makes the popup appear once per version, while the stored
     * red-tip flag keeps the dot across launches until the link button is tapped.
     */
    private void showVersionTip(String version) {
        showSensorPopup();
        setRedTipVisible(true);
        PrefStore.put("APP_VERSION_RED_TIP", true);
        PrefStore.put("APP_VERSION_SAVE", version);
        dismissPopupLater();
    }

    private void dismissPopupLater() {
        // Runs 2000 ms later; popupWindow was assigned by showSensorPopup just before, and a popup
        // already closed by an outside tap is left alone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 2000);
    }

    private void checkNewSignup() {
        // Defaults to false when nothing is stored, taking the user-data path.
        boolean set = (boolean) PrefStore.getValue("user_account_newsignup", false);
        if (set) {
            presenter.loadForNewSignup();
        } else {
            presenter.loadUserData(); presenter.checkUpdate();
        }
    }

    private void onLinkClicked() {
        // The dot and its stored flag are cleared before navigating, so the next version check
        // does not restore it.
        setRedTipVisible(false);
        PrefStore.put("APP_VERSION_RED_TIP", false);
        ARouter.getInstance().build("/sensor/act/blue_tooth_sensor")
                .navigation();
    }

    private void setRedTipVisible(boolean visible) {
        if (visible) {
            linkDotView.setVisibility(View.VISIBLE);
        } else {
            linkDotView.setVisibility(View.GONE);
        }
    }

    private void showSensorPopup() {
        popupView = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_popwindow_sensor, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Placed 12 dp from the left and 60 dp from the top of the window that holds the title
        // bar.
        popupWindow.showAtLocation(titleBar, Gravity.TOP | Gravity.LEFT, DensityUtils.dp2px(12.0F), DensityUtils.dp2px(60.0F));
    }

    private void onScanClicked() {
        // With camera permission already granted the scanner opens at once; otherwise it opens
        // from the permission callback.
        if (hasCameraPermission()) {
            ARouter.getInstance().build("/mine/act/qrcode").navigation();
        } else {
            requestCameraPermission();
        }
    }

    private boolean hasCameraPermission() {
        return XXPermissions.isHasPermission(getHostActivity(), Permission.CAMERA);
    }

    private void requestCameraPermission() {
        XXPermissions.with(getHostActivity())
                .permission(Permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The scanner opens only when every requested permission was granted; a
                        // partial grant shows a toast and stops.
                        if (isAll) {
                            Toast.makeText(getHostActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            ARouter.getInstance().build("/mine/act/qrcode").navigation();
                        } else {
                            Toast.makeText(getHostActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Example: first permanent denial shows a toast and sets the flag false;
                        // the next permanent denial shows the toast and opens the settings page.
                        if (quick) {
                            Toast.makeText(getHostActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            //永久拒绝且不是首次请求时跳转到应用权限系统设置页面
                            if (!firstPermissionRequest) {
                                XXPermissions.gotoPermissionSettings(getHostActivity());
                            }
                            firstPermissionRequest = false;
                        } else {
                            Toast.makeText(getHostActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showNoviceGiftBag(UserGiftBagEntity userGiftBagEntity) {
        // A dialog requested while the page is not resumed is dropped rather than queued.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        BaseCustomDialog customDialog = NoviceGiftBagDialog.newInstance(userGiftBagEntity);
        customDialog.setCancelableFlag(false);
        // Committed immediately and allowed after state saving, so the dialog is added right away
        // without a state-loss exception.
        getHostActivity().getSupportFragmentManager().beginTransaction().add(customDialog, "NoviceGiftBagDialog")
                .commitNowAllowingStateLoss();
    }

    private void showCouponDialog(ArrayList<CouponDtoBean> couponInfo) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        BaseCustomDialog customDialog = CouponInfoDialog.newInstance(couponInfo);
        customDialog.setCancelableFlag(false);
        getHostActivity().getSupportFragmentManager().beginTransaction().add(customDialog, "CouponInfoDialog")
                .commitNowAllowingStateLoss();
    }

    private void navigateToLive(int courseId) {
        // The course id reaches the live screen as the "course_id" int extra.
        ARouter.getInstance().build("/live/act/live")
                .withInt("course_id", courseId)
                .navigation();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The courses reply ends the pull-to-refresh; banners and coupons update independently.
        presenter.requestBanners();
        presenter.requestCourses();
        presenter.requestCoupons();
    }

    @Override
    public void showGiftBag(UserGiftBagEntity userGiftBagEntity) {
        // The flag is cleared only after the gift bag is shown, so a null result, or one that
        // arrives while the page is not in front, allows another try on the next resume.
        if (userGiftBagEntity == null) return;
        boolean newSignUp = (boolean) PrefStore.getValue("user_account_newsignup", false);
        if (newSignUp && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            showNoviceGiftBag(userGiftBagEntity);
            clearNewSignupFlag();
        }
    }

    @Override
    public void onBannerClicked(BannerModel bannerModel) {
        // The banner's page path is parsed into a jump target before JumpManager navigates.
        JumpManager.jump(getActivity(), JumpManagerKt.parseJumpText(bannerModel.getPagePath()));
    }

    /**
     * With the flag false, the next resume takes the loadUserData and checkUpdate path instead of
     * the gift-bag flow.
     */
    private void clearNewSignupFlag() {
        PrefStore.put("user_account_newsignup", false);
    }
}
