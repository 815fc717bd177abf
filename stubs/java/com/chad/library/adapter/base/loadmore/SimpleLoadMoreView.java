/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves in
 * the API this app calls: a RecyclerView adapter with one header, an empty view and a load-more
 * footer. Only the members that the app calls.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A line of text: loading, failed (tap to retry) or the end.
 */
public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View getView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        String[] texts = {"", "", "正在加载…", "加载失败，点击重试", "没有更多了"};
        ((TextView) holder.itemView).setText(texts[getLoadMoreStatus()]);
    }
}
