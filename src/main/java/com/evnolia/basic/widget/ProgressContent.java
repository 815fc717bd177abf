/*
 * Switches child visibility so that either only the empty notice or only the other children show.
 * The notice is built on demand.
 */
package com.evnolia.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a screen's content and swaps it for an empty notice when there is nothing to show.
 */
public class ProgressContent extends FrameLayout {

    public TextView emptyView;

    public ProgressContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty() {
        // The notice is created once and reused, so repeated showEmpty calls never add a second
        // one.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(true);
    }

    public void showContent() {
        show(false);
    }

    private void show(boolean empty) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is VISIBLE when being the notice matches the mode. In empty mode only the
            // notice shows. Otherwise every other child shows and the notice, if any, is GONE.
            child.setVisibility((child == emptyView) == empty ? VISIBLE : GONE);
        }
    }
}
