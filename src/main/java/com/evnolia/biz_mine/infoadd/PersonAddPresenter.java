/*
 * Submits the new-user form. addUserInfo sends the field map through PersonAddViewModel. On
 * success it stores the returned account in AccountManager and as timestamped JSON in preferences,
 * then calls the view's onAddSuccess; on failure it shows a retry toast. saveResult gets true or
 * false either way, and observeViewModel only logs those values, using the view's activity as
 * lifecycle owner.
 */
package com.evnolia.biz_mine.infoadd;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import account.AccountManager;

import adding.PersonAddContract;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.util.EvnoLiaLog;

import java.util.Map;

import json.JsonCodec;

import network.ResponseObserver;

import app.crypto.PrefStore;
import app.crypto.ToastUtil;

public class PersonAddPresenter extends BasePresenter<PersonAddContract.View, PersonAddViewModel> implements PersonAddContract.Presenter {

    public PersonAddPresenter(@NonNull PersonAddContract.View baseView) {
        super(baseView);
    }

    @Override
    public void observeViewModel() {
        viewModel.saveResult.observe(view.getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                EvnoLiaLog.debug("devtag", "current bool:" + aBoolean);
            }
        });
    }

    @Override
    public Class<PersonAddViewModel> getViewModelClass() {
        return PersonAddViewModel.class;
    }

    @Override
    public void addUserInfo(Map<String, Object> params) {
        // With no view model the call returns without sending a request or making any callback.
        if (viewModel == null) {
            return;
        }
        viewModel.submitNewPerson(params).subscribe(new ResponseObserver<GeneralResponse<UserAcountEntity>>() {

            @Override
            public void onSuccess(@NonNull GeneralResponse<UserAcountEntity> response) {
                viewModel.saveResult.postValue(true);
                if (response.getData() != null) {
                    UserAcountEntity entity = response.getData();
                    AccountManager.getInstance().setAccount(entity);
                    // Uses the same preference key and record shape as PersonEditPresenter, so
                    // whichever save ran last replaces the stored record. The timestamp is in
                    // whole seconds.
                    String strUserInfo = new JsonCodec().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000, entity));
                    PrefStore.put("sp_user_info_vaild", strUserInfo);
                }
                // Runs even when the response has no data; the view then navigates away without a
                // refreshed cached account.
                view.onAddSuccess(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                viewModel.saveResult.postValue(false);
                ToastUtil.show("添加失败,请重试");
            }

        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }
}
