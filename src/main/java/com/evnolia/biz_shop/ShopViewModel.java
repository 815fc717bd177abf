package com.evnolia.biz_shop;

import androidx.lifecycle.MutableLiveData;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import java.util.List;

import p5.ApiClient;

import ua.z_2;

import wb.b_2;

import xa.a_2;

/**
 * Holds the shop search request; subscriptions are registered through addDisposable.
 */
public class ShopViewModel extends BaseViewModel {
    
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    
    /**
     * Runs the request on b_2.b() and delivers on a_2.a(); nothing is sent until the caller
     * subscribes.
     */
    public z_2<GeneralResponse<List<ShopInfoEntity>>> fetchShops(double latitude, double longitude, String shopName) {
        return ApiClient.create(ApiService.class)
                .searchShops(latitude, longitude, shopName)
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);
    }
    
}
