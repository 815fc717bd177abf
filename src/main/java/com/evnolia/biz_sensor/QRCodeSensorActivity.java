/*
 * Screen that shows a Bluetooth sensor's connection state and sends the user to QR scanning. The
 * presenter calls back through the SensorView methods (onLoading, onConnected, onConnectFailed,
 * onDisconnected), and each switches the layout into one of four visibility states. The action
 * button and the alert link then pick their action by comparing their current text with the string
 * resources those states set. Scanning needs the camera permission, which is requested through
 * XXPermissions before the screen routes to the scanner and finishes. Bluetooth and location
 * prompts are non-cancelable dialog fragments that are created on first use, reused, and dismissed
 * in onDestroy.
 */
package com.evnolia.biz_sensor;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b5.R;
import b5.SensorContract;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.biz_sensor.dialog.BluetoothDialog;
import com.evnolia.biz_sensor.dialog.PositionDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import analytics.AnalyticsTracker;

import java.util.List;

import network.ApiClient;

import pl.droidsonroids.gif.GifImageView;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/sensor/act/connect")
@Presenter(value = QRCodeSensorPresenter.class)
public class QRCodeSensorActivity extends BaseMVPActivity<SensorContract.SensorPresenter> implements SensorContract.SensorView<SensorContract.SensorPresenter> {

    /**
     * MAC address of the sensor to connect to. It is null when the route carries no "sensor_mac"
     * extra, and initListeners hands it to the presenter.
     */
    @Autowired(name = "sensor_mac")
    public String sensorMac;

    public ImageButton backButton;
    public TextView titleText;
    public ImageView iconView;
    public LinearLayout helpLayout;
    public GifImageView loadingGif;
    public TextView loadingTip1;
    public TextView loadingTip2;
    public TextView infoText;
    public TextView deviceNameText;
    public TextView powerText;
    public TextView alertText;
    public TextView alertActionText;
    public Button actionButton;
    public BluetoothDialog bluetoothDialog;
    public PositionDialog positionDialog;
    public boolean autoScan = true;
    /**
     * Set to false after the first permanent camera denial. The first denial only shows a toast,
     * and every later one also opens the app's permission settings.
     */
    public boolean firstPermanentDenial = true;

    @Override
    public String getSensorMac() {
        return sensorMac;
    }

    @Override
    public void initViews() {
        // Fills sensorMac from the intent through the injector class, so the value can later be
        // passed to the presenter.
        ARouter.getInstance().inject(this);

        backButton = findViewById(R.id.sensor_btn_back);
        titleText = findViewById(R.id.sensor_tv_title);
        iconView = findViewById(R.id.sensor_icon);
        helpLayout = findViewById(R.id.sensor_btn_help);
        loadingGif = findViewById(R.id.sensor_loading_gif);
        loadingTip1 = findViewById(R.id.sensor_loading_tip1);
        loadingTip2 = findViewById(R.id.sensor_loading_tip2);
        infoText = findViewById(R.id.sensor_tv_info);
        deviceNameText = findViewById(R.id.sensor_name);
        powerText = findViewById(R.id.sensor_power);
        alertText = findViewById(R.id.sensor_tv_alert);
        alertActionText = findViewById(R.id.sensor_tv_alert_do);
        actionButton = findViewById(R.id.sensor_btn);

        alertActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes literal <u> and </u> tags so the text can equal the plain resource
                // string. For example, "<u>X</u>" becomes "X".
                String text = alertActionText.getText().toString();
                text = text.replace("<u>", "");
                text = text.replace("</u>", "");
                // The link text tells which state is showing: sensor_connect_retry_to is set by
                // the failed state and leads to scanning, while sensor_connect_again_to is set by
                // the disconnected state with a known name and leads to reconnecting.
                if (text.equals(getResources().getString(R.string.sensor_connect_retry_to))) {
                    // 如果没有权限，弹权限请求
                    AnalyticsTracker.track("click_scan");
                    // registerEventBus checks the camera permission and either opens the scanner
                    // or asks for the permission.
                    registerEventBus();
                } else if (text.equals(getResources().getString(R.string.sensor_connect_again_to))) {
                    AnalyticsTracker.track("click_connect");
                    presenter.connectManually();
                }
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text shows the current state: sensor_btn_connect means disconnected
                // and starts scanning, sensor_btn_disconnect means connected, and sensor_btn_retry
                // means the last attempt failed. Any other text does nothing.
                if (actionButton.getText().equals(getResources().getString(R.string.sensor_btn_connect))) {
                    AnalyticsTracker.track("scan_code");
                    registerEventBus();
                } else if (actionButton.getText().equals(getResources().getString(R.string.sensor_btn_disconnect))) {
                    AnalyticsTracker.track("disconnect_sensor");
                    presenter.disconnect();
                } else if (actionButton.getText().equals(getResources().getString(R.string.sensor_btn_retry))) {
                    AnalyticsTracker.track("try_again");
                    presenter.connectManually();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the web screen at the API base URL plus the help path, titled with the
                // help label.
                ARouter.getInstance().build("/webview/act/web")
                        .withString("web_url", ApiClient.getBaseUrl() + "/#/app/answerToDetails?type=help")
                        .withString("web_title", "帮助")
                        .navigation();
            }
        });
    }

    /**
     * With the camera already granted, it routes to the scanner and closes this screen. Otherwise
     * it asks for the permission, and the request callback does the same routing on full success.
     */
    private void registerEventBus(){
        if (initLoadingIndicator()){
            // 若授权则直接进行二维码扫描
            ARouter.getInstance().build("/mine/act/qrcode").navigation();
            finish();
        } else {
            // 没有授权则申请相机权限
            createLoadingDialog();
        }
    }

    /**
     * Despite its name, this only asks for the camera permission and reacts to the result. No
     * loading dialog is created.
     */
    private void createLoadingDialog(){
        // 申请相机权限
        XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // isAll is true only when every requested permission was granted. Here only CAMERA
                // is requested, so the partial branch just shows a toast and stays on this screen.
                if (isAll) {
                    Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                    ARouter.getInstance().build("/mine/act/qrcode").navigation();
                    finish();
                } else {
                    Toast.makeText(getActivity(), "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // quick marks a permanent denial. The settings page opens only from the second
                // permanent denial on, because firstPermanentDenial is cleared after the check.
                if (quick) {
                    Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                    // 再次被永久拒绝时跳转到应用权限系统设置页面
                    if(!firstPermanentDenial){
                        XXPermissions.gotoPermissionSettings(getActivity());
                    }
                    firstPermanentDenial = false;
                } else {
                    Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns whether the camera permission is already granted. registerEventBus uses this to
     * choose between scanning and asking.
     */
    private boolean initLoadingIndicator(){
        // 判断是否已有相机权限
        return XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA);
    }

    /**
     * 显示蓝牙对话框
     */
    private void initToolbar() {
        // The dialog is created once and reused. It is added only when not already attached, and
        // commitNowAllowingStateLoss adds it at once even after the activity state has been saved.
        if (bluetoothDialog == null) {
            bluetoothDialog = BluetoothDialog.setupImmersiveMode();
        }
        bluetoothDialog.setCancelableFlag(false);
        if (!bluetoothDialog.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().add(bluetoothDialog, BluetoothDialog.class.getSimpleName()).commitNowAllowingStateLoss();
        }
    }

    /**
     * Status changes reach the dialog only while it is attached. Otherwise they are dropped.
     */
    @Override
    public void onBluetoothStatus(BluetoothDialog.BluStatusEnum status) {
        if (bluetoothDialog != null && bluetoothDialog.isAdded()) {
            bluetoothDialog.updateStatus(status);
        }
    }


    /**
     * Both dialogs are dismissed and their fields cleared, so each null check elsewhere sees no
     * stale fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothDialog != null && bluetoothDialog.isAdded()) {
            bluetoothDialog.dismissAllowingStateLoss();
        }
        bluetoothDialog = null;

        if (positionDialog != null && positionDialog.isAdded()) {
            positionDialog.dismissAllowingStateLoss();
        }
        positionDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When location permission is held on return to the screen, for example after the settings
        // page, any location dialog still showing is dismissed.
        if (XXPermissions.isHasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPositionDialog(false);
        }
    }

    @Override
    public void requestLocationPermission() {
        // On grant, the presenter's checks run again and the location dialog is closed. On denial,
        // the dialog is shown unless it is already visible.
        XXPermissions.with(this)
                .constantRequest()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        presenter.checkRequirements();
                        showPositionDialog(false);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (positionDialog != null && positionDialog.isAdded() && positionDialog.isVisible()) {
                            return;
                        }
                        showPositionDialog(true);
                    }
                });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Replaces whatever address the presenter read from getSensorMac in its constructor with
        // the injected value.
        presenter.setDeviceAddress(sensorMac);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_sensor;
    }

    @Override
    public void onLoading() {
        showLoadingState();
    }

    @Override
    public void onConnectFailed() {
        showConnectFailedState();
    }

    @Override
    public void onConnected() {
        showConnectedState();
    }

    @Override
    public void onDisconnected(String name) {
        showDisconnectedState(name);
    }

    @Override
    public void onBluetoothRequired() {
        initToolbar();
    }

    @Override
    public void onPowerUpdate(String power) {
        // The power string gets a percent sign and is placed into the sensor_power format. For
        // example, "80" becomes "80%".
        powerText.setText(String.format(getString(R.string.sensor_power), power + "%"));
    }

    @Override
    public void updateDeviceName(String name) {
        deviceNameText.setText(String.format(getString(R.string.sensor_name), name));
    }

    /**
     * Only the loading animation and its two tips stay visible. Every button, text and the help
     * link are hidden, so no click action is possible while connecting.
     */
    private void showLoadingState() {
        iconView.setBackgroundResource(R.drawable.sensor_icon);
        loadingGif.setVisibility(View.VISIBLE);
        loadingTip1.setVisibility(View.VISIBLE);
        loadingTip2.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        deviceNameText.setVisibility(View.GONE);
        powerText.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
        alertActionText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the texts the click listeners compare against: the retry button reconnects, and the
     * sensor_connect_retry_to link starts a new scan.
     */
    private void showConnectFailedState() {
        iconView.setBackgroundResource(R.drawable.sensor_icon);
        loadingGif.setVisibility(View.GONE);
        loadingTip1.setVisibility(View.GONE);
        loadingTip2.setVisibility(View.GONE);
        helpLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.VISIBLE);
        alertActionText.setVisibility(View.VISIBLE);
        deviceNameText.setVisibility(View.GONE);
        powerText.setVisibility(View.GONE);

        infoText.setText(R.string.sensor_connect_fail);
        actionButton.setText(R.string.sensor_btn_retry);
        alertText.setText(R.string.sensor_connect_retry);
        alertActionText.setText(R.string.sensor_connect_retry_to);
    }

    /**
     * Name and power start as "sensor" and "99%". The presenter follows onConnected with
     * updateDeviceName, and in refreshStatus also with onPowerUpdate, which replace them.
     */
    private void showConnectedState() {
        iconView.setBackgroundResource(R.drawable.sensor_icon_active);
        loadingGif.setVisibility(View.GONE);
        loadingTip1.setVisibility(View.GONE);
        loadingTip2.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        deviceNameText.setVisibility(View.VISIBLE);
        powerText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.GONE);
        alertActionText.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);

        infoText.setText(R.string.sensor_connect_success);
        actionButton.setText(R.string.sensor_btn_disconnect);
        deviceNameText.setText(String.format(getString(R.string.sensor_name), "sensor"));
        powerText.setText(String.format(getString(R.string.sensor_power), "99%"));
    }

    /**
     * With a null name, as refreshStatus gives when no device is known, the reconnect alert is
     * hidden. With a name, the alert offers to reconnect to that device through
     * sensor_connect_again_to.
     */
    private void showDisconnectedState(String name) {
        iconView.setBackgroundResource(R.drawable.sensor_icon);
        loadingGif.setVisibility(View.GONE);
        loadingTip1.setVisibility(View.GONE);
        loadingTip2.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        deviceNameText.setVisibility(View.GONE);
        powerText.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);

        if (name == null) {
            alertText.setVisibility(View.GONE);
            alertActionText.setVisibility(View.GONE);
        } else {
            alertText.setVisibility(View.VISIBLE);
            alertActionText.setVisibility(View.VISIBLE);
            alertText.setText(String.format(getString(R.string.sensor_connect_again), name));
            alertActionText.setText(R.string.sensor_connect_again_to);

        }
        infoText.setText(R.string.sensor_connect_no);
        actionButton.setText(R.string.sensor_btn_connect);
    }

    /**
     * A false flag only dismisses a dialog that is attached and not hidden, and it never creates
     * one. A true flag creates the dialog on first use and adds it if it is not attached.
     */
    private void showPositionDialog(boolean flag) {
        if (!flag) {
            if (positionDialog != null && positionDialog.isAdded() && !positionDialog.isHidden()) {
                positionDialog.dismissAllowingStateLoss();
            }
            return;
        }

        if (positionDialog == null) {
            positionDialog = PositionDialog.setupImmersiveMode();
        }
        positionDialog.setCancelableFlag(false);
        if (!positionDialog.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().add(positionDialog, PositionDialog.class.getSimpleName()).commitNowAllowingStateLoss();
        }
    }

}
