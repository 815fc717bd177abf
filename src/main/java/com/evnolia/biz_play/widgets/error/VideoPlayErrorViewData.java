/*
 * Carries a course title and one of three error kinds to VideoPlayErrorDialog; being Serializable
 * lets it be stored in a Bundle.
 */
package com.evnolia.biz_play.widgets.error;

import java.io.Serializable;

public class VideoPlayErrorViewData implements Serializable {
    public static final int TYP_ERROR_NETWORK = 1;
    public static final int TYP_ERROR_NOT_VIP = 2;
    public static final int TYP_ERROR_VIP_LIMIT = 3;
    public String courseTitle;
    public int errorType;

    public VideoPlayErrorViewData(String courseTitle, int errorType) {
        this.courseTitle = courseTitle;
        this.errorType = errorType;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getErrorType() {
        return errorType;
    }
}
