/*
 * Declares the callbacks an overlay page answers: building its view inside a container, receiving
 * a context, applying layout params, reporting visibility, touch and focus, and pausing, resuming,
 * stopping, hiding or being destroyed.
 */
package overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * OverlayPage lifecycle interface
 */
public interface PageLifecycle {

  View createView(Context context, FrameLayout container);

  void onContextReady(Context context);

    void attachToContainer(FrameLayout container);

  void applyLayoutParams(ViewLayoutParams lp);

  boolean isVisible();

    void onStop();

    boolean isTouchable();

    boolean isFocusable();

    void onHide();

    void onDestroy();

    void onPause();

    void onResume();
}
