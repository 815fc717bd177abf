package pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a number of factory methods for creating different types of {@link Pools.Pool}s.
 */
public final class FactoryPools {
    public static final String TAG = "FactoryPools";
    public static final int DEFAULT_POOL_SIZE = 20;
    /**
     * One shared instance serves every type: reset never touches its argument, so noOpResetter can
     * cast it to any Resetter<T>.
     */
    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a non-thread-safe simple {@link Pools.Pool}.
     *
     * @param size    The maximum number of items to keep in the pool.
     * @param factory The factory that will be used to allocate new objects on demand when
     *                the pool is empty.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSimplePool(int size,
                                                                      @NonNull Factory<T> factory) {
        // SimplePool does no locking, so acquire and release must stay on one thread unless the
        // caller synchronizes them.
        return createPool(new Pools.SimplePool<T>(size), factory);
    }

    /**
     * Returns a thread-safe {@link Pools.SynchronizedPool} bounded by the given size.
     *
     * <p> See {@link FactoryPools#createSimplePool(int, FactoryPools.Factory)}.
     *
     * @param size    The maximum number of items to keep in the pool.
     * @param factory The factory that will be used to allocate new objects on demand when
     *                the pool is empty.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(int size,
                                                                            @NonNull Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<T>(size), factory);
    }

    /**
     * Returns a thread-safe {@link java.util.List} pool bounded by the given size.
     *
     * <p> Lists are cleared when they are released back to the pool.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        // Lists are cleared on release, not on acquire, so a list sitting in the pool holds no
        // references to its old elements.
        return createPool(new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    @NonNull
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Returns a thread-safe {@link java.util.List} pool with a
     * default size of 20.
     *
     * <p> See {@link #createListPool(int)}.
     */
    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(DEFAULT_POOL_SIZE);
    }

    /**
     * Wraps the given pool such that new items are created with the given
     * {@link FactoryPools.Factory} when the pool is empty, and released items are not reset.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory) {
        // With no resetter, a released object keeps its state until the next caller overwrites it.
        return createPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    /**
     * Wraps the given pool such that new items are created with the given
     * {@link FactoryPools.Factory} when the pool is empty, and items released to the pool
     * are reset with the given {@link FactoryPools.Resetter}.
     */
    @NonNull
    public static <T> Pools.Pool<T> createPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull Factory<T> factory,
            @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // This unchecked cast holds because NO_OP_RESETTER ignores its argument whatever the type.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Wrapper that creates objects with the provided {@link FactoryPools.Factory} when the wrapped
     * pool is empty and resets released objects using the provided {@link FactoryPools.Resetter}.
     *
     * @param <T> The type of object the pool will contain.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        @NonNull
        public final Factory<T> factory;
        @NonNull
        public final Resetter<T> resetter;
        @NonNull
        public final Pools.Pool<T> pool;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                           @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool returns null when it is empty. Only then is a new object created,
            // so factory.create() runs at most once per acquire.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The check keeps string building off this path unless verbose logging is enabled
                // for TAG.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // The object is marked live before it is handed out, so throwIfReleased passes while
            // the caller holds it. Types that are not Poolable, such as pooled lists, skip this.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The released flag is set before the object goes back to the pool. After that,
            // another thread may acquire it and clear the flag again.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            resetter.reset(instance);
            // Returns the wrapped pool's result. When the pool is full, the instance is still
            // marked and reset but then dropped. The androidx pools throw IllegalStateException if
            // the same instance is released twice.
            return pool.release(instance);
        }
    }

    /**
     * Allows classes to reset state before re-using instances in a pool.
     *
     * @param <T> The type of the object whose state will be reset.
     */
    public interface Resetter<T> {
        /**
         * Reset any state associated with the given object so that it can be re-used.
         */
        void reset(@NonNull T object);
    }

    /**
     * Allows a pooled object to return a {@link StateVerifier} that verifies the object's state
     * to ensure that objects aren't erroneously used after being released to a pool.
     */
    public interface Poolable {
        @NonNull
        StateVerifier getStateVerifier();
    }

    /**
     * Instantiates new instances of the class the pool will contain.
     *
     * @param <T> The type of object the factory instantiates.
     */
    public interface Factory<T> {
        /**
         * Must not return null: acquire calls getClass() on the result when verbose logging is on.
         */
        T create();
    }
}
