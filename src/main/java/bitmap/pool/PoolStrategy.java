package bitmap.pool;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * How a bitmap pool files its bitmaps for reuse.
 */
interface PoolStrategy {
    void put(Bitmap bitmap);

    /**
     * Implementations return null when they hold no match.
     */
    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();

    String getKey(int width, int height, Bitmap.Config config);

    String getBitmapKey(Bitmap bitmap);

    int getSize(Bitmap bitmap);
}
