/*
 * Splits the live course screen into a presenter and a view. The presenter starts courses, loads
 * course details, saves a share key, toggles praise on a rank entry and spends a one-time VIP. The
 * view is told each outcome: the started course with its result id, the loaded details, praise
 * success or failure, points to consume, a submitted key, a locked course, or a failure.
 */
package live;

import com.evnolia.basic.model.course.CourseDetailModel;
import com.evnolia.basic.model.course.RankListBean;
import com.evnolia.basic.model.user.UserScoreInfoBean;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class LiveContract {

    public interface Presenter extends IBasePresenter {
        void startCourse(int courseId);

        void saveShareKey(int courseId, String key);

        void togglePraise(RankListBean rankItem);

        void loadCourseDetail(int courseId);

        void useOnceVip(int courseId);
    }

    public interface View<P extends Presenter> extends IBaseView<P> {
        void startCourse(CourseDetailModel course, int resultId);

        void onEnterCourseFailed();

        void onLoadCourseDetailFailed();

        void onCourseDetailLoaded(CourseDetailModel courseDetail);

        void onPraiseFailed();

        void onPraiseSuccess(UserScoreInfoBean scoreInfo);

        void showConsumePoints(int points);

        void onCourseKeySubmitted();

        void refreshLevelList();

        void onCourseLocked();
    }
}
