/*
 * Runnable that drains a reference queue while the pending set is non-empty, calling cleanup on
 * each CleanupReference it receives.
 */
package mlkit.common.task;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleaner implements Runnable {
    @Override
    public final void run() {
        ReferenceQueue referenceQueue = this.queue;
        Set set = this.pendingReferences;
        while (!set.isEmpty()) {
            // remove blocks until a reference is enqueued, and an interrupt is swallowed so the
            // loop rechecks the set. Each cleanup removes its reference from the set, so the loop
            // ends once all have been cleaned.
            try {
                ((CleanupReference) referenceQueue.remove()).cleanup();
            } catch (InterruptedException e) {
            }
        }
    }

    public ReferenceCleaner(ReferenceQueue referenceQueue, Set set) {
        this.queue = referenceQueue;
        this.pendingReferences = set;
    }

    public final ReferenceQueue queue;
    public final Set pendingReferences;
}
