package com.evnolia.biz_play.mvvm;

import androidx.annotation.NonNull;

import com.evnolia.basic.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放功能的基 ViewModel，管理子 ViewModel。
 * <p>维护已注册子 ViewModel 的列表，并在清理时释放它们。</p>
 */
public class BaseVideoPlayViewModel extends BaseViewModel {
    /** 子 ViewModel 列表 */
    public final List<SubViewModel> subViewModels = new ArrayList<>();

    /**
     * 注册一个子 ViewModel。
     *
     * @param subViewModel 要注册的 SubViewModel。
     */
    public void addSubViewModel(SubViewModel subViewModel) {
        // Null and duplicate entries are ignored, so release runs at most once per registered
        // instance.
        if (subViewModel != null && !subViewModels.contains(subViewModel)) {
            subViewModels.add(subViewModel);
        }
    }

    /**
     * 清理时释放并清空所有子 ViewModel。
     */
    @Override
    public void onCleared() {
        super.onCleared();
        for (SubViewModel subViewModel : subViewModels) {
            // Releases every child before the list is cleared; a child must not add or remove sub
            // ViewModels while being released, or iteration fails.
            subViewModel.release();
        }
        this.subViewModels.clear();
    }

    /**
     * 取消注册一个子 ViewModel 并释放它。
     *
     * @param subViewModel 要释放的子 ViewModel。
     */
    public void removeSubViewModel(SubViewModel subViewModel) {
        if (subViewModel != null) {
            boolean removed = subViewModels.remove(subViewModel);
            // Only a registered instance is released, so removing an unknown one has no effect.
            if (removed) {
                subViewModel.release();
            }
        }
    }

    /**
     * 返回已注册子 ViewModel 的列表。
     *
     * @return 子 ViewModel 列表。
     */
    @NonNull
    public List<SubViewModel> getSubViewModels() {
        return subViewModels;
    }
}
