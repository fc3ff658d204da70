/*
 * Builds a ListPopupWindow menu whose size is computed from its items' text. As each item is
 * added, Builder measures its text with a paint matching the theme's medium text appearance,
 * tracking the widest text and the total row height. build then sizes and offsets the window and
 * attaches a PopupMenuAdapter as both its adapter and its click listener. The adapter makes a view
 * for each item according to its type. On a click it dismisses the window and passes the item's id
 * and text to the listener.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.garlevio.android.voicestorm.util.ThemeAttributes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.pendo.io.R;

/**
 * Factory that hides some boilerplate that surrounds creating a popup menu
 */
public class PopupMenuFactory {

    private static class PopupMenuAdapter extends BaseAdapter implements ListAdapter,
            AdapterView.OnItemClickListener {

        private Context context;
        private List<Builder.Item> items;
        private int horizontalPadding;
        private int verticalPadding;
        private OnMenuItemClickListener itemListener;
        /**
         * The window this adapter fills, kept so that a click can dismiss it.
         */
        private ListPopupWindow popupWindow;

        public PopupMenuAdapter(
                Context context,
                List<Builder.Item> items,
                int horizontalPadding,
                int verticalPadding,
                OnMenuItemClickListener itemListener,
                ListPopupWindow popupWindow){
            this.context = context;
            this.items = items;
            this.horizontalPadding = horizontalPadding;
            this.verticalPadding = verticalPadding;
            this.itemListener = itemListener;
            this.popupWindow = popupWindow;
        }

        @Override
        public Builder.Item getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the caller, so two items added with the same id share a row id.
            return getItem(position).id;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).viewType;
        }

        @Override
        public int getViewTypeCount() {
            // The list requires every view type to be below this count; item types run from 1 to
            // 4, so 5 covers them.
            return 5;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        private void applyItemStyle(TextView tv) {
            // Reads the theme's selectable item background so rows show touch feedback; the
            // TypedArray is recycled immediately after.
            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            ViewCompat.setBackground(tv, ta.getDrawable(0));
            ta.recycle();

            // Sets only vertical padding here; text rows get horizontal padding afterwards in
            // getView, and the other row types get it on a wrapping frame.
            tv.setPadding(0, verticalPadding, 0, verticalPadding);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            ViewUtils.setTextAppearanceCompat(tv, android.R.style.TextAppearance_Medium);
        }

        @Override
        public boolean hasStableIds() {
            // True because getItemId returns the caller's id, not the position.
            return true;
        }

        private View createTextItem(int id, String text) {
            TextView tv = g.c.a.k.TextViewBuilder.create(context, text);
            tv.setId(id);
            applyItemStyle(tv);
            return tv;
        }

        private View createCheckBoxItem(int id, String text, boolean checked) {
            CheckBox cb = new CheckBox(context);
            cb.setId(id);
            cb.setText(text);
            cb.setChecked(checked);
            // Not clickable or focusable, so touches reach the list row and its item click
            // listener instead of the box.
            cb.setClickable(false);
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
            applyItemStyle(cb);
            return cb;
        }

        private View createRadioItem(int id, String text, boolean checked) {
            RadioButton rb = new RadioButton(context);
            rb.setId(id);
            rb.setText(text);
            rb.setChecked(checked);
            rb.setClickable(false);
            rb.setFocusable(false);
            rb.setFocusableInTouchMode(false);
            applyItemStyle(rb);
            return rb;
        }

        private View createDividerView() {
            View v = new View(context);
            v.setBackgroundResource(com.toyota.one.R.drawable.bg_line);
            // The height is 8 raw pixels, not converted from dp.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Builder.Item it = getItem(position);
            // Each call builds a new view and never reuses convertView. Check-box and radio rows
            // are wrapped in a FrameLayout that carries the padding. Text rows take the padding
            // directly, which replaces the vertical-only padding from applyItemStyle.
            switch (it.viewType) {
                case 1:
                    View tv = createTextItem(it.id, it.text);
                    tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    return tv;
                case 2:
                    View cb = createCheckBoxItem(it.id, it.text, it.checked);
                    FrameLayout flCb = new FrameLayout(context);
                    flCb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    flCb.addView(cb);
                    return flCb;
                case 3:
                    View rb = createRadioItem(it.id, it.text, it.checked);
                    FrameLayout flRb = new FrameLayout(context);
                    flRb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    flRb.addView(rb);
                    return flRb;
                case 4:
                    return createDividerView();
            }
            return null;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
            // Flips the checked state only when the clicked row view is itself a CompoundButton.
            if (view instanceof CompoundButton) {
                // Toggles checkable items
                CompoundButton cb = ((CompoundButton) view);
                cb.setChecked(!cb.isChecked());
            }

            // The dismissal is posted to the list's handler, so it runs after this method has
            // finished, including the listener call below.
            adapterView.getHandler().post(new Runnable() {
                public void run() {
                    popupWindow.dismiss();
                }
            });
            if(itemListener != null){
                Builder.Item it = getItem(i);
                itemListener.onMenuItemClick(it.id, it.text, view, i);
            }
        }
    }


    public interface OnMenuItemClickListener {
        void onMenuItemClick(int itemId, String itemText, View v, int position);
    }

    public static class Builder {
        private static class Item {
            private int viewType; // 1 - text, 2 - checkbox, 3 - radio button, 4 - separator
            private int id;
            private String text;
            private boolean checked;

            Item(int viewType, int id, String text, boolean checked) {
                this.viewType = viewType;
                this.id = id;
                this.text = text;
                this.checked = checked;
            }
        }

        private Context context;
        private View anchorView;
        private int horizontalPadding;
        private int verticalPadding;
        /**
         * Width in pixels of the widest measured text, kept up to date by updateMaxWidth.
         */
        private float maxTextWidth;
        /**
         * Pixel height of one row; it is set only when the theme attributes resolve.
         */
        private int itemHeight;
        /**
         * Sum of itemHeight over the measured items, used as the window height.
         */
        private int totalHeight;
        /**
         * Null when the theme attributes do not resolve; then nothing is measured, totalHeight
         * stays 0 and the width comes from padding alone.
         */
        private TextPaint textPaint;
        private List<Item> items;
        private OnMenuItemClickListener itemListener;

        public Builder(Context context) {
            this.context = context;
            this.items = new ArrayList<Item>();
            anchorView = null;

            // Sane defaults for padding
            horizontalPadding = Utilities.dpToPx(context, 16);
            verticalPadding = Utilities.dpToPx(context, 8);

            // Measure text with the medium text appearance of the context's theme
            ThemeAttributes activityAttrs =
                new ThemeAttributes(
                    context,
                    android.R.attr.textAppearanceMedium,
                    android.R.attr.textSize,
                    android.R.attr.textStyle
                );

            if (activityAttrs.resolve()) {
                // -1 is the fallback when the attribute is missing from the resolved style.
                int textSize = activityAttrs.typedArray.getDimensionPixelSize(
                    activityAttrs.indexOfAttr(android.R.attr.textSize),
                    -1
                );
                int textStyle = activityAttrs.typedArray.getInt(
                    activityAttrs.indexOfAttr(android.R.attr.textStyle),
                    -1
                );

                activityAttrs.recycle();


                textPaint = new TextPaint();
                textPaint.setTextSize(textSize);
                // A custom font, when one is returned, replaces the typeface derived from the
                // style.
                Typeface customFont = ViewUtils.getCustomFont(context);
                if(customFont!=null){
                    textPaint.setTypeface(customFont);
                }else {
                    textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
                }
                maxTextWidth = 0;

                Paint.FontMetrics fm = new Paint.FontMetrics();
                textPaint.getFontMetrics(fm);

                // Row height is the font's full height plus vertical padding on both sides plus 1
                // pixel. With 16-pixel padding and a 38-pixel font height, that is 16 + 38 + 16 +
                // 1 = 71.
                itemHeight = verticalPadding + Math.round(fm.bottom - fm.top) + verticalPadding + 1;
            }
            totalHeight = 0;
        }


        private void measureItem(String text) {
            updateMaxWidth(text, 0);
        }

        private void updateMaxWidth(String text, float extraPaddingDp) {
            if (textPaint != null) {
                // extraPaddingDp lets a row reserve room beyond its text; measureItem passes 0.
                float itemWidth = textPaint.measureText(text) + Utilities.dpToPx(context, extraPaddingDp);
                if (maxTextWidth < itemWidth) {
                    maxTextWidth = itemWidth;
                }
                // The height grows once per measured item, so the window can show every row.
                totalHeight += itemHeight;
            }
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public ListPopupWindow build() {
            ListPopupWindow popupWindow = new ListPopupWindow(context);
            View anchor = anchorView;
            int anchorViewWidth = 0;
            int anchorViewHeight = 0;
            if(anchor != null) {
                anchorViewWidth = anchor.getWidth();
                anchorViewHeight = anchor.getHeight();
                popupWindow.setAnchorView(anchorView);
            }

            // White popup background
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            // Modal, so the popup takes focus and touches outside it go to the popup rather than
            // the views beneath.
            popupWindow.setModal(true);
            // Width is the widest text plus horizontal padding on both sides plus 4 pixels. With
            // padding 32 and a widest text of 200.4, rounding gives 200 and the width is 268.
            int popupWidth = horizontalPadding + Math.round(maxTextWidth) + horizontalPadding + 4;
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(totalHeight);
            // When the popup is wider than the anchor, this negative offset shifts it left so its
            // right edge lines up with the anchor's right edge. The vertical offset raises it by
            // the anchor's height, so it opens over the anchor instead of below it.
            popupWindow.setHorizontalOffset(anchorViewWidth - popupWidth);
            popupWindow.setVerticalOffset(0 - anchorViewHeight);

            // The adapter keeps the builder's own list, while the window was sized from the
            // measurements taken so far, so add every item before calling build.
            PopupMenuAdapter adapter =
                new PopupMenuAdapter(
                    context,
                    items,
                    horizontalPadding,
                    verticalPadding,
                    itemListener,
                    popupWindow
                );

            popupWindow.setAdapter(adapter);
            popupWindow.setOnItemClickListener(adapter);
            return popupWindow;
        }

        public Builder setItemListener(OnMenuItemClickListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public Builder addItemRes(int id, @StringRes int textResId) {
            // Resolves the string immediately and adds it as a text item.
            return addItem(id, context.getString(textResId));
        }

        public Builder addItem(int id, String text) {
            // Every item added through the builder is a text row (type 1). It is measured here so
            // that build can size the window.
            items.add(new Item(1, id, text, false));
            measureItem(text);
            return this;
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }
}
