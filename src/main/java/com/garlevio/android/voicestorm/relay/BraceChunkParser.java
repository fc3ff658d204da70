package com.garlevio.android.voicestorm.relay;

/**
 * Collects chunks until the braces balance, counting every brace, including any inside strings.
 */
class BraceChunkParser {
  private StringBuilder buffer = new StringBuilder();
  /**
   * -1 means no opening brace seen yet, so text before the first brace cannot look complete.
   */
  private int braceDepth = -1;

  /**
   * appends raw data chunk to the parser's buffer
   * @param payload raw chunk of data, possibly only part of a JSON object
   */
  void append(String payload) {
    buffer.append(payload);
    for (int i = 0; i < payload.length(); ++i) {
      if (payload.charAt(i) == '{') {
        if (braceDepth == -1) {
          braceDepth = 1;
        } else {
          ++braceDepth;
        }
      } else if (payload.charAt(i) == '}') {
        // A closing brace before any opening one makes the depth -2, and the buffer never
        // completes until flushed.
        --braceDepth;
      }
    }
  }

  /**
   * @return the data associated with the complete JSON object and resets the parser to be used again.
   */
  String flush() {
    String result = buffer.toString();
    braceDepth = -1;
    buffer.setLength(0);
    return result;
  }

  boolean isComplete() {
    return braceDepth == 0;
  }
}
