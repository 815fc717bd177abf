/*
 * Empty interface carrying ExoPlayer's NonNullApi annotation; it declares no members.
 */
package rtmp.source;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface NonNullScope {
}
