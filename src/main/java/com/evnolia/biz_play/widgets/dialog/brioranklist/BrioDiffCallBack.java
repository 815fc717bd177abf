/*
 * DiffUtil callback that compares two rank-entry lists. The lists are supplied through setLists,
 * which must be called before the diff is computed, and a null list counts as size zero.
 */
package com.evnolia.biz_play.widgets.dialog.brioranklist;

import androidx.recyclerview.widget.DiffUtil;

import com.evnolia.basic.model.course.BrioRankEntry;

import java.util.List;

public class BrioDiffCallBack extends DiffUtil.Callback {
    public List<BrioRankEntry> oldList;
    public List<BrioRankEntry> newList;

    public void setLists(List<BrioRankEntry> oldList, List<BrioRankEntry> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }


    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // When either entry has no user, the pair is treated as the same item. Otherwise identity
        // rests on the user id alone.
        if (oldList.get(oldItemPosition).user == null || newList.get(newItemPosition).user == null) {
            return true;
        }
        return oldList.get(oldItemPosition).user.id == newList.get(newItemPosition).user.id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only score and rank are compared. For example, an entry with the same user id that moves
        // from rank 2 to rank 1 counts as the same item with changed contents.
        return oldList.get(oldItemPosition) != null && newList.get(newItemPosition) != null
                && oldList.get(oldItemPosition).score == newList.get(newItemPosition).score
                && oldList.get(oldItemPosition).rank == newList.get(newItemPosition).rank;
    }
}
