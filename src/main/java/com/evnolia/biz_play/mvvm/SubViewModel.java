package com.evnolia.biz_play.mvvm;

import androidx.annotation.NonNull;

import com.evnolia.basic.viewmodel.BaseViewModel;

/**
 * 播放器子 ViewModel 的抽象基类。
 * <p>定义了 {@link #bind} 契约（用于绑定数据）和
 * {@link #release()} 清理操作。由 {@link BaseVideoPlayViewModel} 管理。</p>
 *
 * @param <D> 此 ViewModel 消费的数据类型。
 */
public abstract class SubViewModel<D> extends BaseViewModel {
    /**
     * 绑定数据。
     */
    public abstract void bind(@NonNull D data);

    /**
     * 释放此子 ViewModel，执行清理。
     */
    public void release() {
        // Release just runs onCleared, so a subclass overriding onCleared also changes what
        // release does.
        onCleared();
    }
}
