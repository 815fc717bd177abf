/*
 * Stand-in for wheelview's WheelView (com.contrarywind:wheelview 4.1.0, not served): a wheel of
 * items scrolled by an offset, with only the members that wheel.scroll calls. Its handler is the
 * app's copy of the library's message handler.
 */
package com.contrarywind.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import wheel.scroll.ScrollHandler;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public float itemHeight;
    public int initPosition;
    public int itemsCount;
    public boolean loop;
    public int selectedItem;

    private float totalScrollY;
    private final Handler handler = new ScrollHandler(this);

    public WheelView(Context context) {
        super(context);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** Stops a running scroll. */
    public void cancelFuture() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Settles the wheel on the nearest item, then reports it. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        // This snaps straight to the nearest item, while the library's WheelView eases there over
        // timed steps before centring.
        totalScrollY = Math.round(totalScrollY / itemHeight) * itemHeight;
        invalidate();
        handler.sendEmptyMessage(ScrollHandler.MSG_CENTER);
    }

    public void onItemSelected() {
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        selectedItem = loop ? Math.floorMod(position, itemsCount) : Math.max(0, Math.min(itemsCount - 1, position));
    }
}
