package com.evnolia.biz_play.mvvm;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.evnolia.biz_play.mvvm.core.IView;

/**
 * 视频播放子视图的抽象基类，持有根 View 并将其绑定到父 LifecycleOwner。
 * <p>子视图在构造时注册为父 LifecycleOwner 的观察者，销毁时取消注册。</p>
 *
 * @param <VM> 与此视图关联的 ViewModel 类型。
 */
public abstract class SubView<VM extends ViewModel> implements IView<VM> {
    /** 此子视图的拥有者 LifecycleOwner */
    public final LifecycleOwner owner;
    /** 此子视图的根 View */
    public View rootView;

    /**
     * 从给定的 LifecycleOwner 和根 View 构造子视图，并注册为其生命周期观察者。
     *
     * @param owner    父 Lifecycle 拥有者（必须同时是 Context）。
     * @param rootView 此视图拥有的根 View。
     */
    public SubView(@NonNull LifecycleOwner owner, @NonNull View rootView) {
        // The owner must also be a Context, because getContext and getActivity cast it; anything
        // else fails right away.
        if (owner instanceof Context) {
            this.rootView = rootView;
            this.owner = owner;
            // Registering here needs this to be a lifecycle observer; destroy removes it again.
            this.owner.getLifecycle().addObserver(this);
        } else {
            throw new UnsupportedOperationException("not support this owner");
        }
    }

    /**
     * 返回上下文对应的 FragmentActivity。
     *
     * @return 此子视图上下文对应的 FragmentActivity。
     */
    public FragmentActivity getActivity() {
        // Throws ClassCastException if the owner Context is not a FragmentActivity.
        return (FragmentActivity) getContext();
    }

    /**
     * 返回父 LifecycleOwner。
     *
     * @return 拥有者 LifecycleOwner。
     */
    public LifecycleOwner getOwner() {
        return this.owner;
    }

    /**
     * 返回拥有者本身作为 Context。
     *
     * @return 关联的 Context。
     */
    @Override
    @NonNull
    public Context getContext() {
        return (Context) this.owner;
    }

    /**
     * 访问子视图根 View。
     *
     * @return 此子视图的根 View。
     */
    @Override
    @NonNull
    public View getView() {
        return this.rootView;
    }

    /**
     * 根据父 Context 返回 Resources。
     */
    @Override
    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 默认不消费返回键。
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    /**
     * 取消注册生命周期观察者。
     */
    @Override
    public void destroy() {
        // Removal only happens when destroy is called; without that call the owner keeps a
        // reference to this view.
        this.owner.getLifecycle().removeObserver(this);
    }

}
