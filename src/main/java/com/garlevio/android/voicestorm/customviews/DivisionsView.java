/*
 * Shows a vertical list of divisions the user can check, and tracks the checked ones in a map
 * keyed by division id. The inner adapter owns that map and changes it on each row click. A
 * setDivisions call builds the adapter, stores a copy of the starting ids as the baseline, applies
 * any pending restored selection, and reports to the SelectionChangedListener; each later click
 * reports again. A report compares the live ids with the baseline and applies the required and
 * single-or-multiple rules. The getters and hasSelectionChanged cast getAdapter(), so they need a
 * setDivisions call first.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.view.AbsSavedState;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.DivisionItemBinding;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

public class DivisionsView extends RecyclerView {
   /**
    * Receives every selection report; when it is null, reports are only logged.
    */
   private SelectionChangedListener selectionListener;
   /**
    * When true, an empty selection is reported as an error and a click cannot remove the last
    * checked row.
    */
   private boolean requireSelection;
   private boolean allowMultiple;
   /**
    * Baseline for change detection. It is a separate copy, so the adapter's map can change without
    * moving it.
    */
   private Set<Long> initialSelectedIds;
   private boolean editMode;

   /**
    * State handed over by onRestoreInstanceState and held until the next setDivisions call
    * replaces the selection with it.
    */
   @Nullable
    private SavedState restoredState;
  public DivisionsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public DivisionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DivisionsView(Context context) {
    super(context);
    init();

  }

  public interface SelectionChangedListener {
    void onSelectionChanged(boolean hasChanged, String errorMessage);
  }

  @NonNull
  private static List<DsApiDivision> filterDivisions(@NonNull List<DsApiDivision> divisions, boolean showTopLevelDivisions) {
    List<DsApiDivision> result = new ArrayList<>(divisions);
    for (Iterator<DsApiDivision> iter = result.iterator(); iter.hasNext(); ) {
      DsApiDivision div = iter.next();
      if (!showTopLevelDivisions && isTopLevel(div)) {
        iter.remove();
      } else if (div.memberHidden) {
        iter.remove();
      }
    }
    return result;
  }

  private void init() {
    // Sets a vertical, non-reversed list; auto-measure lets the list wrap its content height.
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    layoutManager.setAutoMeasureEnabled(true);
    setLayoutManager(layoutManager);
    // Rows start enabled; setEditMode can disable them later.
    editMode = true;
  }

  private static boolean isTopLevel(DsApiDivision div) {
    // A parent id of 0 marks a division as top-level.
    return div.parentDivisionId == 0;
  }

  public static boolean hasSelectableDivisions(DsApiDivisions divisions) {
    // True only when the object and its list are non-null, user selection is switched on and the
    // list has at least one entry.
    return divisions != null && divisions.showUserDivisionSelection && divisions.divisions != null && !divisions.divisions.isEmpty();
  }

  /**
   * Example: required, single mode and an empty map reports false with the one-required message.
   * Single mode with two ids reports false with no message. Otherwise it reports whether the ids
   * differ from the baseline.
   */
  private void notifySelectionChanged(Map<Long, DsApiDivision> divisions) {
    if (selectionListener != null) {
      if (requireSelection && divisions.isEmpty()) {
        int errorMessageResId;
        if (allowMultiple) {
          errorMessageResId = R.string.divisions_error_at_least_one_required;
        } else {
          errorMessageResId = R.string.divisions_error_one_required;
        }
        selectionListener.onSelectionChanged(false, getContext().getString(errorMessageResId));
      } else if (allowMultiple || divisions.size() <= 1) {
        // Compare the current selection with the initial selection using the keys of the Map.
        // If the two sets of keys are equal, then nothing has changed.
        boolean hasChanges = !divisions.keySet().equals(initialSelectedIds);
        selectionListener.onSelectionChanged(hasChanges, null);
      } else {
        // Single Selection only, and there's more then 1 selected
        selectionListener.onSelectionChanged(false, null);
      }
    } else {
      Log.d("DivisionsView", "onSelectionChanged: no onSelectionChangedListener");
    }
  }

  @BindingAdapter(requireAll = true, value = {"divisions", "userDivisions"})
  public static void setDivisions(@NonNull DivisionsView view, DsApiDivisions divisions, List<DsApiDivision> userDivisions) {
    if (divisions == null || userDivisions == null) {
      return;
    }
    if (!hasSelectableDivisions(divisions)) {
      return;
    }
    view.setDivisions(divisions, userDivisions);
  }

  @BindingAdapter("selectionChangedListener")
  public static void setSelectionCallback(@NonNull DivisionsView view, SelectionChangedListener listener) {
    if (listener != null) {
      view.setOnSelectionChangedListener(listener);
    }
  }

  /**
   * @param divisions         The divisions that can be selected
   * @param initialSelections Initially checked divisions.
   */
  public void setDivisions(@NonNull DsApiDivisions divisions, @NonNull List<DsApiDivision> initialSelections) {

    // The rules for required and multiple selection come from the server object and govern both
    // reports and clicks.
    requireSelection = divisions.requireUserDivisionSelection;
    allowMultiple = divisions.allowMultipleDivisions;

    boolean foundTopLevelDiv = false;
    // Starting selections keep top-level entries but lose hidden ones.
    List<DsApiDivision> selectedDivisions = filterDivisions(initialSelections, true);
    Map<Long, DsApiDivision> selectedMap = new HashMap<>();
    for (DsApiDivision d : selectedDivisions) {
      selectedMap.put(d.divisionId, d);
      if (isTopLevel(d)) {
        foundTopLevelDiv = true;
      }
    }
    // Top-level divisions appear as rows only if the user already has a top-level division
    // selected.
    List<DsApiDivision> divisionList = filterDivisions(divisions.divisions, foundTopLevelDiv);
    // The baseline is taken before the restored selection is applied. A restored state therefore
    // shows up as a change against the server's selection.
    setInitialSelection(selectedMap.keySet());
    if (restoredState != null) {
      if (restoredState.selectedMap != null) {
        selectedMap = Parcels.unwrap(restoredState.selectedMap);
      }
      // Cleared so the restored selection is applied only once.
      restoredState = null;
    }
    // The adapter keeps selectedMap itself, not a copy, and changes it on clicks.
    setAdapter(new DivisionAdapter(selectedMap, divisionList, true));
    notifySelectionChanged(selectedMap);
  }

  /**
   * Variant with no server rules: selection is optional, several rows may be checked, nothing
   * starts checked and the list is not filtered.
   */
  public void setDivisions(@NonNull List<DsApiDivision> divisions) {
    requireSelection = false;
    allowMultiple = true;
    Map<Long, DsApiDivision> selectedMap = new HashMap<>();
    setInitialSelection(selectedMap.keySet());
    if (restoredState != null) {
      if (restoredState.selectedMap != null) {
        selectedMap = Parcels.unwrap(restoredState.selectedMap);
      }
      restoredState = null;
    }

    setAdapter(new DivisionAdapter(selectedMap, divisions, true));
    notifySelectionChanged(selectedMap);
  }

  public List<DsApiDivision> getDivisions() {
    // Returns the adapter's list itself, not a copy.
    return ((DivisionAdapter) getAdapter()).getDivisionList();
  }

  public List<DsApiDivision> getOrderedSelectedDivisions() {
    return ((DivisionAdapter) getAdapter()).getOrderedSelected();
  }

  public Collection<DsApiDivision> getSelectedDivisions() {
    return ((DivisionAdapter) getAdapter()).getSelectedValues();
  }

  public boolean hasSelectionChanged() {
    // getSelectedIds is the live key set, so this shows clicks made since the last baseline.
    return !((DivisionAdapter) getAdapter()).getSelectedIds().equals(initialSelectedIds);
  }

  /**
   * Marks every listed division as selected and rebinds all rows. It sends no report to the
   * listener.
   */
  public void refreshSelection() {
    Map<Long, DsApiDivision> map = new HashMap<>();
    for (DsApiDivision d : getDivisions()) {
      map.put(d.divisionId, d);
    }
    ((DivisionAdapter) getAdapter()).setData(map, getDivisions());
  }

  /**
   * If nothing is passed for selectedDivisions, then we assume we have already set the adapter, and thus the selctedDivision IDs.
   */
  public void setInitialSelection(@Nullable Set<Long> selectedDivisions) {
    // Passing null makes the adapter's current ids the new baseline, so hasSelectionChanged
    // returns false until the next click. Either way the ids are copied.
    initialSelectedIds = new HashSet<>(selectedDivisions != null ? selectedDivisions : ((DivisionAdapter) getAdapter()).getSelectedIds());
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // States not created by this class go straight to the superclass.
    if (!(state instanceof SavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }
    restoredState = (SavedState) state;
    super.onRestoreInstanceState(restoredState.getSuperState());
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    SavedState savedState = new SavedState(super.onSaveInstanceState());
    if (getAdapter() != null) {
      // Saves the adapter's live selection map, wrapped with Parceler. Without an adapter, the map
      // stays null and restoring keeps the server selection.
      savedState.selectedMap = Parcels.wrap(((DivisionAdapter) getAdapter()).selectedDivisions);
    }
    return savedState;
  }

  public void setEditMode(boolean editMode) {
    // Returns early when the mode is unchanged, which avoids a needless full rebind.
    if (this.editMode == editMode) {
      return;
    }
    this.editMode = editMode;
    if (getAdapter() != null) {
      // A rebind makes bind() apply the new enabled state to every row.
      getAdapter().notifyDataSetChanged();
    }
  }

  public void setOnSelectionChangedListener(SelectionChangedListener listener) {
    selectionListener = listener;
  }

  /**
   * Row adapter over the displayed divisions. It shares selectedDivisions with the outer view,
   * which reads it for reports, saved state and getters.
   */
  private class DivisionAdapter extends RecyclerView.Adapter {
    /**
     * Both places in this file that create the adapter pass true.
     */
    private boolean selectable;
    @NonNull
    private Map<Long, DsApiDivision> selectedDivisions;
    @NonNull
    private List<DsApiDivision> divisions;

    public DivisionAdapter(@NonNull Map<Long, DsApiDivision> selectedDivisions, @NonNull List<DsApiDivision> divisions, boolean selectable) {
      this.selectedDivisions = selectedDivisions;
      this.divisions = divisions;
      this.selectable = selectable;
    }

    private DsApiDivision getDivision(int position) {
      List<DsApiDivision> localDivisions = getDivisionList();
      return localDivisions.get(position);
    }

    private List<DsApiDivision> getDivisionList() {
      return divisions;
    }

    /**
     * For single selection situations, we need to be able to  manually sync the checked state
     * of all the views, since we are only allowed 1 checked view, and we have to uncheck the
     * previously checked view.
     */
    private void syncCheckedStates() {
      // Only views currently attached are visited. Rows off screen or recycled get their state
      // from bind().
      int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
        View v = getChildAt(i);
        RecyclerView.ViewHolder holder = getChildViewHolder(v);
        if (holder instanceof DivisionViewHolder) {
          DivisionViewHolder toggleHolder = (DivisionViewHolder) holder;
          DsApiDivision div = toggleHolder.binding.getDivision();
          // A row counts as checked exactly when its division id is a key in the shared map.
          boolean checked = (div != null && selectedDivisions.containsKey(div.divisionId));
          toggleHolder.binding.setExpanded(checked);
        }
      }
    }

    @Override
    public int getItemCount() {
      return getDivisionList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DsApiDivision division = getDivision(position);
      ((DivisionViewHolder) holder).bind(division);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new DivisionViewHolder(DivisionItemBinding.inflate(LayoutInflater.from(getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      // Binding null clears the row's division and leaves it unexpanded, so a reused view shows no
      // stale data.
      if (holder instanceof DivisionViewHolder) {
        ((DivisionViewHolder) holder).bind(null);
      }
      super.onViewRecycled(holder);
    }

    /**
     * @return The {@link DsApiDivision}s selected, in the same order that appeared in the original list.
     */
    public List<DsApiDivision> getOrderedSelected() {
      // Ids missing from the list are left out. Example: list [A, B, C] with B and C selected
      // returns [B, C].
      List<DsApiDivision> ordered = new ArrayList<>(selectedDivisions.size());
      // Add the checked items in the order they appeared in the original list of divisions.
      for (DsApiDivision d : divisions) {
        if (selectedDivisions.containsKey(d.divisionId)) {
          ordered.add(d);
        }
      }
      return ordered;
    }

    @NonNull
    public Collection<DsApiDivision> getSelectedValues() {
      return selectedDivisions.values();
    }

    @NonNull
    public Set<Long> getSelectedIds() {
      // The live key set of the shared map, not a copy.
      return selectedDivisions.keySet();
    }

    void setData(@NonNull Map<Long, DsApiDivision> selectedDivisions, @NonNull List<DsApiDivision> divisions) {
      // Replaces both the map and the list and rebinds every row. The outer view's own references
      // are not updated.
      this.selectedDivisions = selectedDivisions;
      this.divisions = divisions;
      notifyDataSetChanged();
    }

    private class DivisionViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
      DivisionItemBinding binding;

      public DivisionViewHolder(DivisionItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Rows get a click listener only when selection is allowed.
        if (selectable) {
          this.binding.getRoot().setOnClickListener(this);
        }
      }

      public void bind(DsApiDivision division) {
        binding.setDivision(division);
        // Expanded is the row's checked look: on only for a division whose id is selected.
        boolean expanded = (division != null && selectedDivisions.containsKey(division.divisionId));
        binding.setExpanded(expanded);
        binding.setSelected(selectable);
        binding.setEnabled(editMode);
      }

      @Override
      public void onClick(View v) {
        // Clicks do nothing when selection is disabled or edit mode is off.
        if (selectable && editMode) {
          Object tag = itemView.getTag();
          // Acts only when the row view's tag holds a DsApiDivision.
          if (tag instanceof DsApiDivision) {
            DsApiDivision div = (DsApiDivision) tag;
            long divisionId = div.divisionId;
            boolean checked = selectedDivisions.containsKey(divisionId);
            // Keeps the last required selection. Example: required, with only this id checked,
            // checked becomes false, the id is put back and the row is not toggled.
            if (requireSelection && checked && selectedDivisions.size() == 1) {
              checked = false;
            } else {
              binding.setExpanded(!checked);
            }
            if (!allowMultiple) {
              // In single mode the map is cleared first, so it ends up holding at most the clicked
              // id.
              selectedDivisions.clear();
            }
            if (checked) {
              selectedDivisions.remove(divisionId);
            } else {
              selectedDivisions.put(divisionId, div);
            }
            if (!allowMultiple) {
              // Other visible rows may still look checked after the clear, so they are updated
              // from the map.
              syncCheckedStates();
            }

            // Sends a report on every accepted click, including the one that keeps the last
            // required row.
            getOuter().notifySelectionChanged(selectedDivisions);
          }
        }
      }
    }

    final DivisionsView getOuter() {
      return DivisionsView.this;
    }
  }

  /**
   * Saved view state that carries the selection map next to the RecyclerView's own state.
   */
  static class SavedState extends AbsSavedState {
    /**
     * Parcelable map of selected divisions.
     */
    Parcelable selectedMap;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    SavedState(Parcel in, ClassLoader loader) {
      super(in, loader);
      // Reads fields in the same order writeToParcel writes them: superclass state first, then the
      // map.
      selectedMap = in.readParcelable(loader);
    }

    /**
     * A ClassLoaderCreator, so the map's classes load with the supplied loader; the plain form
     * uses this class's loader.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader);
      }

      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in, SavedState.class.getClassLoader());
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeParcelable(selectedMap, flags);
    }
  }
}
