package com.garlevio.android.voicestorm.relay;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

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
    // The bytes of a character cut off at the end of one read are kept at the start of the buffer
    // and decoded with the next read.
    int kept = 0;
    char[] text = new char[readBuffer.length];
    CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
        .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
    BraceChunkParser braceChunkParser = new BraceChunkParser();
    // Gives up after more than five failed reads in a row; any successful read resets the count to
    // 0.
    while (exceptionCount <= 5 && !closed) {
      running = true;
      try {
        byteCount = input.read(readBuffer, kept, readBuffer.length - kept);
        // The buffer is reused, so only the kept bytes and this read's byteCount bytes are
        // decoded; bytes past them are left from earlier reads.
        ByteBuffer bytes = ByteBuffer.wrap(readBuffer, 0, kept + byteCount);
        CharBuffer chars = CharBuffer.wrap(text);
        decoder.decode(bytes, chars, false);
        string = new String(text, 0, chars.position());
        kept = bytes.remaining();
        System.arraycopy(readBuffer, bytes.position(), readBuffer, 0, kept);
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
