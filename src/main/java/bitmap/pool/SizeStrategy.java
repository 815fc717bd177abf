/*
 * Pools bitmaps keyed only by byte size, so any pooled bitmap big enough can be reconfigured to
 * serve a request. put files each bitmap in groupedMap under a size Key and counts it in
 * sortedSizes. get picks the smallest pooled size that fits within maxSizeMultiple of the request,
 * and get and removeLast both decrement that count. sortedSizes must stay in step with groupedMap,
 * each entry counting the bitmaps stored at that size, and Key objects are recycled through
 * keyPool.
 */
package bitmap.pool;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

import java.util.NavigableMap;

@RequiresApi(19)
public final class SizeStrategy implements PoolStrategy {
    /**
     * Upper bound on how much larger a reused bitmap may be: a 1000-byte request accepts a pooled
     * size up to 8000 bytes, and 9000 is rejected.
     */
    public static final int maxSizeMultiple = 8;
    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
    /**
     * Byte size mapped to the number of pooled bitmaps of that size; its ordering is what lets get
     * find the next size up with ceilingKey.
     */
    public final NavigableMap<Integer, Integer> sortedSizes = new PrettyPrintTreeMap<>();

    @Override
    public void put(Bitmap bitmap) {
        int size = Util.getBitmapByteSize(bitmap);
        // Key instances come from keyPool and are reused, so a key's size is set on each fetch
        // rather than fixed at creation.
        Key key = keyPool.getForSize(size);

        groupedMap.put(key, bitmap);

        // The first bitmap of a size records 1, and each later one adds 1 to the count.
        Integer current = sortedSizes.get(key.size);
        sortedSizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config) {
        // Formats the byte size the dimensions would need, so it matches describeBitmap for any
        // bitmap of that byte size whatever its shape.
        return formatKey(Util.getBitmapByteSize(width, height, config));
    }

    @Override
    public String getBitmapKey(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Nullable
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = Util.getBitmapByteSize(width, height, config);
        Key key = keyPool.getForSize(size);

        // Example: a 4000-byte request with sizes {3000, 6000} pooled gets ceiling 6000, which is
        // at most 32000, so the key switches to 6000. An exact match keeps the original key.
        Integer possibleSize = sortedSizes.ceilingKey(size);
        if (possibleSize != null && possibleSize != size && possibleSize <= size * maxSizeMultiple) {
            // The key built for the requested size is no longer needed, so it goes back to the
            // pool before a key for the larger size is taken.
            keyPool.offer(key);
            key = keyPool.getForSize(possibleSize);
        }

        Bitmap result = groupedMap.get(key);
        if (result != null) {
            // A larger reused bitmap is reshaped in place to the requested width, height and
            // config.
            result.reconfigure(width, height, config);
            // Decrements the count of the size actually taken, which is possibleSize, not the
            // requested size.
            decrementCount(possibleSize);
        }
        return result;
    }

    @Nullable
    @Override
    public Bitmap removeLast() {
        Bitmap removed = groupedMap.removeLast();

        if (removed != null) {
            // groupedMap.removeLast returns only the bitmap, so its size is recomputed to find the
            // sortedSizes entry.
            int removedSize = Util.getBitmapByteSize(removed);
            decrementCount(removedSize);
        }
        return removed;
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    private void decrementCount(Integer size) {
        Integer current = sortedSizes.get(size);
        // The size must already be counted in sortedSizes. Removing a size when its last bitmap
        // goes stops ceilingKey from offering a size that has nothing left.
        if (current == 1) {
            sortedSizes.remove(size);
        } else {
            sortedSizes.put(size, current - 1);
        }
    }

    @Override
    public String toString() {
        return "SizeStrategy:\n  "
                + groupedMap
                + "\n  SortedSizes" + sortedSizes;
    }

    @VisibleForTesting
    public static final class Key implements Poolable {
        public final KeyPool pool;
        public int size;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return size == other.size;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return size;
        }

        @Override
        public String toString() {
            return formatKey(size);
        }

        @Override
        public void free() {
            // Returns this key to the pool that created it, making it available to a later
            // getForSize.
            pool.offer(this);
        }
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<Key> {

        /**
         * Takes a Key from the pool and sets its size, so a recycled instance carries the new
         * size.
         */
        public Key getForSize(int size) {
            Key result = super.get();
            result.setSize(size);
            return result;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

    public static String describeBitmap(Bitmap bitmap) {
        return formatKey(Util.getBitmapByteSize(bitmap));
    }

    /**
     * For example, 4096 becomes "[4096]".
     */
    public static String formatKey(int size) {
        return "[" + size + "]";
    }
}
