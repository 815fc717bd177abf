package u4;

import androidx.annotation.NonNull;

import com.evnolia.biz_play.mvvm.core.IView;

import java.util.List;

/**
 * Holds a screen's sub-views so that lifecycle and back-key events reach each.
 */
public interface ViewContainer {
    void addView(@NonNull IView view);

    List<IView> getViews();

    void removeView(IView view);
}
