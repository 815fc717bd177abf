package r5;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

/**
 * The player that the factory builds: ExoPlayer's SimpleExoPlayer, with the DRM session manager
 * going to the media sources it plays.
 */
public class v0_2 extends SimpleExoPlayer {

    protected v0_2(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl,
            @Nullable x5.p_2<FrameworkMediaCrypto> drmSessionManager, BandwidthMeter bandwidthMeter,
            AnalyticsCollector analyticsCollector, Clock clock, Looper looper) {
        super(context, renderersFactory, trackSelector, new DefaultMediaSourceFactory(context).setDrmSessionManager(drmSessionManager),
                loadControl, bandwidthMeter, analyticsCollector, true, clock, looper);
    }
}
