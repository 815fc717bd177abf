/*
 * Creates a new RtmpDataSource on each call. The optional listener given at construction is
 * attached to every created source, so it receives their transfer events. The no-argument
 * constructor creates sources with no listener.
 */
package rtmp.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class RtmpDataSourceFactory implements DataSource.Factory {

    @Nullable
    public final TransferListener transferListener;

    public RtmpDataSourceFactory() {
        this(null);
    }

    public RtmpDataSourceFactory(@Nullable TransferListener listener) {
        transferListener = listener;
    }

    @Override
    public RtmpDataSource createDataSource() {
        RtmpDataSource rtmpDataSource = new RtmpDataSource();
        if (transferListener != null) {
            rtmpDataSource.addTransferListener(transferListener);
        }
        return rtmpDataSource;
    }
}
