/*
 * Snaps a RecyclerView so the chosen item's leading edge lines up with the start of the padded
 * area, instead of centering it as LinearSnapHelper does. For linear layouts, findSnapView keeps
 * the first visible item while at least half of it is on screen, otherwise takes the next one. It
 * returns no target once the last item is fully visible, so the list can rest at its end.
 * calculateDistanceToFinalSnap then gives the scroll needed on each scrollable axis. Each
 * OrientationHelper is created lazily on first use and kept.
 */
package com.evnolia.biz_mine.cycleguide.snaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {
    /**
     * Cached on first use for the layout manager passed at that time and reused afterward, so one
     * instance assumes one layout manager.
     */
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;

    private int getDistanceToStart(View targetView, OrientationHelper helper) {
        // Example: padding 0 and the item starting at -100 gives -100, a backward scroll that
        // brings the item's start to 0.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = getDistanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            // An axis that cannot scroll needs no movement.
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getDistanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findSnapViewWithHelper(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findSnapViewWithHelper(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            // Layout managers other than LinearLayoutManager fall back to the center-based choice.
            return super.findSnapView(layoutManager);
        }
    }

    private View findSnapViewWithHelper(RecyclerView.LayoutManager layoutManager,
            OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();

            // True when the final item is completely on screen; snapping is then skipped so the
            // list can stay flush at its end.
            final boolean isLastItem =
                    linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            == layoutManager.getItemCount() - 1;

            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            } else {
                // Keep the first visible item while at least half of it is shown, else take the next one
                View child = layoutManager.findViewByPosition(firstChild);
                // Example: an item 300 wide whose end sits at 200 satisfies 200 >= 150 and is
                // kept; if its end sits at 100, the next item is chosen.
                if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                        && helper.getDecoratedEnd(child) > 0) {
                    return child;
                } else {
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            == layoutManager.getItemCount() - 1) {
                        return null;
                    } else {
                        // findViewByPosition gives null if that item is not laid out, which means
                        // no snap.
                        return layoutManager.findViewByPosition(firstChild + 1);
                    }
                }
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }
}
