// Stand-in for android-simple-tooltip's io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip,
// which no registry serves. It shows the text in the given content layout in a PopupWindow beside
// the anchor view, on the side the gravity names.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class SimpleTooltip {
    private final PopupWindow popupWindow;
    private final View anchorView;
    private final View contentView;
    private final int gravity;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        contentView = LayoutInflater.from(builder.context).inflate(builder.contentLayoutRes, null, false);
        TextView textView = contentView.findViewById(builder.textViewId);
        if (textView != null && builder.textRes != 0) {
            textView.setText(builder.textRes);
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(builder.transparentOverlay ? Color.TRANSPARENT : 0x99000000));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popupWindow.setFocusable(false);
        if (!builder.animated) {
            popupWindow.setAnimationStyle(0);
        }
        if (builder.dismissOnInsideTouch) {
            contentView.setOnClickListener(v -> dismiss());
        }
    }

    /**
     * Shows the tooltip beside the anchor: above it for Gravity.TOP, below it otherwise.
     */
    public void show() {
        if (anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = (anchorView.getWidth() - contentView.getMeasuredWidth()) / 2;
        // Any gravity other than Gravity.TOP puts the tooltip below the anchor here, and no arrow
        // is drawn. The library can also place it at the start, end or centre of the anchor, and
        // draws an arrow by default.
        int yOffset = gravity == Gravity.TOP ? -(anchorView.getHeight() + contentView.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        @LayoutRes
        private int contentLayoutRes;
        @IdRes
        private int textViewId;
        @StringRes
        private int textRes;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean transparentOverlay = true;
        private boolean animated = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder contentView(@LayoutRes int contentViewId, @IdRes int textViewId) {
            this.contentLayoutRes = contentViewId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(@StringRes int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Nothing is checked here, so a missing anchor only makes show() do nothing. The library's
         * build() throws IllegalArgumentException when the context or the anchor view has not been
         * set.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
