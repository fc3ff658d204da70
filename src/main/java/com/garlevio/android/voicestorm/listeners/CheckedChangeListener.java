/*
 * Forwards CompoundButton check changes to a handler, adding the position fixed at construction so
 * that one handler can tell rows apart.
 */
package com.garlevio.android.voicestorm.listeners;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public interface CheckedChangeHandler {
        void onItemChecked(int position, CompoundButton buttonView, boolean isChecked);
    }

    final CheckedChangeHandler mHandler;
    final int                  mPosition;

    public CheckedChangeListener(CheckedChangeHandler handler, int position) {
        mHandler = handler;
        mPosition = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The handler is called without a null check, so it must be non-null.
        mHandler.onItemChecked(mPosition, buttonView, isChecked);
    }
}
