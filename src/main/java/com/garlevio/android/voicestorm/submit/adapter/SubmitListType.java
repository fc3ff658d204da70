/*
 * Base class for the submit selection adapters. It holds the context, the current SelectState and
 * optional listeners that subclasses read while binding rows and handling clicks. Each listener
 * field stays null until its setter is called, so subclasses check them before use.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;

public abstract class SubmitListType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ExpandableLayout.ExpansionListener expansionListener;
    protected Context context;
    protected SelectState state;
    protected OnPositionClickListener positionListener;
    protected OnTextSelectedListener textListener;
    protected OnIdSelectedListener idListener;

    /**
     * The set of data a subclass is showing. Each adapter moves between these through its own
     * methods.
     */
    public enum SelectState {
        BOTTOM_CATEGORY_STATE,
        FULL_STATE,
        SEARCH_STATE
    }

    public interface OnTextSelectedListener {
        void onTextSelected(String text);
    }

    public interface OnIdSelectedListener {
        void onIdSelected(long clickedId);
    }

    public void setExpansionListener(ExpandableLayout.ExpansionListener listener) {
        this.expansionListener = listener;
    }

    public interface OnPositionClickListener {
        void onPositionSelected(int position);
    }

    public void setPositionListener(OnPositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setTextListener(OnTextSelectedListener textListener) {
        this.textListener = textListener;
    }

    public void setIdListener(OnIdSelectedListener idListener) {
        this.idListener = idListener;
    }



}
