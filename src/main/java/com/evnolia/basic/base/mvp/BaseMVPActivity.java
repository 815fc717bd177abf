/*
 * Gives a screen a presenter built from its class annotation. After the base creation it runs
 * three overridable hooks in a fixed order: views, then data, then listeners. Each hook does
 * nothing by default.
 */
package com.evnolia.basic.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.factory.PresenterFactory;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * Base MVP screen: builds the presenter that @Presenter names, before the screen's hooks run.
 */
public abstract class BaseMVPActivity<P extends IBasePresenter> extends BaseActivity implements IBaseView<P> {

    public P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void bindViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public boolean isLoadingIndicatorEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs ahead of super.onCreate. When the class has no @Presenter the factory returns null,
        // so presenter stays null.
        setPresenter(PresenterFactory.create(this));
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
        initListeners();
        // The loading indicator shows only where a subclass overrides the check to return true.
        if (isLoadingIndicatorEnabled()) {
            showLoading();
        }
    }
}
