/*
 * Shows a ranking list in a dialog and, when the signed-in user's listed score beats the score
 * passed in, plays a one-off highlight on the best-score banner. The caller's score is kept in the
 * arguments bundle, so bindViews can restore it after the system recreates the dialog through the
 * no-argument constructor. updateRankList first checks the list for the user's entry, then trims
 * it, stores it in rankList and, once setupViews has created the adapter and diff callback, swaps
 * it into the adapter. The DiffUtil result then redraws only the rows that changed. A list passed
 * before setupViews is kept in rankList and loaded there with a full refresh.
 */
package com.evnolia.biz_play.widgets.dialog.brioranklist;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import com.evnolia.basic.model.course.BrioRankEntry;
import com.evnolia.basic.util.EvnoLiaLog;
import com.evnolia.basic.widget.BaseCustomDialog;

import java.util.List;

import holder.DialogHolder;

import t4.ResourceIds;

public class BrioRankListDialog extends BaseCustomDialog {
    /**
     * Sentinel meaning no score was given; bindViews hides the best-score banner for it.
     */
    public static final int NO_SCORE = -1;
    public RecyclerView recyclerView;
    public ImageView closeButton;
    public RelativeLayout maxScoreLayout;
    public TextView maxScoreText;
    public BrioRankListAdapter adapter;
    public BrioDiffCallBack diffCallback;
    public int myScore;
    /**
     * Set once the highlight has started; after that, highlightMyScore and trimRankList both
     * return at once, so later lists are shown untrimmed.
     */
    public boolean scoreAnimated = false;
    public List<BrioRankEntry> rankList;

    /** For the system, which recreates the dialog with its arguments. */
    public BrioRankListDialog() {
        this(NO_SCORE);
    }

    /**
     * The score goes both into the field and into the arguments bundle, which survives recreation
     * while the field does not.
     */
    public BrioRankListDialog(int score) {
        myScore = score;
        Bundle args = new Bundle();
        args.putInt("brio_my_score", score);
        setArguments(args);
    }

    /**
     * Plays the banner animation for 500 ms; fill-after holds its last frame, and the end callback
     * then hides the banner entirely.
     */
    private void setupImmersiveMode() {
        //高分动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.max_sore_anim);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                maxScoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        maxScoreLayout.startAnimation(animation);
    }

    private void highlightMyScore(List<BrioRankEntry> data) {
        if (scoreAnimated) {
            return;
        }

        // Looks for the entry whose user id equals the signed-in account's id, skipping entries
        // without a user; the scan stops at the first match whether or not it beats myScore.
        // Example: myScore 80 and a listed 95 set the banner text to 95 and start the animation.
        for (BrioRankEntry entry : data) {
            if (entry.user == null) {
                continue;
            }

            if (entry.user.id == AccountManager.getInstance().getAccount().userInfo.userId) {
                if (entry.score > myScore) {
                    //高分
                    maxScoreText.setText(String.valueOf(entry.score));
                    scoreAnimated = true;
                    EvnoLiaLog.debug(TAG, "runAnimation");
                    setupImmersiveMode();
                }
                break;
            }
        }
    }

    /**
     * Removes exactly one row from lists longer than six, changing the caller's list in place;
     * lists of six or fewer are left whole.
     */
    private void trimRankList(List<BrioRankEntry> data) {
        if (scoreAnimated) {
            return;
        }

        if (data.size() <= 6) {
            return;
        }

        int selfIndex = -1;
        // Index 3 is checked first as a shortcut before the full scan below.
        if (data.get(3).user != null && data.get(3).user.id == AccountManager.getInstance().getAccount().userInfo.userId) {
            selfIndex = 3;
        }

        if (selfIndex == -1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).user != null && data.get(i).user.id == AccountManager.getInstance().getAccount().userInfo.userId) {
                    selfIndex = i;
                    break;
                }
            }
        }

        // A user not found leaves selfIndex at -1, which counts as top three, so the last row
        // goes. Example: eight rows with the user at index 5 drop row 0, leaving seven.
        if (selfIndex < 3) {
            //在前三，删除最后一个
            data.remove(data.size() - 1);
        } else {
            //不在前三，删除第一个
            data.remove(0);
        }
    }

    @Override
    public void setupViews() {
        //初始化
        adapter = new BrioRankListAdapter(getContext());
        BrioRankLinearLayoutManager layoutManager = new BrioRankLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置数据
        adapter.setData(rankList);
        // Loads any list stored by an earlier updateRankList with a full refresh, since there is
        // no old list to diff against.
        adapter.notifyDataSetChanged();
        //初始化动画
        BrioItemAnimator itemAnimator = new BrioItemAnimator();
        // Zero durations make diff-driven changes and insertions appear at once instead of
        // animating.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setAddDuration(0);
        recyclerView.setItemAnimator(itemAnimator);
        //局部刷新
        diffCallback = new BrioDiffCallBack();
    }

    @Override
    public int getLayoutRes() {
        return ResourceIds.LayoutIds.item_brio_rank_list_dialog;
    }

    public void setMyScore(int score) {
        this.myScore = score;
        // getArguments is non-null here because both constructors set a bundle.
        getArguments().putInt("brio_my_score", score);
    }

    public void updateRankList(List<BrioRankEntry> data) {
        highlightMyScore(data);
        trimRankList(data);
        rankList = data;
        // adapter and diffCallback are both created in setupViews, so a null adapter means setup
        // has not run yet and the stored rankList is loaded there.
        if (adapter == null) {
            return;
        }
        // The old list is taken before setData so DiffUtil compares the previous and new contents.
        List<BrioRankEntry> oldList = adapter.getData();
        adapter.setData(data);
        //局部刷新
        diffCallback.setLists(oldList, data);
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
    }

    @Override
    public void bindViews(DialogHolder holder, BaseCustomDialog dialog) {
        setSize(180, SIZE_WRAP_CONTENT);
        setCancelableFlag(false);
        recyclerView = (RecyclerView) holder.getView(ResourceIds.ViewIds.rv_brio_rank_list);
        closeButton = (ImageView) holder.getView(ResourceIds.ViewIds.iv_close);
        maxScoreLayout = (RelativeLayout) holder.getView(ResourceIds.ViewIds.rl_my_history_max_sore);
        maxScoreText = (TextView) holder.getView(ResourceIds.ViewIds.tv_max_sore);
        //设置动画
        setAnimStyle(ResourceIds.StyleIds.dialogRightSideIn);
        //监听事件
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        //初始化数据
        myScore = getArguments().getInt("brio_my_score", NO_SCORE);
        if (NO_SCORE == myScore) {
            maxScoreLayout.setVisibility(View.GONE);
        } else {
            maxScoreLayout.setVisibility(View.VISIBLE);
            maxScoreText.setText(String.valueOf(myScore));
        }
    }
}
