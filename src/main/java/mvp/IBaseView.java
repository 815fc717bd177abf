package mvp;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * The view side of a screen's contract: what a presenter may ask of its screen.
 */
public interface IBaseView<P> {

    void setPresenter(P presenter);

    /**
     * A Fragment already has getActivity and getContext with these signatures.
     */
    FragmentActivity getActivity();

    Context getContext();

    LifecycleOwner getLifecycleOwner();

    FragmentActivity getHostActivity();

    void showLoading();

    void dismissLoading();
}
