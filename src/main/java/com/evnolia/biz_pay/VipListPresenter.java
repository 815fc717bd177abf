/*
 * Loads the membership options through VipPayViewModel and passes them to the list view with the
 * first option marked as selected. loadVipList subscribes to the view model's request. On success,
 * a non-empty list has its first entry flagged and published to the shared selected-option holder
 * before the view receives the list.
 */
package com.evnolia.biz_pay;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.pay.VipListBean;

import java.util.List;

import network.ResponseObserver;

import app.pay.contract.VipListContract;

public class VipListPresenter extends BasePresenter<VipListContract.VipListView, VipPayViewModel>
        implements VipListContract.VipListPresenter {



    public VipListPresenter(@NonNull VipListContract.VipListView view) {
        super(view);
    }
    @Override
    public void init() {

    }

    @Override
    public void loadVipList() {
        viewModel.fetchVipList().subscribe(new ResponseObserver<GeneralResponse<List<VipListBean>>>() {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<List<VipListBean>> vipListBeans) {
                List<VipListBean> vipBeanList = vipListBeans.data;
                // An empty list returns early, so neither the selected option nor the view is
                // updated.
                if(vipBeanList.size() == 0){
                    return;
                }
                // 默认选中第一个会员选项
                vipBeanList.get(0).isSelect = true;
                // postValue hands the value to the main thread later, so observers of the selected
                // option may see it after showVipList has already run.
                viewModel.getSelectedVip().postValue(vipBeanList.get(0));
                view.showVipList(vipBeanList);
            }
        });
    }

    @Override
    public Class getViewModelClass() {
        return VipPayViewModel.class;
    }

}
