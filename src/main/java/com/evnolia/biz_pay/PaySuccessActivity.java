/*
 * Payment success screen. The jump button opens the main screen with main_tab_current set to 0,
 * and the toolbar is pushed below the status bar. BaseActivity uses the layout, title and toolbar
 * hooks defined here.
 */
package com.evnolia.biz_pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;

import util.StatusBarUtil;

import pay.R;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/pay/act/pay_success")
public class PaySuccessActivity extends BaseActivity {

    public TextView jumpButton;

    @Override
    public void initViews() {
        jumpButton = (TextView) findViewById(R.id.tv_pay_success_jump);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the main screen at tab index 0; finish is not called, so this screen
                // stays on the back stack.
                ARouter.getInstance().build("/app/act/main")
                        .withInt("main_tab_current", 0)
                        .navigation();
            }
        });

        // 适配Toolbar沉浸式状态栏
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getToolbarLayout().getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.pay_success_title);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }
}
