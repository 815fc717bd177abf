/*
 * Holds a cache and an upstream factory. Each createCacheDataSource call builds a new
 * CacheDataSource over a fresh upstream source, so separate downloads share the one cache but not
 * a source.
 */
package offline;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * What a downloader fetches through: the upstream source and the cache it fills.
 */
public final class DownloaderConstructorHelper {

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;

    public DownloaderConstructorHelper(Cache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    public CacheDataSource createCacheDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }
}
