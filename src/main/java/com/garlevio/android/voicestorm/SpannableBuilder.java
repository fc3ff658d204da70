/*
 * Builds styled text by appending pieces to one SpannableStringBuilder while spans are opened and
 * closed like nested tags. startSpan pushes the current length and the span onto a stack, and
 * endSpan pops the newest entry and applies it from that start to the current end. build closes
 * any spans still open and then returns the builder itself, not a copy.
 */
package com.garlevio.android.voicestorm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannableBuilder {

  static {
    Character.toString((char)160);
  }

  public final SpannableStringBuilder builder = new SpannableStringBuilder();

  private final Deque<SpanEntry> openSpans = new ArrayDeque<>();

  public SpannableBuilder appendChar(char c) {
    builder.append(c);
    return this;
  }

  public SpannableBuilder appendInt(int val) {
    builder.append(String.valueOf(val));
    return this;
  }

  public SpannableBuilder appendText(CharSequence text) {
    builder.append(text);
    return this;
  }

  public SpannableBuilder appendString(String s) {
    builder.append(s);
    return this;
  }

  public CharSequence build() {
    while (openSpans.isEmpty() == false) {
      endSpan();
    }
    return builder;
  }

  public SpannableBuilder clear() {
    builder.clear();
    openSpans.clear();
    return this;
  }

  public SpannableBuilder endSpan() {
    // Closes the most recently opened span, and with none open removeLast throws
    // NoSuchElementException. Example: startSpan at length 3, then append "ab", then endSpan
    // covers 3 to 5.
    SpanEntry span = openSpans.removeLast();
    builder.setSpan(span.span, span.start, builder.length(), span.flags);
    return this;
  }

  public SpannableBuilder startSpan(Object span) {
    return startSpanWithFlags(span, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  public SpannableBuilder startSpanWithFlags(Object span, int flags) {
    openSpans.addLast(new SpanEntry(builder.length(), span, flags));
    return this;
  }

  private static final class SpanEntry {
    final int start;
    final Object span;
    final int flags;

    public SpanEntry(int start, Object span, int flags) {
      this.start = start;
      this.span = span;
      this.flags = flags;
    }
  }
}
