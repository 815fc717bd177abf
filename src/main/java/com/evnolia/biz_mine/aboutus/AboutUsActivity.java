/*
 * Shows the about-us screen: it binds the views, pads the root below the status bar, shows the
 * installed version and gives each row its action. The back arrow finishes the activity. The three
 * agreement rows open the shared web-view route with a page path added to the API base URL and a
 * localized title. The update row hands off to the presenter. The WeChat label copies a fixed ID
 * to the clipboard, and the phone label places a call, asking for CALL_PHONE first when it is not
 * yet granted.
 */
package com.evnolia.biz_mine.aboutus;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import app.crypto.ClickUtil;
import util.AppVersionUtil;
import util.StatusBarUtil;
import app.crypto.ToastUtil;

import res.R;

import contract.AboutUsContract;

import network.ApiClient;

@Presenter(AboutUsPresenter.class)
@Route(path = "/mine/act/about")
public class AboutUsActivity extends BaseMVPActivity<AboutUsContract.IPresenter> implements AboutUsContract.IView<AboutUsContract.IPresenter> {

    public LinearLayout rootLayout;
    public LinearLayout serviceAgreementLayout;
    public LinearLayout privacyAgreementLayout;
    public LinearLayout riskNoticeLayout;
    public LinearLayout checkUpdateLayout;
    public TextView versionText;
    public ImageView backButton;
    public TextView titleText;
    public TextView wechatText;
    public TextView phoneText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        rootLayout = findViewById(R.id.ll_root);
        // Top padding equal to the status bar height makes the content start below the status bar.
        rootLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        serviceAgreementLayout = findViewById(R.id.ll_sevice_agreement);
        privacyAgreementLayout = findViewById(R.id.ll_privacy_agreement);
        riskNoticeLayout = findViewById(R.id.ll_risk_notice);
        checkUpdateLayout = findViewById(R.id.ll_check_update);
        versionText = findViewById(R.id.tv_app_version);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        wechatText = findViewById(R.id.tv_wechat);
        phoneText = findViewById(R.id.tv_phone);
        // The version label shows the installed version, which the update check also sends.
        versionText.setText(getString(R.string.V) + AppVersionUtil.getVersionName(this));
        titleText.setText(getString(R.string.about_us));

        //关闭当前页面
        backButton.setOnClickListener(view -> finish());

        //服务协议
        serviceAgreementLayout.setOnClickListener(view -> {
            // isFastClick is keyed by the view id, so a quick second tap on the same row returns
            // early and does not push a second web page.
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            // The web page gets its address and heading through the "web_url" and "web_title"
            // extras; the address is the base URL followed by a hash-route path.
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/membershipServiceAgreement")
                    .withString("web_title", getString(R.string.vip_sevice_agreement))
                    .navigation();
        });

        //隐私协议
        privacyAgreementLayout.setOnClickListener(view -> {
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/privacyPolicy")
                    .withString("web_title", getString(R.string.privacy_agreement))
                    .navigation();
        });

        //风险须知
        riskNoticeLayout.setOnClickListener(view -> {
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            ARouter.getInstance()
                    .build("/webview/act/web")
                    .withString("web_url", ApiClient.getBaseUrl() + "/#/app/sportsRiskNeedToKnow")
                    .withString("web_title", getString(R.string.sports_risk_notice))
                    .navigation();
        });

        //检查更新
        checkUpdateLayout.setOnClickListener(view -> {
            if (ClickUtil.isFastClick(view.getId())) {
                return;
            }
            // The presenter sends the request and then shows either an update dialog or an
            // "already newest" toast; the fast-click check above stops repeated requests.
            presenter.checkUpdate();
        });

        wechatText.setOnClickListener(view -> {
            // 获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // getSystemService may return null; in that case the tap does nothing and shows no
            // toast.
            if (clipboardManager != null) {
                // 创建一个ClipData，其中包含复制到剪贴板的文本
                ToastUtil.show("微信号 example_wechat 已复制");
                ClipData clipData = ClipData.newPlainText("Label", "example_wechat");
                // 设置剪贴板内容
                clipboardManager.setPrimaryClip(clipData);
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 已有拨号权限时直接拨打，否则先申请权限
                if (hasCallPermission()) {
                    // ACTION_CALL needs CALL_PHONE granted at runtime, so a call is placed here
                    // only after the check passes.
                    dialPhone("5550100100");
                } else {
                    requestCallPermission();
                }
            }
        });
    }

    /**
     * 请求拨打电话的权限
     */
    private void requestCallPermission() {
        // The result comes back through the callbacks below, and the number is dialled only when
        // hasPermission reports isAll as true.
        XXPermissions.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            Toast.makeText(AboutUsActivity.this, "获取权限成功", Toast.LENGTH_SHORT).show();
                            dialPhone("5550100100");
                        } else {
                            Toast.makeText(AboutUsActivity.this, "获取权限成功，部分权限未正常授予", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // The code treats quick as a permanent denial and tells the user to grant
                        // the permission by hand.
                        if (quick) {
                            Toast.makeText(AboutUsActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AboutUsActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private boolean hasCallPermission() {
        return XXPermissions.isHasPermission(this, Manifest.permission.CALL_PHONE);
    }

    private void dialPhone(String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The tel: URI is built by plain concatenation, so the number is passed on exactly as
        // given.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void setPresenter(AboutUsContract.IPresenter presenter) {
        super.setPresenter(presenter);
    }
}
