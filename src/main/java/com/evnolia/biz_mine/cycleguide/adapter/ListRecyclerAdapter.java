/*
 * Feeds a RecyclerView with string rows, each inflated from text_item_layout and shown in its
 * title TextView, except adapter position 9, which switches to the bottom TextView instead. The
 * add, insert and set methods change the backing list and then rebind every row. setShowEndTip
 * picks what position 9 shows, either the end-of-list text or an empty bottom, and rebinds only
 * that row. A registered OnItemClickListener is wired to each row at bind time; it gets the row's
 * current position and, for taps, its string.
 */
package com.evnolia.biz_mine.cycleguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import res.R;

public class ListRecyclerAdapter extends RecyclerView.Adapter<ListRecyclerAdapter.TextViewHolder>
{

    public Context context;
    public LayoutInflater inflater;
    /**
     * Held by reference, not copied, so addItem and insertItemAtTop write into the caller's list;
     * changes made to it elsewhere need a notify call before they show.
     */
    public List<String> items;
    /**
     * Read only when position 9 is bound; it starts false, so that row first shows an empty
     * bottom.
     */
    public boolean showEndTip;
    public ListRecyclerAdapter (Context context, List<String> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItem(String data)
    {
        // Null is ignored; otherwise the whole list is redrawn rather than animated as one insert.
        if (data != null)
        {
            items.add(data);
            notifyDataSetChanged();
        }
    }

    public void insertItemAtTop(String data) {
        if (data != null)
        {
            // Prepending shifts every item down one index, so the item that was at 8 becomes the
            // special position-9 row.
            items.add(0,data);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<String> items)
    {
        // Must be non-null, because getItemCount calls size() on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(inflater.inflate(R.layout.text_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position)
    {
        String text = items.get(position);
        holder.titleView.setText(text);
        // The position is fixed and does not depend on list length, so a list with fewer than ten
        // items never shows the bottom view.
        if (position == 9) {
            showEmptyBottom(holder);
            if (showEndTip){
                showEndOfList(holder);
            }
            else {
                showEmptyBottom(holder);
            }
        }
        else {
            // Holders are recycled, so a holder last bound at position 9 would otherwise keep its
            // title hidden.
            resetItemView(holder);
        }

        // Listeners are attached only during binding, so a listener set later reaches rows only as
        // they are rebound.
        if (listener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves since binding,
                    // while text is the string captured when the row was bound.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position, text);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false reports the long press as not handled.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setShowEndTip(boolean showEndTip) {
        this.showEndTip = showEndTip;
        notifyItemChanged(9);
    }

    private void showEmptyBottom(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.VISIBLE);
        // Clears any end-of-list text left over from a previous bind of this holder.
        holder.bottomView.setText("");
    }



    private void hideBothViews(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.GONE);
    }

    private void showTitleOnly(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.VISIBLE);
        holder.bottomView.setVisibility(View.GONE);
    }

    private void showBottomOnly(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.VISIBLE);
    }

    private void showEndOfList(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.GONE);
        holder.bottomView.setVisibility(View.VISIBLE);
        holder.bottomView.setText("到底啦！往前翻试试…");
    }

    private void resetItemView(TextViewHolder holder)
    {
        holder.titleView.setVisibility(View.VISIBLE);
        holder.bottomView.setVisibility(View.GONE);
    }

    public class TextViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public TextView bottomView;
        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_title);
            bottomView = itemView.findViewById(R.id.text_bottom);
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position,String data);
        void onItemLongClick(View view, int position);
    }

    public OnItemClickListener listener;
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
