/*
 * Serializable task carried to the agreement screen; running it reconnects the relay client using
 * its stored message.
 */
package com.garlevio.android.voicestorm.relay;

import java.io.Serializable;

class RelayRetryTask implements Runnable, Serializable {
  String message;

  public RelayRetryTask(String message) {
    this.message = message;
  }

  @Override
  public void run() {
    RelayClient.getInstance().reconnect(message);
  }
}
