/*
 * Resolves a theme attribute that refers to a style, then reads the listed attributes from that
 * style into a `TypedArray`. `indexOfAttr` gives an attribute's index into that array, or -1 when
 * it is not listed. `resolve` must return true before `recycle` is called.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ThemeAttributes {
    public Resources.Theme theme;
    public int attr;
    public int[] attrs;
    public TypedArray typedArray;

    public ThemeAttributes(Context context, int attr, int... attrs) {
        this.theme = context.getTheme();
        this.attr = attr;
        this.attrs = attrs;
    }

    public int indexOfAttr(int value) {
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public void recycle() {
        typedArray.recycle();
    }

    /**
     * Returns false, and leaves `typedArray` unset, when the theme does not define `attr`.
     * Otherwise the resolved resource id is used as the style for `obtainStyledAttributes`.
     */
    public boolean resolve() {
        TypedValue typedValue = new TypedValue();
        if (!theme.resolveAttribute(attr, typedValue, true)) {
            return false;
        }
        typedArray = theme.obtainStyledAttributes(typedValue.data, attrs);
        return true;
    }
}
