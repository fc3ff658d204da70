/*
 * Shows a list of categories in a toolbar spinner, plus one extra row after the last category. The
 * closed spinner shows the category name, with text and arrow in white or black to match the
 * toolbar's lightness. The drop-down list indents child categories and hides the default category
 * when the user is unsubscribed and it is not expanded. It turns the extra row into a "manage
 * subscription" entry when that option is enabled. Only subscribed or forced categories and the
 * extra row can be picked.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.toyota.one.R;

import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter {

    /**
     * Kept as passed in, with no copy. Positions 0 to size-1 map to this list, and position size
     * is the extra row.
     */
    private final List<DsApiCategory> categories;
    private final Context context;

    public CategorySpinnerAdapter(@NonNull Context context, @NonNull List<DsApiCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    private Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public DsApiCategory getItem(int position) {
        // The extra row and any out-of-range position give null, so callers must check before use.
        if (position >= 0 && position < categories.size()) {
            return categories.get(position);
        } else {
            return null;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        if (position >= 0 && position < categories.size()) {
            DsApiCategory item = categories.get(position);
            // A category that is neither subscribed nor forced still shows but cannot be selected.
            return item.isSubscribed || item.isForced;
        } else {
            // Past the list, only the extra row is enabled. With 3 categories, position 3 is
            // enabled and position 4 is not.
            return position == categories.size();
        }
    }

    // One extra row at the end for the "manage subscription" entry
    @Override
    public int getCount() {
        // An empty list still gives a count of 1, made up of just the extra row.
        return categories.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < categories.size()) {
            return categories.get(position).id;
        } else {
            // The extra row and out-of-range positions report id 0.
            return 0;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids here rest on each category's id not changing while it stays in the list.
        return true;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is passed in; otherwise the old view is rebound.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_spinner_item_actionbar, parent, false);
        }
        if (convertView instanceof ViewGroup) {
            TextView textView = convertView.findViewById(android.R.id.text1);
            // Text is set only for category positions, so for the extra row text1 keeps whatever
            // it already held.
            if (position >= 0 && position < categories.size()) {
                textView.setText(categories.get(position).name);
                // White on a dark toolbar, black on a light one. The same choice is repeated for
                // text2 and the arrow below.
                textView.setTextColor(!VoiceStormCache.isLightToolbar() ? Color.WHITE : Color.BLACK);
            }
            TextView textView2 = convertView.findViewById(android.R.id.text2);
            // text2 is made visible and recoloured on every call, but its text is never set here.
            textView2.setVisibility(View.VISIBLE);

            textView2.setTextColor(!VoiceStormCache.isLightToolbar() ? Color.WHITE : Color.BLACK);

            ImageView dropDownIndicator = convertView.findViewById(R.id.spinner_drop_down);
            dropDownIndicator.setImageTintList(ColorStateList.valueOf(!VoiceStormCache.isLightToolbar() ? Color.WHITE : Color.BLACK));
        }
        return convertView;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The drop-down rows use a different layout from the closed spinner view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_spinner_item_dropdown, parent, false);
        }
        if (convertView instanceof ViewGroup) {
            TextView textView = convertView.findViewById(android.R.id.text1);
            View lineSeparator = convertView.findViewById(R.id.line_separator);
            // The extra row. It shows the 14sp accent-coloured entry only when the option is
            // enabled; otherwise its views are GONE, so the row takes no visible space but still
            // counts.
            if (position == categories.size()) {
                if (VoiceStormCache.isOptionEnabled()) {
                    textView.setText(getContext().getResources().getString(R.string.manage_subscription));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(VoiceStormApp.getAccentColor());
                    // Visibility is set in both branches because recycled views may come from a
                    // row that was hidden.
                    textView.setVisibility(View.VISIBLE);
                    lineSeparator.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    lineSeparator.setVisibility(View.GONE);
                }
            } else {
                // Resets the text size to 16sp, since a recycled view may carry the 14sp of the
                // extra row.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                DsApiCategory category = getItem(position);
                if (category != null) {
                    // A non-zero parent id marks a child category: it gets 32dp left padding, 4dp
                    // top, 8dp bottom and no right padding. Top-level rows get 16dp on both sides
                    // and 8dp top and bottom.
                    if (category.parentCategoryId != 0) {
                        textView.setPadding(Utilities.dpToPx(getContext(), 32),
                                Utilities.dpToPx(getContext(), 4), 0, Utilities.dpToPx(getContext(), 8));
                    } else {
                        textView.setPadding(Utilities.dpToPx(getContext(), 16), Utilities.dpToPx(getContext(), 8),
                                Utilities.dpToPx(getContext(), 16), Utilities.dpToPx(getContext(), 8));
                    }
                    textView.setText(category.name);

                    // Hides the default category only when all three hold: it is the default, the
                    // user is not subscribed, and the cache does not mark it expanded.
                    if (category.id == VoiceStormCache.getDefaultCategoryId() && !category.isSubscribed && !VoiceStormCache.isCategoryExpanded(category.id)) {
                        textView.setVisibility(View.GONE);
                        lineSeparator.setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        lineSeparator.setVisibility(View.VISIBLE);
                    }

                    // Always resets to gray, because a recycled view may still have the accent
                    // colour of the extra row.
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray));
                }
            }
        }
        // The background is reapplied on every call, including for recycled views.
        convertView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_item_spinner));
        return convertView;
    }
}
