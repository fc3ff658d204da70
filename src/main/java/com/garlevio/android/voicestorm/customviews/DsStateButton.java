/*
 * Keeps parallel per-state arrays of text colors, texts, background layers and icons. When the
 * current state changes to i, it applies entry i of each array that is set. setStates must come
 * first, because each setter checks its array length against the states array, whose contents are
 * otherwise not read. The current state is an index into these arrays. The parent's background
 * tint is suppressed so the per-state layers show untinted.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garlevio.android.voicestorm.util.Utilities;

/**
 * We need a button that has different colors, compound drawables, background drawables on different states,
 * with a given array of states. This class gives every derived class a chance to individually decide what
 * colors, text, icons and background to apply on what state.
 */
public class DsStateButton extends DsButton {

    private Integer[] colors;
    private String[] texts;
    private Drawable[] icons;
    private LayerDrawable[] layerDrawables;

    private int[] states;
    private int currentState;

    public DsStateButton(Context context) {
        super(context);
    }

    public DsStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Throws when states is unset or the lengths differ; for three states, a two-item Integer
     * array fails with "Integer[] needs to have 3 items".
     */
    public <T> void checkStateArray(T[] array) {
        if (states == null) {
            throw new RuntimeException("There are no states yet. Make sure you have called setStates(int[] states) first.");
        }
        if (array.length != states.length) {
            throw new RuntimeException(array.getClass().getSimpleName() + " needs to have " + states.length + " items");
        }
    }

    /**
     * Each array is applied only if set; icons are tinted with the colors entry of the same index,
     * so icons need colors set as well.
     */
    @CallSuper
    protected void applyCurrentState() {
        if (colors != null) {
            setTextColor(colors[getCurrentState()]);
        }
        if (texts != null) {
            setText(texts[getCurrentState()]);
        }
        if (layerDrawables != null) {
            setBackground(layerDrawables[getCurrentState()]);
        }
        if (icons != null) {
            Drawable drawable = icons[getCurrentState()];
            // Icon bounds are scaled and truncated: a 24 px icon becomes (int) 14.88 = 14 px, and
            // setCompoundDrawables uses these bounds as given.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.62), (int) (drawable.getIntrinsicHeight() * 0.62));
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), colors[getCurrentState()]);
            setCompoundDrawables(drawable, null, null, null);
            // Gap between icon and text, converted from 4 dp to pixels for the current display.
            setCompoundDrawablePadding(Utilities.dpToPx(getContext(), 4.0F));
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both minimums are cleared so the button can shrink to its content height, and all-caps
        // is turned off so texts show exactly as given.
        setMinHeight(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }

    public void setColorForStates(Integer[] colors) {
        checkStateArray(colors);
        this.colors = colors;
    }

    public void setCurrentState(int currentState) {
        // currentState starts at 0, so calling setCurrentState(0) before any other state applies
        // nothing; the arrays are applied only on a change.
        if (this.currentState != currentState) {
            this.currentState = currentState;
            applyCurrentState();
        }
    }

    public void setDrawableForStates(LayerDrawable[] drawables) {
        checkStateArray(drawables);
        this.layerDrawables = drawables;
    }

    public void setIconForStates(Drawable[] layerDrawables) {
        checkStateArray(layerDrawables);
        this.icons = layerDrawables;
    }


    public void setStates(int[] states) {
        this.states = states;
    }

    public void setTextForStates(String[] texts) {
        checkStateArray(texts);
        this.texts = texts;
    }

    /**
     * Left empty so the tinted copy from DsButton is never set; the original background stays
     * until a per-state layer replaces it.
     */
    @Override
    protected void applyBackgroundTint() {
        // prevent the default applyBackgroundTint
    }

}
