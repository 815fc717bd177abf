package com.evnolia.biz_play.mvvm;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.biz_play.mvvm.core.IView;

import mvp.IBasePresenter;

import u4.ViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放 Activity 的视图容器基类，管理注册的子视图。
 * <p>维护注册的 {@link IView} 实例列表，并拦截返回键按下事件，
 * 交给子视图处理。</p>
 */
public abstract class BaseVideoActivityContainer<P extends IBasePresenter> extends BaseMVPActivity<P>
        implements ViewContainer {
    /** 注册的子视图列表 */
    public final List<IView> views = new ArrayList<>();

    /**
     * 注册一个子视图（已注册则忽略）。
     *
     * @param iView 要注册的视图，不能为 null。
     */
    @Override
    public void addView(@NonNull IView iView) {
        // contains uses equals, so a view equal to one already present is not added twice.
        if (!this.views.contains(iView)) {
            this.views.add(iView);
        }
    }

    /**
     * 返回所有注册子视图的列表。
     *
     * @return {@link IView} 列表。
     */
    @Override
    @NonNull
    public List<IView> getViews() {
        return this.views;
    }

    /**
     * 销毁时清空所有注册的视图。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.views.clear();
    }

    /**
     * 取消注册一个子视图。
     *
     * @param iView 要移除的视图。
     */
    @Override
    public void removeView(@NonNull IView iView) {
        this.views.remove(iView);
    }

    /**
     * 返回键交给所有子视图处理，不再交给 Activity。
     *
     * @param keyCode 按键码。
     * @param event   按键事件。
     * @return 返回键时，如果有视图消费了事件则返回 true。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean consumed = false;
            for (IView view : this.views) {
                // Non-short-circuit OR, so every registered view gets the back press even after
                // one consumes it.
                consumed |= view.onBackPressed();
            }
            // Back is never passed to the Activity; if no view consumes it, false is returned and
            // nothing else handles it.
            return consumed;
        }
        return super.onKeyDown(keyCode, event);
    }
}
