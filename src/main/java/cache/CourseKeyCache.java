package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The share-instance key of each course, by course id, for this run of the app.
 */
public class CourseKeyCache {

    /**
     * Public and not synchronized. Entries last until the process ends unless they are removed.
     */
    public static final Map<Integer, String> keys = new HashMap<>();
}
