package com.veldano.streaming.source;

import java.util.ArrayList;

/**
 * Utility for allotting buffers for media containers.
 *
 *
 */
class PacketBufferPool {

    // Default is one for audio, one for video.
    private static final int DEFAULT_SIZE = 2;
    // Buffers.
    private static ArrayList buffers;
    // Current buffer-pool capacity.
    private static int capacity;
    // Next buffer index.
    private static int nextIndex;

    /**
     * Ensures that pool capacity is at least as large as the number requested.
     *
     * @param sizeNeeded Number of channels the pool should support.
     *
     */
    static void ensureCapacity(int sizeNeeded) {

    	// Scale the request.
        sizeNeeded *= DEFAULT_SIZE;

        // Handle case where it is larger than current capacity.
        if(sizeNeeded > capacity) {
            if (buffers == null) {
                buffers = new ArrayList();
                // Starting at -1 means the first nextBuffer call hands out slot 0.
                nextIndex = -1;
            }
            // Add to buffer-array list.
            for(int i = capacity; i < sizeNeeded; i++) {
                // The slots are filled lazily. nextBuffer allocates a buffer the first time each
                // slot is used.
                buffers.add(null);
            }

            // Set as current capacity.
            capacity = sizeNeeded;
        }
    }

    /**
     * Returns the buffer in the next slot of the pool, creating it if the slot is empty.
     *
     * @return Buffer available for write.
     *
     */
    static byte[] nextBuffer() {
        if(buffers == null) {
            ensureCapacity(1);
        }

        // Slots are reused round-robin. With capacity 2 the calls go 0, 1, 0, 1, and so on, so a
        // buffer is handed out again two calls later.
        if (++nextIndex >= capacity) {
            nextIndex = 0;
        }

        byte[] buffer = (byte[])buffers.get(nextIndex);
        if(buffer == null) {
            // Each buffer is a fixed 2001 bytes, and callers must not write more than that.
            buffer = new byte[2001];
            buffers.remove(nextIndex);
            buffers.add(nextIndex, buffer);
        }

        return buffer;
    }

}
