/*
 * Renders the rows of a video membership plan list. Each convert call looks up the card views and
 * fills them from one VipListBean, picking the card background from its selection flag.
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

public class VideoVipAdapter extends BaseQuickAdapter<VipListBean, BaseViewHolder> {
    public View bgView;
    public TextView titleView;
    public TextView priceView;
    public TextView descView;

    public VideoVipAdapter(@Nullable List<VipListBean> data) {
        super(R.layout.item_video_vip_layout, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, VipListBean item) {
        bgView = holder.getView(R.id.view_item_video_vip_bg);
        titleView = holder.getView(R.id.tv_item_video_vip_title);
        priceView = holder.getView(R.id.tv_item_video_vip_price);
        descView = holder.getView(R.id.tv_item_video_vip_desc);
        // isSelect is read only at bind time, so a changed selection shows only once the row is
        // bound again.
        bgView.setBackgroundResource(item.isSelect ? R.drawable.shape_video_vip_select : R.drawable.shape_video_vip_unselect);
        // A null or empty name or description becomes an empty string. The price is turned into
        // text by string concatenation.
        titleView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        priceView.setText("" + item.price);
        descView.setText(!TextUtils.isEmpty(item.description) ? item.description : "");
    }
}
