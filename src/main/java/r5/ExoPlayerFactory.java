/*
 * Builds players from partial argument lists by supplying defaults for whatever the caller omits.
 * Missing components become a new DefaultRenderersFactory, DefaultTrackSelector or
 * DefaultLoadControl, DRM becomes null, and the looper is the calling thread's looper or, when it
 * has none, the main looper. Analytics come from a new AnalyticsCollector on Clock.DEFAULT, and
 * the bandwidth meter is DefaultBandwidthMeter's singleton, so it is the only default that is
 * fetched rather than built per call. All methods are static and keep no state, so each call
 * builds an independent player apart from that shared meter.
 */
package r5;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

/**
 * Static factory overloads that fill in defaults and forward to a fuller overload. Every
 * SimpleExoPlayer path ends at the eight-argument overload, and every Renderer[] path ends in
 * ExoPlayer's builder. A default changed in a middle overload reaches every caller routed through
 * it.
 */
@Deprecated
public final class ExoPlayerFactory {

  /**
   * Builds a DefaultRenderersFactory with only the extension renderer mode changed, then continues
   * through the five-argument overload, which adds the looper, analytics collector and bandwidth
   * meter.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      int extensionRendererMode) {
    return newSimpleInstance(
        context,
        new DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode),
        trackSelector,
        loadControl,
        drmSessionManager);
  }

  /**
   * Same as the previous overload, but also sets the allowed video joining time, in milliseconds,
   * on the renderers factory before forwarding.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      int extensionRendererMode,
      long allowedVideoJoiningTimeMs) {
    return newSimpleInstance(
        context,
        new DefaultRenderersFactory(context)
            .setExtensionRendererMode(extensionRendererMode)
            .setAllowedVideoJoiningTimeMs(allowedVideoJoiningTimeMs),
        trackSelector,
        loadControl,
        drmSessionManager);
  }

  /**
   * Traced default chain: DefaultTrackSelector(context), then DefaultRenderersFactory,
   * DefaultLoadControl, null DRM and the current-or-main looper, then a new AnalyticsCollector,
   * then the singleton bandwidth meter. It reaches the eight-argument overload after six forwards.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(Context context) {
    return newSimpleInstance(context, new DefaultTrackSelector(context));
  }

  /**
   * Keeps the caller's track selector and adds a default renderers factory; load control, DRM and
   * looper defaults are added further down the chain.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
    return newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector);
  }

  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context, RenderersFactory renderersFactory, TrackSelector trackSelector) {
    // A fresh DefaultLoadControl fills the loadControl slot on each call.
    return newSimpleInstance(context, renderersFactory, trackSelector, new DefaultLoadControl());
  }

  /**
   * Routes to the four-argument RenderersFactory overload, so DRM ends up null and the looper is
   * resolved there.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context, TrackSelector trackSelector, LoadControl loadControl) {
    return newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector, loadControl);
  }

  /**
   * Only the renderers factory is defaulted; the given DRM session manager, null or not, passes
   * through unchanged.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager) {
    return newSimpleInstance(
        context, new DefaultRenderersFactory(context), trackSelector, loadControl, drmSessionManager);
  }

  /**
   * Supplies a new DefaultLoadControl and keeps the caller's renderers factory and DRM manager.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      @Nullable DrmSessionManager drmSessionManager) {
    return newSimpleInstance(context, renderersFactory, trackSelector, new DefaultLoadControl(), drmSessionManager);
  }

  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl) {
    // null goes in as drmSessionManager. The return type of Util.getCurrentOrMainLooper() decides which six-argument
    // overload is called.
    return newSimpleInstance(
        context, renderersFactory, trackSelector, loadControl, null, Util.getCurrentOrMainLooper());
  }

  /**
   * Resolves the looper on the calling thread at call time, so calling from a background thread
   * that has a looper builds a player bound to that thread rather than to the main thread.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager) {
    return newSimpleInstance(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        Util.getCurrentOrMainLooper());
  }

  /**
   * This overload skips the bandwidth-meter default and goes straight to the eight-argument form.
   * A literal null as the sixth argument would match this overload and the AnalyticsCollector and
   * Looper overloads alike and would not compile, so callers must pass a typed value.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      BandwidthMeter bandwidthMeter) {
    // A new AnalyticsCollector built from Clock.DEFAULT fills the analyticsCollector slot, so each call gets its own.
    return newSimpleInstance(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        bandwidthMeter,
        new AnalyticsCollector(Clock.DEFAULT),
        Util.getCurrentOrMainLooper());
  }

  /**
   * Keeps the caller's analytics collector; the looper is added here and the bandwidth meter by
   * the seven-argument overload.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      AnalyticsCollector analyticsCollector) {
    return newSimpleInstance(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        analyticsCollector,
        Util.getCurrentOrMainLooper());
  }

  /**
   * Reached from every path that defaults the analytics collector, except the bandwidth-meter
   * overload, which builds its own collector.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      Looper looper) {
    return newSimpleInstance(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        new AnalyticsCollector(Clock.DEFAULT),
        looper);
  }

  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      AnalyticsCollector analyticsCollector,
      Looper looper) {
    // DefaultBandwidthMeter.getSingletonInstance(context) supplies the bandwidthMeter when none is passed.
    return newSimpleInstance(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        DefaultBandwidthMeter.getSingletonInstance(context),
        analyticsCollector,
        looper);
  }

  /**
   * A DefaultMediaSourceFactory is created for each player, so callers of this class cannot supply
   * their own media source factory.
   */
  @Deprecated
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl,
      @Nullable DrmSessionManager drmSessionManager,
      BandwidthMeter bandwidthMeter,
      AnalyticsCollector analyticsCollector,
      Looper looper) {
    // This is the terminal SimpleExoPlayer overload. Every argument is passed through, with
    // Clock.DEFAULT added; the DRM session manager goes to the media sources the player plays.
    return new SimpleExoPlayer.Builder(
        context,
        renderersFactory,
        trackSelector,
        new DefaultMediaSourceFactory(context).setDrmSessionManager(drmSessionManager),
        loadControl,
        bandwidthMeter,
        analyticsCollector)
        .setClock(Clock.DEFAULT)
        .setLooper(looper)
        .build();
  }

  /**
   * Renderer-array path: the caller passes the renderers themselves instead of a factory, and a
   * new DefaultLoadControl is added.
   */
  @Deprecated
  public static ExoPlayer newInstance(
      Context context, Renderer[] renderers, TrackSelector trackSelector) {
    return newInstance(context, renderers, trackSelector, new DefaultLoadControl());
  }

  /**
   * Adds the current-or-main looper, resolved on the calling thread when this overload runs.
   */
  @Deprecated
  public static ExoPlayer newInstance(
      Context context,
      Renderer[] renderers,
      TrackSelector trackSelector,
      LoadControl loadControl) {
    return newInstance(context, renderers, trackSelector, loadControl, Util.getCurrentOrMainLooper());
  }

  @Deprecated
  public static ExoPlayer newInstance(
      Context context,
      Renderer[] renderers,
      TrackSelector trackSelector,
      LoadControl loadControl,
      Looper looper) {
    // As above, DefaultBandwidthMeter.getSingletonInstance(context) supplies the bandwidthMeter.
    return newInstance(context, renderers, trackSelector, loadControl, DefaultBandwidthMeter.getSingletonInstance(context), looper);
  }

  @Deprecated
  public static ExoPlayer newInstance(
      Context context,
      Renderer[] renderers,
      TrackSelector trackSelector,
      LoadControl loadControl,
      BandwidthMeter bandwidthMeter,
      Looper looper) {
    // Renderer-array overloads build an ExoPlayer with no DRM session manager or analytics collector.
    return new ExoPlayer.Builder(renderers, trackSelector, new DefaultMediaSourceFactory(context), loadControl, bandwidthMeter)
        .setClock(Clock.DEFAULT)
        .setLooper(looper)
        .build();
  }
}
