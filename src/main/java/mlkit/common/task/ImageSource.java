package mlkit.common.task;

/**
 * Marker for the inputs that a task of this layer runs on, such as a vision image.
 */
public interface ImageSource {
}
