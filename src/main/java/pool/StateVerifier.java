package pool;

import androidx.annotation.NonNull;

/**
 * Verifies that a pooled object is not used after it has been released back to its pool.
 */
public abstract class StateVerifier {
    public static final boolean DEBUG = false;

    public StateVerifier() {
    }

    @NonNull
    public static StateVerifier create() {
        // Always returns the boolean form, which allocates nothing on each release.
        return new BooleanStateVerifier();
    }

    public abstract void setReleased(boolean isReleased);

    /**
     * Throws an exception if the object to which it is associated has been released.
     */
    public abstract void throwIfReleased();

    /**
     * Keeps the point of release as the cause of the thrown exception.
     */
    public static class ExceptionStateVerifier extends StateVerifier {
        /**
         * Non-null exactly while released. It holds the exception created at release, which
         * becomes the cause of the thrown one.
         */
        public volatile RuntimeException instanceAcquirePoint;

        public ExceptionStateVerifier() {
        }

        @Override
        public void throwIfReleased() {
            if (instanceAcquirePoint != null) {
                throw new IllegalStateException("Already released", instanceAcquirePoint);
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            if (isReleased) {
                // Created here so its stack trace shows the call that released the object.
                instanceAcquirePoint = new RuntimeException("Released");
            } else {
                instanceAcquirePoint = null;
            }
        }
    }

    public static class BooleanStateVerifier extends StateVerifier {
        /**
         * Volatile so a release on one thread is seen by throwIfReleased on another.
         */
        public volatile boolean isReleased;

        public BooleanStateVerifier() {
        }

        @Override
        public void throwIfReleased() {
            if (isReleased) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.isReleased = isReleased;
        }
    }
}
