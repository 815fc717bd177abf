/*
 * Contract for editing the user's profile. The presenter saves a parameter map. The view hears
 * about loaded course choices, the save result and the end of loading.
 */
package contract;

import com.evnolia.basic.model.base.GeneralResponse;
import com.evnolia.basic.model.course.CourseSelectBean;
import com.evnolia.basic.model.login.UserAcountEntity;

import java.util.List;
import java.util.Map;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class PersonEditContract {

    public interface EditPresenter extends IBasePresenter {
        void saveUserInfo(Map<String, Object> params);
    }

    public interface EditView<P extends EditPresenter> extends IBaseView<P> {
        void onCoursesLoaded(List<CourseSelectBean> courses);

        void onSaveSuccess(GeneralResponse<UserAcountEntity> response);

        void onLoadFinished();
    }
}
