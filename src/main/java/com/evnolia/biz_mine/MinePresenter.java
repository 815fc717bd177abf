/*
 * Connects the profile screen to MineViewModel. loadUserData subscribes to the user data request
 * and hands the result to the view's showUserData, passing null when the request fails.
 */
package com.evnolia.biz_mine;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.UserDataEntity;

import mine.MineContract;

import network.ResponseObserver;

public class MinePresenter
        extends BasePresenter<MineContract.View, MineViewModel>
        implements MineContract.Presenter{

    public MinePresenter(@NonNull MineContract.View view) {
        super(view);
    }

    /**
     * Names the view model class that the base presenter works with; loadUserData needs viewModel
     * to be set.
     */
    @Override
    public Class getViewModelClass() {
        return MineViewModel.class;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadUserData() {
        // Without a view model, no request is made and the view gets no callback.
        if (viewModel == null){
            return;
        }

        viewModel
                .fetchUserData()
                .subscribe(new ResponseObserver<GeneralResponse<UserDataEntity>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<UserDataEntity> response) {
                        view.showUserData(response);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // super.onFailure runs first. The view is then given null, so it still
                        // redraws the cached account.
                        super.onFailure(e);
                        view.showUserData(null);
                    }
                });
    }
}
