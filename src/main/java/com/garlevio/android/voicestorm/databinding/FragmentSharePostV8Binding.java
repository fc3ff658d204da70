/*
 * Binds a share-post screen made of a ScrollView root, a body container holding the
 * include_share_top layout with its own header binding, and nine more views found by id, including
 * a ProgressBar, several LinearLayouts and a PostSnippetView. The header binding is the only
 * observed field. Its changes with fieldId 0 set dirty bit 1, while invalidateAll uses bit 2.
 * Execution, pending checks, invalidation and the lifecycle owner are all forwarded to the header
 * binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.toyota.one.R;

public class FragmentSharePostV8Binding extends SharePostBinding  {

	/**
	 * 12 slots: root in 0, the view holding the include in 1, the include binding in 2, and views
	 * found by id in 3 to 11.
	 */
	@Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(12);
	@Nullable private static final SparseIntArray VIEW_IDS;

	static {
		INCLUDES.setIncludes(1, new String[]{"include_share_top"}, new int[]{2}, new int[]{R.layout.include_share_top});
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.share_progress, 3);
		VIEW_IDS.put(R.id.share_edit_accounts_container, 4);
		VIEW_IDS.put(R.id.share_no_accounts_text, 5);
		VIEW_IDS.put(R.id.share_edit_accounts, 6);
		VIEW_IDS.put(R.id.share_middle_container, 7);
		VIEW_IDS.put(R.id.share_bottom_container, 8);
		VIEW_IDS.put(R.id.share_channels_container, 9);
		VIEW_IDS.put(R.id.share_bottom_more, 10);
		VIEW_IDS.put(R.id.share_post_preview, 11);
	}

	@NonNull private final android.widget.ScrollView rootScrollView;
	private long dirtyFlags = -1L;

	/**
	 * Inflates fragment_share_post_v8, whose layout tag maps to this class.
	 */
	@NonNull
	public static FragmentSharePostV8Binding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// The cast throws ClassCastException if the superclass's inflate returns a different
		// SharePostBinding subclass.
		return (FragmentSharePostV8Binding) SharePostBinding.inflate(inflater, root, attachToRoot);
	}

	public FragmentSharePostV8Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
	}

	/**
	 * Handles local field 0. Only fieldId 0 sets bit 1 and returns true, so the base class
	 * requests a rebind; the header's other property ids are ignored.
	 */
	private boolean onShareTopChanged(ShareHeaderBinding ShareTop, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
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

		// Flushes the header's pending bindings synchronously inside this pass.
		ViewDataBinding.executeBindingsOn(headerSection);
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Pending work in the header keeps the parent pending even when the parent's own flags are
		// 0.
		if (headerSection.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 2 is the parent's own bit and is kept apart from bit 1, which records header
			// changes. The header is invalidated as well, so both are rebound.
			dirtyFlags = 2L;
		}
		headerSection.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onShareTopChanged((ShareHeaderBinding) object, fieldId);
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Keeps the header on the same lifecycle owner, so its LiveData observers start and stop
		// together with the parent.
		headerSection.setLifecycleOwner(lifecycleOwner);
	}
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// this layout declares no variables
		return true;
	}

	private FragmentSharePostV8Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The local field count of 1 covers the header binding. The casts follow the superclass
		// constructor's parameter order, not slot order: for example, slot 8 comes second and slot
		// 10 third.
		super(bindingComponent, root, 1
			, (ShareHeaderBinding) bindings[2]
			, (android.widget.RelativeLayout) bindings[8]
			, (android.widget.ImageView) bindings[10]
			, (android.widget.LinearLayout) bindings[9]
			, (android.widget.LinearLayout) bindings[1]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
			, (android.widget.LinearLayout) bindings[4]
			, (android.widget.LinearLayout) bindings[7]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
			, (android.widget.ProgressBar) bindings[3]
			, (com.garlevio.android.voicestorm.customviews.PostSnippetView) bindings[11]
			);
		// Registers the header as a child before the first invalidateAll, so the header's rebind
		// requests go through this binding.
		setContainedBinding(this.headerSection);
		this.rootScrollView = (android.widget.ScrollView) bindings[0];
		this.rootScrollView.setTag(null);
		// bodyLayout is a superclass field. Its binding marker tag is cleared after mapping, the
		// same as the root's.
		this.bodyLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
