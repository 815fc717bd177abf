/*
 * onCreate runs in a fixed order: layout, ARouter injection, toolbar, EventBus, then initViews.
 * That way a subclass's initViews sees injected extras and the toolbar views. A subclass styles
 * the toolbar by overriding getters whose 0, null or empty return keeps the layout's own look.
 * Loading is shown through one LoadingDialog held in a field. onDestroy dismisses it and
 * unregisters EventBus under the same isEventBusEnabled check.
 */
package com.evnolia.basic.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnolia.basic.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import basic.R;

/**
 * Base screen: sets the layout, injects the router's extras, sets up the shared toolbar (the
 * layout_toolbar include) and runs the screen's hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set only by initToolbar, so these getters return null, and the setters below need
     * isToolbarEnabled to return true.
     */
    private View toolbarLayout;
    private ImageView leftIconView;
    private TextView toolbarTitleView;
    private TextView toolbarRightText;
    /**
     * The dialog being shown, or null; at most one is held at a time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Whether onFirstWindowFocus has run. It is never reset, so the hook runs once per activity
     * instance.
     */
    private boolean windowFocused;

    public abstract int getLayoutId();

    public void initViews() {
    }

    /**
     * Return true only when the layout includes layout_toolbar, because initToolbar looks up its
     * views by id.
     */
    public boolean isToolbarEnabled() {
        return false;
    }

    public String getTitleText() {
        return "";
    }

    public int getToolbarLeftIconRes() {
        return R.drawable.ic_back_left;
    }

    /** A colour resource; 0 keeps the layout's colour. */
    public int getTitleTextColor() {
        return 0;
    }

    /** A colour resource; 0 keeps the layout's background. */
    public int getToolbarBackground() {
        return 0;
    }

    /**
     * A null or empty value keeps the right text hidden. Otherwise the text is shown and wired to
     * onRightTextClick.
     */
    public String getRightText() {
        return null;
    }

    /** A colour; 0 keeps the layout's colour. */
    public int getRightTextColor() {
        return 0;
    }

    /** In sp; 0 keeps the layout's size. */
    public int getRightTextSize() {
        return 0;
    }

    public void onRightTextClick() {
    }

    /**
     * Must return the same value in onCreate and in onDestroy, which register and unregister under
     * it.
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Called once, the first time the window gains focus.
     */
    public void onFirstWindowFocus() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView and before initViews, so fields that the router injects are
        // already set when initViews reads them.
        ARouter.getInstance().inject(this);
        if (isToolbarEnabled()) {
            initToolbar();
        }
        if (isEventBusEnabled()) {
            // Registered before initViews, so events posted while initViews runs reach this
            // screen.
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initToolbar() {
        toolbarLayout = findViewById(R.id.rl_toolbar);
        leftIconView = findViewById(R.id.iv_toolbar_left);
        toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        toolbarRightText = findViewById(R.id.tv_toolbar_right);
        if (getToolbarBackground() != 0) {
            // The background is a colour resource id and is resolved here. The right text colour
            // below is used as a colour value and is not resolved.
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, getToolbarBackground()));
        }
        setLeftIconRes(getToolbarLeftIconRes());
        // The left icon acts as back.
        leftIconView.setOnClickListener(v -> onBackPressed());
        setToolbarTitle(getTitleText());
        if (getTitleTextColor() != 0) {
            setToolbarTitleColor(ContextCompat.getColor(this, getTitleTextColor()));
        }
        String rightText = getRightText();
        if (!TextUtils.isEmpty(rightText)) {
            toolbarRightText.setVisibility(View.VISIBLE);
            toolbarRightText.setText(rightText);
            if (getRightTextColor() != 0) {
                toolbarRightText.setTextColor(getRightTextColor());
            }
            if (getRightTextSize() != 0) {
                // Example: a return of 14 sets the right text to 14sp.
                toolbarRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getRightTextSize());
            }
            toolbarRightText.setOnClickListener(v -> onRightTextClick());
        }
    }

    public View getToolbarLayout() {
        return toolbarLayout;
    }

    public View getLeftIconView() {
        return leftIconView;
    }

    public TextView getToolbarTitleView() {
        return toolbarTitleView;
    }

    public TextView getToolbarRightText() {
        return toolbarRightText;
    }

    public void setLeftIconRes(int res) {
        leftIconView.setImageResource(res);
    }

    public void setToolbarTitle(String title) {
        toolbarTitleView.setText(title);
    }

    public void setToolbarTitleColor(int color) {
        toolbarTitleView.setTextColor(color);
    }

    public void showLoading() {
        // A second call while a dialog is held does nothing, so nested showLoading calls need only
        // one dismissLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            // Not committed at once, so a tab's onResume inside a fragment transaction may show it.
            getSupportFragmentManager().beginTransaction().add(loadingDialog, LoadingDialog.TAG).commitAllowingStateLoss();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // Dismisses with state loss allowed, matching the add above, and the field is cleared
            // so the next showLoading builds a new dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void requestEditFocus(EditText editText) {
        // Both focusable flags are set again before focus is requested, which undoes
        // setEditTextUnfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public void setEditTextUnfocusable(EditText editText) {
        editText.clearFocus();
        editText.setFocusable(false);
    }

    public Context getContext() {
        return this;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Returns the activity itself, under the same name that BaseFragment offers.
     */
    public FragmentActivity getHostActivity() {
        return this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus and regaining it later does not call the hook again.
        if (hasFocus && !windowFocused) {
            windowFocused = true;
            onFirstWindowFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a dialog still shown is removed and the field is
        // cleared.
        dismissLoading();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
