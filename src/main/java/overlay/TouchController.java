/*
 * Holds the drag callback type that receives size, margin and position updates. onTouch consumes
 * every event by returning true, and the constructor and setter keep nothing.
 */
package overlay;

import android.view.MotionEvent;
import android.view.View;

/**
 * 控制拖动
 */
public class TouchController {

    public TouchController(DragCallback callback) {
    }

    public void setCallback(DragCallback callback) {
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public interface DragCallback {

        void onSizeChanged(int width, int height);

        void onMarginChanged(int leftMargin, int topMargin, int percentX, int percentY);

        void setPosition(int x, int y);
    }
}
