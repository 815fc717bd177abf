/*
 * Stand-in for a media renderer (a video decoder and surface, a device's part): it takes every
 * format of its track type and is always ready, so a player built with it runs.
 */
package stub;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.util.MimeTypes;

public class PlainRenderer extends BaseRenderer {

    public PlainRenderer(int trackType) {
        super(trackType);
    }

    @Override
    public String getName() {
        return "PlainRenderer";
    }

    @Override
    public int supportsFormat(Format format) {
        return MimeTypes.getTrackType(format.sampleMimeType) == getTrackType()
                ? RendererCapabilities.create(C.FORMAT_HANDLED) : RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Never ends, unlike ExoPlayer's video renderer, which ends after its last sample.
     */
    @Override
    public boolean isEnded() {
        return false;
    }
}
