/*
 * Animates a TextView through zero up to dotCount dots and then back to none, one step per
 * animationDelayMs. Each constructor fixes the view's width to the measured full-dot text plus 100
 * pixels, then starts a Runnable that reposts itself on the view.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

public class DotAnimatedTextView extends AppCompatTextView {
   Runnable ticker = null;
   int dotCount = 3;
   long animationDelayMs = 500;
   int currentDot = 0;
   StringBuilder dotBuffer;

   public DotAnimatedTextView(Context context) {
      super(context);
      dotBuffer = new StringBuilder();
      startAnimation();
   }

   public DotAnimatedTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      dotBuffer = new StringBuilder();
      startAnimation();
   }

   public DotAnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      dotBuffer = new StringBuilder();
      startAnimation();
   }

   /**
    * Reuses one StringBuilder, so each call returns a new string built from an empty buffer.
    */
   private String buildDots(int noOfDots) {
      dotBuffer.setLength(0);
      for (int i = 0; i < noOfDots; i++) {
         dotBuffer.append(".");
      }
      return dotBuffer.toString();
   }

   private void measureDotWidth() {
      setVisibility(INVISIBLE);
      setText(buildDots(dotCount));
      Rect dotBounds = new Rect();
      // length() is the length of the dot text set just before, so the bounds cover every dot.
      getPaint().getTextBounds(buildDots(dotCount), 0, length(), dotBounds);
      int width = (int) (dotBounds.width() + 100);
      // The width is fixed with dotCount as it was in the constructor, 3 unless a subclass changes
      // it. A later setNoOfDots does not measure again.
      setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
      setVisibility(View.VISIBLE);
   }

   private void startAnimation() {
      measureDotWidth();
      setText("");
      if (ticker == null) {
         ticker = new Runnable() {

            @Override
            public void run() {
               // Posts the next step before updating, so the cycle continues. With 3 dots the text
               // goes "", ".", "..", "...", "" and so on.
               postDelayed(this, animationDelayMs);
               if (currentDot >= dotCount) {
                  currentDot = 0;
                  setText("");
               } else {
                  currentDot++;
                  setText(buildDots(currentDot));
               }
               invalidate();
            }
         };
         // The first step runs after half the delay.
         postDelayed(ticker, animationDelayMs / 2);
      }
   }

   public void setAnimationDelay(long delay) {
      // Takes effect when the ticker next posts itself.
      animationDelayMs = delay;
   }

   public void setNoOfDots(int dots) {
      dotCount = dots;
   }
}
