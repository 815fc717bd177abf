/*
 * Saves edits to the user's profile. saveUserInfo sends the field map through PersonEditViewModel.
 * On success it caches the returned account in AccountManager and in preferences, then tells the
 * view; on failure it shows a retry toast. Both outcomes are also posted to the view model's
 * saveResult. observeViewModel binds the view model's LiveData to the view's activity lifecycle
 * and forwards each course list to onCoursesLoaded, so viewModel and the view's activity must
 * exist when it runs.
 */
package com.evnolia.biz_mine.edit;

import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.model.login.UserAccountValidBean;
import com.evnolia.basic.model.login.UserAcountEntity;

import contract.PersonEditContract;

import java.util.List;
import java.util.Map;

import json.JsonCodec;

import network.ResponseObserver;

import app.crypto.PrefStore;
import app.crypto.ToastUtil;

public class PersonEditPresenter extends BasePresenter<PersonEditContract.EditView, PersonEditViewModel> implements PersonEditContract.EditPresenter {

    public PersonEditPresenter(@NonNull PersonEditContract.EditView baseView) {
        super(baseView);
    }

    @Override
    public void observeViewModel() {
        viewModel.saveResult.observe(view.getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        viewModel.courseSelectList.observe(view.getActivity(), new Observer<List<CourseSelectBean>>() {
            @Override
            public void onChanged(List<CourseSelectBean> list) {
                view.onCoursesLoaded(list);
            }
        });
    }

    @Override
    public Class<PersonEditViewModel> getViewModelClass() {
        return PersonEditViewModel.class;
    }

    @Override
    public void saveUserInfo(Map<String, Object> params) {
        // Without a view model the save is dropped silently: no request is sent and the view gets
        // neither callback.
        if (viewModel == null) {
            return;
        }
        viewModel.updateUserInfo(params).subscribe(new ResponseObserver<GeneralResponse<UserAcountEntity>>() {

            @Override
            public void onSuccess(@NonNull GeneralResponse<UserAcountEntity> response) {
                // postValue hands the value to the main thread asynchronously, so saveResult
                // observers may run after onSaveSuccess below.
                viewModel.saveResult.postValue(true);
                if (response.getData() != null) {
                    UserAcountEntity entity = response.getData();
                    AccountManager.getInstance().setAccount(entity);
                    // The cached record pairs the account with the save time in whole seconds,
                    // e.g. 5,999 ms becomes 5.
                    String strUserInfo = new JsonCodec().toJson(new UserAccountValidBean(System.currentTimeMillis() / 1000, entity));
                    PrefStore.put("sp_user_info_vaild", strUserInfo);
                }
                // Called even when the response carries no data; in that case the cached account
                // is left as it was.
                view.onSaveSuccess(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                viewModel.saveResult.postValue(false);
                ToastUtil.show("保存失败,请重试");
            }

        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }
}
