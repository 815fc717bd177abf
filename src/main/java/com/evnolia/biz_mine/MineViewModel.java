package com.evnolia.biz_mine;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import network.ApiClient;

import ua.z_2;

import wb.b_2;

import xa.a_2;

public class MineViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    /**
     * Each call starts a new request. Subscribing registers the disposable with the base view
     * model, so it is tracked with the model's other subscriptions.
     */
    public z_2<GeneralResponse<UserDataEntity>> fetchUserData(){
        return ApiClient.create(ApiService.class)
                .getUserData()
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);
    }
}
