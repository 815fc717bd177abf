/*
 * Drives entry into a live or video course for a view, sending requests through LiveViewModel and
 * reporting results back as view callbacks. Course entry starts with startCourse. It fetches the
 * course detail, caches it in the view model's detail LiveData, then picks a path by memberType:
 * start at once, pay with points through enterCourse, or check the user's balance through
 * checkUserPoints. useOnceVip reuses that cached detail after a times card is consumed, so it
 * depends on a detail having been loaded earlier. Praise toggling and share-key saving are
 * separate requests with their own callbacks.
 */
package com.evnolia.biz_live;

import androidx.annotation.NonNull;

import com.evnolia.basic.base.mvp.BasePresenter;
import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.EnterLiveModel;
import com.evnolia.basic.model.course.RankListBean;
import com.evnolia.basic.model.course.UserCourseBean;
import com.evnolia.basic.model.login.UserAcountBean;
import com.evnolia.basic.model.user.UserLiveData;
import com.evnolia.basic.model.user.UserScoreInfoBean;
import com.evnolia.basic.util.EvnoLiaLog;

import live.LiveContract;

import app.crypto.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import network.ResponseObserver;

/**
 * The view and viewModel fields used by every callback below are inherited from BasePresenter, not
 * declared here.
 */
public class LivePresenter extends BasePresenter<LiveContract.View, LiveViewModel> implements LiveContract.Presenter {
    public LivePresenter(@NonNull LiveContract.View view) {
        super(view);
    }

    @Override
    public Class getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void useOnceVip(int courseId) {
        // On success the course is started from the detail cached by an earlier startCourse or
        // loadCourseDetail, not from this response.
        viewModel.consumeTimesCard(courseId)
                .subscribe(new ResponseObserver<GeneralResponse<EnterLiveModel>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        ToastUtil.show("次卡消费失败");
                        view.onEnterCourseFailed();
                    }


                    @Override
                    public void onSuccess(@NonNull GeneralResponse<EnterLiveModel> value) {
                        // getValue returns what postValue last applied; postValue applies its
                        // value later on the main thread, so a detail posted a moment ago may not
                        // be visible yet, and with nothing stored the null branch fails entry.
                        CourseDetailModel courseDetailModel = viewModel.getDetail().getValue();
                        if (courseDetailModel == null) {
                            ToastUtil.show("进入课程失败,请重试");
                            view.onEnterCourseFailed();
                        } else {
                            // Mutates the cached detail object itself, so later readers of detail
                            // also see it as ALL and once-VIP.
                            courseDetailModel.memberType = "ALL";//支付次卡之后设置次卡
                            courseDetailModel.setIsOnceVip(true);


                            // Both a null data and a null userCourse give user-course id 0 to
                            // startCourse.
                            UserCourseBean userCourse = value.data == null ? null : value.data.userCourse;

                            view.startCourse(courseDetailModel, userCourse == null ? 0 : userCourse.id);
                        }
                    }

                });
    }

    @Override
    public void startCourse(int courseId) {
        // The id is sent as a string, e.g. courseId 42 becomes "42".
        Map<String, String> map = new HashMap<>();
        map.put("courseId", String.valueOf(courseId));
        EvnoLiaLog.debug("livedebug", "course:" + courseId);

        viewModel.loadCourseDetail(map)
                .subscribe(new ResponseObserver<GeneralResponse<CourseDetailModel>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtil.show("进入课程失败,请重试");
                        view.onEnterCourseFailed();
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<CourseDetailModel> value) {
                        CourseDetailModel courseDetail = value.getData();
                        // Cached so useOnceVip can read it later; postValue may be called from any
                        // thread.
                        viewModel.getDetail().postValue(courseDetail);
                        // Example: VIDEO starts at once with user-course id 0, ALL pays with
                        // points via enterCourse, and any other value, including null, goes to
                        // checkUserPoints.
                        if ("VIDEO".equals(courseDetail.memberType)) {
                            view.startCourse(courseDetail, 0);//视频
                        } else if ("ALL".equals(courseDetail.memberType)) {
                            enterCourse(courseId, courseDetail);
                        } else {
                            checkUserPoints(courseDetail);
                        }


                    }

                });
    }

    @Override
    public void loadCourseDetail(int courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", String.valueOf(courseId));
        EvnoLiaLog.debug("livedebug", "course:" + courseId);

        // Unlike startCourse, this only caches and reports the detail; it picks no entry path and
        // shows no toast on failure.
        viewModel.loadCourseDetail(map)
                .subscribe(new ResponseObserver<GeneralResponse<CourseDetailModel>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.onLoadCourseDetailFailed();
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<CourseDetailModel> value) {
                        CourseDetailModel courseDetail = value.getData();

                        viewModel.getDetail().postValue(courseDetail);
                        view.onCourseDetailLoaded(courseDetail);
                    }

                });
    }


    @Override
    public void togglePraise(final RankListBean rankItem) {
        // The current praise value is sent unchanged as type.
        int praise = rankItem.getPraise();
        Map<String, String> map = new HashMap<>();
        map.put("courseResultId", String.valueOf(rankItem.getCourseResultId()));
        map.put("type", String.valueOf(praise));

        viewModel.submitPraise(map)
                .subscribe(new ResponseObserver<GeneralResponse<UserScoreInfoBean>>() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Flips the flag: 1 becomes 0, and any other value, such as 0, becomes 1.
                        rankItem.setPraise(rankItem.getPraise() == 1 ? 0 : 1);
                        view.onPraiseFailed();
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<UserScoreInfoBean> value) {
                        // A response with null data reports neither success nor failure to the
                        // view.
                        if (value.data != null) {
                            view.onPraiseSuccess(value.data);
                        }
                    }

                });
    }

    /**
     * Fetches the current user to decide how to start a course whose memberType is neither VIDEO
     * nor ALL.
     */
    private void checkUserPoints(final CourseDetailModel course) {
        viewModel.loadUserLiveData()
                .subscribe(new ResponseObserver<GeneralResponse<UserLiveData>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        ToastUtil.show("进入课程失败,请重试");
                        view.onEnterCourseFailed();
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<UserLiveData> value) {

                        UserLiveData userLiveData = value.data;
                        // A null data and a null user both lead to the failure path.
                        UserAcountBean user = userLiveData == null ? null : userLiveData.user;
                        //用户不存在
                        if (user == null) {
                            ToastUtil.show("进入课程失败,请重试");
                            view.onEnterCourseFailed();
                        } else {
                            //点数为0
                            if (user.points == 0) {
                                // Zero points starts the course directly with user-course id 0;
                                // any other balance, even a negative one, goes to
                                // showConsumePoints instead.
                                view.startCourse(course, 0);
                            } else {
                                //进入课程,消耗点数
                                view.showConsumePoints(userLiveData.user.points);
                            }
                        }
                    }

                });
    }

    @Override
    public void saveShareKey(final int courseId, String key) {

        // Object values let courseId go as an int rather than a string, unlike the other request
        // maps.
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("key", key);


        viewModel.submitCourseKey(map)
                .subscribe(new ResponseObserver<GeneralResponse<Object>>() {

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<Object> value) {
                        view.onCourseKeySubmitted();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }

                    @Override
                    public boolean interceptResponse(@NonNull GeneralResponse<Object> value) {
                        if (value.data != null) {
                            return false;
                        }
                        view.onCourseKeySubmitted();
                        return true;
                    }


                });
    }

    private void enterCourse(int courseId, CourseDetailModel course) {
        // Enters the course paying with points; the returned user course id, or 0 when absent, is
        // passed to the view's startCourse.
        viewModel.enterLiveWithPoints(courseId)
                .subscribe(new ResponseObserver<GeneralResponse<EnterLiveModel>>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        ToastUtil.show("进入课程失败,请重试");
                        view.onEnterCourseFailed();
                    }

                    @Override
                    public void onSuccess(@NonNull GeneralResponse<EnterLiveModel> value) {
                        EnterLiveModel enterLiveModel = value.data;
                        // A success response without data is treated as a failed entry.
                        if (enterLiveModel == null) {
                            ToastUtil.show("进入课程失败,请重试");
                            view.onEnterCourseFailed();
                        } else {


                            //进入课程，消耗点数
                            UserCourseBean userCourse = enterLiveModel.userCourse;
                            view.startCourse(course, userCourse == null ? 0 : userCourse.id);
                        }

                    }

                });
    }
}
