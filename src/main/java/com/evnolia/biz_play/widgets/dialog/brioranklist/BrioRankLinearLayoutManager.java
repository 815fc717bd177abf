/*
 * A plain LinearLayoutManager subtype for the ranking list. Its one constructor hands the
 * orientation and reverse flag straight to the parent.
 */
package com.evnolia.biz_play.widgets.dialog.brioranklist;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The ranking's list layout.
 */
public class BrioRankLinearLayoutManager extends LinearLayoutManager {

    public BrioRankLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
