/*
 * Non-cancelable notice whose confirm button finishes every activity the application tracks and
 * then opens the login route through ARouter.
 */
package com.evnolia.basic.widget.dialog;

import android.widget.TextView;

import basic.R;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.widget.BaseCustomDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import holder.DialogHolder;

public class ForcedLogoutDialog extends BaseCustomDialog {

    public static final String TAG = BaseCustomDialog.class.getName();

    public TextView confirmView;

    public static ForcedLogoutDialog newInstance() {
        ForcedLogoutDialog dialog = new ForcedLogoutDialog();
        // The non-cancelable flag is set only in this factory, so an instance built with the
        // constructor directly could still be dismissed by back.
        dialog.setCancelableFlag(false);
        return dialog;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_forced_logout;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        confirmView = (TextView) holder.getView(R.id.tv_confirm);
        confirmView.setOnClickListener(view -> {
            // Existing activities are finished first, then the login screen is opened, leaving it
            // as the page the user returns to.
            BaseApplication.getInstance().finishAllActivities();
            ARouter.getInstance().build("/login/act/wxlogin")
                    .navigation();
        });

    }
}
