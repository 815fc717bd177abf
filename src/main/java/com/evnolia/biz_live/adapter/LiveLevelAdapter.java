/*
 * Fills one ranking row per RankListBean, showing the rank, a Glide-loaded avatar that falls back
 * to a default round avatar when loading fails, the name, the score and a like or unlike icon. The
 * like placeholder view is registered as a child click target, so the host receives like taps
 * through the adapter's item-child click callback rather than here. The public view fields are
 * overwritten on every convert call, so they only ever point at the views of the most recently
 * bound row.
 */
package com.evnolia.biz_live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.course.RankListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import livemodule.AppResources;

import java.util.List;

public class LiveLevelAdapter extends BaseQuickAdapter<RankListBean, BaseViewHolder> {

    /**
     * These references change with each bound row, so code outside convert must not treat them as
     * belonging to one particular item.
     */
    public TextView rankView;
    public RoundedImageView avatarView;
    public TextView nameView;
    public TextView scoreView;
    public ImageView likeView;
    public View likePlaceView;

    public LiveLevelAdapter(@Nullable List<RankListBean> data) {
        super(AppResources.layout.item_live_level, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RankListBean item) {
        rankView = helper.getView(AppResources.id.tv_live_level_num);
        avatarView = helper.getView(AppResources.id.round_iv_live_level_avatar);
        nameView = helper.getView(AppResources.id.tv_live_level_name);
        scoreView = helper.getView(AppResources.id.tv_live_level_score);
        likeView = helper.getView(AppResources.id.iv_live_level_like);
        likePlaceView = helper.getView(AppResources.id.place_view_like);

        rankView.setText(String.valueOf(item.getRank()));
        Glide.with(helper.itemView.getContext()).load(item.getAvatar())
                .error(AppResources.mipmap.ic_default_small_round_avatar).into(avatarView);
        // A null or empty user name becomes an empty string, so the row never keeps text from a
        // recycled view.
        nameView.setText(TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());
        scoreView.setText(String.valueOf(item.getScore()));
        // Only a praise value of exactly 1 shows the liked icon; 0 or any other value shows the
        // unliked one.
        likeView.setImageResource(item.getPraise() == 1 ? AppResources.mipmap.ic_like : AppResources.mipmap.ic_unlike);

        // Taps on the placeholder, not on the icon itself, are reported to the adapter's child
        // click listener.
        helper.addOnClickListener(AppResources.id.place_view_like);
    }
}
