/*
 * Drives the home screen: each request method subscribes to one HomeViewModel network call, turns
 * the response into view calls, and caches the result in the view model's LiveData. Results reach
 * the view on the main thread because the view model's observables observe there. Course data is
 * flattened into a list of title rows and nested list rows before it is shown. The update check
 * chains into the coupon request only when no update dialog is opened, so that call order must be
 * kept when either path changes.
 */
package com.evnolia.biz_home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import account.AccountManager;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseDTOBean;
import com.evnolia.basic.model.course.CourseListBean;
import com.evnolia.basic.model.course.HomeCourseModel;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;
import com.evnolia.basic.model.mine.CheckUpdateEntity;
import com.evnolia.basic.model.mine.UserDataEntity;
import com.evnolia.basic.widget.BaseCustomDialog;
import com.evnolia.basic.widget.dialog.AppUpdateDialog;

import java.util.ArrayList;
import java.util.List;

import util.AppVersionUtil;

import app.crypto.PrefStore;

import network.ResponseObserver;

import home.HomeContract;

/**
 * Holds no state of its own; the view and viewModel fields it uses are inherited from
 * BasePresenter, and every response is handled through ResponseObserver callbacks.
 */
public class HomePresenter extends BasePresenter<HomeContract.IView, HomeViewModel>
        implements HomeContract.IPresenter {

    public HomePresenter(@NonNull HomeContract.IView view) {
        super(view);
    }

    /**
     * Names the view model type this presenter works with; every request method below goes through
     * the inherited viewModel field.
     */
    @Override
    public Class getViewModelClass() {
        return HomeViewModel.class;
    }

    @Override
    public void loadUserData() {

        // Only stores non-null user data in AccountManager; the view is not told about success or
        // failure.
        viewModel.fetchUserData().subscribe(new ResponseObserver<GeneralResponse<UserDataEntity>>() {
            @Override
            public void onSuccess(@NonNull GeneralResponse<UserDataEntity> response) {
                UserDataEntity data = response.getData();
                if (data != null) {
                    AccountManager.getInstance().updateUserData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void requestCourses() {
        // Fetches with type "1" and rebuilds the flat row list. The map runs on the main thread
        // because fetchHomeCourses already observes there.
        viewModel.fetchHomeCourses("1")
                .map(response -> {
                    HomeCourseModel data = response.getData();
                    // Reuses the list already held by courses, so the rebuilt rows replace the old
                    // ones in that same instance; a new list is made only before the first load.
                    List<MultiCourseModel> list = viewModel.getCourses().getValue();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.clear();
                    // Sections are appended in a fixed order: recent, recommended, hot. Each
                    // non-empty section adds a title row followed by one row wrapping its items.
                    // For example, 3 recent, 0 recommended and 2 hot courses give 4 rows: title,
                    // list of 3, title, list of 2.
                    CourseDTOBean lastCourseDTO = data.getLastCourseDTO();
                    if (lastCourseDTO != null) {
                        List<CourseListBean> courseList = lastCourseDTO.getCourseList();
                        if (courseList != null && courseList.size() != 0) {
                            List<MultiCourseModel> multiList = new ArrayList<>();
                            // The title falls back to built-in text when the server title is
                            // empty. This section's title row uses COURSE_TITLE_NO_MORE, unlike
                            // the other two sections.
                            list.add(new MultiCourseModel(MultiCourseModel.COURSE_TITLE_NO_MORE, TextUtils.isEmpty(lastCourseDTO.getTitleStr()) ? "最近骑行" : lastCourseDTO.getTitleStr(), ""));
                            for (int i = 0; i < courseList.size(); i++) {
                                multiList.add(new MultiCourseModel(MultiCourseModel.COURSE_LAST_CYCLE, courseList.get(i)));
                            }
                            list.add(new MultiCourseModel(MultiCourseModel.COURSE_LIST_LAST_CYCLE, multiList));
                        }
                    }
                    // Recommended courses come as a bare list with no DTO title, so the title row
                    // uses fixed text and "COMPREHENSIVE" as its third value.
                    List<CourseListBean> labelCourseList = data.getLabelCourseList();
                    if (labelCourseList != null && labelCourseList.size() != 0) {
                        List<MultiCourseModel> multiList = new ArrayList<>();
                        list.add(new MultiCourseModel(MultiCourseModel.COURSE_TITLE, "为你推荐", "COMPREHENSIVE"));
                        for (int i = 0; i < labelCourseList.size(); i++) {
                            multiList.add(new MultiCourseModel(MultiCourseModel.COURSE_RECOMMEND, labelCourseList.get(i)));
                        }
                        list.add(new MultiCourseModel(MultiCourseModel.COURSE_LIST_RECOMMEND, multiList));
                    }
                    CourseDTOBean hotNewCourseDTO = data.getHotNewCourseDTO();
                    if (hotNewCourseDTO != null) {
                        List<CourseListBean> courseList = hotNewCourseDTO.getCourseList();
                        if (courseList != null && courseList.size() != 0) {
                            List<MultiCourseModel> multiList = new ArrayList<>();
                            // Uses default text when the server title is empty, and passes the
                            // DTO's sort value as the third argument.
                            list.add(new MultiCourseModel(MultiCourseModel.COURSE_TITLE,
                                    TextUtils.isEmpty(hotNewCourseDTO.getTitleStr()) ? "热门课程" : hotNewCourseDTO.getTitleStr(), hotNewCourseDTO.getSort()));
                            for (int i = 0; i < courseList.size(); i++) {
                                multiList.add(new MultiCourseModel(MultiCourseModel.COURSE_HOT, courseList.get(i)));
                            }
                            list.add(new MultiCourseModel(MultiCourseModel.COURSE_LIST_HOT, multiList));
                        }
                    }
                    return list;
                })
                .subscribe(new ResponseObserver<List<MultiCourseModel>>() {
                    @Override
                    public void onSuccess(@NonNull List<MultiCourseModel> models) {
                        // Caches the rows first, then hands the same list to the view.
                        viewModel.getCourses().postValue(models);
                        view.showHomeCourses(models);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the default error handling the view is told to show its course
                        // error state.
                        view.showCourseError();
                    }
                });
    }

    @Override
    public void requestBanners() {
        viewModel.fetchBanners()
                .subscribe(new ResponseObserver<GeneralResponse<List<BannerModel>>>() {
                    @Override
                    public void onSuccess(@NonNull GeneralResponse<List<BannerModel>> response) {
                        List<BannerModel> data = response.getData();
                        // A null or empty banner list goes to showBannerEmpty and is not cached,
                        // so earlier banners stay in LiveData.
                        if (data == null || data.size() == 0) {
                            view.showBannerEmpty();
                            return;
                        }
                        view.showBanners(data);
                        viewModel.getBanners().postValue(data);
                    }
                });
    }

    @Override
    public void requestCoupons() {
        viewModel.fetchCoupons()
                .subscribe(new ResponseObserver<GeneralResponse<List<CouponDtoBean>>>() {
                    // A response without data is passed to the view and marked as handled
                    @Override
                    public boolean interceptResponse(@NonNull GeneralResponse<List<CouponDtoBean>> response) {
                        if (response.data == null) {
                            view.showCoupons(response.getData());
                            return true;
                        }
                        // Returning false leaves responses that carry data to ResponseObserver's
                        // normal handling.
                        return false;
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<List<CouponDtoBean>> response) {
                        List<CouponDtoBean> data = response.getData();
                        if (data != null) {
                            data.size();
                        }
                        // Shown first, then cached in coupons.
                        view.showCoupons(data);
                        viewModel.getCoupons().postValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the view gets null, the same value it receives when the
                        // response has no data.
                        view.showCoupons(null);
                    }
                });
    }

    @Override
    public void loadForNewSignup() {
        viewModel.fetchGiftBag().subscribe(new ResponseObserver<GeneralResponse<UserGiftBagEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showGiftBag(null);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<UserGiftBagEntity> response) {
                UserGiftBagEntity data = response.getData();
                // Null gift bag data leaves both the view and the cache unchanged, while a failed
                // request still calls showGiftBag(null).
                if (data == null) return;
                view.showGiftBag(data);
                viewModel.getGiftBag().postValue(data);
            }
        });
    }

    @Override
    public void checkUpdate() {
        // Returns early when there is no view model, so neither the update check nor the coupon
        // request happens.
        if (viewModel == null) {
            return;
        }
        // Sends the installed version name, read through the view's activity, to the update check.
        viewModel.checkUpdate(AppVersionUtil.getVersionName(view.getActivity())).subscribe(new ResponseObserver<GeneralResponse<CheckUpdateEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(@NonNull GeneralResponse<CheckUpdateEntity> response) {
                // The stored version is the one the user chose not to be prompted about again
                String version = (String) PrefStore.getValue("not_auto_notice_update_version", "0");
                // The dialog opens only when data is present, isUpdate is true and the server
                // version differs from the stored one. The stored default "0" therefore suppresses
                // only a server version of exactly "0".
                if (response.data != null && response.data.isUpdate && !version.equals(response.data.version)) {
                    AppUpdateDialog.newInstance()
                            .setDownloadUrl(response.data.apkUrl)
                            .setTitle(response.data.descriptionText)
                            .setPageType(1)
                            .setVersionName(response.data.version)
                            .show(view.getActivity().getSupportFragmentManager(), BaseCustomDialog.TAG);
                } else {
                    // Coupons are requested only on this branch, so they are not loaded while the
                    // update dialog is shown or after a failed check.
                    requestCoupons();
                }
            }
        });
    }
}
