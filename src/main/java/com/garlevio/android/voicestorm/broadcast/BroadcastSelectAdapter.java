/*
 * An ArrayAdapter of options, each holding a string resource and a recipient count, all drawn with
 * one row layout. getView reuses convertView when it is given and inflates the row otherwise, then
 * sets the option text. It shows a pluralized recipient count only when that count is above zero.
 * Options added through addOption carry a count of -1, so their count line stays hidden.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.toyota.one.R;

public class BroadcastSelectAdapter extends ArrayAdapter<BroadcastSelectAdapter.SelectOption> {
    public BroadcastSelectAdapter(@NonNull Context context) {
        // -1 is passed as the layout resource because getView inflates its own row layout.
        super(context, -1);
    }

    public void addOption(@StringRes int optionRes) {
        super.add(new SelectOption(optionRes, -1));
    }

    @NonNull
    @Override
    public SelectOption getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The option's string resource id serves as its row id.
        return getItem(position).textRes;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView optionTextView, optionCountTextView;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_broadcast_select_organization, parent, false);
        }
        optionTextView = convertView.findViewById(R.id.broadcast_select_option);
        optionTextView.setText(getItem(position).textRes);
        optionCountTextView = convertView.findViewById(R.id.broadcast_select_option_count);
        // Counts of zero or below, including the -1 set by addOption, hide the count view; a count
        // of 3 picks the plural form for 3 and fills it with 3.
        if (getItem(position).recipientCount > 0) {
            optionCountTextView.setText(
                    getContext().getResources()
                            .getQuantityString(
                                    R.plurals.broadcast_select_option_recipients_count,
                                    getItem(position).recipientCount,
                                    getItem(position).recipientCount)
            );
            optionCountTextView.setVisibility(View.VISIBLE);
        } else {
            optionCountTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * One selectable row: the text resource to show and the number of recipients it covers.
     */
    static class SelectOption {
        @StringRes
        int textRes;
        int recipientCount;

        SelectOption(@StringRes int info, int count) {
            textRes = info;
            recipientCount = count;
        }
    }
}
