/*
 * Declares the views and one bindable user overview for a broadcast-report recipient row, with an
 * avatar and a name inside a LinearLayout. A concrete subclass implements setUserOverview and the
 * binding pass. The inflate overloads come in two pairs: one takes a parent and an attach flag,
 * the other inflates with no parent. Both pairs load the same layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class RecipientRowBinding extends ViewDataBinding {
@NonNull
public final LinearLayout recipientsLayout;
@NonNull
public final ImageView avatarView;
@NonNull
public final DsTextView nameView;
    /**
     * This is the only bindable variable; the subclass's setter stores it here before rebinding.
     */
    @Bindable
    protected DsApiUserOverview mUserOverview;
    protected RecipientRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout recipientsLayout, ImageView avatarView, DsTextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recipientsLayout = recipientsLayout;
        this.avatarView = avatarView;
        this.nameView = nameView;
    }
    abstract public void setUserOverview(@Nullable DsApiUserOverview userOverview);
    @NonNull
    public static RecipientRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and passes through the parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static RecipientRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         return (RecipientRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_broadcast_report_recipients, root, attachToRoot, bindingComponent);
     }
   @NonNull
    public static RecipientRowBinding inflate(@NonNull LayoutInflater inflater)
   {
            // Use this overload when no parent is known yet. The returned root carries no parent
            // layout params.
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
       }
   @Deprecated
   @NonNull
   public static RecipientRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent)
   {
        // Passing null and false means nothing is attached, so the caller must add the root view
        // to a container.
        return (RecipientRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_broadcast_report_recipients, null, false, bindingComponent);
       }
}
