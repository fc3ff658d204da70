/*
 * Declares the view fields and bindable variables for a broadcast list-item layout. It holds seven
 * child views and five variables: a fragment, broadcast info, a user overview, a date and a live
 * flag. A concrete subclass supplies the five setters and the binding pass. Callers get an
 * instance through inflate, which inflates the layout with no parent and casts the result to this
 * type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Date;

abstract public class ItemManagerBroadcastBinding2 extends ViewDataBinding {
/**
 * The view fields are final and are assigned once by the constructor from views the subclass has
 * already located.
 */
@NonNull
public final DsTextView titleView;
@NonNull
public final ImageView avatarView;
@NonNull
public final DsTextView nameView;
@NonNull
public final ImageView statusIcon;
@NonNull
public final DsTextView timeView;
@NonNull
public final LinearLayout detailsLayout;
@NonNull
public final DsTextView dateView;
    @Bindable
    protected ManagerBroadcastFragment mFragment;
    @Bindable
    protected DsApiBroadcastInfo mBroadcastInfo;
    @Bindable
    protected DsApiUserOverview mUserOverview;
    @Bindable
    protected Date mDate;
    /**
     * The field is primitive, so it reads false until setIsLive is called.
     */
    @Bindable
    protected boolean mIsLive;
    protected ItemManagerBroadcastBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, DsTextView titleView, ImageView avatarView, DsTextView nameView, ImageView statusIcon, DsTextView timeView, LinearLayout detailsLayout, DsTextView dateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.statusIcon = statusIcon;
        this.timeView = timeView;
        this.detailsLayout = detailsLayout;
        this.dateView = dateView;
    }
    abstract public void setFragment(@Nullable ManagerBroadcastFragment fragment);
    abstract public void setBroadcastInfo(@Nullable DsApiBroadcastInfo broadcastInfo);
    abstract public void setUserOverview(@Nullable DsApiUserOverview userOverview);
    abstract public void setDate(@Nullable Date date);
    abstract public void setIsLive(boolean isLive);
   @NonNull
    public static ItemManagerBroadcastBinding2 inflate(@NonNull LayoutInflater inflater)
   {
            // Uses the app-wide default binding component.
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
       }
   @Deprecated
   @NonNull
   public static ItemManagerBroadcastBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent)
   {
        // With a null parent and attachToRoot false, no parent layout params are applied and the
        // caller must attach the returned root itself. The cast holds only if the layout's binding
        // class extends this type.
        return (ItemManagerBroadcastBinding2) ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.item_manager_broadcast, null, false, bindingComponent);
       }
}
