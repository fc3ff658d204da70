/*
 * Builds the typed handle for the broadcast report screen. It inflates that layout through the
 * data binding runtime, exposes its views as final fields, and holds the bindable values that a
 * concrete subclass reads when it runs its bindings. Callers use inflate and then push data in
 * through the four abstract setters. How each setter marks work and refreshes views is left to
 * that subclass. The constructor receives views the subclass has already located, in a fixed
 * positional order.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.Date;

public abstract class BroadcastReportBaseBinding extends androidx.databinding.ViewDataBinding {

    // variables

    @Bindable
    protected ManagerBroadcastReportFragment mFragment;

    @Bindable
    protected DsApiBroadcastDetails mBroadcastDetails;

    @Bindable
    protected DsApiUserOverview mUserOverview;

    // views

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView detailsLink;

    /**
     * This is the binding of an included layout rather than a plain view, so the included views
     * are reached through this object.
     */
    @NonNull
    public final com.garlevio.android.voicestorm.databinding.AttachmentBinding manageBroadcastStartedSnippetLayout;

    @NonNull
    public final android.widget.LinearLayout manageBroadcastStartedDetail;

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView recipientsText;

    @NonNull
    public final android.widget.ImageView manageBroadcastRecipientIcon;

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView creatorNameText;

    @NonNull
    public final android.widget.LinearLayout statsContainer;

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView dateText;

    @NonNull
    public final android.widget.ImageView priorityIcon;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;


    @NonNull
    public final LinearLayout broadcastReportDocumentsLayout;

    @NonNull
    public final com.garlevio.android.voicestorm.customviews.DocumentsView broadcastReportAttachmentView;

    /**
     * Declared after the views but bound like the other variables; setDate is its setter.
     */
    @Bindable
    protected Date mDate;

    @NonNull
    public static BroadcastReportBaseBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                                     @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was registered with DataBindingUtil as the default, which may be
        // null when none is set; the four-argument overload does the actual inflation.
        androidx.databinding.DataBindingComponent component = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static BroadcastReportBaseBinding inflate(@NonNull android.view.LayoutInflater inflater,
                                                     @Nullable android.view.ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        // The cast holds only because inflateInternal returns the binding class tied to this
        // layout resource; pointing this at another layout would fail here with a
        // ClassCastException.
        return (BroadcastReportBaseBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.fragment_manager_broadcast_report, root, attachToRoot, component);
    }

    /**
     * View parameters must arrive in exactly this order. Their names follow the layout's view ids
     * while several fields use other names, so position alone decides which view lands in which
     * field.
     */
    protected BroadcastReportBaseBinding(Object _bindingComponent
            , View _root
            , int _localFieldCount
            , com.garlevio.dscore.ui.components.DsTextView manageBroadcastStartedTitle
            , com.garlevio.android.voicestorm.databinding.AttachmentBinding manageBroadcastStartedSnippetLayout
            , android.widget.LinearLayout manageBroadcastStartedDetail
            , com.garlevio.dscore.ui.components.DsTextView manageBroadcastRecipientText
            , android.widget.ImageView manageBroadcastRecipientIcon
            , com.garlevio.dscore.ui.components.DsTextView manageBroadcastStatusText
            , android.widget.LinearLayout manageBroadcastStartedLayout
            , com.garlevio.dscore.ui.components.DsTextView manageBroadcastNotificationText
            , android.widget.ImageView manageBroadcastStatusIcon
            , androidx.swiperefreshlayout.widget.SwipeRefreshLayout RootSwipeRefreshLayout
            , NestedScrollView containingNestedScrollView
            , LinearLayout broadcastReportContentLayout
            , com.garlevio.android.voicestorm.customviews.DocumentsView broadcastReportAttachmentView
            , LinearLayout broadcastReportDocumentsLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // For example, the view passed as manageBroadcastStartedTitle is exposed as detailsLink,
        // and manageBroadcastStatusText becomes creatorNameText.
        this.detailsLink = manageBroadcastStartedTitle;
        this.manageBroadcastStartedSnippetLayout = manageBroadcastStartedSnippetLayout;
        this.manageBroadcastStartedDetail = manageBroadcastStartedDetail;
        this.recipientsText = manageBroadcastRecipientText;
        this.manageBroadcastRecipientIcon = manageBroadcastRecipientIcon;
        this.creatorNameText = manageBroadcastStatusText;
        this.statsContainer = manageBroadcastStartedLayout;
        this.dateText = manageBroadcastNotificationText;
        this.priorityIcon = manageBroadcastStatusIcon;
        this.swipeRefresh = RootSwipeRefreshLayout;
        this.broadcastReportAttachmentView = broadcastReportAttachmentView;
        this.broadcastReportDocumentsLayout = broadcastReportDocumentsLayout;
    }


    /**
     * Implemented by the concrete binding; null is allowed for this and the other three setters.
     */
    public abstract void setBroadcastDetails(@Nullable DsApiBroadcastDetails broadcastDetails);


    public abstract void setDate(@Nullable Date date);


    public abstract void setUserOverview(@Nullable DsApiUserOverview userOverview);


    /**
     * Named setReportFragment though the stored variable is mFragment; how the value reaches that
     * field is up to the subclass.
     */
    public abstract void setReportFragment(@Nullable ManagerBroadcastReportFragment fragment);
}
