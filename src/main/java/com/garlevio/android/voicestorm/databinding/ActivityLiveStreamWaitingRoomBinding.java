/*
 * Fills a live-stream waiting screen from one DsApiPost. setPost stores the post, sets a dirty bit
 * and schedules a rebind. executeBindings later reads the post to show or hide a placeholder icon,
 * load the post images and pick a subtitle string based on whether a start date is set. The shared
 * state is dirtyFlags, locked on this: setters and invalidateAll set bits, and executeBindings
 * copies and clears them under the lock, then works on the copy. The constructor maps the views,
 * clears their tags and calls invalidateAll, so the first pass binds everything.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.Map;

public class ActivityLiveStreamWaitingRoomBinding extends LiveStreamWaitingRoomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        // Lists the views that have no binding expressions, found by id. Slots 0 to 3 hold the
        // root and the three bound views, which mapBindings finds through their binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cross_button, 4);
        sViewsWithIds.put(R.id.live_stream_waiting_info, 5);
        sViewsWithIds.put(R.id.live_stream_waiting_time, 6);
        sViewsWithIds.put(R.id.live_stream_waiting_date, 7);
    }

    public ActivityLiveStreamWaitingRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of view slots, index 0 through 7, as read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLiveStreamWaitingRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find these views, now that they are
        // held in fields.
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        this.subtitleView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. Every step in executeBindings tests the mask 0x3, so either a
                // full invalidate (0x2) or a new post (0x1) runs the whole rebind.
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
        // 50 is the BR id for post. Any other id returns false, telling the caller this layout has
        // no such variable.
        if (50 == variableId) {
            setPost((DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable DsApiPost Post) {
        this.mPost = Post;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of the post property about the change before requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(50);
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
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DsApiPost post = this.mPost;
        String liveStreamWaitingTitle = null;
        boolean postImagesNullOrEmpty = false;
        Object postEventStartDate = null;
        boolean isPostEventStartDateNotNull = false;
        boolean postImagesIsEmpty = false;
        Map<String, DsApiImageInfo> postImages = null;
        boolean isPostImagesNull = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (post != null) {
                // read post.eventStartDate
                postEventStartDate = post.eventStartDate;
                // read post.images
                postImages = post.images;
            }


            // read post.eventStartDate != null
            isPostEventStartDateNotNull = (postEventStartDate) != (null);
            // read post.images == null
            isPostImagesNull = (postImages) == (null);

            // Bits 0x4 to 0x20 exist only in this local copy and record which branch each null
            // check took. For example, a post with images and no start date turns a copy of 0x1
            // into 0x1 | 0x4 | 0x10 = 0x15.
            if((dirtyFlags & 0x3L) != 0) {
                if(isPostEventStartDateNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isPostImagesNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read post.eventStartDate != null ? @string/live_stream_waiting_scheduled : @string/live_stream_waiting_not_scheduled
            liveStreamWaitingTitle = this.subtitleView.getResources().getString(isPostEventStartDateNotNull ? R.string.live_stream_waiting_scheduled : R.string.live_stream_waiting_not_scheduled);
        }
        // read post.images.isEmpty() only when the images are known to be present
        if ((dirtyFlags & 0x4L) != 0 && postImages != null) {
            postImagesIsEmpty = postImages.isEmpty();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read post.images == null ? true : post.images.isEmpty()
            postImagesNullOrEmpty = isPostImagesNull ? true : postImagesIsEmpty;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null or empty image map sets postImagesNullOrEmpty to true, so the placeholder
            // icon shows; with images present it is hidden and imageView gets the map.
            ImageBindings.setVisible(this.iconView, postImagesNullOrEmpty);
            ImageBindings.setVisibleForMap(this.imageView, postImages);
            ImageBindings.setImageWithInfos(this.imageView, postImages, null, null, 0L, false, null, 0);
            // A null post leaves postEventStartDate null, so the subtitle then uses the
            // not-scheduled string. The string comes from subtitleView's own resources.
            TextViewBindingAdapter.setText(this.subtitleView, liveStreamWaitingTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
        flag 2 (0x4L): post.images != null
        flag 3 (0x8L): post.images == null
        flag 4 (0x10L): post.eventStartDate == null
        flag 5 (0x20L): post.eventStartDate != null
    flag mapping end*/
}
