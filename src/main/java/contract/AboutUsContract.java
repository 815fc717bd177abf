/*
 * An about-us presenter with one update check, and a view that adds nothing to IBaseView.
 */
package contract;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class AboutUsContract {

    public interface IPresenter extends IBasePresenter {
        void checkUpdate();
    }

    public interface IView<P extends IPresenter> extends IBaseView<P> {
    }
}
