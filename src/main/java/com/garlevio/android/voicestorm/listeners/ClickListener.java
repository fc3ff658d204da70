/*
 * Forwards view clicks to a handler, adding the position captured at construction so that one
 * handler can serve many rows.
 */
package com.garlevio.android.voicestorm.listeners;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public interface ClickHandler {
        void onItemClick(int position, View view);
    }

    final ClickHandler mHandler;
    final int          mPosition;

    public ClickListener(ClickHandler handler, int position) {
        mHandler = handler;
        mPosition = position;
    }

    @Override
    public void onClick(View view) {
        // The position is the value captured at construction, not one read from the view at click
        // time.
        mHandler.onItemClick(mPosition, view);
    }
}
