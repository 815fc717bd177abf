/*
 * Presenter for the cycle guide, but it uses PersonEditViewModel. It observes that model's
 * saveResult, tied to the activity's lifecycle, with a handler that does nothing. onDetach takes
 * no action, and handleMessage passes messages on to the base class.
 */
package com.evnolia.biz_mine.cycleguide;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.biz_mine.edit.PersonEditViewModel;

import guide.CycleGuideContract;

public class CycleGuidePresenter extends BasePresenter<CycleGuideContract.IView, PersonEditViewModel> implements CycleGuideContract.IPresenter {
    public CycleGuidePresenter(@NonNull CycleGuideContract.IView view) {
        super(view);
    }

    @Override
    public void observeViewModel() {
        viewModel.saveResult.observe(view.getActivity(),new Observer<Boolean>(){
            @Override
            public void onChanged(Boolean success) {

            }
        });
    }

    @Override
    public Class getViewModelClass() {
        return PersonEditViewModel.class;
    }

    @Override
    public void onDetach() {
        if (viewModel == null) {

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }
}
