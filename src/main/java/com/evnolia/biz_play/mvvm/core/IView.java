/*
 * Contract for a view piece bound to a ViewModel of type VM: it takes its ViewModel, may consume a
 * back press, and exposes its root view, context and resources, besides what ILifecycle declares.
 */
package com.evnolia.biz_play.mvvm.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.evnolia.basic.base.base_lifecycle.ILifecycle;

public interface IView<VM extends ViewModel> extends ILifecycle {

    void setViewModel(@NonNull VM viewModel);

    /**
     * @return 是否处理了回退事件
     */
    boolean onBackPressed();

    @NonNull
    View getView();

    @NonNull
    Context getContext();

    Resources getResources();

}
