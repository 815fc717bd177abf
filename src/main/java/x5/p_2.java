package x5;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/**
 * A DRM session manager for one kind of media crypto, as the player factory takes it.
 */
public interface p_2<T extends ExoMediaCrypto> extends DrmSessionManager {
}
