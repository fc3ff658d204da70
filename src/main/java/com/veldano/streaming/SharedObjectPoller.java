package com.veldano.streaming;

/**
 * Shared object installed poller to get updates.
 */
class SharedObjectPoller implements Runnable {
  final R5SharedObject sharedObject;

  SharedObjectPoller(final R5SharedObject sharedObject) {
    this.sharedObject = sharedObject;
  }

  @Override
  public void run() {
    final R5SharedObject so = sharedObject;
    // Runs until interrupted, sending the next dirty property and then sleeping for the current
    // fpsInterval, which is in seconds.
    while (!Thread.interrupted()) {
      // Try to get a result
      so.sendNextDirtyProperty();

      try {
        Thread.sleep((long) (so.fpsInterval * 1000));
      } catch (final InterruptedException e) {
        // The interrupt that ends the poller lands here mostly; catching it clears the flag.
        return;
      }
    }
  }
}
