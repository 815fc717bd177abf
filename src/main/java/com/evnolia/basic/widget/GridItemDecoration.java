/*
 * Adds left spacing to every item at an odd adapter position, which is the right-hand column in a
 * two-column grid. The spacing is converted from dp once, at construction.
 */
package com.evnolia.basic.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.BaseApplication;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridItemDecoration(int spacingDp) {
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
        int position = parent.getChildAdapterPosition(view);

        // Positions 1, 3 and 5 get the spacing. Positions 0, 2 and 4 get none, and neither does a
        // view with no adapter position, since -1 % 2 is -1.
        if (position % 2 == 1) {
            outRect.left = spacing; //右侧item添加左边距
        }
    }

}
