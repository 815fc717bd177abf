/*
 * Downloads a three-segment DASH stream from a local server into a SimpleCache, and checks the
 * byte count, the request order and the cache size. The server records each request path, and the
 * cache and server are released in finally even when an assertion fails.
 */
package dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import dash.download.DashDownloader;
import offline.DownloaderConstructorHelper;
import stub.DashServerStub;

@RunWith(RobolectricTestRunner.class)
public class DashDownloaderTest {

    @Test
    public void downloadFetchesTheInitializationAndEverySegmentIntoTheCache() throws Exception {
        DashServerStub server = new DashServerStub(3);
        SimpleCache cache = new SimpleCache(Files.createTempDirectory("dash").toFile(), new NoOpCacheEvictor(),
                new ExoDatabaseProvider(RuntimeEnvironment.getApplication()));
        try {
            DashDownloader downloader = new DashDownloader(Uri.parse(server.start()), Collections.emptyList(),
                    new DownloaderConstructorHelper(cache, new DefaultHttpDataSource.Factory()));
            // The total equals four SEGMENT_BYTES, matching the initialization and the three
            // segments that follow the manifest request.
            assertEquals(4 * DashServerStub.SEGMENT_BYTES, downloader.download());
            assertEquals(Arrays.asList("/media/stream.mpd", "/media/init.mp4", "/media/seg1.m4s", "/media/seg2.m4s", "/media/seg3.m4s"),
                    server.requests);
            // Strictly more than the counted bytes is cached; the manifest is the only other
            // request made.
            assertTrue(cache.getCacheSpace() > 4 * DashServerStub.SEGMENT_BYTES);
        } finally {
            cache.release();
            server.stop();
        }
    }
}
