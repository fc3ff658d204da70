/*
 * Adapts data binding's OnTextChanged callback to a handler call that also carries the position
 * fixed at construction.
 */
package com.garlevio.android.voicestorm.listeners;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TextChangeListener implements TextViewBindingAdapter.OnTextChanged {
    public interface TextChangeHandler {
        void onItemTextChanged(int position, CharSequence s, int start, int before, int count);
    }

    final TextChangeHandler mHandler;
    final int               mPosition;

    public TextChangeListener(TextChangeHandler handler, int position) {
        mHandler = handler;
        mPosition = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start, before and count pass through unchanged, so they describe the edit within s.
        mHandler.onItemTextChanged(mPosition, s, start, before, count);
    }
}
