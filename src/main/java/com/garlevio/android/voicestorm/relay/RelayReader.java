package com.garlevio.android.voicestorm.relay;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;

/**
 * Reads the relay stream on its own thread, splits it into complete brace-balanced chunks and
 * hands each to the client; heartbeats only postpone the connection check.
 */
class RelayReader extends Thread {
  private final RelayConnectionChecker stateListener;
  private final OutputStream output;
  private final InputStream input;
  private final URLConnection connection;
  private RelayClient relay;
  private byte[] readBuffer;
  private boolean closed;
  private boolean running;

  RelayReader(RelayClient relay, URLConnection connection) throws IOException {
    this.relay = relay;
    this.connection = connection;
    output = connection.getOutputStream();
    input = connection.getInputStream();

    stateListener = RelayConnectionChecker.INSTANCE;
  }

  @WorkerThread
  protected void close2() {
    RelayClient.log("close()");
    // Set before the streams close so the read loop stops and a timeout raised by closing is not
    // logged.
    closed = true;
    try {
      if (input != null) {
        input.close();
      }
      if (output != null) {
        output.close();
      }
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
      stateListener.cancelCheck();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  boolean isRunning() {
    return running;
  }

  @Override
  public void run() {
    int byteCount;
    String string;
    int exceptionCount = 0;
    readBuffer = new byte[1024];
    BraceChunkParser braceChunkParser = new BraceChunkParser();
    // Gives up after more than five failed reads in a row; any successful read resets the count to
    // 0.
    while (exceptionCount <= 5 && !closed) {
      running = true;
      try {
        byteCount = input.read(readBuffer);
        // The buffer is reused, so bytes past byteCount are left from earlier reads and must be
        // cut off before decoding: a character can take more than one byte.
        string = new String(readBuffer, 0, byteCount);
        if (string.length() > byteCount) {
          string = string.substring(0, byteCount);
        }
        exceptionCount = 0;
        RelayClient.log("run(); isRunning->" + running + "; exceptionCount->" + exceptionCount + "; relayMessageChunkTemp->" + string);
        // A heartbeat only counts when it arrives alone in one read; merged with other data it
        // goes to the parser.
        if (": heartbeat\n".equalsIgnoreCase(string)) {
          stateListener.postponeCheck();
          continue;
        }
        // Fed a character at a time, so each event is flushed at its own closing brace even when
        // one read also holds the start of the next event.
        for (char c : string.toCharArray()) {
          braceChunkParser.append(String.valueOf(c));
          if (braceChunkParser.isComplete()) {
            stateListener.postponeCheck();
            relay.parseEvent(braceChunkParser.flush());
          }
        }
      } catch (SocketTimeoutException e) {
        if (!closed) {
          e.printStackTrace();
        }
      } catch (Exception e) {
          ++exceptionCount;
          e.printStackTrace();
          running = false;
          RelayClient.log("Cancelled running because of " + e.getLocalizedMessage() + "; exceptionCount->" + exceptionCount);
      }
    }
    running = false;
  }
}
