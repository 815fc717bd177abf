package j3;

/**
 * Told which of a coupon dialog's buttons was tapped, by its view id.
 */
public interface CouponActionListener {
    /**
     * The id tells the buttons apart, so one listener serves the whole dialog.
     */
    void onActionClick(int viewId);
}
