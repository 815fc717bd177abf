package z3;

import com.evnolia.basic.model.course.CourseLibraryItemBean;

import java.util.List;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class CourseListContract {

    public interface Presenter extends IBasePresenter {
        void applySortType(String sortType);

        void loadNextPage();
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void onLoadMoreError();

        void onLoadMoreComplete();

        void clearCourses();

        void onCourseListChanged(List<CourseLibraryItemBean> courses);

        void onLoadMoreSuccess(List<CourseLibraryItemBean> courses);

        void onEmptyResult();

        void onEnableLoadMore();

        void onLoadMoreEnd();

        void requestCourses();
    }
}
