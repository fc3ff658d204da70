package com.android.webrtc.audio;

/**
 * Stand-in for the WebRTC mobile acoustic echo canceller (AECM) that the streaming client's audio
 * controller uses while it records and plays at once. The real class runs the canceller in a native
 * library; this one loads none and removes no echo: the near-end (microphone) frame is passed
 * through unchanged. Only the members the client calls are here, under the names it calls them.
 */
public class MobileAEC {

    /** Aggressiveness of the echo suppression; the client picks {@link #c}. */
    public enum a {
        c
    }

    private final int sampleRateHz;
    private a mode = a.c;
    private boolean prepared;
    private short[] farEnd = new short[0];

    /**
     * @param sampleRateHz sampling frequency of the audio, or null for 8000 Hz
     */
    public MobileAEC(Integer sampleRateHz) {
        this.sampleRateHz = sampleRateHz != null ? sampleRateHz : 8000;
    }

    /** Sets the aggressiveness mode. */
    public MobileAEC f(a mode) {
        this.mode = mode;
        return this;
    }

    /** Prepares the canceller for use. */
    public MobileAEC e() {
        prepared = true;
        return this;
    }

    /** Buffers a far-end (played back) frame of nrOfSamples samples as the echo reference. */
    public MobileAEC c(short[] farend, int nrOfSamples) {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        farEnd = new short[nrOfSamples];
        System.arraycopy(farend, 0, farEnd, 0, nrOfSamples);
        return this;
    }

    /**
     * Cancels the echo in one near-end frame into out. The stand-in copies nearendNoisy to out.
     */
    public MobileAEC b(short[] nearendNoisy, short[] nearendClean, short[] out, short nrOfSamples, short msInSndCardBuf) {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        // WebRTC's canceller uses the far-end reference to remove echo, but here the buffered
        // far-end frame, mode, nearendClean and msInSndCardBuf are never read, so out is just a
        // copy of nearendNoisy.
        System.arraycopy(nearendNoisy, 0, out, 0, nrOfSamples);
        return this;
    }

    /** Releases the canceller. */
    public void a() {
        prepared = false;
        farEnd = new short[0];
    }
}
