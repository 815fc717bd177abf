package course;

/**
 * A tap on a course, which opens its detail.
 */
public interface OnCourseClickListener {

    /**
     * Only the id is passed, and nothing else of the course reaches the listener.
     */
    void onCourseClick(int courseId);
}
