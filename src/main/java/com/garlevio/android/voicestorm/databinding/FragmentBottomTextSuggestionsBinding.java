/*
 * Binds a layout that declares no variables. mapBindings fills a four-slot array with a
 * NestedScrollView root and three views found by id. Three of those views go to the superclass,
 * and this class keeps the root. Nothing is bound or observed, so the only state is dirtyFlags:
 * the constructor sets it through invalidateAll, and executeBindings clears it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class FragmentBottomTextSuggestionsBinding extends BottomTextSuggestionsBinding  {

	@Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	/**
	 * Maps a view id to its slot in the array that mapBindings builds: slot 1 takes the
	 * LinearLayout, slot 2 the text view and slot 3 the FrameLayout. Slot 0 is the root.
	 */
	@Nullable private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.fragment_bottom_text_suggestions, 1);
		VIEW_IDS.put(R.id.fragment_bottom_text_suggestions_title, 2);
		VIEW_IDS.put(R.id.fragment_bottom_text_suggestions_close, 3);
	}

	@NonNull private final androidx.core.widget.NestedScrollView scrollView;
	/**
	 * The field starts at -1L, with every bit set, so hasPendingBindings reports true until the
	 * first executeBindings.
	 */
	private long dirtyFlags = -1L;

	public FragmentBottomTextSuggestionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local field count is 0, so nothing is observed and no change can mark this binding
		// dirty.
		return false;
	}
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// this layout declares no variables
		return true;
	}

	private FragmentBottomTextSuggestionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The array slots are passed in the order of the superclass constructor's parameters (1,
		// 3, 2), not in slot order.
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[1]
			, (android.widget.FrameLayout) bindings[3]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
			);
		this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
		// Clears the binding marker tag that the layout placed on the root, now that mapBindings
		// has recorded the view.
		this.scrollView.setTag(null);
		// setRootTag links root to this binding, so DataBindingUtil.getBinding(root) can find it
		// later.
		setRootTag(root);
		// Sets dirtyFlags to 1 and schedules the first executeBindings pass, which does nothing
		// else.
		invalidateAll();
	}
}
