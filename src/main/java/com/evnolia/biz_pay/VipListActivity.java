/*
 * Shows the VIP SKU list. initData asks the presenter to load it, and the presenter hands it back
 * through showVipList into the adapter. Tapping an item opens the checkout route with that SKU id
 * and a coupon id of -1. The checkout screen reads -1 as no coupon and chooses the mode from the
 * SKU id.
 */
package com.evnolia.biz_pay;


import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.pay.VipListBean;
import com.evnolia.basic.widget.SpaceVerticalItemDecoration;
import com.evnolia.biz_pay.adapter.VipAdapter;

import java.util.List;

import util.StatusBarUtil;

import r4.R;
import app.pay.contract.VipListContract;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/pay/act/vip_list")
@Presenter(value = VipListPresenter.class)
public class VipListActivity extends BaseMVPActivity<VipListContract.VipListPresenter>
        implements VipListContract.VipListView<VipListContract.VipListPresenter> {
    public RecyclerView listView;
    public VipAdapter adapter;

    @Override
    public void initViews() {
        // Pins the toolbar to the parent's top, offset by the status bar height.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getToolbarLayout().getLayoutParams();
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this);

        listView = findViewById(R.id.rv_vip_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        int space = 8;
        listView.addItemDecoration(new SpaceVerticalItemDecoration(space));
        // Starts with no data; showVipList fills it.
        adapter = new VipAdapter(null);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Uses the adapter field, because the lambda's first parameter has the same name. The
            // explicit -1 sets the checkout screen's no-coupon value.
            VipListBean item = this.adapter.getItem(position);
            ARouter.getInstance().build("/pay/act/vip_open")
                .withInt("vip_sku_id", item.id)
                .withInt("vip_user_coupon_id", -1)
                .navigation();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_list;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.vip_title);
    }

    @Override
    public void initData() {
        presenter.loadVipList();
    }

    @Override
    public void showVipList(List<VipListBean> vipList) {
        // Replaces the whole list, including the item marked isSelect by the presenter.
        adapter.setNewData(vipList);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
