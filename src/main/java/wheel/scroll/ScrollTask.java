/*
 * Advances one fling step per timer run. The first run clamps the start velocity to ±2000, and
 * each run then moves totalScrollY by velocity/100 and decays velocity by 20 toward zero. Without
 * looping, it stops at the first and last item and bounces back at ±40. Once speed is at most 20
 * it calls cancelFuture and posts MSG_FLING; otherwise it posts MSG_INVALIDATE to redraw.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * 滚动任务
 */
public final class ScrollTask extends TimerTask {
    public final WheelView wheelView;

    public float currentVelocity;

    public final float velocity;

    public ScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        // Sentinel marking that the first run has not yet chosen a starting velocity.
        currentVelocity = 2.14748364E9f;
    }

    @Override
    public final void run() {
        if (currentVelocity == 2.14748364E9f) {
            // For example, 3500 becomes 2000, -2500 becomes -2000 and 800 stays 800.
            if (Math.abs(velocity) > 2000F) {
                if (velocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            this.wheelView.cancelFuture();
            this.wheelView.getHandler().sendEmptyMessage(ScrollHandler.MSG_FLING);
            return;
        } else {
            // Step size truncated toward zero: a velocity of 2000 moves 20, and 150 moves 1.
            int i = (int) (currentVelocity / 100F);
            float itemHeight = this.wheelView.getItemHeight();
            float top = (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = ((float) this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
            this.wheelView.setTotalScrollY(this.wheelView.getTotalScrollY() - (float) i);

            if (!this.wheelView.isLoop()) {
                // Within a quarter item of an end, that end's limit becomes the position before
                // this step. When moving toward that end, the next check then rolls the step back
                // and reverses direction.
                if (this.wheelView.getTotalScrollY()
                        - itemHeight * 0.25D < top) {
                    top = this.wheelView.getTotalScrollY() + (float) i;
                } else if (this.wheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                    bottom = this.wheelView.getTotalScrollY() + (float) i;
                }

                if (this.wheelView.getTotalScrollY() <= top) {
                    this.currentVelocity = 40F;
                    this.wheelView.setTotalScrollY((int) top);
                } else if (this.wheelView.getTotalScrollY() >= bottom) {
                    this.wheelView.setTotalScrollY((int) bottom);
                    this.currentVelocity = -40F;
                }
            }

            // Decays speed by 20 toward zero, so -100 becomes -80 and 100 becomes 80.
            if (currentVelocity < 0.0F) {
                currentVelocity = currentVelocity + 20F;
            } else {
                currentVelocity = currentVelocity - 20F;
            }

            this.wheelView.getHandler().sendEmptyMessage(ScrollHandler.MSG_INVALIDATE);
        }
    }
}
