/*
 * Holds the profile-edit screen's LiveData and builds the update request. updateUserInfo sends the
 * field map to ApiService's update endpoint, runs on the RxJava io scheduler, delivers on the
 * Android main thread and registers the subscription through the base class's addDisposable.
 */
package com.evnolia.biz_mine.edit;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import network.ApiClient;

public class PersonEditViewModel extends BaseViewModel {

    /**
     * PersonEditPresenter posts true or false here after each save.
     */
    public MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
    public MutableLiveData<List<CourseSelectBean>> courseSelectList = new MutableLiveData<>();

    public Observable<GeneralResponse<UserAcountEntity>> updateUserInfo(Map<String, Object> map) {
        return ApiClient.create(ApiService.class)
                .updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }

}
