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
    // Runs until interrupted, polling and then sleeping for the current pollInterval.
    while (!Thread.interrupted()) {
      // Try to get a result
      so.poll();

      try {
        Thread.sleep((long) so.pollInterval);
      } catch (final InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
