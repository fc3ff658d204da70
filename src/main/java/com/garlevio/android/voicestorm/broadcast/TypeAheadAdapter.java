/*
 * Keeps the displayed search results apart from the selected results, which are keyed by id, so a
 * selection survives new searches that replace the displayed list. Row clicks go through toggle,
 * which checks the limit and the listener before changing the selection, then reports the change
 * to the listener. The selection is saved as ids, with the results themselves put in the app
 * cache, and the constructor rebuilds it from both.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.databinding.ItemRecipientsEmptyBinding;
import com.garlevio.android.voicestorm.databinding.RecipientItemBinding;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of type-ahead results, each with a check box; checking a row selects the result, up to
 * maxSelections. With no results the header text is shown as a single row.
 */
public class TypeAheadAdapter extends EndlessScrollAdapter {
	private static final String SELECTED_IDS_KEY = TypeAheadAdapter.class.getName() + ".SELECTED_IDS";
	private static final int TYPE_RESULT = 0;
	private static final int TYPE_HEADER = 1;

	public interface TypeAheadSelectionListener {
		boolean canSelectResult(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result);

		void onResultToggled(@NonNull TypeAheadAdapter adapter, @NonNull DsApiTypeAheadResult result, boolean selected);

		/** A selected result was removed by the caller, not by the user. */
		void onResultDeselected(@NonNull TypeAheadAdapter adapter);
	}

	/**
	 * Keyed by result id and kept in insertion order, so getSelectedResults returns results in the
	 * order they were picked.
	 */
	private final Map<String, DsApiTypeAheadResult> selectedResults = new LinkedHashMap<>();
	private List<DsApiTypeAheadResult> displayedResults = new ArrayList<>();
	private String headerText;
	/**
	 * No limit applies until setMaxSelections is called.
	 */
	private int maxSelections = Integer.MAX_VALUE;
	private TypeAheadSelectionListener selectionListener;

	/**
	 * Restores the selection saved by onSaveInstanceState; results are looked up in the type-ahead
	 * cache, so ids no longer cached are dropped.
	 */
	public TypeAheadAdapter(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			ArrayList<String> ids = savedInstanceState.getStringArrayList(SELECTED_IDS_KEY);
			if (ids != null) {
				for (String id : ids) {
					DsApiTypeAheadResult result = VoiceStormCache.getTypeAhead(id);
					if (result != null) {
						selectedResults.put(id, result);
					}
				}
			}
		}
	}

	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Only the ids go into the bundle, so the results are put in the cache for the constructor
		// to look up.
		for (DsApiTypeAheadResult result : selectedResults.values()) {
			VoiceStormCache.putTypeAhead(result);
		}
		outState.putStringArrayList(SELECTED_IDS_KEY, new ArrayList<>(selectedResults.keySet()));
	}

	public void setSelectionListener(@Nullable TypeAheadSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void setMaxSelections(int maxSelections) {
		this.maxSelections = maxSelections;
	}

	public void setHeaderText(@Nullable String headerText) {
		this.headerText = headerText;
	}

	public void setDisplayedResults(@Nullable List<DsApiTypeAheadResult> results) {
		// A copy is kept, so later changes to the caller's list don't alter the rows; null means
		// no results.
		displayedResults = results != null ? new ArrayList<>(results) : new ArrayList<>();
		resetLastBoundPosition();
		notifyDataSetChanged();
	}

	@NonNull
	public List<DsApiTypeAheadResult> getSelectedResults() {
		// Returns a copy in pick order; changing it leaves the selection as it is.
		return new ArrayList<>(selectedResults.values());
	}

	public void removeSelectedResult(String resultId) {
		if (selectedResults.remove(resultId) != null) {
			// The redraw and the listener call happen only when the id was actually selected.
			notifyDataSetChanged();
			if (selectionListener != null) {
				selectionListener.onResultDeselected(this);
			}
		}
	}

	private boolean showsHeader() {
		// The header row stands in for results only when there are none and a header text is set;
		// with empty text the list is simply empty.
		return displayedResults.isEmpty() && !TextUtils.isEmpty(headerText);
	}

	@Override
	public int getItemCount() {
		return showsHeader() ? 1 : displayedResults.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The whole list has one type: either the single header row or all result rows.
		return showsHeader() ? TYPE_HEADER : TYPE_RESULT;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_HEADER) {
			ItemRecipientsEmptyBinding binding = ItemRecipientsEmptyBinding.inflate(inflater, parent, false);
			return new RecyclerView.ViewHolder(binding.getRoot()) {
			};
		}
		return new ResultViewHolder(RecipientItemBinding.inflate(inflater, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		if (holder instanceof ResultViewHolder) {
			((ResultViewHolder) holder).bind(displayedResults.get(position));
		} else {
			// The header holder keeps no binding, so the binding is attached again from its item
			// view.
			ItemRecipientsEmptyBinding binding = ItemRecipientsEmptyBinding.bind(holder.itemView);
			binding.emptyText.setText(headerText);
		}
	}

	private void toggle(DsApiTypeAheadResult result) {
		boolean selected;
		// Unchecking always succeeds; checking is refused at the limit or when the listener
		// objects: with maxSelections 3 and 3 chosen, a fourth click changes nothing.
		if (selectedResults.containsKey(result.id)) {
			selectedResults.remove(result.id);
			selected = false;
		} else {
			if (selectedResults.size() >= maxSelections
					|| (selectionListener != null && !selectionListener.canSelectResult(this, result))) {
				// Redraws on refusal so the check box the user just ticked goes back to unchecked.
				notifyDataSetChanged();
				return;
			}
			selectedResults.put(result.id, result);
			selected = true;
		}
		// The rows are redrawn before the listener hears of the change, so both see the same
		// selection.
		notifyDataSetChanged();
		if (selectionListener != null) {
			selectionListener.onResultToggled(this, result, selected);
		}
	}

	class ResultViewHolder extends RecyclerView.ViewHolder {
		private final RecipientItemBinding binding;

		ResultViewHolder(RecipientItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(DsApiTypeAheadResult result) {
			binding.header.setName(result.name);
			binding.header.setHandle(result.email);
			binding.header.setImages(result.images);
			binding.header.executePendingBindings();
			// With the change listener cleared, setting the checked state fires nothing; clicks
			// alone drive toggle.
			binding.checkBox.setOnCheckedChangeListener(null);
			binding.checkBox.setChecked(selectedResults.containsKey(result.id));
			binding.checkBox.setOnClickListener(view -> toggle(result));
			// The check box and the whole row toggle the same result.
			binding.getRoot().setOnClickListener(view -> toggle(result));
		}
	}
}
