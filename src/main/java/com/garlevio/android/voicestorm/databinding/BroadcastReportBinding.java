/*
 * Binds a broadcast report screen. It takes the broadcast details, the report fragment, a date and
 * a creator overview, and pushes derived text, visibility, a priority icon and listeners into
 * views held by the base binding. Each setter stores its value, sets one dirty bit under the
 * object lock and requests a rebind. executeBindings later snapshots and clears those bits and
 * refreshes only the views whose inputs changed. The fragment serves both as a data source
 * (recipient description and refresh listener) and as the click target: clicks on two views come
 * back through onItemClick, which forwards them to the fragment when one is set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipients;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.Date;
import java.util.List;

/**
 * Implements ClickHandler so that the two ClickListener instances built in the constructor can
 * route clicks back here by source id.
 */
public class BroadcastReportBinding extends BroadcastReportBaseBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views listed here have ids but no bound expressions. The numbers are slots 10 to 16 of the
     * 17-slot array that mapBindings fills, and the private constructor reads those slots.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.broadcast_attachment, 10);
        viewIdMap.put(R.id.broadcast_report_scroll, 11);
        viewIdMap.put(R.id.broadcast_creator_container, 12);
        viewIdMap.put(R.id.broadcast_creator_image, 13);
        viewIdMap.put(R.id.documents_view, 14);
        viewIdMap.put(R.id.broadcast_stats, 15);
        viewIdMap.put(R.id.stats_navigator, 16);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll call replaces this with 0x10
     * before any binding pass runs.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final DsTextView headlineText;
    @NonNull
    private final DsTextView customMessageText;

    @Nullable
    private final android.view.View.OnClickListener actionClickListener;
    @Nullable
    private final android.view.View.OnClickListener titleClickListener;

    public BroadcastReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 17-slot view array by walking root, then hands it to the private constructor,
        // which casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }

    private BroadcastReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 holds the root of an included attachment layout: it is wrapped in its own
        // AttachmentBinding when present and passed as null when absent. The 0 is the count of
        // observable fields this binding tracks, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
                , (bindings[10] != null) ? com.garlevio.android.voicestorm.databinding.AttachmentBinding.bind((android.view.View) bindings[10]) : null
                , (android.widget.LinearLayout) bindings[12]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
                , (android.widget.ImageView) bindings[13]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
                , (android.widget.LinearLayout) bindings[9]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (androidx.core.widget.NestedScrollView) bindings[11]
                , (android.widget.LinearLayout) bindings[15]
                , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[14]
                , (android.widget.LinearLayout) bindings[16]
        );
        // Clears the tags that mapBindings used to locate these bound views. The private views
        // below get the same treatment once they are assigned.
        this.detailsLink.setTag(null);
        this.dateText.setTag(null);
        this.creatorNameText.setTag(null);
        this.statsContainer.setTag(null);
        this.recipientsText.setTag(null);
        this.priorityIcon.setTag(null);
        this.swipeRefresh.setTag(null);

        // Slots 1, 5 and 6 are views this subclass binds itself, so it keeps them in private
        // fields rather than passing them to the base class.
        this.container = ((LinearLayout) bindings[1]);
        this.container.setTag(null);
        this.headlineText = ((DsTextView) bindings[5]);
        this.headlineText.setTag(null);
        this.customMessageText = ((DsTextView) bindings[6]);
        this.customMessageText.setTag(null);

        setRootTag(root);
        // Source ids 2 and 1 select the branch in onItemClick. Swapping them would swap which view
        // opens stats and which shows documents.
        actionClickListener = new ClickListener(this, 2);
        titleClickListener = new ClickListener(this, 1);
        // Marks the all-views bit so the first pass sets the listeners and every derived value.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Both branches read the fragment at click time, not at bind time, so a fragment set after
        // the last pass still receives the click. A null fragment makes the click a no-op.
        switch (sourceId) {
            case 1: {
                DsApiBroadcastDetails broadcastDetails = this.mBroadcastDetails;
                boolean reportFragmentJavaLangObjectNull = false;
                ManagerBroadcastReportFragment reportFragment = this.mFragment;

                reportFragmentJavaLangObjectNull = (reportFragment) != (null);
                if (reportFragmentJavaLangObjectNull) {
                    // Passes whatever broadcast details are current when the click happens, which
                    // may be null.
                    reportFragment.showDocuments(broadcastDetails);
                }
                break;
            }
            case 2: {
                boolean reportFragmentJavaLangObjectNull = false;
                ManagerBroadcastReportFragment reportFragment = this.mFragment;

                reportFragmentJavaLangObjectNull = (reportFragment) != (null);
                if (reportFragmentJavaLangObjectNull) {
                    reportFragment.openStats();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the bits under the lock, so a setter that runs during this pass
        // marks its bit for the next pass instead of having it lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiBroadcastDetails broadcastDetails = this.mBroadcastDetails;
        ManagerBroadcastReportFragment reportFragment = this.mFragment;
        Date reportDate = this.mDate;
        DsApiUserOverview creator = this.mUserOverview;
        boolean hasDivisions;
        DsApiUserOverview recipientsOrgHierarchyManager;
        String reportFragmentDescribeRecipients;
        DsApiEnums.UserNotificationPriorityEnum broadcastDetailsGetPriority;
        String formattedCustomMessage;
        String formattedHeadline;

        // Mask 0x13 means details, fragment or the all-views bit, because the recipients
        // description needs both the details and the fragment. For example, a call to
        // setReportFragment alone gives 0x2: that enters here and recomputes the description but
        // skips the 0x11 blocks, so the headline and message stay as they were.
        if ((dirtyFlags & 0x13L) != 0) {
            List<DsApiDivision> broadcastDetailsDivisions;
            DsApiBroadcastRecipients recipients;
            if (broadcastDetails != null) {
                broadcastDetailsDivisions = broadcastDetails.divisions;
                recipients = broadcastDetails.recipients;
            } else {
                recipients = null;
                broadcastDetailsDivisions = null;
            }
            // hasDivisions is true whenever the divisions list is non-null, including an empty
            // list. The extra local bits 0x40 and 0x20 record which way this went, so that
            // showRecipients can test it further down.
            if ((dirtyFlags & 0x11L) != 0) {
                hasDivisions = broadcastDetailsDivisions != null;
                if (hasDivisions) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            } else {
                hasDivisions = false;
            }
            DsApiEnums.OrganizationalSearchTypeEnum recipientsGetOrgHierarchyType;
            if (recipients != null) {
                recipientsOrgHierarchyManager = recipients.orgHierarchyManager;
                recipientsGetOrgHierarchyType = recipients.getOrgHierarchyType();
            } else {
                recipientsGetOrgHierarchyType = null;
                recipientsOrgHierarchyManager = null;
            }
            String managerDisplayName = (recipientsOrgHierarchyManager != null) ? recipientsOrgHierarchyManager.displayName : null;
            // Null when no fragment is set, which leaves the recipients text empty until a
            // fragment arrives and sets bit 0x2.
            reportFragmentDescribeRecipients = (reportFragment != null)
                    ? reportFragment.describeRecipients(broadcastDetailsDivisions, managerDisplayName, recipientsGetOrgHierarchyType)
                    : null;
            if ((dirtyFlags & 0x11L) != 0) {
                String broadcastDetailsCustomMessage;
                String broadcastDetailsHeadline;
                if (broadcastDetails != null) {
                    broadcastDetailsCustomMessage = broadcastDetails.customMessage;
                    broadcastDetailsHeadline = broadcastDetails.headline;
                    broadcastDetailsGetPriority = broadcastDetails.getPriority();
                } else {
                    broadcastDetailsGetPriority = null;
                    broadcastDetailsCustomMessage = null;
                    broadcastDetailsHeadline = null;
                }
                // Headline and custom message both go through the fragment's static formatText.
                // Null details give null inputs here.
                formattedCustomMessage = ManagerBroadcastReportFragment.formatText(broadcastDetailsCustomMessage);
                formattedHeadline = ManagerBroadcastReportFragment.formatText(broadcastDetailsHeadline);
            } else {
                broadcastDetailsGetPriority = null;
                formattedCustomMessage = null;
                formattedHeadline = null;
            }
        } else {
            hasDivisions = false;
            broadcastDetailsGetPriority = null;
            reportFragmentDescribeRecipients = null;
            recipientsOrgHierarchyManager = null;
            formattedCustomMessage = null;
            formattedHeadline = null;
        }

        boolean reportDateJavaLangObjectNull;
        CharSequence reportFragmentFormatDateReportDate;
        // Mask 0x14 means setDate or the all-views bit. The visibility flag is true when the date
        // is non-null, despite its name.
        if ((dirtyFlags & 0x14L) != 0) {
            reportDateJavaLangObjectNull = (reportDate) != (null);
            reportFragmentFormatDateReportDate = ManagerBroadcastReportFragment.formatDate(reportDate);
        } else {
            reportDateJavaLangObjectNull = false;
            reportFragmentFormatDateReportDate = null;
        }

        String creatorDisplayName = null;
        // The creator name is read only when the creator bit or the all-views bit is set.
        // Otherwise it stays null and its views are not touched below.
        if ((dirtyFlags & 0x18L) != 0 && creator != null) {
            creatorDisplayName = creator.displayName;
        }

        // recipients are shown when there are divisions or an org hierarchy manager
        boolean showRecipients = false;
        if ((dirtyFlags & 0x11L) != 0) {
            // Bit 0x20 is set only when divisions were null, so the hierarchy manager matters only
            // in that case. For example, null divisions with a manager present gives 0x20 and a
            // non-null manager, so recipients show; non-null divisions show them whatever the
            // manager is.
            showRecipients = hasDivisions || ((dirtyFlags & 0x20L) != 0 && recipientsOrgHierarchyManager != null);
        }

        // Only the all-views bit attaches the click listeners, so they are set once after
        // invalidateAll rather than on every data change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.detailsLink.setOnClickListener(titleClickListener);
            this.statsContainer.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, reportFragmentFormatDateReportDate);
            ImageBindings.setVisible(this.dateText, reportDateJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.creatorNameText, creatorDisplayName);
            ImageBindings.setVisibleForText(this.creatorNameText, creatorDisplayName);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            ImageBindings.setVisible(this.recipientsText, showRecipients);
            ManagerBroadcastReportFragment.setPriorityIcon(this.priorityIcon, broadcastDetailsGetPriority);
            ManagerBroadcastReportFragment.setFormattedText(this.headlineText, formattedHeadline);
            ImageBindings.setVisibleForText(this.headlineText, formattedHeadline);
            ManagerBroadcastReportFragment.setFormattedText(this.customMessageText, formattedCustomMessage);
            ImageBindings.setVisibleForText(this.customMessageText, formattedCustomMessage);
        }
        // Recipients text uses the wider 0x13 mask, while its visibility uses 0x11. A fragment
        // change therefore refreshes the text without re-evaluating whether it shows.
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.recipientsText, reportFragmentDescribeRecipients);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The fragment itself is the refresh listener, so setting a null fragment passes null
            // here.
            this.swipeRefresh.setOnRefreshListener(reportFragment);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial all-ones value, means a binding pass is still
            // due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them in. 0x10 alone is enough because every
            // block in executeBindings includes it in its mask.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each recognised id goes to its typed setter, and a value of the wrong type fails the
        // cast. Any other id returns false and stores nothing.
        if (19 == variableId) {
            setBroadcastDetails((DsApiBroadcastDetails) variable);
        } else if (29 == variableId) {
            setReportFragment((ManagerBroadcastReportFragment) variable);
        } else if (18 == variableId) {
            setDate((Date) variable);
        } else if (72 == variableId) {
            setUserOverview((DsApiUserOverview) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDate(@Nullable Date ReportDate) {
        this.mDate = ReportDate;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setBroadcastDetails(@Nullable DsApiBroadcastDetails BroadcastDetails) {
        this.mBroadcastDetails = BroadcastDetails;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setReportFragment(@Nullable ManagerBroadcastReportFragment ReportFragment) {
        this.mFragment = ReportFragment;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setUserOverview(@Nullable DsApiUserOverview Creator) {
        this.mUserOverview = Creator;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // flag mapping
    //   flag 0 (0x1L): broadcastDetails
    //   flag 1 (0x2L): reportFragment
    //   flag 2 (0x4L): reportDate
    //   flag 3 (0x8L): creator
    //   flag 4 (0x10L): null
}
