/*
 * Shows a spin-bike movement guide as two vertical RecyclerViews kept in step: a pager of ten
 * images and a list of ten text headings whose indices match. Both write the shared
 * currentPosition. A tap, or a scroll that has settled, in one view moves the other. The pager
 * moves with a plain smooth scroll. The list moves through scrollRecyclerTo, which brings the
 * target item to the top, using isScrolling and targetPosition to finish in a second pass when a
 * far item first has to come into view. Both views snap with StartSnapHelper, and the toolbar and
 * status view are sized to the status bar height.
 */
package com.evnolia.biz_mine.cycleguide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.mvp.BaseMVPActivity;
import com.evnolia.basic.factory.Presenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.biz_mine.cycleguide.adapter.ListRecyclerAdapter;
import com.evnolia.biz_mine.cycleguide.adapter.PagerRecyclerAdapter;
import com.evnolia.biz_mine.cycleguide.snaphelper.StartSnapHelper;

import java.util.ArrayList;
import java.util.List;

import util.StatusBarUtil;

import res.R;

import guide.CycleGuideContract;

/**
 * Description :  动感单车动作指导
 */
@Route(path = "/mine/act/cycle")
@Presenter(CycleGuidePresenter.class)
public class CycleGuideActivity extends BaseMVPActivity<CycleGuideContract.IPresenter> implements CycleGuideContract.IView<CycleGuideContract.IPresenter> {
    /**
     * Drawable i goes with guideTexts entry i; syncing by index depends on both lists holding the
     * same ten entries.
     */
    public List<Drawable> pagerDrawables = new ArrayList<>();
    public List<String> guideTexts = new ArrayList<>();
    public LinearLayout rootLayout;
    public RecyclerView pagerRecyclerView;
    public RecyclerView listRecyclerView;
    public LinearLayoutManager pagerLayoutManager;
    public LinearLayoutManager listLayoutManager;
    public PagerRecyclerAdapter pagerAdapter;
    public ListRecyclerAdapter listAdapter;
    /**
     * Last index chosen by either view; the sync helpers read it to decide where to scroll.
     */
    public int currentPosition;  // 当前选中的索引

    @Override
    public void initViews() {
        // 初始化pager的数据源
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide1));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide2));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide3));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide4));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide5));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide6));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide7));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide8));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide9));
        pagerDrawables.add(ContextCompat.getDrawable(this, R.drawable.free_cycle_guide10));

        // 初始化list的数据源
        guideTexts.add("·Seat distance 调整距离");
        guideTexts.add("·What to wear 穿着");
        guideTexts.add("·First position 第一骑行姿势：");
        guideTexts.add("·Second position 第二骑行姿势：");
        guideTexts.add("·Third position 第三骑行姿势：");
        guideTexts.add("·正确的骑自行车姿势");
        guideTexts.add("·Tap back 动作");
        guideTexts.add("·Push up 动作");
        guideTexts.add("·Adjust the resistance 调整阻力：");
        // The empty tenth heading keeps the list at ten entries, so index 9 exists in both views.
        guideTexts.add("");

        // Both recyclers are set up only after both lists are filled, because the adapters receive
        // those lists directly.
        initPagerRecycler();
        initListRecycler();

        // 将顶部间距设置为 status bar 的高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.rl_toolbar).getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        findViewById(R.id.v_status).getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
    }

    /**
     * 处理 PagerRecyclerView
     */
    private void initPagerRecycler() {
        pagerRecyclerView = (RecyclerView) findViewById(R.id.pager_recyclerview);
        pagerLayoutManager = new LinearLayoutManager(this);
        pagerRecyclerView.setLayoutManager(pagerLayoutManager);
        // The adapter starts empty and gets its drawables from setDrawables only after the click
        // listener is attached.
        pagerAdapter = new PagerRecyclerAdapter(this, new ArrayList<>());
        pagerRecyclerView.setAdapter(pagerAdapter);
        // 点击 pagerRecyclerView 的某个 drawable 时，listRecyclerView 滚动到对应位置
        pagerAdapter.setListener(new PagerRecyclerAdapter.OnDrawableClickListener() {
            @Override
            public void onDrawableLongClick(View view, int position) {

            }

            @Override
            public void onDrawableClick(View view, int position, Drawable drawable) {
                currentPosition = position;
                scrollListToCurrent();
            }
        });
        pagerAdapter.setDrawables(pagerDrawables);
        SnapHelper pagerSnapHelper = new StartSnapHelper();
        pagerSnapHelper.attachToRecyclerView(pagerRecyclerView);
        pagerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only on IDLE moves the list once for each settled scroll, not on every
                // frame of a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After the snap, the first visible item is the one aligned at the start, and
                    // it becomes the shared index.
                    int currentPagerPosition = pagerLayoutManager.findFirstVisibleItemPosition();
                    currentPosition = currentPagerPosition;
                    scrollListToCurrent();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 处理 ListRecyclerView
     */
    private void initListRecycler() {
        listRecyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        listLayoutManager = new LinearLayoutManager(this);
        listRecyclerView.setLayoutManager(listLayoutManager);
        listAdapter = new ListRecyclerAdapter(this, new ArrayList<>());
        listRecyclerView.setAdapter(listAdapter);
        listAdapter.setListener(new ListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position, String model) {
                currentPosition = position;
                syncPagerToCurrent();
            }
        });
        listAdapter.setItems(guideTexts);
        SnapHelper listSnapHelper = new StartSnapHelper();
        listSnapHelper.attachToRecyclerView(listRecyclerView);
        listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second pass: scrollRecyclerTo has already brought a far target into view, so
                // calling it again now finds the target visible and lines it up at the top.
                // Clearing the flag first stops this from repeating on the next idle.
                if (isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前处于滚动状态，已经滑动到正在过渡的位置，进行第二次滚动
                    // 标记当前滑动结束
                    isScrolling = false;
                    scrollRecyclerTo(listRecyclerView, targetPosition);
                }

                // This also runs right after the second pass starts, so it reads the first visible
                // position from before that alignment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int currentListPosition = listLayoutManager.findFirstVisibleItemPosition();
                    currentPosition = currentListPosition;
                    syncPagerToCurrent();
                    // 标记最后一条数据
                    if (currentListPosition == 9) {
                        listAdapter.setShowEndTip(true);
                    } else {
                        listAdapter.setShowEndTip(false);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void syncPagerToCurrent() {
        // Indices past the last drawable are skipped; with ten drawables, 0 to 9 pass.
        if (currentPosition <= pagerDrawables.size() - 1) {
            pagerRecyclerView.smoothScrollToPosition(currentPosition);
        }
    }

    private void scrollListToCurrent() {
        // Same check against the headings list before the list is scrolled.
        if (currentPosition <= guideTexts.size() - 1) {
            scrollRecyclerTo(listRecyclerView, currentPosition);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.cycle_guide);
    }

    @Override
    public void onFirstWindowFocus() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public void onDataLoaded(GeneralResponse<String> response) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cycle_guide;
    }


    /**
     * True between a scroll toward an item that was off screen and the idle event that triggers
     * the aligning second pass.
     */
    public boolean isScrolling;
    /**
     * Target saved for that second pass; only the list's scroll listener reads it.
     */
    public int targetPosition;

    /**
     * 使RecyclerView滚动到指定的项目。
     *
     * @param recyclerView RecyclerView实例。
     * @param targetPosition 目标滚动的项目索引。
     */
    private void scrollRecyclerTo(RecyclerView recyclerView, int targetPosition) {
        // 获取第一个可见项目的位置
        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 获取最后一个可见项目的位置
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // Example: with items 2 to 5 visible, target 1 scrolls straight back to it; target 4 uses
        // child 2 (4 minus 2) and scrolls by its top; target 8 scrolls until item 8 comes into
        // view, then saves 8 and sets isScrolling for the second pass.
        if (targetPosition < firstVisibleItemPosition) {
            // 如果目标位置在当前第一个可见项目之前，直接滚动
            recyclerView.smoothScrollToPosition(targetPosition);
        } else if (targetPosition <= lastVisibleItemPosition) {
            // 如果目标位置在当前可见项目范围内，只需要滚动到指定项目
            int targetOffset = targetPosition - firstVisibleItemPosition;
            // 确保没有越界
            if (targetOffset >= 0 && targetOffset < recyclerView.getChildCount()) {
                View targetView = recyclerView.getChildAt(targetOffset);
                // getTop is the child's distance from the top of the RecyclerView, so scrolling by
                // it moves that item to the top edge.
                int offsetToScroll = targetView.getTop();
                recyclerView.smoothScrollBy(0, offsetToScroll);
            }
        } else {
            // 目标位置超出当前可见项目范围，需要滚动
            recyclerView.smoothScrollToPosition(targetPosition);
            // The saved target and the flag let the list's idle listener call this method again
            // once the target is visible.
            this.targetPosition = targetPosition;
            isScrolling = true;
        }
    }
}
