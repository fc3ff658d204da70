/*
 * A subscribe button built on DsStateButton with four states: default, subscribed, not subscribed
 * and assigned. The drawables, colors, texts and icons for each state live in static arrays that
 * all instances share. The first instance to get here builds them, using its own stroke color.
 * Each constructor then sets state from XML flags. The assigned state is sticky: toggle and
 * setIsAssigned(false) leave it unchanged, and applyCurrentState disables the button while it
 * holds.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.toyota.one.R;

public class SubscriptionButton extends DsStateButton {
    /**
     * Each state code is also the position of its entry in every per-state array below.
     */
    private static int STATE_DEFAULT = 0;
    private static int STATE_SUBSCRIBED = 1;
    private static int STATE_NOT_SUBSCRIBED = 2;
    private static int STATE_ASSIGNED = 3;

    private static final int[] STATE_INDEXES = new int[]{STATE_DEFAULT, STATE_SUBSCRIBED, STATE_NOT_SUBSCRIBED, STATE_ASSIGNED};
    /**
     * Static, so every instance overwrites it; the cached arrays keep the color of the instance
     * that built them.
     */
    private static Integer strokeColor;
    private static LayerDrawable ASSIGNED_ICON_LAYER, SUBSCRIBED_ICON_LAYER, SUBSCRIBE_ICON_LAYER;
    private static LayerDrawable[] STATE_DRAWABLES;
    private static Integer[] STATE_COLORS;
    private static String[] STATE_TEXTS;
    private static Drawable[] STATE_ICONS;

    public SubscriptionButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }


    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }


    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }


    protected void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SubscriptionButton, defStyleAttr, 0);
        // index 0: stroke color
        strokeColor = attributeArray.getInt(0, ViewUtils.getPrimaryColor(this));

        // Builds the shared resources only while any of the three layers is still null.
        if (ASSIGNED_ICON_LAYER == null || SUBSCRIBE_ICON_LAYER == null || SUBSCRIBED_ICON_LAYER == null) {
            GradientDrawable icon = (GradientDrawable) ((LayerDrawable) Utilities.getDrawableCompat(getContext(), R.drawable.ic_subscribed)).findDrawableByLayerId(R.id.subscribed);
            icon.setStroke(Utilities.dpToPx(getContext(), 1), strokeColor);
            ASSIGNED_ICON_LAYER = (LayerDrawable) Utilities.getDrawableCompat(getContext(), R.drawable.ic_assigned);
            SUBSCRIBE_ICON_LAYER = (LayerDrawable) Utilities.getDrawableCompat(getContext(), R.drawable.ic_subscribe);
            SUBSCRIBED_ICON_LAYER = (LayerDrawable) Utilities.getDrawableCompat(getContext(), R.drawable.ic_subscribed);
            SUBSCRIBE_ICON_LAYER.setTint(strokeColor);
            // Default and not-subscribed share the subscribe layer, and likewise share white text
            // and the add icon in the arrays below.
            STATE_DRAWABLES = new LayerDrawable[]{SUBSCRIBE_ICON_LAYER, SUBSCRIBED_ICON_LAYER, SUBSCRIBE_ICON_LAYER, ASSIGNED_ICON_LAYER};
            STATE_COLORS = new Integer[]{ContextCompat.getColor(getContext(), R.color.white), strokeColor, ContextCompat.getColor(getContext(), R.color.white), ContextCompat.getColor(getContext(), R.color.disabled)};
            // The string array must list one text per state in code order: default, subscribed,
            // not subscribed, assigned.
            STATE_TEXTS = getResources().getStringArray(R.array.subscription_state);
            STATE_ICONS = new Drawable[]{ContextCompat.getDrawable(getContext(), R.drawable.ic_add), ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white), ContextCompat.getDrawable(getContext(), R.drawable.ic_add), null};
        }
        setStates(STATE_INDEXES);
        setDrawableForStates(STATE_DRAWABLES);
        setColorForStates(STATE_COLORS);
        setTextForStates(STATE_TEXTS);

        // Starts each instance in default before the XML flags are applied.
        setCurrentState(STATE_DEFAULT);

        // index 2: subscribed flag
        if (attributeArray.getBoolean(2, false)) {
            setIsSubscribed(true);
        }
        // index 1: assigned flag
        if (attributeArray.getBoolean(1, false)) {
            // Applied after the subscribed flag, so when both flags are set, the button ends up
            // assigned.
            setIsAssigned(true);
        }

        // index 3: state icon flag
        if (attributeArray.getBoolean(3, false)) {
            setStateIcon(true);
        }
    }

    @Override
    protected void applyCurrentState() {
        super.applyCurrentState();
        // An assigned button stays disabled until code sets a different state.
        if (getCurrentState() == STATE_ASSIGNED) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }
    }


    public boolean isSubscribed() {
        return getCurrentState() == STATE_SUBSCRIBED;
    }

    public void setIsAssigned(boolean isAssigned) {
        // Passing false keeps the current state, so this call alone cannot leave the assigned
        // state.
        setCurrentState(isAssigned ? STATE_ASSIGNED : getCurrentState());
    }

    public void setIsSubscribed(boolean isSubscribed) {
        setCurrentState(isSubscribed ? STATE_SUBSCRIBED : STATE_NOT_SUBSCRIBED);
    }

    public void setStateIcon(boolean useStateIcons) {
        // False clears the icons by passing null. Assigned has no icon even when icons are on.
        setIconForStates(useStateIcons ? STATE_ICONS : null);
    }

    public void toggle() {
        // Assigned stays assigned. Subscribed becomes not subscribed. Default and not subscribed
        // both become subscribed.
        setCurrentState(getCurrentState() == STATE_ASSIGNED ? STATE_ASSIGNED : (getCurrentState() == STATE_SUBSCRIBED ? STATE_NOT_SUBSCRIBED : STATE_SUBSCRIBED));
    }


}
