package t4;

/**
 * Told how a ride's score upload ended: the training record's id, or nothing submitted.
 */
public interface ScoreSubmitCallback {
    void onResult(String id);

    /**
     * The no-submission outcome carries no id and no reason.
     */
    void onNoResult();
}
