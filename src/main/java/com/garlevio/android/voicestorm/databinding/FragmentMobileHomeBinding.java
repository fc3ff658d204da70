/*
 * Binds a home screen whose scroll view holds a container with two included layouts,
 * view_quick_link and view_custom_page, and each include has its own binding. The parent keeps one
 * dirty bit per included binding plus one for itself. It forwards executeBindings, invalidateAll
 * and lifecycle owner changes to both children, and it counts as pending while it or either child
 * is pending. Changes in the children reach it through onFieldChange, using local field ids 0 and
 * 1.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.toyota.one.R;

public class FragmentMobileHomeBinding extends MobileHomeBinding  {

	@Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);
	@Nullable private static final SparseIntArray VIEW_IDS;

	static {
		// The view in slot 1 holds both includes: view_quick_link fills slot 2 and
		// view_custom_page fills slot 3 of the four-slot array.
		INCLUDES.setIncludes(1, new String[]{"view_quick_link", "view_custom_page"}, new int[]{2, 3}, new int[]{R.layout.view_quick_link, R.layout.view_custom_page});
		VIEW_IDS = null;
	}

	@NonNull private final LinearLayout container;
	private long dirtyFlags = -1L;

	public FragmentMobileHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
	}

	/**
	 * Handles local field 0. Only fieldId 0 sets bit 1 and returns true, so any other property
	 * change in this child leaves the parent clean.
	 */
	private boolean onQuickLinkChanged(CustomPageBinding2 QuickLink, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Handles local field 1. For fieldId 0 it sets bit 2 (for example, flags of 0 become 2) and
	 * returns true, which makes the base class schedule a rebind.
	 */
	private boolean onCustomPageChanged(QuickLinkBinding CustomPage, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 2L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}

		// Runs the pending bindings of the bottom and then the top included binding right away,
		// inside this pass.
		ViewDataBinding.executeBindingsOn(bottomSection);
		ViewDataBinding.executeBindingsOn(topSection);
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (bottomSection.hasPendingBindings()) {
			return true;
		}
		if (topSection.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 4 is the parent's own bit and sits above the child bits 1 and 2.
			dirtyFlags = 4L;
		}
		bottomSection.invalidateAll();
		topSection.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onQuickLinkChanged((CustomPageBinding2) object, fieldId);
			case 1 :
				return onCustomPageChanged((QuickLinkBinding) object, fieldId);
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		bottomSection.setLifecycleOwner(lifecycleOwner);
		topSection.setLifecycleOwner(lifecycleOwner);
	}
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// this layout declares no variables
		return true;
	}

	private FragmentMobileHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 3 is passed as the CustomPageBinding2 and slot 2 as the QuickLinkBinding. The local
		// field count of 2 matches the two ids that onFieldChange handles.
		super(bindingComponent, root, 2
			, (NestedScrollView) bindings[0], (CustomPageBinding2) bindings[3], (QuickLinkBinding) bindings[2]);
		this.scrollView.setTag(null);
		// setContainedBinding attaches each child to this parent, so the child's rebind requests
		// go through the parent.
		setContainedBinding(this.topSection);
		setContainedBinding(this.bottomSection);
		this.container = (LinearLayout) bindings[1];
		this.container.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
