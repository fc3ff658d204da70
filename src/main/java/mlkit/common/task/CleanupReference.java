package mlkit.common.task;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * Phantom reference that runs a cleanup action once its referent has been collected.
 */
final class CleanupReference extends PhantomReference<Object> implements Cleaner.Cleanable {

  private final Runnable cleanupAction;

  private final Set<CleanupReference> pendingReferences;

  CleanupReference(Object objectToClean, ReferenceQueue refQueue, Set pendingReferences2,
      Runnable cleanupAction2, ReferenceCleanupTag creationTag) {
    super(objectToClean, refQueue);
    this.pendingReferences = pendingReferences2;
    this.cleanupAction = cleanupAction2;
  }

  /**
   * Runs the cleanup action, but only while this reference is still in the pending set.
   */
  @Override
  public final void cleanup() {
    if (!pendingReferences.remove(this)) {
      return;
    }
    clear();
    cleanupAction.run();
  }
}
