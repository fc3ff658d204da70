/*
 * Binds one vertical channel list item. setChannel stores a channel and marks it dirty.
 * executeBindings later applies the channel image to the icon and a button background to the
 * container. setVariable routes the runtime's numeric variable ids to the three setters, and the
 * dirty bits decide which of the two updates a pass performs.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.toyota.one.R;

public class ItemChannelVerticalBinding2 extends ItemChannelVerticalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views without binding expressions are listed; slots 0 (container) and 1 (icon) are
     * found by tag because the bindings write to them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.channel_user, 2);
        sViewsWithIds.put(R.id.channel_name, 3);
        sViewsWithIds.put(R.id.channel_check, 4);
        sViewsWithIds.put(R.id.channel_provider, 5);
    }
    // Fields
    private long mDirtyFlags = -1L;

    public ItemChannelVerticalBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock and then applied outside it, so a setter
        // that runs meanwhile sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiUserChannel channel = mChannel;

        // Bit 0x8 comes only from invalidateAll or the initial -1, so the background is rebuilt on
        // full refreshes, not on channel changes.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createButtonBackground());
        }
        // 0xc is 0x4 | 0x8. setChannel alone gives 0x4 and updates just the image; invalidateAll
        // gives 0x8 and updates both.
        if ((dirtyFlags & 0xcL) != 0) {
            ImageBindings.setImageChannel(this.nameIcon, channel);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0X8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 12 matches the id setChannel passes to notifyPropertyChanged; unmatched ids return
        // false.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.channel.ChannelsFragment) value);
        }
        else if (44 == variableId) {
            // The Integer is unboxed into setPosition's int, so a null value here throws
            // NullPointerException.
            setPosition((Integer) value);
        }
        else if (12 == variableId) {
            setChannel((com.garlevio.dsapi.v1.type.DsApiUserChannel) value);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable ChannelsFragment fragment) {
    }

    @Override
    public void setChannel(@Nullable DsApiUserChannel channel) {
        this.mChannel = channel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners before scheduling the rebind that will read mChannel.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setPosition(int position) {
    }

    // Private Constructor
    private ItemChannelVerticalBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
        // Arguments follow the parent constructor's order: the checkbox in slot 4 comes first and
        // the container in slot 0 second.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
        );
        this.container.setTag(null);
        this.nameIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
