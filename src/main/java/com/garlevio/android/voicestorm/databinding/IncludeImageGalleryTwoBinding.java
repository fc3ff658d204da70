/*
 * Binds a two-image grid layout that declares no variables. mapBindings fills a three-slot array
 * with the ConstraintLayout root and two ImageViews found by id, and the superclass receives the
 * two images. dirtyFlags is the only state: invalidateAll sets it to 1, and executeBindings resets
 * it to 0 without touching any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class IncludeImageGalleryTwoBinding extends MediaGridTwoBinding  {

	@Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	/**
	 * Maps each view id to a slot: the first image goes to slot 1 and the second to slot 2. Slot 0
	 * is the root.
	 */
	@Nullable private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.image_gallery_two_first, 1);
		VIEW_IDS.put(R.id.image_gallery_two_second, 2);
	}

	@NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	/**
	 * -1L leaves every bit set, so the binding reports pending work until the first execution.
	 */
	private long dirtyFlags = -1L;

	public IncludeImageGalleryTwoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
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
		// There are no observed fields (the local count is 0), so nothing can mark this binding
		// dirty.
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// this layout declares no variables
		return true;
	}

	private IncludeImageGalleryTwoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[1]
			, (ImageView) bindings[2]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		// Clears the binding marker tag on the root once mapBindings has recorded it.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Sets dirtyFlags to 1 and schedules the first executeBindings pass, which does nothing
		// else.
		invalidateAll();
	}
}
