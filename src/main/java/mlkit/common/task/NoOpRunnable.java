package mlkit.common.task;

/**
 * A {@code Runnable} that does nothing.
 */
public final class NoOpRunnable implements Runnable {

  /**
   * Singleton.
   */
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  private NoOpRunnable() {
  }

  /**
   * Does nothing.
   */
  @Override
  public final void run() {
  }
}
