/*
 * A button for quick poll choices with four looks: two inactive and two active variants. Every
 * constructor calls readAttributes, which builds four layered drawables and four text colors,
 * tints some of them, and hands them to DsStateButton in a fixed order with the ids 0 to 3.
 * Callers then pick a state with setActiveState or setInactiveState, and toggle switches between
 * the two states of the same group.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.customviews.DsStateButton;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.toyota.one.R;

/**
 * Subclass of DsStateButton that supports the four states of Quick Poll
 */
public class QuickPollButton extends DsStateButton {

    // Drawables for active/inactive & selected/unselected
    private LayerDrawable inactiveSelectedDrawable;
    private LayerDrawable inactiveUnselectedDrawable;
    private LayerDrawable activeSelectedDrawable;
    private LayerDrawable activeUnselectedDrawable;

    // Drawables in state order for the superclass
    private LayerDrawable[] stateDrawables;
    // Colors in state order for the superclass
    private Integer[] stateColors;

    // 'Custom' ids for the states, in state order
    private final static int[] stateIds = {0, 1, 2, 3};

    /**
     * Each constructor calls readAttributes after the superclass is built, so the four states
     * exist however the button is created.
     */
    public QuickPollButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public QuickPollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    /**
     * The drawables and arrays are built only when one of the four drawables is still null, so a
     * later call reuses them. The state setup and the XML overrides below run on every call.
     */
    protected void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Create this button's own drawables and colors
        if (inactiveUnselectedDrawable == null ||
            activeSelectedDrawable == null || activeUnselectedDrawable == null || inactiveSelectedDrawable == null) {
            // Customize the border of active_unselected
            GradientDrawable selectedBorder = (GradientDrawable)
                ((LayerDrawable) Utilities.getDrawableCompat(getContext(), R.drawable.quick_poll_active_unselected)).findDrawableByLayerId(R.id.layer);
            // The stroke is 1 dp converted to pixels and uses the view's primary color. It is set
            // on the R.id.layer layer of the active unselected drawable fetched here.
            selectedBorder.setStroke(Utilities.dpToPx(getContext(), 1.0F), ViewUtils.getPrimaryColor(this));

            // Retrieve the other drawables
            inactiveUnselectedDrawable = (LayerDrawable)Utilities.getDrawableCompat(getContext(), R.drawable.quick_poll_inactive_unselected);
            activeSelectedDrawable = (LayerDrawable)Utilities.getDrawableCompat(getContext(), R.drawable.quick_poll_active_selected);
            activeUnselectedDrawable = (LayerDrawable)Utilities.getDrawableCompat(getContext(), R.drawable.quick_poll_active_unselected);
            inactiveSelectedDrawable = (LayerDrawable)Utilities.getDrawableCompat(getContext(), R.drawable.quick_poll_inactive_selected);

            // Customize with colors
            activeSelectedDrawable.setTint(ViewUtils.getPrimaryColor(this));
            // Only the two selected variants are tinted: the active one with the primary color,
            // the inactive one with primary_gray.
            inactiveSelectedDrawable.setTint(getResources().getColor(R.color.primary_gray));

            // State order
            stateDrawables = new LayerDrawable[]{
                inactiveSelectedDrawable, inactiveUnselectedDrawable,
                activeSelectedDrawable, activeUnselectedDrawable
            };
            stateColors = new Integer[]{
                ContextCompat.getColor(getContext(), R.color.white),
                ContextCompat.getColor(getContext(), R.color.disabled),
                ContextCompat.getColor(getContext(), R.color.white),
                ViewUtils.getPrimaryColor(this)
            };
        }

        // Initialize DsStateButton using drawables and colors from above
        setStates(stateIds);
        // Index i of stateIds, stateDrawables and stateColors is one state: 0 inactive selected
        // with white text, 1 inactive unselected with the disabled color, 2 active selected with
        // white text, 3 active unselected with primary-colored text.
        setDrawableForStates(stateDrawables);
        setColorForStates(stateColors);

        // Let any explicit parameter values in the XML
        // supersede the code initializations above.

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.QuickPollButton, defStyle, 0);

        // Styleable index 0 set to true moves the button to state 3. Index 1 set to true then
        // moves it to state 1, so if both are true state 1 wins. A false value leaves the state as
        // it was.
        boolean active = a.getBoolean(0, false);
        if (active)
            setActiveState(true);

        boolean selected = a.getBoolean(1, false);
        if (selected)
            setInactiveState(true);
    }


    /**
     * true picks state 3 (active unselected drawable, primary text), and false picks state 2
     * (active selected drawable, white text).
     */
    public void setActiveState(boolean selected) {
        setCurrentState(selected ? 3 : 2);
    }

    /**
     * true picks state 1 (inactive unselected drawable, disabled text), and false picks state 0
     * (inactive selected drawable, gray tint, white text).
     */
    public void setInactiveState(boolean selected) {
        setCurrentState(selected ? 1 : 0);
    }

    /*
     * State transitions within groups
     */
    public void toggle() {
        int newState;
        // Swaps within the inactive pair 0 and 1, or within the active pair 2 and 3, and never
        // crosses groups. For example, a choice in state 3 goes to 2. Any other id falls back to
        // 0.
        switch (getCurrentState()) {
            case 0:
                newState = 1; break;
            case 1:
                newState = 0; break;
            case 2:
                newState = 3; break;
            case 3:
                newState = 2; break;
            default:
                newState = 0; break;
        }
        setCurrentState(newState);
    }
}
