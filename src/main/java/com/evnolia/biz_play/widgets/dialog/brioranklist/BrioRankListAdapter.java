/*
 * Adapter that inflates one item_brio_rank row per entry and fills the row's three text views from
 * that entry. The list is held by reference and is never modified here.
 */
package com.evnolia.biz_play.widgets.dialog.brioranklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnolia.basic.model.course.BrioRankEntry;

import java.util.List;

import t4.R;

/**
 * The ride's live ranking: rank, rider and score per row.
 */
public class BrioRankListAdapter extends RecyclerView.Adapter<BrioRankListAdapter.RankHolder> {

    private final Context context;
    private List<BrioRankEntry> data;

    public BrioRankListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and makes no notify call itself.
     */
    public void setData(List<BrioRankEntry> data) {
        this.data = data;
    }

    public List<BrioRankEntry> getData() {
        return data;
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.item_brio_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        BrioRankEntry entry = data.get(position);
        holder.rank.setText(String.valueOf(entry.rank));
        // A missing user shows an empty name instead of failing.
        holder.name.setText(entry.user == null ? "" : entry.user.name);
        // If score holds a fraction, the int cast drops it toward zero, e.g. 87.9 shows as 87.
        holder.score.setText(String.valueOf((int) entry.score));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never reads the list before setData.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the three views, found once per inflated row, so binding skips findViewById.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final TextView name;
        final TextView score;

        RankHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_brio_rank);
            name = itemView.findViewById(R.id.tv_brio_name);
            score = itemView.findViewById(R.id.tv_brio_score);
        }
    }
}
