/*
 * Reads an RTMP stream through RtmpClient as an ExoPlayer network DataSource. open creates and
 * opens a new client and reports an unknown length. read forwards to that client and counts the
 * bytes for transfer listeners. close ends the transfer and releases the client. open must succeed
 * before read is called.
 */
package rtmp.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

import net.butterflytv.rtmp_client.RtmpClient;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

import com.google.android.exoplayer2.upstream.BaseDataSource;

import com.google.android.exoplayer2.util.Util;

/**
 * A RTMP data source.
 */
public final class RtmpDataSource extends BaseDataSource {

    static {
        ExoPlayerLibraryInfo.registerModule("goog.exo.rtmp");
    }

    @Nullable
    public Uri uri;
    @Nullable
    public RtmpClient rtmpClient;

    public RtmpDataSource() {
        super(/* isNetwork = */ true);
    }

    @Override
    public long open(DataSpec dataSpec) throws RtmpClient.RtmpIOException {
        // transferInitializing comes before the connection attempt and transferStarted after it,
        // so listeners see the start only once the stream is open.
        transferInitializing(dataSpec);
        rtmpClient = new RtmpClient();
        final String url = dataSpec.uri.toString();
        rtmpClient.open(url, false);
        uri = dataSpec.uri;
        transferStarted(dataSpec);
        // The length is unknown, so callers read until RESULT_END_OF_INPUT.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        final int read = Util.castNonNull(rtmpClient).read(buffer, offset, readLength);
        // End of input is returned without being counted as transferred bytes.
        if (read == C.RESULT_END_OF_INPUT) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesTransferred(read);
        return read;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }


    @Override
    public void close() {
        // uri is set only after a successful open, so transferEnded is reported only for a
        // transfer that actually started.
        if (uri != null) {
            uri = null;
            transferEnded();
        }
        if (rtmpClient != null) {
            rtmpClient.close();
            rtmpClient = null;
        }
    }

}
