package bitmap.pool;

/**
 * A key that goes back to its pool when it is no longer used.
 */
interface Poolable {
    /**
     * After free, the key must not be used.
     */
    void free();
}
