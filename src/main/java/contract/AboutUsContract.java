package contract;

import mvp.BasePresenter2;
import mvp.ContextHolder;

public class AboutUsContract {

    public interface IPresenter extends BasePresenter2 {
        void checkUpdate();
    }

    public interface IView<P extends IPresenter> extends ContextHolder<P> {
    }
}
