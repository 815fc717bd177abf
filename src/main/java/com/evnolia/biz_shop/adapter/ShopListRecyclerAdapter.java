/*
 * Displays shops in a RecyclerView, one inflated row per ShopInfoEntity, showing its name, a
 * formatted distance, its address and its phone number. The adapter keeps the caller's list by
 * reference, so setShops, addShop and addShopFirst replace or change that same list and then
 * refresh every row. Taps on a row go to an optional ItemClickListener, which is attached while
 * the row is bound.
 */
package com.evnolia.biz_shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.model.shop.ShopInfoEntity;

import shopbase.AppResources;

import java.util.List;

public class ShopListRecyclerAdapter extends RecyclerView.Adapter<ShopListRecyclerAdapter.ShopViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * This is the list the caller passed in, not a copy, so addShop and addShopFirst need it to be
     * mutable, and getShops returns this same object.
     */
    public List<ShopInfoEntity> shops;
    public ItemClickListener listener;

    public ShopListRecyclerAdapter(Context context, @NonNull List<ShopInfoEntity> shops) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.shops = shops;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, ShopInfoEntity shopInfoEntity);

        void onItemLongClick(View view, int position);
    }

    public void setShops(List<ShopInfoEntity> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    /**
     * Null entries are ignored, and each add is followed by a full refresh rather than an insert
     * notification.
     */
    public void addShop(ShopInfoEntity shopInfoEntity) {
        if (null != shopInfoEntity) {
            shops.add(shopInfoEntity);
            notifyDataSetChanged();
        }
    }

    public void addShopFirst(ShopInfoEntity shopInfoEntity) {
        if (null != shopInfoEntity) {
            shops.add(0, shopInfoEntity);
            notifyDataSetChanged();
        }
    }

    public List<ShopInfoEntity> getShops() {
        return shops;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopViewHolder(inflater.inflate(AppResources.LayoutRes.item_shop_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShopViewHolder holder, int position) {
        final ShopInfoEntity entity = shops.get(position);
        holder.titleView.setText(entity.shop.displayName);
        // Values from 1 up to 3 are rounded to one decimal and highlighted. For example, 2.46
        // gives round(24.6)=25, shown as 2.5km. Exactly 1 lands in this band because this test
        // runs before the next one.
        if (entity.distance <= 3d && entity.distance >= 1d) {
            holder.distanceView.setText((double) Math.round(entity.distance * 10) / 10 + "km");
            holder.distanceView.setTextColor(holder.itemView.getResources().getColor(AppResources.ColorRes.color_main));
            holder.distanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (entity.distance <= 1d && entity.distance > 0d) {
            Double dis = new Double(entity.distance * 1000);
            holder.distanceView.setText(dis.intValue() + "m");
            holder.distanceView.setTextColor(holder.itemView.getResources().getColor(AppResources.ColorRes.color_main));
            holder.distanceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.distanceView.setText((double) Math.round(entity.distance * 10) / 10 + "km");
            holder.distanceView.setTextColor(context.getResources().getColor(AppResources.ColorRes.black_53));
        }
        holder.addressView.setText(entity.shop.address);
        holder.phoneView.setText(entity.shop.phoneNumber);
        // Handlers are attached only if a listener is already set when the row binds, so a
        // listener set later reaches a row only after that row rebinds.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows any moves since binding,
                    // while entity stays the object bound here.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position, entity);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView image;
        public TextView titleView, distanceView, addressView, phoneView;
        public Button button;

        /**
         * Only the four text views are looked up in the row layout.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes.item_shop_title);
            distanceView = (TextView) itemView.findViewById(AppResources.IdRes.item_shop_distance);
            addressView = (TextView) itemView.findViewById(AppResources.IdRes.item_shop_address);
            phoneView = (TextView) itemView.findViewById(AppResources.IdRes.item_shop_phone);
        }
    }
}
