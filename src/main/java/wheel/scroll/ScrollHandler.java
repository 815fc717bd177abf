/*
 * Turns integer message codes into WheelView calls on the handler's thread: redraw, fling smooth
 * scroll, or item selection. Codes other than the three constants are ignored. ScrollTask posts
 * the redraw and fling codes to the view's handler.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * 滚动消息处理器（调度器）
 */
public final class ScrollHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_CENTER = 3000;

    public final WheelView wheelView;

    /**
     * The no-argument Handler constructor binds messages to the looper of the thread constructing
     * this object.
     */
    public ScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;

            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case MSG_CENTER:
                wheelView.onItemSelected();
                break;
        }
    }
}
