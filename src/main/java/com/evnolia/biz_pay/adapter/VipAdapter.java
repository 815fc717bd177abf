/*
 * Renders membership plan cards. For each card, convert chooses a background image and price
 * formatting from the plan id, then fills in the description, enName, name and priceDesc texts.
 * Each convert call reassigns the view fields to the row being bound.
 */
package com.evnolia.biz_pay.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.pay.VipListBean;

import java.util.List;

import pay.R;

import span.TextSpanUtils;

public class VipAdapter extends BaseQuickAdapter<VipListBean, BaseViewHolder> {
    public View bgView;
    public TextView nameView;
    public TextView enNameView;
    public TextView moneyView;
    public TextView priceDescView;
    public TextView descView;

    public VipAdapter(@Nullable List<VipListBean> data) {
        super(R.layout.item_vip_layout, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VipListBean item) {
        descView = holder.getView(R.id.tv_vip_desc);
        enNameView = holder.getView(R.id.tv_vip_en_name);
        moneyView = holder.getView(R.id.tv_vip_money);
        priceDescView = holder.getView(R.id.tv_vip_price_desc);
        nameView = holder.getView(R.id.tv_vip_name);
        bgView = holder.getView(R.id.view_vip_bg);
        // Ids map in reverse order: 1 to ic_pay_bg_4, 2 to bg_3, 3 to bg_2 and 4 to bg_1. Id 1
        // sets no price text. Ids 2 and 3 pass the price through TextSpanUtils.buildSpan with an
        // empty second argument and 12. Id 4 sets the price as plain text. Any other id changes
        // neither the background nor the price.
        if (item.getId() == 1) {
            bgView.setBackgroundResource(R.mipmap.ic_pay_bg_4);
        } else if (item.getId() == 2) {
            bgView.setBackgroundResource(R.mipmap.ic_pay_bg_3);
            moneyView.setText(TextSpanUtils.buildSpan("" + item.price + "", "", 12));
        } else if (item.getId() == 3) {
            bgView.setBackgroundResource(R.mipmap.ic_pay_bg_2);
            moneyView.setText(TextSpanUtils.buildSpan("" + item.price + "", "", 12));
        } else if (item.getId() == 4) {
            bgView.setBackgroundResource(R.mipmap.ic_pay_bg_1);
            moneyView.setText("" + item.price);
        }

        // Each text field falls back to an empty string when its value is null or empty.
        descView.setText(TextUtils.isEmpty(item.description) ? "" : item.description);
        enNameView.setText(TextUtils.isEmpty(item.enName) ? "" : item.enName);
        nameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        priceDescView.setText(!TextUtils.isEmpty(item.priceDesc) ? item.priceDesc : "");
    }
}
