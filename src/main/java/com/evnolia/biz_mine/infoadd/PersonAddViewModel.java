/*
 * Builds the new-user submission. submitNewPerson sends the field map to ApiService's
 * updateUserInfo endpoint, the same call the profile edit screen uses. It runs on the io
 * scheduler, delivers on the main thread and registers the subscription through addDisposable.
 */
package com.evnolia.biz_mine.infoadd;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import network.ApiClient;

public class PersonAddViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> saveResult = new MutableLiveData<>();

    public Observable<GeneralResponse<UserAcountEntity>> submitNewPerson(Map<String, Object> map) {
        return ApiClient.create(ApiService.class)
                .updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

}
