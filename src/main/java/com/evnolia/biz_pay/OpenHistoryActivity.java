/*
 * Shows the user's order history. initViews sets up a vertical list with an empty adapter and item
 * spacing, then requests the orders through ApiService on the io scheduler. The result is handled
 * on the main thread: the progress view switches to its empty state when no orders come back and
 * to content otherwise, and the adapter receives the list. BaseActivity supplies the toolbar and
 * reads getLayoutId, getTitleText and isToolbarEnabled.
 */
package com.evnolia.biz_pay;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.widget.ProgressContent;
import com.evnolia.basic.widget.SpaceVerticalItemDecoration;
import com.evnolia.biz_pay.adapter.OpenHistoryAdapter;
import com.evnolia.core.service.ApiService;

import java.util.List;

import util.StatusBarUtil;

import network.ApiClient;

import network.ResponseObserver;

import pay.R;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

@Route(path = "/pay/act/open_history")
public class OpenHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProgressContent progressContent;
    public OpenHistoryAdapter adapter;

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.history_payments);
    }

    @Override
    public void initViews() {
        // 适配Toolbar沉浸式状态栏
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getToolbarLayout().getLayoutParams();
        // Moves the toolbar below the status bar by the status bar height.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_open_history_list);
        progressContent = (ProgressContent) findViewById(R.id.history_progress);
        // Starts with no data; registerEventBus supplies the list once the request returns.
        adapter = new OpenHistoryAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceVerticalItemDecoration(8));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        registerEventBus();
    }

    /**
     * Requests the order list once per initViews call and fills the screen from the response.
     */
    private void registerEventBus() {
        ApiClient.create(ApiService.class)
                .getOrders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<GeneralResponse<List<OrderModel>>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<List<OrderModel>> listGeneralResponse) {
                        List<OrderModel> orderModels = listGeneralResponse.data;

                        // An empty list switches to the empty view, yet the adapter still receives
                        // it, so the list shows no rows.
                        if (orderModels.isEmpty()) {
                            progressContent.showEmpty();
                        } else {
                            progressContent.showContent();
                        }

                        adapter.setNewData(orderModels);
                    }
                });
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_history;
    }
}
