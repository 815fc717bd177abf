package z4;

import com.evnolia.basic.model.course.CourseDetailModel;

/**
 * A course as the player takes it: its detail and its three video addresses (high, normal and
 * super quality).
 */
public class PlayData {

    public CourseDetailModel playInfo;
    public String replayUrl;
    public String lowQualityUrl;
    public String ultraClearUrl;

    public void setReplayUrls(String replayUrl, String lowQualityUrl, String ultraClearUrl) {
        this.replayUrl = replayUrl;
        this.lowQualityUrl = lowQualityUrl;
        this.ultraClearUrl = ultraClearUrl;
    }

    /** The high-quality address. */
    public String getTitle() {
        return replayUrl;
    }

    /** The normal-quality address. */
    public String getDefaultText() {
        return lowQualityUrl;
    }

    /** The super-quality address. */
    public String getSecondaryText() {
        return ultraClearUrl;
    }
}
