package guide;

import com.evnolia.basic.model.base.GeneralResponse;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class CycleGuideContract {

    public interface IPresenter extends BasePresenter2 {
    }

    public interface IView<P extends IPresenter> extends ContextHolder<P> {
        void onDataLoaded(GeneralResponse<String> response);

        void onLoadComplete();
    }
}
