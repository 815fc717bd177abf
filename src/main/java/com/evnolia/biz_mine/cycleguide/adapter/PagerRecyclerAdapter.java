/*
 * Feeds a RecyclerView with Drawable pages, each inflated from snap_item_layout and shown in its
 * snap_image ImageView. It follows the same pattern as the string list: the mutators change the
 * list and rebind all rows, and an optional OnDrawableClickListener is attached at bind time. That
 * listener receives the position current at click time and, for taps, the drawable captured when
 * the row was bound.
 */
package com.evnolia.biz_mine.cycleguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import res.R;

public class PagerRecyclerAdapter extends RecyclerView.Adapter<PagerRecyclerAdapter.ImageViewHolder>
{
    public Context context;
    public LayoutInflater inflater;
    /**
     * Held by reference, so addDrawable and insertDrawableAtTop modify the caller's list directly.
     */
    public List<Drawable> drawables;
    public PagerRecyclerAdapter(Context context, List<Drawable> drawables)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.drawables = drawables;
    }

    public void addDrawable(Drawable data)
    {
        // Null drawables are skipped; a non-null one triggers a full rebind rather than an insert
        // animation.
        if (data != null)
        {
            drawables.add(data);
            notifyDataSetChanged();
        }
    }

    public void insertDrawableAtTop(Drawable data)
    {
        if (data != null)
        {
            drawables.add(0,data);
            notifyDataSetChanged();
        }
    }

    public void setDrawables(List<Drawable> drawables)
    {
        // Must be non-null, since getItemCount calls size() on it.
        this.drawables = drawables;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.snap_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position)
    {
        Drawable drawable = drawables.get(position);
        holder.imageView.setImageDrawable(drawable);

        // Rows bound before setListener is called get no handlers until they are rebound.
        if (listener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time, so it can differ from the
                    // position this row was bound at if items moved.
                    int position = holder.getLayoutPosition();
                    listener.onDrawableClick(holder.itemView, position, drawable);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    listener.onDrawableLongClick(holder.itemView,position);
                    // The long press is reported as not handled.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView captionView;
        public TextView bottomView;

        public ImageViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // Only imageView is assigned; titleView, subtitleView, captionView and bottomView stay
            // null after construction.
            imageView = itemView.findViewById(R.id.snap_image);
        }
    }

    public interface OnDrawableClickListener
    {
        void onDrawableClick (View view, int position, Drawable drawable);
        void onDrawableLongClick (View view, int position);
    }

    public OnDrawableClickListener listener;
    public void setListener(OnDrawableClickListener listener) {
        this.listener = listener;
    }
}
