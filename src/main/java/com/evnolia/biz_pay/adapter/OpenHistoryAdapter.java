/*
 * Binds one order record to each row of a purchase history list. For every row, convert looks up
 * the row's views and fills in the order number, a status text, the creation time and the final
 * price from the order. It then reads the SKU snapshot of the first line item to set the product
 * name and icon. The early returns stop binding partway, and views not yet set keep whatever they
 * already showed.
 */
package com.evnolia.biz_pay.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.pay.ItemsBean;
import com.evnolia.basic.model.pay.OrderBean;
import com.evnolia.basic.model.pay.OrderModel;
import com.evnolia.basic.model.pay.VipListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import pay.R;

public class OpenHistoryAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {
    /**
     * These view fields are overwritten on every convert call, so they only ever point at the row
     * bound most recently.
     */
    public TextView orderIdView;
    public TextView statusView;
    public TextView timeView;
    public RoundedImageView typeImageView;
    public TextView nameView;
    public TextView moneyView;
    public View lineView;

    public OpenHistoryAdapter(@Nullable List<OrderModel> data) {
        super(R.layout.item_open_history, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, OrderModel item) {
        orderIdView = holder.getView(R.id.tv_item_open_history_order_id);
        statusView = holder.getView(R.id.tv_item_open_history_status);
        timeView = holder.getView(R.id.tv_item_open_history_time);
        typeImageView = holder.getView(R.id.round_iv_item_open_history_type);
        nameView = holder.getView(R.id.tv_item_open_history_name);
        lineView = holder.getView(R.id.view_line);
        moneyView = holder.getView(R.id.tv_item_open_history_money);
        OrderBean order = item.getOrder();
        if (order == null) return;
        orderIdView.setText("" + order.getNumber());
        // Only two status values have text: "PAID" maps to pay_success and "ORDERED" to
        // pay_loading. Any other value, including null, clears the text. Calling equals on the
        // literal keeps a null status from throwing.
        if ("PAID".equals(order.getStatus())) {
            statusView.setText(holder.itemView.getResources().getString(R.string.pay_success));
        } else if ("ORDERED".equals(order.getStatus())) {
            statusView.setText(holder.itemView.getResources().getString(R.string.pay_loading));
        } else {
            statusView.setText("");
        }
        timeView.setText("" + order.getCreateTime());
        moneyView.setText("" + order.getFinalPrice());
        List<ItemsBean> items = item.getItems();
        // Only the first item is shown. A null list, an empty list or a null first element ends
        // binding after the price.
        if (items == null || items.size() == 0 || items.get(0) == null) return;
        ItemsBean itemsBean = items.get(0);
        if (itemsBean.getSkuSnapshot() == null || itemsBean.getSkuSnapshot().getSku() == null)
            return;
        VipListBean vipBean = itemsBean.getSkuSnapshot().getSku();
        // A type of "VIDEO" picks the video logo and any other type, null included, picks the VIP
        // logo. The name is set the same way in both branches.
        if ("VIDEO".equals(vipBean.type)) {
            nameView.setText(vipBean.name);
            typeImageView.setImageResource(R.mipmap.ic_video_logo);
        } else {
            nameView.setText(vipBean.name);
            typeImageView.setImageResource(R.mipmap.ic_vip_logo);
        }
    }
}
