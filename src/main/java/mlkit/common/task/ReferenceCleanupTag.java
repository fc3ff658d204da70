package mlkit.common.task;

/**
 * Marker type taken by the {@link CleanupReference} constructor.
 */
public final class ReferenceCleanupTag {
}
