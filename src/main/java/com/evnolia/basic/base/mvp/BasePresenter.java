package com.evnolia.basic.base.mvp;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evnolia.basic.BaseApplication;
import com.evnolia.basic.base.base_lifecycle.ILifecycle;
import com.evnolia.basic.viewmodel.BaseViewModel;

import mvp.IBasePresenter;
import mvp.IBaseView;

/**
 * Base presenter. Its view model comes from the screen's ViewModelProvider, so the screen, the
 * presenter and the screen's views share one instance. It follows the screen's lifecycle: on
 * create it runs init, then observeViewModel.
 */
public abstract class BasePresenter<V extends IBaseView, VM extends BaseViewModel> implements IBasePresenter, ILifecycle, Handler.Callback {

    public V view;
    public VM viewModel;

    public BasePresenter(V view) {
        this.view = view;
        // The view model is resolved before the observer is added, so it is set when create runs
        // init and observeViewModel.
        this.viewModel = obtainViewModel();
        // Ties the presenter to the owner's lifecycle; destroy removes it again.
        view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    public abstract Class getViewModelClass();

    @SuppressWarnings("unchecked")
    public VM obtainViewModel() {
        // Null only on the first call; later calls return the same instance.
        if (viewModel == null) {
            // The owner must also be a ViewModelStoreOwner, or the cast throws. The store keeps
            // one instance per class, so repeated gets return the shared one.
            viewModel = (VM) new ViewModelProvider((ViewModelStoreOwner) view.getLifecycleOwner(),
                    ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())).get(getViewModelClass());
        }
        return viewModel;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public void init() {
    }

    public void observeViewModel() {
    }

    /** The view goes away; called from destroy. */
    public void onDetach() {
    }

    @Override
    public void create() {
        init();
        observeViewModel();
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // Unregisters first, so no further lifecycle callbacks reach a presenter whose view is
        // gone.
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
        onDetach();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false because no message is handled here; subclasses override this to handle
        // some.
        return false;
    }
}
