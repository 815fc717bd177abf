/*
 * get hands out pooled keys in first-in, first-out order, or makes a new one with create when the
 * pool is empty. offer drops the key once twenty are already held, leaving it to the garbage
 * collector.
 */
package bitmap.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Keeps up to 20 spare keys to hand out again.
 */
abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keyPool = new ArrayDeque<>(MAX_SIZE);

    public abstract T create();

    public T get() {
        T result = keyPool.poll();
        return result == null ? create() : result;
    }

    public void offer(T key) {
        if (keyPool.size() < MAX_SIZE) {
            keyPool.offer(key);
        }
    }
}
