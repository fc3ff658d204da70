package com.veldano.streaming;

import java.util.ArrayList;

/**
 * Not synchronized; the static pool and index must only be used from one thread.
 */
class BufferPool {
  private static final int POOL_SIZE = 40;
  private static int poolIndex;
  private static ArrayList pool;

  static byte[] obtainBuffer(int size) {
    // Buffers of size 2017 are taken from a rotating pool and reused;
    // other sizes are allocated normally.
    if (size == 2017) {
      if (pool == null) {
        pool = new ArrayList(POOL_SIZE);

        for (int i = 0; i < POOL_SIZE; i++) {
          pool.add(null);
        }
      }

      // Rotates through 40 slots, so a buffer is handed out again after 40 further requests;
      // callers must be done with it by then.
      poolIndex++;
      if (poolIndex >= POOL_SIZE) {
        poolIndex = 0;
      }

      byte[] buffer = null;
      buffer = (byte[]) pool.get(poolIndex);
      if (buffer == null) {
        buffer = new byte[size];
        // Replaces the null placeholder in place, keeping the list at 40 entries.
        pool.remove(poolIndex);
        pool.add(poolIndex, buffer);
      }

      return buffer;
    }

    return new byte[size];
  }
}
