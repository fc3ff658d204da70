/*
 * Renders the like, comment and share area of a post: count labels that lead to a detail screen
 * when tapped, and checkboxes for the three actions. bindPost rebuilds it in a fixed order. It
 * zeroes two counters; the like, comment and share setters then bump visibleActionCount when their
 * control is shown, while bindPost bumps visibleMetricCount for each non-empty count.
 * updateVisibility finally uses both counters to hide the whole header or parts of it. The view
 * references come from onFinishInflate, so binding works only on an inflated instance, and taps
 * are forwarded to an optional ActionListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

public class DiscussionHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView likeCountText;
    private AppCompatCheckBox likeCheckBox;

    private TextView commentCountText;
    private AppCompatCheckBox commentCheckBox;

    private TextView shareCountText;
    private AppCompatCheckBox shareCheckBox;

    private View likeCheckBoxContainer;
    private View commentCheckBoxContainer;
    private View shareCheckBoxContainer;

    private View metricsView;
    private View metricsBottomBorder;
    private View actionIconsContainer;
    private ViewGroup.MarginLayoutParams topBorderLayoutParams;

    private ActionListener callback;

    /**
     * Reset to zero by bindPost. The action setters read visibleActionCount to choose dividers and
     * labels, so calling them outside bindPost adds to the previous count.
     */
    private int visibleActionCount = 0;
    private int visibleMetricCount = 0;

    public DiscussionHeaderView( Context context ) {
        super( context );
    }

    public DiscussionHeaderView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public DiscussionHeaderView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Maps each of the three count text ids to the fragment shown for that count; any other id
     * gives null.
     */
    @Nullable
    private static String fragmentClassForView(int viewId) {
        String clazz;
        switch( viewId ) {
            case R.id.share_count_text:
                clazz = DiscussionsShareFragment.class.getName();
                break;
            case R.id.like_count_text:
                clazz = ViewDiscussionsLikeFragment.class.getName();
                break;
            case R.id.comment_count_text:
                clazz = ViewDiscussionsCommentFragment.class.getName();
                break;
            default:
                clazz = null;
                break;
        }
        return clazz;
    }

    /**
     * A null or empty text hides the label and removes its click listener, so a hidden count
     * cannot be tapped. A non-empty text shows the label and routes its taps to onClick.
     */
    private void setCountText( TextView textView, String countText ) {
        if ( !TextUtils.isEmpty( countText ) ) {
            textView.setText( countText );
            textView.setVisibility( View.VISIBLE );
            textView.setOnClickListener( this );
        } else {
            textView.setText( null );
            textView.setVisibility( View.GONE );
            textView.setOnClickListener( null );
        }
    }

    private void setCommentCountText( String countText ) {
        setCountText(commentCountText, countText);
    }

    private void setLikeCountText( String countText ) {
        setCountText(likeCountText, countText);
    }

    private void setShareCountText(String countText) {
        setCountText(shareCountText, countText);
    }

    public void setPost( DsApiPost discussion ) {
        bindPost(discussion, false);
    }

    /**
     * Order matters: like is set first, so it never gets a divider, while comment and share get
     * one when an earlier action is visible. Plural strings pick their form from the count cast to
     * int and display the full long value. Example: a likeable post with likeCount 3, commentable,
     * commentCount 0 and sharing not allowed gives visibleMetricCount 1 and visibleActionCount 2.
     * updateVisibility then shows both sections and clears the checkbox labels.
     */
    public void bindPost(DsApiPost discussion, boolean disableReshareAllInactive) {
        // begin animating any pending layout changes
        ViewUtils.beginDelayedTransition(this);

        visibleActionCount = 0;
        visibleMetricCount = 0;

        if (PostHelper.isLikeable(discussion)) {
            if (discussion.statistics.likeCount > 0) {
                visibleMetricCount++;
                setLikeCountText(getResources().getQuantityString(R.plurals.internal_discussions_likes_count,
                        (int) discussion.statistics.likeCount,
                        discussion.statistics.likeCount));
            } else {
                setLikeCountText(null);
            }
            setLikeCheckBox(View.VISIBLE, discussion.isLikedByUser);
        } else {
            setLikeCountText(null);
            setLikeCheckBox(View.GONE,false);
        }

        if (PostHelper.isCommentable(discussion)) {
            setCommentCheckBox(View.VISIBLE, discussion.isCommentedByUser,
                    getResources().getString(R.string.post_comment));
        } else {
            setCommentCheckBox(View.GONE,false,null);
        }

        if (discussion.internalDiscussionsEnabled && discussion.statistics.commentCount > 0) {
            visibleMetricCount++;
            setCommentCountText(getResources().getQuantityString(R.plurals.internal_discussions_comments_count,
                    (int) discussion.statistics.commentCount,
                    discussion.statistics.commentCount));
        } else {
            setCommentCountText(null);
        }


        // The share count and share button appear only when sharing is allowed at this level. The
        // button's visibility comes from PostHelper using disableReshareAllInactive, and its label
        // switches to share again once the user has shared.
        if (PostHelper.canShowShareLevelTwo(discussion)) {
            if (PostHelper.hasShares(discussion)) {
                visibleMetricCount++;
                setShareCountText(getResources().getQuantityString(R.plurals.post_view_shares_count,
                        (int) discussion.statistics.shareCount,
                        discussion.statistics.shareCount));
            } else {
                setShareCountText(null);
            }


            int visibility = PostHelper.getShareButtonVisibility(discussion, disableReshareAllInactive);
            String shareText = getResources().getString(discussion.isSharedByUser ? R.string.post_share_again : R.string.post_share);

            setShareCheckBox(visibility, discussion.isSharedByUser, shareText);
        } else {
            setShareCheckBox(View.GONE, false, null);
            setShareCountText(null);
        }

        updateVisibility();
    }

    /**
     * Example: no metrics and one visible action hide the metrics section and its bottom border
     * but keep the action row. Labels are only cleared here. setLikeCheckBox always sets the like
     * label again, while comment and share get their labels back only when they are the first
     * visible action.
     */
    public void updateVisibility()
    {
        int totalCount = visibleMetricCount + visibleActionCount;
        if (totalCount == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        if (visibleMetricCount == 0) {
            metricsView.setVisibility(View.GONE);
            metricsBottomBorder.setVisibility(GONE);
        } else {
            metricsView.setVisibility(View.VISIBLE);
            metricsBottomBorder.setVisibility(VISIBLE);
        }

        if (visibleActionCount == 0) {
            actionIconsContainer.setVisibility(GONE);
        } else {
            actionIconsContainer.setVisibility(VISIBLE);
        }

        // if more than one action is visible, hide the labels
        if (visibleActionCount > 1) {
            likeCheckBox.setText(null);
            commentCheckBox.setText(null);
            shareCheckBox.setText(null);
        }
    }

    /**
     * Count labels pass the fragment class for the tapped label, which is never null for these
     * three ids. Each checkbox flips its own checked state and then notifies the callback; with no
     * callback set, only the state changes.
     */
    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.like_count_text:
            case R.id.share_count_text:
            case R.id.comment_count_text:
                if ( callback != null ) {
                    callback.onCountClicked(this, fragmentClassForView(v.getId()));
                }
                break;
            case R.id.discussion_view_like_check_box:
                likeCheckBox.setChecked( !likeCheckBox.isChecked() );
                if ( callback != null ) {
                    callback.onLikeToggled( this );
                }
                break;
            case R.id.discussion_view_share_check_box:
                shareCheckBox.setChecked( !shareCheckBox.isChecked() );
                if ( callback != null ) {
                    callback.onShareToggled( this );
                }
                break;
            case R.id.discussion_view_comment_check_box:
                commentCheckBox.setChecked( !commentCheckBox.isChecked() );
                if ( callback != null ) {
                    callback.onCommentToggled( this );
                }
                break;
        }
    }

    /**
     * Looks up every child view this class uses, tints all three checkboxes with one checked-state
     * color list built from the primary color, and registers their clicks. The like checkbox must
     * be a DsApiCheckBox in the layout, since it is cast to that type to set its checked-state
     * content description. The top border's layout params are kept for
     * setHorizontalMarginsForTopBorder.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // find references that are part of this layout
        likeCountText = (TextView) findViewById( R.id.like_count_text );
        commentCountText = (TextView) findViewById( R.id.comment_count_text );
        shareCountText = (TextView) findViewById( R.id.share_count_text );

        ColorStateList colorStateList = ViewUtils.createCheckedColorStateList(
                getContext(), ViewUtils.getPrimaryColor(this));
        likeCheckBox = (AppCompatCheckBox) findViewById( R.id.discussion_view_like_check_box );
        CompoundButtonCompat.setButtonTintList(likeCheckBox, colorStateList);
        likeCheckBoxContainer = findViewById( R.id.discussion_view_like_check_box_container );

        commentCheckBox = (AppCompatCheckBox) findViewById( R.id.discussion_view_comment_check_box );
        CompoundButtonCompat.setButtonTintList(commentCheckBox, colorStateList);
        commentCheckBoxContainer = findViewById( R.id.discussion_view_comment_button_container );

        shareCheckBox = (AppCompatCheckBox) findViewById( R.id.discussion_view_share_check_box );
        CompoundButtonCompat.setButtonTintList(shareCheckBox, colorStateList);
        shareCheckBoxContainer = findViewById( R.id.discussion_view_share_check_box_container );

        actionIconsContainer = findViewById( R.id.discussion_view_action_icons_container );

        metricsView = findViewById( R.id.discussion_header_metrics );

        metricsBottomBorder = findViewById(R.id.discussion_header_metrics_bottom_border);

        View topBorder = findViewById( R.id.discussion_header_metrics_top_border );
        topBorderLayoutParams = (ViewGroup.MarginLayoutParams)topBorder.getLayoutParams();

        likeCheckBox.setOnClickListener( this );
        commentCheckBox.setOnClickListener( this );
        shareCheckBox.setOnClickListener( this );

        ((DsApiCheckBox)likeCheckBox).setContentDescriptionForCheckedState(getContext().getString(R.string.post_unlike_description));
    }

    public void setCallback( ActionListener callback ) {
        this.callback = callback;
    }

    /**
     * When an earlier action is visible, the container gets a left divider and the label and icon
     * are left unchanged. As the first action, it gets no background, the given label and the
     * margin drawable. The counter grows only for VISIBLE, not for INVISIBLE or GONE.
     */
    public void setCommentCheckBox(int visibility, boolean checked, String text) {
        if (visibleActionCount > 0) {
            commentCheckBoxContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            commentCheckBoxContainer.setBackground(null);
            commentCheckBox.setText(text);
            commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        }

        commentCheckBoxContainer.setVisibility(visibility);
        commentCheckBox.setChecked(checked);
        if (visibility == View.VISIBLE) {
            visibleActionCount++;
        }
    }

    public void setEnabledForLike( boolean set ) {
        likeCheckBox.setEnabled( set );
    }

    /**
     * Edits the saved layout params in place without requesting a layout, so the new margins apply
     * at the next layout pass.
     */
    public void setHorizontalMarginsForTopBorder( int margin ) {
        topBorderLayoutParams.setMarginEnd(margin);
        topBorderLayoutParams.setMarginStart( margin );
    }

    /**
     * Unlike the other two setters, this one ignores the counter when choosing the label: it
     * always sets the liked or like label and the margin icon. It always enables the checkbox
     * again, undoing an earlier setEnabledForLike(false).
     */
    public void setLikeCheckBox(int visibility, boolean checked) {
        likeCheckBoxContainer.setVisibility(visibility);
        likeCheckBox.setVisibility( visibility );
        likeCheckBox.setChecked( checked );
        likeCheckBox.setText( (checked ? getResources().getString(R.string.post_liked) :  getResources().getString( R.string.post_like )) );
        likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        setEnabledForLike( true );
        if (visibility == View.VISIBLE) {
            visibleActionCount += 1;
        }
    }

    /**
     * Works like setCommentCheckBox; the text passed by bindPost is shown only when no earlier
     * action is visible.
     */
    public void setShareCheckBox(int visibility, boolean checked, String text) {
        if (visibleActionCount > 0) {
            shareCheckBoxContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
        } else {
            shareCheckBoxContainer.setBackground(null);
            shareCheckBox.setText(text);
            shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.margin), null, null, null);
        }

        shareCheckBoxContainer.setVisibility(visibility);
        shareCheckBox.setChecked(checked);
        if (visibility == View.VISIBLE) {
            visibleActionCount++;
        }
    }

    /**
     * Receives header interactions; onCountClicked carries the fragment class name from
     * fragmentClassForView, which the signature marks as nullable.
     */
    public interface ActionListener {
        void onLikeToggled( DiscussionHeaderView discussionHeaderView );

        void onShareToggled( DiscussionHeaderView discussionHeaderView );

        void onCommentToggled( DiscussionHeaderView discussionHeaderView );

        void onCountClicked( DiscussionHeaderView discussionHeaderView, @Nullable String fragmentClassNameToNavigateTo );
    }

}
