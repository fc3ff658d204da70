/*
 * Posted to the main thread on each DebugTimerTask tick. If a subscribing stream has no GL view
 * yet, it creates one. It then creates, refreshes or removes a debug overlay TextView, depending
 * on debugViewEnabled.
 */
package com.veldano.streaming.view;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.veldano.streaming.R5Stream;

class DebugInfoUpdater implements Runnable{
    final DebugTimerTask task;
    DebugInfoUpdater(DebugTimerTask inTask){
       task = inTask;
    }
    @Override
    public void run() {
        if (task.owner.stream != null) {
            if (task.owner.stream.getStreamMode() == R5Stream.StreamMode.Susbscribe &&
                    task.owner.glView == null) {
                task.owner.initGlView();
            }
            if (task.owner.debugViewEnabled) {
                String debugInfo = "";
                try {
                    // Any failure leaves the text empty, so the overlay goes blank and the ticks
                    // continue.
                    debugInfo = task.owner.stream.getDebugInfo();
                } catch (Exception e) {
                    Log.e("R5VideoView", "Failed to get debug info");
                    e.printStackTrace();
                }
                if (task.owner.debugText == null) {
                    // Created on the first tick with debug enabled, as white text on black at
                    // alpha 70 of 255.
                    task.owner.debugText = new TextView(task.videoView.getContext());
                    task.owner.debugText.setTextColor(Color.WHITE);
                    task.owner.debugText.setBackgroundColor(Color.argb(70, 0, 0, 0));
                    task.owner.addView(task.owner.debugText, -1);
                    task.owner.bringChildToFront(task.owner.debugText);
                }
                task.owner.debugText.setText(debugInfo);
            } else if (task.owner.debugText != null) {

                // Disabling removes the overlay and clears the field, so enabling again builds a
                // new one.
                task.owner.removeView(task.owner.debugText);
                task.owner.debugText = null;
            }
        }
    }
}
