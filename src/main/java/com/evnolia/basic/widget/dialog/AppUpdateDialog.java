/*
 * Shows a non-cancelable app update prompt, configured through chained setters before it is shown.
 * bindViews looks up the message and both buttons and wires their clicks, then setupViews fills in
 * the version text and hides the later button for a forced update. Update now accepts only a
 * download URL ending in "apk". It then asks XXPermissions for storage and install-package
 * permissions and hands the result to an UpdatePermissionCallback built with this dialog. Update
 * later may remember the offered version, then dismisses.
 */
package com.evnolia.basic.widget.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import basic.R;

import com.evnolia.basic.widget.BaseCustomDialog;
import com.hjq.permissions.XXPermissions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.crypto.PrefStore;
import app.crypto.ToastUtil;

import holder.DialogHolder;

import update.UpdatePermissionCallback;

public class AppUpdateDialog extends BaseCustomDialog {

    /**
     * Values compared against pageType in the later button; SOURCE retention keeps the annotation
     * out of the compiled class, so only the int constants matter at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageName {
        int HOME_PAGE = 1;

        int ABOUT_US_PAGE = 2;
    }

    public TextView updateMessageView;

    public TextView updateNowButton;
    public TextView updateLaterButton;
    public boolean forceUpdate;

    public int pageType;//主页面或关于我们页面
    public String title;

    public String downloadUrl;
    public String versionName;

    public static AppUpdateDialog newInstance() {
        return new AppUpdateDialog();
    }

    @Override
    public int getLayoutRes() {
        // Wrap-content size is requested here, together with handing back the layout id, so it is
        // in place before the base class builds the window.
        setSize(SIZE_WRAP_CONTENT, SIZE_WRAP_CONTENT);
        return R.layout.dialog_app_update;
    }

    /**
     * Each setter stores one field and returns this, so a caller can chain them, e.g.
     * newInstance().setForceUpdate(true).setVersionName(v), before showing.
     */
    public AppUpdateDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public AppUpdateDialog setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public AppUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppUpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public AppUpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made non-cancelable at creation, so the dialog is left through its own buttons rather
        // than by back or an outside tap.
        setCancelableFlag(false);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {

        updateMessageView = (TextView) holder.getView(R.id.tv_update_msg);
        updateNowButton = (TextView) holder.getView(R.id.tv_update_now);
        updateLaterButton = (TextView) holder.getView(R.id.tv_update_later);


        updateNowButton.setOnClickListener(view -> {
            // The null check comes first, so a missing URL shows the toast instead of throwing;
            // "x/app.apk" passes, while "x/app.apk?v=2" does not end in "apk" and is rejected.
            if (downloadUrl != null && downloadUrl.endsWith("apk")) {
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .request(new UpdatePermissionCallback(this));
            } else {
                ToastUtil.show("下载地址非法");
            }
        });

        updateLaterButton.setOnClickListener(view -> {
            // Only from the home page is the declined version stored, under a key named for not
            // auto-noticing it; from the about-us page the dialog just closes.
            if (pageType == PageName.HOME_PAGE) {
                PrefStore.put("not_auto_notice_update_version", versionName);
            }
            dismiss();
        });

    }

    @Override
    public void setupViews() {
        // A null versionName leaves the message empty, e.g. "1.4.0" gives "检测到新版本 1.4.0".
        updateMessageView.setText(versionName == null ? "" : "检测到新版本 " + versionName);
        // A forced update offers no "later".
        updateLaterButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);

    }


}
