/*
 * Adapter base that tells a listener when the last item or the first item is bound, so more data
 * can be loaded. Subclasses that override onBindViewHolder need to call this one to keep the
 * callbacks.
 */
package com.garlevio.android.voicestorm;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the last position that fired onEndReached, and is stored only while a listener is set,
     * so binding that position again stays silent. With 20 items, binding 19 fires once; after the
     * list grows to 40, binding 39 fires.
     */
    private int lastBoundPosition = 0;
    protected void resetLastBoundPosition() {
        lastBoundPosition = 0;
    }

    private OnScrollBoundaryListener scrollListener;

    public void setScrollListener(OnScrollBoundaryListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1 && position != lastBoundPosition) {
            if (scrollListener != null) {
                lastBoundPosition = position;
                scrollListener.onEndReached();
            }
        } else if (getItemCount() != 0 && position == 0) {
            if (scrollListener != null) {
                scrollListener.onFirstItemBound();
            }
        }
    }


    public interface OnScrollBoundaryListener {
        void onEndReached();
        void onFirstItemBound();
    }
}
