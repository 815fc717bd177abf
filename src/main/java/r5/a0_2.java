package r5;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import o7.p_2;

import r7.g_2;
import r7.q_2;

import s5.a_2;

import u7.i_2;

/**
 * Static factory overloads that fill in defaults and forward to a fuller overload. Every v0_2 path
 * ends at the eight-argument overload, and every Renderer[] path ends in the b0_2 constructor. A
 * default changed in a middle overload reaches every caller routed through it.
 */
@Deprecated
public final class a0_2 {

  @Deprecated
  public static v0_2 a(
      Context context,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      int extensionRendererMode) {
    // extensionRendererMode only configures a new DefaultRenderersFactory. The rest goes to the
    // renderersFactory overload.
    return a(
        context,
        new DefaultRenderersFactory(context).a(extensionRendererMode),
        trackSelector,
        loadControl,
        drmSessionManager);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      int extensionRendererMode,
      long allowedVideoJoiningTimeMs) {
    // Both the mode and allowedVideoJoiningTimeMs are set on the same fresh factory before
    // forwarding.
    return a(
        context,
        new DefaultRenderersFactory(context)
            .a(extensionRendererMode)
            .a(allowedVideoJoiningTimeMs),
        trackSelector,
        loadControl,
        drmSessionManager);
  }

  @Deprecated
  public static v0_2 a(Context context) {
    return a(context, new DefaultTrackSelector(context));
  }

  @Deprecated
  public static v0_2 a(Context context, p_2 trackSelector) {
    return a(context, new DefaultRenderersFactory(context), trackSelector);
  }

  @Deprecated
  public static v0_2 a(
      Context context, t0_2 renderersFactory, p_2 trackSelector) {
    // A fresh x_2 instance fills the loadControl slot on each call.
    return a(context, renderersFactory, trackSelector, new x_2());
  }

  @Deprecated
  public static v0_2 a(
      Context context, p_2 trackSelector, f0_2 loadControl) {
    return a(context, new DefaultRenderersFactory(context), trackSelector, loadControl);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager) {
    return a(
        context, new DefaultRenderersFactory(context), trackSelector, loadControl, drmSessionManager);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      @Nullable x5.p_2<x5.u_2> drmSessionManager) {
    return a(context, renderersFactory, trackSelector, new x_2(), drmSessionManager);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl) {
    // null goes in as drmSessionManager. The return type of u7.m0_2.b() decides which six-argument
    // overload is called.
    return a(
        context, renderersFactory, trackSelector, loadControl, null, u7.m0_2.b());
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager) {
    return a(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        u7.m0_2.b());
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      g_2 bandwidthMeter) {
    // A new a_2 built from i_2.a fills the analyticsCollector slot, so each call gets its own.
    return a(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        bandwidthMeter,
        new a_2(i_2.a),
        u7.m0_2.b());
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      a_2 analyticsCollector) {
    return a(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        analyticsCollector,
        u7.m0_2.b());
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      Looper looper) {
    return a(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        new a_2(i_2.a),
        looper);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      a_2 analyticsCollector,
      Looper looper) {
    // q_2.a(context) supplies the bandwidthMeter when none is passed.
    return a(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        q_2.a(context),
        analyticsCollector,
        looper);
  }

  @Deprecated
  public static v0_2 a(
      Context context,
      t0_2 renderersFactory,
      p_2 trackSelector,
      f0_2 loadControl,
      @Nullable x5.p_2<x5.u_2> drmSessionManager,
      g_2 bandwidthMeter,
      a_2 analyticsCollector,
      Looper looper) {
    // This is the terminal v0_2 overload. Every argument is passed through, with i_2.a added.
    return new v0_2(
        context,
        renderersFactory,
        trackSelector,
        loadControl,
        drmSessionManager,
        bandwidthMeter,
        analyticsCollector,
        i_2.a,
        looper);
  }

  @Deprecated
  public static z_2 a(
      Context context, Renderer[] renderers, p_2 trackSelector) {
    return a(context, renderers, trackSelector, new x_2());
  }

  @Deprecated
  public static z_2 a(
      Context context,
      Renderer[] renderers,
      p_2 trackSelector,
      f0_2 loadControl) {
    return a(context, renderers, trackSelector, loadControl, u7.m0_2.b());
  }

  @Deprecated
  public static z_2 a(
      Context context,
      Renderer[] renderers,
      p_2 trackSelector,
      f0_2 loadControl,
      Looper looper) {
    // As above, q_2.a(context) supplies the bandwidthMeter.
    return a(context, renderers, trackSelector, loadControl, q_2.a(context), looper);
  }

  @Deprecated
  public static z_2 a(
      Context context,
      Renderer[] renderers,
      p_2 trackSelector,
      f0_2 loadControl,
      g_2 bandwidthMeter,
      Looper looper) {
    // Renderer-array overloads build b0_2 with no DRM session manager or analytics collector.
    return new b0_2(
        renderers, trackSelector, loadControl, bandwidthMeter, i_2.a, looper);
  }
}
