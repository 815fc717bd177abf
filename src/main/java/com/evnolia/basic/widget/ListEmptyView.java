/*
 * Shows an empty-list placeholder with an image, a tip and a refresh button, which every
 * constructor inflates from one layout into this RelativeLayout. Subclasses supply the click
 * action through onRefreshClick and may override the three getters. refreshContent passes their
 * values through the setters, which fall back to default resources for null, empty or 0. Calling
 * refreshContent again reapplies changed overrides.
 */
package com.evnolia.basic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.R;

public abstract class ListEmptyView extends RelativeLayout {

    public ImageView logoView;
    public TextView tipView,commitButton;
    public ListEmptyView(final Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // are looked up from it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        logoView = inflate.findViewById(R.id.iv_empty_logo);
        tipView = inflate.findViewById(R.id.tv_empty_tip);
        commitButton = inflate.findViewById(R.id.tv_empty_refresh_btn);
        commitButton.setOnClickListener(v->{
            onRefreshClick();
        });
        // Runs inside the superclass constructor, so overridden getters execute before the
        // subclass's own fields are initialised and must not rely on them.
        refreshContent();
    }

    @Override
     public void onAttachedToWindow() {
         super.onAttachedToWindow();
         // Whatever size the parent's layout params gave is replaced with match parent on attach.
         getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
         getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
     }

    /**
     * 刷新提交按钮文案
     *
     * @param commitText commitText
     */
    public void setEmptyCommitText(final String commitText) {
        final String commitTextFinally = TextUtils.isEmpty(commitText) ? getContext().getResources().getString(R.string.empty_refresh) : commitText;
        commitButton.setText(commitTextFinally);
    }

    /**
     * 刷新空的logo图
     *
     * @param logoRes logoRes
     */
    public void setEmptyLogoRes(final int logoRes) {
        // 0 means no image was given and selects the default empty image.
        final int finallyLogoRes = logoRes == 0 ? R.mipmap.ic_empty : logoRes;
        logoView.setImageResource(finallyLogoRes);
    }

    /**
     * 刷新空的tip文案
     *
     * @param tip tip
     */
    public void setEmptyTip(final String tip) {
        final String tipFinally = TextUtils.isEmpty(tip) ? getContext().getResources().getString(R.string.empty_error) : tip;
        tipView.setText(tipFinally);
    }

    public ListEmptyView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ListEmptyView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

     public void refreshContent() {
         setEmptyLogoRes(getEmptyLogoRes());
         setEmptyCommitText(getEmptyCommitText());
         setEmptyTip(getEmptyTip());
     }

     public abstract void onRefreshClick();

    public String getEmptyCommitText() {
        return null;
    }

    public int getEmptyLogoRes() {
        return 0;
    }

    public String getEmptyTip() {
        return null;
    }
 }
