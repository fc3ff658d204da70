/*
 * Binds a connected-channel row that declares no variables: a RelativeLayout root in slot 0, a
 * text view in slot 1 and an icon in slot 2. Its one binding effect tints the text view with the
 * accent color whenever dirty bit 1 is set, and the constructor sets that bit through
 * invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.toyota.one.R;

public class ShareV8ConnectedChannelBinding extends ChannelPromptBinding  {

	@Nullable private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		// Only the icon is mapped by id. mapBindings finds slots 0 and 1 through the layout's
		// binding tags instead.
		VIEW_IDS.put(R.id.share_connected_icon, 2);
	}

	private long dirtyFlags = -1L;

	public ShareV8ConnectedChannelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
	}

	@Override
	protected void executeBindings() {
		// The flags are copied and cleared under the lock, so the view is updated outside it.
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// For example, after construction the flags are 1; 1 & 1 is nonzero, so the accent color
		// is applied. A later pass with flags of 0 skips it.
		if ((dirtyFlags & 1) != 0) {
			ImageBindings.setAccentColor(this.text, true);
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
		// Nothing is observed here, so only invalidateAll can set bit 1.
		return false;
	}
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// this layout declares no variables
		return true;
	}

	private ShareV8ConnectedChannelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.RelativeLayout) bindings[0]
			, (android.widget.ImageView) bindings[2]
			, (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
			);
		// Clears the binding marker tags on the root and the text view now that they have been
		// mapped.
		this.container.setTag(null);
		this.text.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
