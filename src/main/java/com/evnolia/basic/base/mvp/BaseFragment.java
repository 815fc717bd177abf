/*
 * onCreate asks PresenterFactory for a presenter built from this view and stores it through
 * setPresenter. onCreateView inflates the layout without attaching it, runs initViews, and then
 * runs loadData unless the fragment is lazy. The loaded flag makes loadData run at most once per
 * fragment instance, either in onCreateView or on the first onResume.
 */
package com.evnolia.basic.base.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.factory.PresenterFactory;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * Base tab fragment: builds the @Presenter presenter, inflates the layout and loads its data,
 * at once or, when isLazyLoad, the first time it is resumed.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView<P> {

    public View rootView;
    public P presenter;
    /**
     * Posts its work to the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Not reset when the view is rebuilt. A view recreated after back navigation gets initViews
     * again but no new loadData.
     */
    private boolean loaded;

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void loadData() {
    }

    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(PresenterFactory.create(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        if (!isLazyLoad()) {
            loaded = true;
            loadData();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a lazy fragment, this is the first resume after the view exists. A fragment that
        // already loaded in onCreateView skips this step.
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Uses the host's single loading dialog. The host must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((BaseActivity) getActivity()).dismissLoading();
    }
}
