/*
 * Spaces the items of a vertical list by giving every item after the first a top offset. The dp
 * value is converted once with the application's display metrics and truncated, so 5 dp at density
 * 1.5 (7.5) becomes 7 px.
 */
package com.evnolia.basic.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.BaseApplication;

public class SpaceVerticalItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpaceVerticalItemDecoration(int spacingDp) {
        this.spacing = dpToPx(spacingDp);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                BaseApplication.getInstance().getResources().getDisplayMetrics()
        );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position reports -1 and, like position 0, gets no offset.
        int position = parent.getChildAdapterPosition(view);

        // 所有item都添加上边距，除了第一个
        if (position > 0) {
            outRect.top = spacing;
        }
        // 不处理水平间距
    }

}
