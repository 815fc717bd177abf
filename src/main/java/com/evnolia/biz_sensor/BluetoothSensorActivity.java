/*
 * Drives a Bluetooth sensor pairing screen. The presenter, named in the Presenter annotation,
 * calls the view methods here to switch between a search/connect panel (linkLayout) and a
 * scan-result panel (listLayout). The searching flag links those callbacks: clearList,
 * restartSearch and showDeviceListView set it, showSearchLoading and showConnectedState clear it,
 * and showDevices brings the list forward only while it is set. A tapped list item's address goes
 * to presenter.connectDevice. The QR and location actions go through XXPermissions first, and a
 * granted location permission leads to presenter.checkBluetoothReady. Both dialogs are created on
 * first use, attached once and released in onDestroy.
 */
package com.evnolia.biz_sensor;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sensorui.SensorContract;
import sensor.SensorResources;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.biz_sensor.adapter.BlueToothSensorAdapter;
import com.evnolia.biz_sensor.dialog.BluetoothDialog;
import com.evnolia.biz_sensor.dialog.PositionDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import analytics.AnalyticsTracker;

import event.QrCodeFinishEvent;

import java.util.List;

import k5.SensorBean;

import util.StatusBarUtil;
import app.crypto.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import network.ApiClient;

import pl.droidsonroids.gif.GifImageView;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 蓝牙传感器页面：搜索、连接、断开传感器，扫码及帮助入口。
 */
@Presenter(BlueToothSensorPresenter.class)
@Route(path = "/sensor/act/blue_tooth_sensor")
public class BluetoothSensorActivity extends BaseMVPActivity<SensorContract.Presenter> implements SensorContract.View<SensorContract.Presenter> {
    public boolean defaultFlag = true;
    /**
     * 是否处于搜索 / 列表模式。
     */
    public boolean searching;
    /**
     * 设备列表适配器。
     */
    public BlueToothSensorAdapter adapter;
    /**
     * 蓝牙弹窗。
     */
    public BluetoothDialog bluetoothDialog;
    /**
     * 定位弹窗。
     */
    public PositionDialog positionDialog;
    /**
     * 首次被永久拒绝相机权限时不跳转设置页。
     */
    public boolean canPromptSettings = true;
    /**
     * The view fields from here down are only assigned in initViews, so they are null until then;
     * every presenter callback that changes visibility depends on initViews having run first.
     */
    public ImageButton backButton;
    public TextView titleText;
    public ImageView qrCodeImage;
    public GifImageView loadingGif;
    public ImageView sensorIcon;
    public TextView loadingTip1;
    public TextView loadingTip2;
    public TextView infoText;
    public TextView nameText;
    public TextView powerText;
    public Button disconnectButton;
    public RelativeLayout titleLayout;
    public ConstraintLayout linkLayout;
    public TextView cantFindText;
    public ConstraintLayout listLayout;
    public TextView listDescText;
    public RecyclerView deviceList;
    public TextView searchText;

    /**
     * 蓝牙设备所在位置弹框
     */
    private void showPositionDialog(boolean isShow) {
        // Hiding dismisses the dialog only when it is attached and not hidden; a null or
        // never-added dialog makes this a no-op, so the hide path can be called freely from
        // onResume and the grant callback.
        if (!isShow) {
            //消失
            if (positionDialog != null && positionDialog.isAdded() && !positionDialog.isHidden()) {
                positionDialog.dismissAllowingStateLoss();
            }
            return;
        }
        if (positionDialog == null) {
            // The dialog is created on first show and then reused; onDestroy sets it back to null.
            positionDialog = PositionDialog.setupImmersiveMode();
        }
        positionDialog.setCancelableFlag(false);
        //弹框是否已添加
        if (!positionDialog.isAdded()) {
            // commitNowAllowingStateLoss runs the transaction synchronously, so isAdded is already
            // true on the next call and repeated show requests cannot attach a second copy.
            getActivity().getSupportFragmentManager().beginTransaction().add(positionDialog, "PositionDialog").commitNowAllowingStateLoss();
        }
    }

    /**
     * 蓝牙弹框
     */
    private void showBluetoothDialog() {
        if (bluetoothDialog == null) {
            // Same create-once, attach-once pattern as the position dialog, but with no hide
            // branch here; the dialog stays until onDestroy or until it dismisses itself.
            bluetoothDialog = BluetoothDialog.setupImmersiveMode();
        }
        bluetoothDialog.setCancelableFlag(false);
        //弹框是否已添加
        if (!bluetoothDialog.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().add(bluetoothDialog, "BluetoothDialog").commitNowAllowingStateLoss();
        }
    }

    /**
     * 初始化控件、列表及点击事件。
     */
    @Override
    public void initViews() {
        // Router injection runs before the view lookups.
        ARouter.getInstance().inject(this); // 路由注入
        backButton = findViewById(SensorResources.Ids.iv_sensor_back);
        titleText = findViewById(SensorResources.Ids.sensor_tv_title);
        qrCodeImage = findViewById(SensorResources.Ids.iv_sensor_qr_code); // 二维码
        loadingGif = findViewById(SensorResources.Ids.gif_sensor_loading); //loading
        sensorIcon = findViewById(SensorResources.Ids.iv_sensor_icon); //传感器
        loadingTip1 = findViewById(SensorResources.Ids.tv_sensor_loading_tip1); //正在搜索中
        loadingTip2 = findViewById(SensorResources.Ids.tv_sensor_loading_tip2);
        infoText = findViewById(SensorResources.Ids.tv_sensor_tv_info); //连接成功
        nameText = findViewById(SensorResources.Ids.tv_sensor_name); //名称
        powerText = findViewById(SensorResources.Ids.tv_sensor_power); //电量
        disconnectButton = findViewById(SensorResources.Ids.tv_sensor_btn); //断开连接按钮
        titleLayout = findViewById(SensorResources.Ids.rl_sensor_title); //标题栏
        linkLayout = findViewById(SensorResources.Ids.cl_sensor_link); //连接布局
        cantFindText = findViewById(SensorResources.Ids.tv_sensor_cant_find); //找不到我的传感器
        listLayout = findViewById(SensorResources.Ids.cl_sensor_list); //扫描后的列表
        listDescText = findViewById(SensorResources.Ids.tv_sensor_list_desc); //列表描述
        deviceList = findViewById(SensorResources.Ids.rv_sensor_list); //列表
        searchText = findViewById(SensorResources.Ids.tv_sensor_list_search); //重新搜索
        // 设置适配器
        setupDeviceList();
        // 设置点击事件
        cantFindText.setOnClickListener(v -> {
            // 找不到我的传感器点击事件
            openHelp();
        });
        searchText.setOnClickListener(v -> {
            //搜索点击
            restartSearch();
        });
        qrCodeImage.setOnClickListener(v -> {
            // 扫码点击事件
            onQrClicked();
        });
        disconnectButton.setOnClickListener(v -> {
            // 断开按钮
            onDisconnectClicked();
        });
        // Back closes the page directly, and onDestroy then dismisses any open dialog.
        backButton.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId() {
        // Makes the status bar transparent as a side effect each time the base class asks for the
        // layout id.
        StatusBarUtil.setTransparent(this);
        return SensorResources.Layouts.biz_sensor_activity_bluetooth_sensor;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 注册EventBus：使用EventBus的请重写该方法，告知基类注册与反注册
     */
    @Override
    public boolean isEventBusEnabled() {
        // Returning true lets the base class register this activity, so onMessageEvent can receive
        // QrCodeFinishEvent.
        return true;
    }

    /**
     * 获取列表
     */
    @Override
    public void showDeviceLost() {
        // Switches to the list panel and sets searching to true, so later scan results passed to
        // showDevices keep the list in front.
        showDeviceListView();

    }

    /**
     * 搜索中
     */
    @Override
    public void clearList() {
        // Unlike showSearchLoading, this search state also shows the second tip and the "can't
        // find" link, and it sets searching to true so the first batch of results replaces this
        // panel with the list.
        searching = true;
        listLayout.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
        sensorIcon.setBackgroundResource(SensorResources.Drawables.sensor_icon);
        loadingGif.setVisibility(View.VISIBLE);
        loadingTip1.setVisibility(View.VISIBLE);
        loadingTip2.setVisibility(View.VISIBLE);
        cantFindText.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        powerText.setVisibility(View.GONE);
        loadingTip1.setText(SensorResources.Strings.sensor_search_loading);
    }

    /**
     * 蓝牙连接成功
     */
    @Override
    public void showConnected() {
        showConnectedState();
    }

    /**
     * 设备名称
     */
    @Override
    public void showDeviceName(String msg) {
        // The string resource is a format pattern, and msg fills its placeholder. Calling
        // showConnected after this resets the text to an empty name, so the presenter has to
        // report the name after the connected state.
        nameText.setText(String.format(getString(SensorResources.Strings.sensor_name), msg));
    }

    /**
     * 设备电量
     */
    @Override
    public void showPower(String power) {
        // Same format pattern as the name, and the same ordering rule: showConnectedState blanks
        // the power text, so this must come after showConnected to remain visible.
        powerText.setText(String.format(getString(SensorResources.Strings.sensor_power), power));
    }

    /**
     * 连接失败
     */
    @Override
    public void showRetry() {
        showLinkError();
    }

    /**
     * 才开始 等待搜索中
     */
    @Override
    public void showDisconnected() {
        // Shows the connecting layout with searching cleared, so scan results that arrive now
        // update the adapter but do not take over the screen.
        showSearchLoading();
    }

    /**
     * 显示蓝牙弹框
     */
    @Override
    public void showBluetoothDisabled() {
        showBluetoothDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QrCodeFinishEvent qrCodeFinishEvent) {
        // Fired on the main thread when the QR flow finishes; this page closes itself in response.
        Log.d("soulnq", "QrCodeFinishBlueToothEvent");
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location may be granted in system settings while the activity is paused; on return the
        // position dialog closes and, as when the permission is granted here, the scan starts.
        if (XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The readiness check runs only when the position dialog is attached, that is, after
            // an earlier denial. A normal resume with the permission already held does not start a
            // second check.
            if (positionDialog != null && positionDialog.isAdded()) {
                presenter.checkBluetoothReady();
            }
            showPositionDialog(false);
        }
    }

    /**
     * 连接蓝牙
     */
    private void connect(SensorBean sensor) {
        // TextUtils.isEmpty covers both null and "", so an item with no address shows the retry
        // toast and never reaches the presenter.
        if (TextUtils.isEmpty(sensor.getAddress())) {
            ToastUtil.show(getResources().getString(SensorResources.Strings.link_error_please_again));
            return;
        }
        ToastUtil.showDebug("link blue:" + sensor.getAddress());
        presenter.connectDevice(sensor.getAddress());
    }

    /**
     * 更新蓝牙弹框状态
     */
    @Override
    public void showBluetoothStatus(BluetoothDialog.BluStatusEnum status) {
        // Status updates are dropped unless the Bluetooth dialog is currently attached; the dialog
        // is not created here.
        if (bluetoothDialog != null && bluetoothDialog.isAdded()) {
            bluetoothDialog.updateStatus(status);
        }
    }

    /**
     * 重置搜索：隐藏列表、展示连接布局、清空列表并重新触发搜索。
     */
    private void restartSearch() {
        searching = true;
        listLayout.setVisibility(View.GONE);
        linkLayout.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
        // Passing null drops the previous scan results before the presenter searches again, so old
        // devices do not sit in the list during the new scan.
        adapter.setNewData(null);
        // 重新触发搜索
        presenter.onSearchAgain();
    }

    /**
     * 断开连接按钮点击。
     */
    private void onDisconnectClicked() {
        // The analytics event is recorded before the presenter is asked to disconnect.
        AnalyticsTracker.track("disconnect_sensor");
        presenter.cancelConnect();
    }

    /**
     * 二维码按钮点击：已有相机权限则跳转扫码页，否则申请权限。
     */
    private void onQrClicked() {
        // 判断权限
        if (hasCameraPermission()) {
            // 已有权限，跳转二维码页面
            ARouter.getInstance().build("/mine/act/qrcode").navigation();
        } else {
            // 动态申请权限
            requestCameraPermission();
        }
    }

    /**
     * 是否具有相机权限。
     */
    private boolean hasCameraPermission() {
        // Checked on every tap, so a permission granted or revoked in system settings is seen
        // immediately.
        return XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA);
    }

    /**
     * 动态申请相机权限。
     */
    private void requestCameraPermission() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> pa, boolean all) {
                        // Opening the scanner requires all to be true; with a partial grant only a
                        // toast appears and the page does not open.
                        if (all) {
                            Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                            ARouter.getInstance().build("/mine/act/qrcode").navigation();
                        } else {
                            Toast.makeText(getActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> pa, boolean neverAsk) {
                        if (neverAsk) {
                            Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            // The first permanent denial only shows the toast and clears
                            // canPromptSettings; a second permanent denial opens the app's
                            // permission settings.
                            if (!canPromptSettings) {
                                XXPermissions.gotoPermissionSettings(getActivity());
                            }
                            canPromptSettings = false;
                        } else {
                            Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 申请定位权限，未授予时显示「需要开启定位权限」弹框。
     */
    @Override
    public void showLocationDisabled() {
        // Requesting the permissions again when they are already held goes straight to
        // hasPermission, so this method both checks and asks for location access.
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermission() {
                    // Any grant callback, even a partial one, starts the Bluetooth check and
                    // closes the position dialog.
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // 权限已开启
                        presenter.checkBluetoothReady();
                        // 消除弹窗
                        showPositionDialog(false);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // 弹窗未显示时才显示
                        if (positionDialog == null || !positionDialog.isAdded() || !positionDialog.isVisible()) {
                            // If the dialog is null or not attached, it is created or attached
                            // here; if it is already attached, showPositionDialog does not add it
                            // again.
                            showPositionDialog(true);
                        }
                    }
                });
    }

    /**
     * 扫描结果：更新列表和状态。
     */
    @Override
    public void showDevices(List<SensorBean> list) {
        // The adapter is refreshed on every call, but the panel switches only while searching is
        // true. For example, after showConnected, a late scan result changes the list data while
        // the connected panel stays on screen.
        adapter.setNewData(list);
        if (!searching) {
            return;
        }
        linkLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 配置设备列表及列表项点击。
     */
    private void setupDeviceList() {
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; showDevices later fills it.
        adapter = new BlueToothSensorAdapter(null);
        deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The lookup goes through the activity's adapter field, not the callback
                // parameter, so the item comes from the same list that showDevices last set.
                SensorBean item = BluetoothSensorActivity.this.adapter.getItem(position);
                connect(item);
            }
        });
    }

    /**
     * 显示连接失败状态。
     */
    private void showLinkError() {
        // After a failed connection the list comes back without clearing it, so the user can tap
        // the same or another device again; searching is left unchanged.
        ToastUtil.show(getResources().getString(SensorResources.Strings.link_error_please_again));
        linkLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 页面销毁时关闭弹框。
     */
    @Override
    public void onDestroy() {
        // Both dialogs are dismissed with state loss allowed, because the activity may already
        // have saved its state, and the fields are cleared so the fragments are not held after
        // destruction.
        super.onDestroy();
        // 弹框消失
        if (bluetoothDialog != null && bluetoothDialog.isAdded()) {
            bluetoothDialog.dismissAllowingStateLoss();
        }
        bluetoothDialog = null;
        if (positionDialog != null && positionDialog.isAdded()) {
            positionDialog.dismissAllowingStateLoss();
        }
        positionDialog = null;
    }

    /**
     * 显示设备列表状态。
     */
    private void showDeviceListView() {
        // Used when the presenter reports it through showDeviceLost; unlike restartSearch, the
        // current adapter contents are kept.
        searching = true;
        linkLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示连接中状态。
     */
    private void showSearchLoading() {
        // 1. 切换到连接布局
        searching = false;
        // This connecting state hides the "can't find" link and the second tip, but the QR button
        // stays visible.
        linkLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        sensorIcon.setBackgroundResource(SensorResources.Drawables.sensor_icon);
        // 2. 主体 loading
        loadingGif.setVisibility(View.VISIBLE);
        loadingTip1.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
        loadingTip2.setVisibility(View.GONE);
        // 3. 其它信息全部隐藏
        infoText.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);
        powerText.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
        cantFindText.setVisibility(View.GONE);
        // 4. loading 文字描述
        loadingTip1.setText(SensorResources.Strings.sensor_search_link_loading);
    }

    /**
     * 显示已连接状态（连接成功）。
     */
    private void showConnectedState() {
        // Clearing searching keeps the connected panel in front even if more scan results arrive.
        searching = false;
        // 图标切换
        sensorIcon.setBackgroundResource(SensorResources.Drawables.sensor_icon_active);
        // loading / 提示全部隐藏
        loadingGif.setVisibility(View.GONE);
        loadingTip1.setVisibility(View.GONE);
        loadingTip2.setVisibility(View.GONE);
        qrCodeImage.setVisibility(View.GONE);
        cantFindText.setVisibility(View.GONE);
        // 信息全部展示
        infoText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        powerText.setVisibility(View.VISIBLE);
        disconnectButton.setVisibility(View.VISIBLE);
        // 文本
        infoText.setText(SensorResources.Strings.sensor_connect_success);
        disconnectButton.setText(SensorResources.Strings.sensor_btn_disconnect);
        // Name and power start with an empty placeholder value until showDeviceName and showPower
        // fill them.
        nameText.setText(String.format(getString(SensorResources.Strings.sensor_name), ""));
        powerText.setText(String.format(getString(SensorResources.Strings.sensor_power), ""));
    }

    /**
     * App 内帮助 H5。
     */
    private void openHelp() {
        // The help page address is the API client's base URL plus a fixed in-app route; the web
        // view route receives it along with a title.
        String url = ApiClient.getBaseUrl() + "/#/app/answerToDetails?type=help";
        ARouter.getInstance()
                .build("/webview/act/web")
                .withString("web_url", url)
                .withString("web_title", "帮助")
                .navigation();
    }
}
