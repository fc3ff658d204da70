/*
 * Binds one channel row. setChannel stores a ChannelHolder, marks a dirty bit and asks for a
 * rebind. executeBindings later reads the holder's channel, the channel's provider and the
 * holder's checked state to fill the icon, its content description, the container's visibility and
 * its click handler. Dirty bits live in a long guarded by this object's lock: setters and
 * invalidateAll only set bits, and executeBindings takes and clears them in one step before it
 * touches any view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.sharepost.ChannelHolder;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

public class ChannelItemBinding2 extends ChannelHorizontalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    // views
    @NonNull
    private final LinearLayout container;
    // variables
    private ChannelClickListener clickListener;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll then replaces the value with just
     * the full-refresh bit 0x2.
     */
    private long dirtyFlags = -1;

    public ChannelItemBinding2(@Nullable DataBindingComponent bindingComponent,
    @NonNull View root) {
        // Maps the inflated tree into two slots. Index 0 is the root container and index 1 is the
        // channel icon handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private ChannelItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // Clearing the tags removes the markers that data binding put on these views during
        // inflation, so no layout tag is left on them.
        this.channelIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so 0x2 alone means refresh everything;
                // executeBindings treats it like a channel change through the 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 13 is the id handled by setChannel; any other id returns false and stores nothing.
            if (13 == variableId) {
                setChannel((ChannelHolder) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable ChannelHolder sharePostItem) {
        this.channel = sharePostItem;
        synchronized(this) {
            // Bit 0x1 records a channel change. The property notification and the rebind request
            // follow, so the new holder is drawn on the next binding pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter called while views are
            // being updated marks a new bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean channelIsChecked = false;
        ChannelHolder channelHolder = channel;
        DsApiUserChannel channelObj = null;
        DsApiEnums.ChannelTypeEnum channelPt = null;
        String channelName = null;
        ChannelClickListener channelClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {

            if (channelHolder != null) {
                // read sharePostItem.channel
                channelObj = channelHolder.channel;
                // The listener is created once and rebound to each new holder, so repeated rebinds
                // reuse one object.
                if (this.clickListener == null) {
                    this.clickListener = new ChannelClickListener();
                }
                // This branch only runs with a non-null holder, so bind returns the listener
                // itself. With no holder the local stays null and the container's click handler is
                // removed.
                channelClickListener = this.clickListener.bind(channelHolder);
                // read sharePostItem.isChecked()
                channelIsChecked = channelHolder.isChecked();
            }
            // read channel.getProvider()
            if (channelObj != null) {
                channelPt = channelObj.getProvider();
            }


            // read channelPt.name()
            if (channelPt != null) {
                // The content description is the provider enum constant's name. It stays null when
                // there is no holder, no channel or no provider.
                channelName = channelPt.name();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (getBuildSdkInt() >= 4) {

                this.channelIcon.setContentDescription(channelName);
            }
            ImageBindings.setImageChannel(this.channelIcon, channelObj);
            // A missing holder passes false, the same as an unchecked one, so the row's visibility
            // follows the checked state.
            ImageBindings.setVisible(this.container, channelIsChecked);
            this.container.setOnClickListener(channelClickListener);
        }
    }

    public static class ChannelClickListener implements android.view.View.OnClickListener{
        private ChannelHolder value;
        @Override
        public void onClick(View arg0) {
            // Forwards the click to the bound holder. The listener is only attached after bind
            // received a non-null holder.
            this.value.onListClick(arg0);
        }
        public ChannelClickListener bind(ChannelHolder value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
