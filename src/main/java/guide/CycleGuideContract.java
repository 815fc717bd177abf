/*
 * Guide-screen contract: a presenter with no methods of its own, and a view that receives a string
 * response, then a completion call.
 */
package guide;

import com.evnolia.basic.model.base.GeneralResponse;

import mvp.IBasePresenter;
import mvp.IBaseView;

public class CycleGuideContract {

    public interface IPresenter extends IBasePresenter {
    }

    public interface IView<P extends IPresenter> extends IBaseView<P> {
        void onDataLoaded(GeneralResponse<String> response);

        void onLoadComplete();
    }
}
