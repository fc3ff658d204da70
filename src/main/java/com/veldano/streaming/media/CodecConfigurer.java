/*
 * Configures the controller's sub-controller codec from the controller's media format at a chosen
 * bitrate, copies the sample rate, sets it running and wires its format and buffer events through
 * forwarders to the target controller's listeners.
 */
package com.veldano.streaming.media;

import android.media.MediaFormat;

/**
 * 
 * Intended to only be used internally
 *
 */
class CodecConfigurer implements Runnable {

    final R5AudioController controller;
    final int bitrateKbps;
    final R5AudioController target;

    CodecConfigurer (R5AudioController configurator, int kb, R5AudioController c) {
       controller = configurator;
       bitrateKbps = kb;
       target = c;
    }
    public void run() {
      MediaFormat format = controller.getMediaFormat();
      // The bitrate arrives in kbps but the key takes bits per second, so 64 becomes 64000.
      format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
      controller.subController.configureAudioCodec(format);
      controller.subController.sampRate = controller.sampRate;
      controller.subController.doRun = true;
      // Both forwarders hold this configurer and reach the target through it.
      controller.subController.formatListener = new FormatForwarder(this);
      controller.subController.bufferListener = new BufferForwarder(this);
      
    }
};
