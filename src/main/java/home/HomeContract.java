/*
 * Pairs the home screen presenter's six requests (coupons, banners, courses, new-signup loading,
 * user data, update check) with the view calls that show coupons, courses, banners and a gift bag,
 * or report an empty banner list or a course error. IView is tied to its presenter type through
 * IBaseView's setPresenter.
 */
package home;

import com.evnolia.basic.model.BannerModel;
import com.evnolia.basic.model.MultiCourseModel;
import com.evnolia.basic.model.giftbag.CouponDtoBean;
import com.evnolia.basic.model.giftbag.UserGiftBagEntity;

import java.util.List;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class HomeContract {

    public interface IPresenter extends IBasePresenter {
        void requestCoupons();

        void requestBanners();

        void requestCourses();

        void loadForNewSignup();

        void loadUserData();

        void checkUpdate();
    }

    public interface IView<P extends IPresenter> extends IBaseView<P> {
        void showCoupons(List<CouponDtoBean> coupons);

        void showHomeCourses(List<MultiCourseModel> courses);

        void showBanners(List<BannerModel> banners);

        void showBannerEmpty();

        void showCourseError();

        void showGiftBag(UserGiftBagEntity giftBag);
    }
}
