package com.veldano.streaming.source;

/**
 * AdaptiveBitrateTask is a Runnable implementation that runs the ABR
 * handler within the controller.
 */
class AdaptiveBitrateTask implements Runnable {

    /**
     * The controller instance.
     *
     */
    final R5AdaptiveBitrateController controller;

    /**
     * Constructor.
     *
     * @param controller The bitrate controller.
     *
     */
    AdaptiveBitrateTask(R5AdaptiveBitrateController controller) {
        this.controller = controller;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // All bitrate logic lives in the controller. This task only forwards the call, so it can
        // be scheduled repeatedly.
        controller.adjustBitrate();
    }

}
