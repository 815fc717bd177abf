/*
 * Connects the shop screen to ShopViewModel: searchShops subscribes to the view model's request
 * and hands each outcome to view.showShops. A response whose data is null is passed on from
 * interceptResponse. An error passes null, and a normal response reaches onSuccess.
 */
package com.evnolia.biz_shop;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.shop.ShopInfoEntity;

import d5.ShopContract;

import java.util.List;

import network.ResponseObserver;

public class ShopPresenter extends BasePresenter<ShopContract.View, ShopViewModel> implements ShopContract.Presenter {
    
    public ShopPresenter(@NonNull ShopContract.View view) {
        super(view);
    }
    
    @Override
    public void observeViewModel() {
        // The observer ignores every value, so the loading flags posted below have no visible
        // effect here.
        viewModel.loadingLiveData.observe(this.view.getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
            }
    
        });
    }
    
    @Override
    public Class getViewModelClass() {
        return ShopViewModel.class;
    }
    
    @Override
    public void searchShops(double latitude, double longitude, String key) {
        // With no view model, nothing is requested and showShops is never called for this search.
        if (viewModel == null) {
            return;
        }
        viewModel
                .fetchShops(latitude, longitude, key)
                .subscribe(new ResponseObserver<GeneralResponse<List<ShopInfoEntity>>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<List<ShopInfoEntity>> listGeneralResponse) {
                        // Success posts true and failure posts false to loadingLiveData.
                        viewModel.loadingLiveData.postValue(true);
                        view.showShops(listGeneralResponse);
                    }
                    
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        viewModel.loadingLiveData.postValue(false);
                        view.showShops(null);
                    }
                    
                    @Override
                    public boolean interceptResponse(@NonNull GeneralResponse<List<ShopInfoEntity>> response) {
                        // Null data is handed to the view here, where showShops shows the no-city
                        // state, and true is returned.
                        if (response.data == null) {
                            view.showShops(response);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
