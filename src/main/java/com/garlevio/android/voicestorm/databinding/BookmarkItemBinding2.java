/*
 * Binds one bookmark row: the post title of the bookmark goes into the title text, an accent
 * colour into the link button's text colour, and a built background onto the container. Setters
 * store the value, set a bit in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose inputs changed. Bit 1 marks
 * the bookmark, bit 2 the accent colour and bit 4 a full rebind.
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

import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class BookmarkItemBinding2 extends BookmarkItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 0 to 2 of the mapBindings array come from views tagged in the layout, and these
        // two ids add slots 3 and 4, which is why the public constructor asks for five entries.
        viewIdMap.put(R.id.post_bookmark_image, 3);
        viewIdMap.put(R.id.arrow_indicator, 4);
    }

    private long dirtyFlags = -1L;

    public BookmarkItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private BookmarkItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array order differs from constructor order: the arrow in slot 4 is passed first, and the
        // container is the root in slot 0.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (DsTextView) bindings[1], (LinkButton) bindings[2], (LinearLayout) bindings[0], (ImageView) bindings[3]);
        this.title.setTag(null);
        this.linkButton.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the constructor replaces the initial -1 with just
            // the full-rebind bit, which still matches both the 5 and 6 masks in executeBindings.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // Ids 7 and 1 route to the two setters; any other id returns false so the caller knows the
        // value was not applied.
        if (7 == variableId) {
            setBookmark((DsApiUserBookmark) variable);
        } else if (1 == variableId) {
            setAccentColor((Integer) variable);
        } else handled = false;
        return handled;
    }

    @Override
    public void setAccentColor(@Nullable Integer textColor) {
        this.mAccentColor = textColor;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBookmark(@Nullable DsApiUserBookmark bookmark) {
        this.mBookmark = bookmark;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing inside the lock means a setter called during binding sets its
            // bit again and gets its own rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DsApiUserBookmark bookmark = this.mBookmark;
        Integer textColor = this.mAccentColor;
        String postBookmarkPostTitle = null;
        DsApiUserPostBookmark postBookmark = null;
        int textColorBinding = 0;
        // Mask 5 means the bookmark changed or a full rebind is due; a null bookmark, or a
        // bookmark without a post, leaves the title null when it is set.
        if ((dirtyFlags & 5L) != 0) {
            if (bookmark != null) {
                postBookmark = bookmark.post;
            }
            if (postBookmark != null) {
                postBookmarkPostTitle = postBookmark.title;
            }
        }
        if ((dirtyFlags & 6L) != 0) {
            // safeUnbox turns a null accent colour into 0 instead of throwing on unboxing.
            textColorBinding = ViewDataBinding.safeUnbox(textColor);
        }
        if ((dirtyFlags & 5L) != 0) {
            TextViewBindingAdapter.setText(this.title, postBookmarkPostTitle);
        }
        if ((dirtyFlags & 6L) != 0) {
            this.linkButton.setTextColor(textColorBinding);
        }
        if ((dirtyFlags & 4L) != 0) {
            // Only bit 4 reaches here, so the background is built once per full rebind and not on
            // each bookmark or colour change.
            ViewBindingAdapter.setBackground(this.container, ViewUtils.createButtonBackground());
        }
    }
}
