/*
 * An ArrayAdapter of row labels that keeps a parallel list of row ids, one per added label, and a
 * SparseArray of prebuilt row views keyed by those ids. Headers use their string resource id as
 * the row id, links use their id cast to int, and spacers use -1. getView returns the stored view
 * for a row's id when there is one, and otherwise the default text row. Rows whose positions are
 * in disabledPositions report as not enabled, and removeItem keeps those positions lined up as the
 * list shrinks.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.databinding.PlainRowBinding;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityNavDrawerLinksBinding;
import com.garlevio.android.voicestorm.databinding.SectionHeaderBinding;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.toyota.one.R;

import g.c.a.state.MaxLengthFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BroadcastLinkAdapter extends ArrayAdapter<String> {
    /**
     * Prebuilt row views keyed by the same int ids held in itemIds; getView looks them up by the
     * id at each position.
     */
    private SparseArray<View> viewsById;
    /**
     * Row id for each position, in the same order as the adapter's labels; getItemId reads it
     * straight from here.
     */
    private List<Integer> itemIds;
    /**
     * Positions, not ids, of rows that isEnabled reports as not clickable.
     */
    private Set<Integer> disabledPositions = new HashSet<>();

    /**
     * Filter array set on each link's name view in bindLink, built from a MaxLengthFilter
     * constructed with 25.
     */
    private InputFilter[] inputFilters =
            {
                    new MaxLengthFilter(25)
            };

    public BroadcastLinkAdapter(Context context, int resource) {
        super(context, resource);
        itemIds = new ArrayList<>();
        viewsById = new SparseArray<>();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public void addAll(Collection<? extends String> collection) {

    }

    @Override
    public void addAll(String... items) {

    }

    @Override
    public void add(String object) {
        super.add(object);
    }

    /**
     * Stores the view under the link's id before addLink appends that id, so getView finds the
     * view when the row is drawn.
     */
    private void addLinkView(DsApiCustomLink link, View view) {
        viewsById.put((int) link.id, view);
        addLink(link);
    }


    /**
     * Drops the id at position, keeps disabled positions before it, shifts later ones down by one
     * and forgets the one at position; e.g. disabled {2, 5} with position 2 removed gives {4}. The
     * label is then removed by its string value for title.
     */
    public void removeItem(@StringRes int title, int position) {
        itemIds.remove(position);
        Set<Integer> shifted = new HashSet<>();
        for (int disabled : disabledPositions) {
            if (disabled < position) {
                shifted.add(disabled);
            } else if (disabled > position) {
                shifted.add(disabled - 1);
            }
        }
        disabledPositions = shifted;
        // With notify-on-change on, the remove below also tells observers that the data changed.
        setNotifyOnChange(true);
        super.remove(getContext().getString(title));
    }

    /**
     * The string resource id doubles as the row id, which is also the key addView stores a custom
     * view under.
     */
    public void addHeader(@StringRes int item) {
        itemIds.add(item);
        add(getContext().getString(item));
    }

    public void addSpacer() {
        // -1 marks a spacer row; getView gives rows with this id the line background.
        itemIds.add(-1);
        add("");
    }

    public void addLink(DsApiCustomLink link) {
        itemIds.add((int) link.id);
        add(link.name);
    }

    /**
     * itemIds.size() is read before the header is added, so it is the position the header is about
     * to take; e.g. with three rows already present, position 3 is marked disabled.
     */
    public void addDisabledHeader(@StringRes int item) {
        SectionHeaderBinding binding = SectionHeaderBinding
                .inflate(LayoutInflater.from(getContext()));
        binding.headerText.setText(getContext().getString(item).toUpperCase());
        disabledPositions.add(itemIds.size());
        addView(item, binding.getRoot());
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabledPositions.contains(position);
    }

    public void addView(@StringRes int header, View view) {
        viewsById.put(header, view);
        addHeader(header);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Uses the stored view for this row's id if there is one, else the ArrayAdapter's default
        // row, built without a recycled view.
        View item = viewsById.get((int) getItemId(position)) != null ? viewsById.get((int)
                getItemId(position)) : super.getView(position, null, parent);
        if (getItemId(position) == -1) {
            item.setBackgroundResource(R.drawable.bg_line);
        }
        return item;
    }

    public void addPlainItem(@StringRes int item) {
        PlainRowBinding binding = PlainRowBinding.inflate(LayoutInflater.from(getContext()));
        binding.label.setText(getContext().getString(item));
        addView(item, binding.getRoot());
    }

    public void addLinkRow(DsApiCustomLink link) {
        ProfileCommunityNavDrawerLinksBinding binding = ProfileCommunityNavDrawerLinksBinding.inflate(LayoutInflater.from(getContext()));
        bindLink(link, binding.getRoot(), binding.linksText);
    }

    /**
     * Registers parent as the row view for the link, sets the filter and name on its text view,
     * and tags parent with the link so the link can be read back from the view.
     */
    public void bindLink(DsApiCustomLink link, View parent, TextView linkNameText) {
        addLinkView(link, parent);
        linkNameText.setFilters(inputFilters);
        linkNameText.setText(link.name);
        parent.setTag(link);
    }
}
