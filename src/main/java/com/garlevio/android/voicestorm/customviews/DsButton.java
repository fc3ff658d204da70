/*
 * Draws a button that can show an icon, read from a styled attribute, centered together with its
 * text. This class paints the icon and text itself instead of the base text rendering. While an
 * icon exists, setText keeps the text in a field and passes null to the base class, so the base
 * draw paints no text and onDraw paints the icon and then the text as one centered pair. After
 * inflation the background is copied and tinted from the primary color, with a dimmer disabled
 * state, and is set back through the overridable applyBackgroundTint.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garlevio.android.voicestorm.StyleableAttrs;
import com.garlevio.android.voicestorm.util.ViewUtils;

public class DsButton extends AppCompatButton {

    /**
     * Mutated copy of the inflated background that receives the tint list; null until
     * onFinishInflate runs, so a button built in code keeps its original background.
     */
    private Drawable tintedBackground;

    /**
     * Icon from index 0 of the styled attributes; when non-null it switches both setText and
     * onDraw to the custom text handling.
     */
    private Drawable icon;

    /**
     * Text drawn next to the icon; setText fills it only while an icon exists, otherwise the base
     * class holds the text.
     */
    CharSequence text;

    public DsButton(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public DsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public DsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    @ColorInt
    private static int withDisabledAlpha(Context context, @ColorInt int color) {
        final TypedValue value = new TypedValue();
        context.getTheme()
                .resolveAttribute(android.R.attr.disabledAlpha, value, true);
        // Worked example: an opaque color (alpha 255) under a theme disabledAlpha of 0.5 gets
        // round(127.5) = 128 as its new alpha, with RGB unchanged.
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * value.getFloat()));
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.styleableGroupD, defStyle, 0);
        // Index 1 marks a primary button, whose text takes the primary color.
        boolean primary = ta.getBoolean(1, false);
        if (primary) {
            setTextColor(ViewUtils.getPrimaryColor(this));
        }
        icon = ta.getDrawable(0);
        ta.recycle();
        // The base constructor may already have set text before icon was known, so setting the
        // current text again moves it into the text field and clears the base text.
        if (icon != null) {
            setText(getText());
        }
    }

    public static ColorStateList createTintStateList(Context context, @ColorInt int baseColor) {
        ViewUtils.ColorStateListBuilder builder = ViewUtils.ColorStateListBuilder.newBuilder();
        // A negative state attribute means "not enabled", so disabled buttons get the
        // alpha-reduced color and enabled ones the base color.
        builder.addStateColor(-android.R.attr.state_enabled, withDisabledAlpha(context, baseColor));
        builder.addStateColor(android.R.attr.state_enabled, baseColor);
        return builder.build();
    }

    protected void applyBackgroundTint() {
        if (tintedBackground != null) {
            DrawableCompat.setTintList(tintedBackground, createTintStateList(getContext(), ViewUtils.getPrimaryColor(this)));
            setBackground(tintedBackground);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // text is assigned by setText while icon is non-null, including once from
            // readAttributes when the icon is read.
            int textWidth = (int) getPaint().measureText(text.toString());
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.ascent;
            // Centers icon, padding and text horizontally with integer math: width 200, text 80,
            // icon 24 and padding 8 give (200 - 80 - 24 - 8) / 2 = 44; vertically only the icon
            // height is centered.
            canvas.translate((getWidth() - textWidth - icon.getIntrinsicWidth() - getCompoundDrawablePadding()) / 2, (getHeight() - icon.getIntrinsicHeight()) / 2);
            icon.draw(canvas);

            // These coordinates are relative to the translated origin, so the text starts padding
            // pixels right of the icon.
            float textX = icon.getBounds().right + getCompoundDrawablePadding();
            float textY = (getHeight() - textHeight) / 2;
            canvas.drawText(text, 0, text.length(), textX, textY, getPaint());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final Drawable oldDrawable = getBackground();
        // mutate keeps the tint off drawable state shared with other views using the same
        // resource; the copy becomes the background only through applyBackgroundTint.
        tintedBackground = oldDrawable.mutate().getConstantState().newDrawable();
        applyBackgroundTint();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (icon != null) {
            DsButton.this.text = text;
            // Handing null to the base class keeps its draw from painting the text a second time
            // under the custom drawing.
            super.setText(null, type);
        } else {
            super.setText(text, type);
        }
    }
}
