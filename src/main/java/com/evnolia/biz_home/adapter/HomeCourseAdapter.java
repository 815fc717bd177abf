/*
 * Builds a home-screen course feed where each row is either a section title or a horizontal list
 * of courses, with an optional image banner as a header. The constructor maps five item types onto
 * two row layouts. `convert` then hands each row to a delegate chosen by its view type.
 * `onCreateDefViewHolder` makes every nested course list share one view pool. `showBanner`
 * inflates and configures the banner and stores it in `headerView`, which `removeBannerHeader`
 * later removes, so the removal only has an effect after `showBanner` has run.
 */
package com.evnolia.biz_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import banner.OnBannerClickListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.biz_home.widget.banner.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import w3.R;

import course.OnCourseClickListener;

import home.course.delegate.CourseListDelegate;
import home.course.delegate.CourseTitleMoreDelegate;
import home.course.delegate.CourseTitleDelegate;

/**
 * 所有的课程均为同一个Adapter
 */

public class HomeCourseAdapter extends BaseMultiItemQuickAdapter<MultiCourseModel, BaseViewHolder> {

    /**
     * One pool for the whole adapter, so the nested course lists in different rows can reuse each
     * other's child item views instead of inflating new ones.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public HomeCourseAdapter(Context context, List<MultiCourseModel> list) {
        super(list);
        // `showBanner` inflates the header with this context, so it must be set before any banner
        // is shown.
        this.mContext = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Both title types share one layout; what differs is the delegate that `convert` picks for
        // them.
        addItemType(MultiCourseModel.COURSE_TITLE_NO_MORE, R.layout.item_course_title);
        addItemType(MultiCourseModel.COURSE_TITLE, R.layout.item_course_title);
        addItemType(MultiCourseModel.COURSE_LIST_LAST_CYCLE, R.layout.item_recyclerview_course);
        addItemType(MultiCourseModel.COURSE_LIST_RECOMMEND, R.layout.item_recyclerview_course);
        addItemType(MultiCourseModel.COURSE_LIST_HOT, R.layout.item_recyclerview_course);

    }

    public void setCallback(OnCourseClickListener callback) {
        this.callback = callback;
    }

    public OnCourseClickListener callback;

    @Override
    public void convert(BaseViewHolder helper, MultiCourseModel item) {
        // A new delegate is created on every bind, and a view type missing from these cases is
        // left unbound.
        switch (helper.getItemViewType()) {
            case MultiCourseModel.COURSE_TITLE_NO_MORE:
                new CourseTitleDelegate().convert(helper, item);
                break;
            case MultiCourseModel.COURSE_TITLE:
                new CourseTitleMoreDelegate().convert(helper, item);
                break;
            case MultiCourseModel.COURSE_LIST_LAST_CYCLE:
            case MultiCourseModel.COURSE_LIST_RECOMMEND:
            case MultiCourseModel.COURSE_LIST_HOT:
                // The callback is read at bind time, so a listener set through `setCallback` after
                // rows are bound only reaches rows bound later.
                new CourseListDelegate(callback).convert(helper, item);
                break;
        }
    }

    public Banner banner;
    public View headerView;


    public void removeBannerHeader() {
        removeHeaderView(headerView);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // The check uses the raw numbers 3, 4 and 5 rather than the `MultiCourseModel` constants,
        // so a change to those constants is not reflected here; a row of these types must contain
        // `rv_item_course_list`.
        if (viewType == 3
                || viewType == 4
                || viewType == 5) {
            RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_item_course_list);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Tells the nested list that its own size does not change when its content changes, so
            // item updates skip a full relayout.
            recyclerView.setHasFixedSize(true);
        }
        return baseViewHolder;
    }

    /**
     * banner
     */
    public void showBanner(List<BannerModel> bannerList, OnBannerClickListener listener) {
        // Inflates against the outer RecyclerView without attaching, so the header gets that
        // parent's layout params and is then added through `setHeaderView`.
        headerView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_banner, getRecyclerView(), false);
        initBanner(headerView, bannerList, listener);
        setHeaderView(headerView);
    }


    /**
     * banner初始化
     */
    private void initBanner(View view, List<BannerModel> bannerList, OnBannerClickListener listener) {
        banner = view.findViewById(R.id.banner_home);
        // The click position indexes `bannerList` directly; this works because `images` below is
        // built in the same order as `bannerList`.
        banner.setOnBannerListener(position -> {
            BannerModel bannerModel = bannerList.get(position);
            listener.onBannerClicked(bannerModel);
        });
        List<String> images = new ArrayList<>();
        for (BannerModel bean : bannerList) {
            images.add(bean.getBannerPath());
        }
        // All settings are applied before `start()`, which must come last.
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置图片集合
        banner.setImages(images);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        // 设置指示器位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();


    }

    /**
     * Returns null until `showBanner` has been called.
     */
    public Banner getBanner() {
        return banner;
    }
}
