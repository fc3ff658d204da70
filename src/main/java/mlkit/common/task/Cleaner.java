/*
 * Has no instances; it only hosts Cleanable, the handle whose cleanup() a holder calls to run its
 * action.
 */
package mlkit.common.task;

/**
 * Runs cleanup actions for objects that the garbage collector has reclaimed.
 */
public final class Cleaner {

    private Cleaner() {
    }

    /**
     * An object registered for cleanup; cleanup() runs its action at most once.
     */
    public interface Cleanable {
        void cleanup();
    }
}
