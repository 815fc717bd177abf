/*
 * Holds the shop request and a loading flag for ShopPresenter. fetchShops builds the search call
 * through ApiClient and registers each subscription with the base view model via addDisposable.
 */
package com.evnolia.biz_shop;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.List;

import network.ApiClient;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShopViewModel extends BaseViewModel {
    
    /**
     * Written by ShopPresenter with postValue: true after a success and false after an error.
     */
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    
    /**
     * Runs the request on Schedulers.io() and delivers on AndroidSchedulers.mainThread(); nothing is sent until the caller
     * subscribes.
     */
    public Observable<GeneralResponse<List<ShopInfoEntity>>> fetchShops(double latitude, double longitude, String shopName) {
        return ApiClient.create(ApiService.class)
                .searchShops(latitude, longitude, shopName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable);
    }
    
}
