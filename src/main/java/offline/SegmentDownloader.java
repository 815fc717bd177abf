/*
 * Subclasses parse the manifest and list its segments. download reads each segment to its end
 * through one cache-backed source and throws the bytes away, so the fetch itself fills the cache.
 * It counts the bytes read and answers the total.
 */
package offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Downloads a segmented stream into the cache: the manifest, then each segment in time order.
 */
public abstract class SegmentDownloader<M> {

    /** A piece of the stream: where it starts and how to fetch it. */
    protected static class Segment implements Comparable<Segment> {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        /**
         * Orders segments by start time alone. Segments with equal start times compare as equal
         * and keep their list order, since Collections.sort is stable.
         */
        @Override
        public int compareTo(Segment other) {
            return Long.compare(startTimeUs, other.startTimeUs);
        }
    }

    private final Uri manifestUri;
    private final List<StreamKey> streamKeys;
    private final DownloaderConstructorHelper constructorHelper;

    public SegmentDownloader(Uri manifestUri, List<StreamKey> streamKeys, DownloaderConstructorHelper constructorHelper) {
        this.manifestUri = manifestUri;
        this.streamKeys = streamKeys;
        this.constructorHelper = constructorHelper;
    }

    protected abstract M getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException;

    protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean allowIncompleteList)
            throws InterruptedException, IOException;

    /** Fetches the manifest's segments (only the chosen streams, if any) and answers the bytes read. */
    @SuppressWarnings("unchecked")
    public long download() throws IOException, InterruptedException {
        // The same source serves the manifest and every segment, so both pass through the cache.
        DataSource dataSource = constructorHelper.createCacheDataSource();
        M manifest = getManifest(dataSource, new DataSpec(manifestUri));
        // Filtering happens only when stream keys were given and the manifest supports copy;
        // otherwise the segments of every stream are fetched.
        if (!streamKeys.isEmpty() && manifest instanceof FilterableManifest) {
            manifest = ((FilterableManifest<M>) manifest).copy(streamKeys);
        }
        // false asks getSegments for a complete list. The returned list must be mutable, because
        // it is sorted in place.
        List<Segment> segments = getSegments(dataSource, manifest, false);
        Collections.sort(segments);
        long bytes = 0;
        // The buffer is reused and its contents are never kept. For example, a 10000-byte segment
        // read as 4096, 4096 and 1808 adds 10000 to the count.
        byte[] buffer = new byte[4096];
        for (Segment segment : segments) {
            try {
                dataSource.open(segment.dataSpec);
                for (int read; (read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
                    bytes += read;
                }
            } finally {
                // Closing in finally frees the source even when open or read throws. An error in
                // one segment ends the whole download, and the bytes counted so far are not
                // returned.
                dataSource.close();
            }
        }
        return bytes;
    }
}
