package com.evnolia.biz_mine.aboutus;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.viewmodel.BaseViewModel;
import com.evnolia.core.service.ApiService;

import ua.z_2;

import wb.b_2;

import xa.a_2;

import network.ApiClient;

public class AboutUsViewMoldel extends BaseViewModel {
    /**
     * The network call runs on the b_2 scheduler and its result is delivered on the a_2 scheduler,
     * and the subscription is registered through addDisposable.
     */
    public z_2<GeneralResponse<CheckUpdateEntity>> checkUpdate(String versionCode) {
        return ApiClient.create(ApiService.class)
                .checkUpdate(versionCode, "Android")
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .doOnSubscribe(this::addDisposable);
    }
}
