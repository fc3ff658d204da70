/*
 * Fills one broadcast list row from five variables: a fragment used for date formatting, a live
 * flag, a date, the broadcast info and the creator's user overview. Each setter stores its value,
 * sets its own dirty bit under the lock, notifies the property id and requests a rebind.
 * executeBindings then takes and clears the bits in one step and updates only the views whose
 * inputs changed. Bit 32 comes from invalidateAll and is included in every mask, so a full
 * invalidation refreshes every view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.Date;
import java.util.List;

public class ItemManagerBroadcastBinding extends ItemManagerBroadcastBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags;

    /**
     * Slots 5 to 7 are located through viewIds; the other slots, 0 to 4, are filled by mapBindings
     * from the layout's binding tags, with slot 0 being the root LinearLayout.
     */
    private ItemManagerBroadcastBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (LinearLayout) objArr[6], (DsTextView) objArr[3], (ImageView) objArr[5],
                (DsTextView) objArr[1], (ImageView) objArr[7], (DsTextView) objArr[2], (LinearLayout) objArr[0],
                (DsTextView) objArr[4]);
        this.dirtyFlags = -1;
        // Clears the tags on the five views that executeBindings writes to.
        this.dateView.setTag(null);
        this.detailsLayout.setTag(null);
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(com.toyota.one.R.id.broadcast_creator_container, 6);
        viewIds.put(com.toyota.one.R.id.broadcast_creator_image, 5);
        viewIds.put(com.toyota.one.R.id.broadcast_priority_icon, 7);
    }

    public ItemManagerBroadcastBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // The 8 is the slot count, 0 through 7.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, includedLayouts, viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the full-rebind bit. It lies above the per-variable bits 1, 2, 4, 8 and 16.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each recognised id matches the id that its setter passes to notifyPropertyChanged; any
        // other id returns false.
        if (29 == variableId) {
            setFragment((ManagerBroadcastFragment) variable);
        } else if (36 == variableId) {
            setIsLive((Boolean) variable);
        } else if (18 == variableId) {
            setDate((Date) variable);
        } else if (8 == variableId) {
            setBroadcastInfo((DsApiBroadcastInfo) variable);
        } else if (72 != variableId) {
            return false;
        } else {
            setUserOverview((DsApiUserOverview) variable);
        }
        return true;
    }

    @Override
    public void setFragment(@Nullable ManagerBroadcastFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 1 is the fragment. Mask 37 (32|4|1) uses it to reformat the date text when the
            // fragment changes.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setIsLive(boolean IsLive) {
        this.mIsLive = IsLive;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setDate(@Nullable Date Date) {
        this.mDate = Date;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setBroadcastInfo(@Nullable DsApiBroadcastInfo BroadcastInfo) {
        this.mBroadcastInfo = BroadcastInfo;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setUserOverview(@Nullable DsApiUserOverview UserOverview) {
        this.mUserOverview = UserOverview;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        boolean traceFlag;
        boolean hasDate;
        CharSequence date;
        String hyperCode;
        List<Long> surveyIds;
        String name;
        boolean hasArtifact;
        boolean hasSurveys;
        String attachedText;
        synchronized (this) {
            // Reads and clears the bits under the lock, so a setter that runs during this pass
            // marks fresh bits for the next pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ManagerBroadcastFragment fragment = this.mFragment;
        boolean isLive = this.mIsLive;
        Date date2 = this.mDate;
        DsApiBroadcastInfo broadcastInfo = this.mBroadcastInfo;
        DsApiUserOverview userOverview = this.mUserOverview;
        if ((37 & dirtyFlags2) != 0) {
            // hasDate needs the date or full bit (36). For example, after setFragment alone the
            // flags are 1, hasDate is false, but it is never applied, because the visibility
            // update below checks mask 36.
            hasDate = (36 & dirtyFlags2) != 0 && date2 != null;
            // Without a fragment the date text is null, even when a date is set.
            date = fragment != null ? fragment.formatDate(date2) : null;
        } else {
            date = null;
            hasDate = false;
        }
        if ((40 & dirtyFlags2) != 0) {
            if (broadcastInfo != null) {
                hyperCode = broadcastInfo.headline;
                surveyIds = broadcastInfo.surveyIds;
            } else {
                hyperCode = null;
                surveyIds = null;
            }
            // Only a non-null survey list counts as an artifact; an empty list still passes this
            // check.
            hasArtifact = surveyIds != null;
            if ((40 & dirtyFlags2) != 0) {
                if (hasArtifact) {
                    // Bit 128 enables the size check below, and bit 64 marks the no-list branch.
                    // These bits exist only in the local copy and are never stored back.
                    dirtyFlags2 |= 128;
                } else {
                    dirtyFlags2 |= 64;
                }
            }
        } else {
            hyperCode = null;
            surveyIds = null;
            hasArtifact = false;
        }
        if (!((48 & dirtyFlags2) == 0 || userOverview == null)) {
            name = userOverview.displayName;
        } else {
            name = null;
        }
        if ((128 & dirtyFlags2) != 0) {
            // A null list counts as size 0, so hasSurveys is true only for one or more ids; an
            // empty list gives false.
            hasSurveys = (surveyIds != null ? surveyIds.size() : 0) > 0;
        } else {
            hasSurveys = false;
        }
        if ((40 & dirtyFlags2) != 0) {
            // the survey tag is shown only when survey ids exist and the list is not empty
            traceFlag = hasArtifact && hasSurveys;
            if ((40 & dirtyFlags2) != 0) {
                if (traceFlag) {
                    dirtyFlags2 |= 512;
                } else {
                    dirtyFlags2 |= 256;
                }
            }
            // Picks the survey tag when surveys are attached and the newsletter tag otherwise,
            // loading the string through the dateView's resources.
            attachedText = this.dateView.getResources().getString(traceFlag
                    ? com.toyota.one.R.string.survey_attached_tag
                    : com.toyota.one.R.string.newsletter_attached_tag);
        } else {
            attachedText = null;
        }
        if ((37 & dirtyFlags2) != 0) {
            // The formatted date is written into titleView, and is set again whenever the
            // fragment, the date or everything changes.
            TextViewBindingAdapter.setText(this.titleView, date);
        }
        if ((36 & dirtyFlags2) != 0) {
            ImageBindings.setVisible(this.titleView, hasDate);
        }
        if ((48 & dirtyFlags2) != 0) {
            TextViewBindingAdapter.setText(this.nameView, name);
            // nameView shows the creator's display name, and its visibility follows whether that
            // text is present.
            ImageBindings.setVisibleForText(this.nameView, name);
        }
        if ((40 & dirtyFlags2) != 0) {
            ImageBindings.setVisibleForText(this.timeView, hyperCode);
            // timeView receives the broadcast headline: its visibility follows the headline text,
            // and the headline is rendered as HTML.
            ManagerBroadcastReportFragment.setHtml(this.timeView, hyperCode);
            TextViewBindingAdapter.setText(this.dateView, attachedText);
        }
        if ((32 & dirtyFlags2) != 0) {
            // The background is built only on a full invalidation, so after construction only
            // another invalidateAll rebuilds it.
            ViewBindingAdapter.setBackground(this.detailsLayout, ViewUtils.createButtonBackground());
        }
        if ((34 & dirtyFlags2) != 0) {
            // dateView, which carries the attached tag text, is shown or hidden by the live flag
            // alone.
            ImageBindings.setVisible(this.dateView, isLive);
        }
    }
}
