/*
 * Abstract data binding for the manager's post submission screen. The subclass passes every view,
 * plus the included author toolbar's binding, to the constructor, which stores each one in a
 * public final field. Two bindable variables, viewModel and fragment, are declared here, and a
 * subclass fills them through the abstract setters. Instances come from inflate, which hands off
 * to ViewDataBinding.inflateInternal for fragment_manager_submit_post.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ManagerSubmitPostBinding2 extends ViewDataBinding {
    /**
     * Holds the layout's outer ConstraintLayout. contentLayout and mediaLayout are separate
     * ConstraintLayouts nested inside the layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final DocumentsView documentsView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @Bindable
    protected PostSubmitViewModel viewModel;
    /**
     * Holds the fragment that layout expressions can reach. It is set through setFragment.
     */
    @Bindable
    protected ManagerSubmitPostFragment fragment;
    /**
     * Holds a nested binding for the included author layout rather than a view. Reach the
     * toolbar's views through this binding's own fields.
     */
    @NonNull
    public final IncludePostAuthorBinding toolbarBinding;
    @NonNull
    public final AppCompatEditText titleInput;
    @NonNull
    public final AppCompatEditText bodyInput;
    @NonNull
    public final AppCompatImageButton cameraButton;
    @NonNull
    public final AppCompatImageButton galleryButton;
    @NonNull
    public final AppCompatImageButton videoButton;
    @NonNull
    public final AppCompatImageButton linkButton;
    @NonNull
    public final AppCompatImageButton pollButton;
    @NonNull
    public final AppCompatImageButton emojiButton;
    @NonNull
    public final AppCompatImageButton locationButton;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ConstraintLayout mediaLayout;
    @NonNull
    public final DsTextView statusText;
    /**
     * Holds a ViewPager from the support library, not ViewPager2. Any adapter set on it must be a
     * PagerAdapter.
     */
    @NonNull
    public final ViewPager pager;
    /**
     * Holds a ConstraintLayout Group, which changes the visibility of all the views it references
     * at once. Setting visibility on a referenced view directly can be overridden by the group.
     */
    @NonNull
    public final Group optionsGroup;
    /**
     * firstFrame, firstImage and firstLabel form one frame-image-label set, and the second set
     * repeats that structure.
     */
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final DsTextView firstLabel;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final DsTextView secondLabel;
    @NonNull
    public final DsTextView hintText;
    /**
     * The field name differs from its constructor argument. The constructor stores extraLayout
     * here.
     */
    @NonNull
    public final ConstraintLayout importLayout;
    /**
     * Holds a DsApiCheckBox custom view. Read its checked state through that class.
     */
    @NonNull
    public final DsApiCheckBox anonymousCheckBox;

    /**
     * Argument order must match the order used by the concrete binding; extraLayout is stored as
     * importLayout.
     */
    protected ManagerSubmitPostBinding2(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout rootLayout, DocumentsView documentsView,
            ConstraintLayout contentLayout, IncludePostAuthorBinding toolbarBinding,
            AppCompatEditText titleInput, AppCompatEditText bodyInput,
            AppCompatImageButton cameraButton, AppCompatImageButton galleryButton,
            AppCompatImageButton videoButton, AppCompatImageButton linkButton,
            AppCompatImageButton pollButton, AppCompatImageButton emojiButton,
            AppCompatImageButton locationButton, ImageView coverImage,
            ConstraintLayout mediaLayout, DsTextView statusText, ViewPager pager,
            Group optionsGroup, FrameLayout firstFrame, ImageView firstImage, DsTextView firstLabel,
            FrameLayout secondFrame, ImageView secondImage, DsTextView secondLabel,
            DsTextView hintText, ConstraintLayout extraLayout, DsApiCheckBox anonymousCheckBox) {
        // The local field count from the subclass tells ViewDataBinding how many observable fields
        // to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.documentsView = documentsView;
        this.contentLayout = contentLayout;
        this.toolbarBinding = toolbarBinding;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.cameraButton = cameraButton;
        this.galleryButton = galleryButton;
        this.videoButton = videoButton;
        this.linkButton = linkButton;
        this.pollButton = pollButton;
        this.emojiButton = emojiButton;
        this.locationButton = locationButton;
        this.coverImage = coverImage;
        this.mediaLayout = mediaLayout;
        this.statusText = statusText;
        this.pager = pager;
        this.optionsGroup = optionsGroup;
        this.firstFrame = firstFrame;
        this.firstImage = firstImage;
        this.firstLabel = firstLabel;
        this.secondFrame = secondFrame;
        this.secondImage = secondImage;
        this.secondLabel = secondLabel;
        this.hintText = hintText;
        this.importLayout = extraLayout;
        this.anonymousCheckBox = anonymousCheckBox;
    }

    /**
     * Implemented by the subclass. The concrete binding stores the value in viewModel and
     * schedules a rebind.
     */
    public abstract void setViewModel(@Nullable PostSubmitViewModel viewModel);

    /**
     * Takes a nullable fragment. A null value clears what layout expressions can reach through
     * fragment.
     */
    public abstract void setFragment(@Nullable ManagerSubmitPostFragment fragment);

    @NonNull
    public static ManagerSubmitPostBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ManagerSubmitPostBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_manager_submit_post through inflateInternal and returns it as this
        // type. The caller decides with attachToRoot whether it joins root.
        return ViewDataBinding.<ManagerSubmitPostBinding2>inflateInternal(inflater, R.layout.fragment_manager_submit_post, root, attachToRoot, component);
    }
}
