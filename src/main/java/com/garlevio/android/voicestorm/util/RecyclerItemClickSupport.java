/*
 * Gives a RecyclerView item-level click callbacks that report the adapter position. One instance
 * is kept per RecyclerView in a view tag. Whenever a child view attaches, the click and long-click
 * listeners are installed on it, and on click each one maps the view back to its ViewHolder before
 * calling the registered callback.
 */
package com.garlevio.android.voicestorm.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.toyota.one.R;

public class RecyclerItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Looks up the holder for the clicked child. `getAdapterPosition` can return
     * `RecyclerView.NO_POSITION` (-1) while the adapter has pending changes, and that value is
     * passed on unchanged.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };
    /**
     * Returns false when no long-click callback is set, so the long press is not consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
            }
            return false;
        }
    };
    /**
     * View listeners are installed only as children attach. If a callback is registered after
     * children are already on screen, those children get the view listener only when they are
     * attached again.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private RecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag ensures that `attach` returns this same instance later, instead of adding a
        // second attach-state listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    /**
     * Reuses the instance stored in the tag when there is one; otherwise the constructor creates
     * it and registers it on the view.
     */
    public static RecyclerItemClickSupport attach(RecyclerView view) {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerItemClickSupport(view);
        }
        return support;
    }

    public RecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
