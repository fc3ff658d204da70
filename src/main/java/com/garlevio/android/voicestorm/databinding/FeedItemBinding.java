/*
 * Holds view references for a feed item. The protected constructor receives the layout's views,
 * forwards the binding component, root and local field count to ViewDataBinding, and keeps nine of
 * the views as public final fields. The other arguments, such as the document, quick-poll, media,
 * translate and text views, are accepted but not stored, so code using this binding can reach only
 * the kept fields. Reaching another view means adding both a field and an assignment here. The
 * class declares no bound variables and no inflate helpers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class FeedItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ExtraSection extraSection;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final HeaderSection headerSection;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final PostView postView;

    /**
     * Callers must pass the arguments in exactly this order. Many of them share a type
     * (DsTextView, LinearLayout, ImageButton), so a swapped pair would still compile but would
     * bind the wrong view to a field.
     */
    protected FeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton menuButton, DocumentsView documentsView, FrameLayout mediaContainer, DsTextView starText, LinearLayout upperLayout, DsTextView postBodyText, DsTextView countText, LinearLayout headerLayout, ImageButton shareButton, NoteViewBinding noteView, DsTextView commentButton, DsTextView likeButton, LinearLayout footerLayout, DsTextView collapsedText, CreatorView creatorView, LinearLayout creatorLayout, ExtraSection extraSection, ImageQuickPollView imageQuickPollView, LinearLayout bottomLayout, ImageButton actionButton, LinearLayout contentLayout, RelativeLayout attachmentContainer, MediaView mediaView, LinkButton linkButton, LinearLayout documentLayout, ImageView completedIcon, DsTextView completedText, DsTextView publishDateText, QuickPollView quickPollView, HeaderSection headerSection, DsTextView contentBaseUrlText, DsTextView contentTimeText, DsTextView contentDateText, DsTextView contentAuthorText, LinearLayout actionsLayout, PostView postView, DsTextView bodyText, TranslateView translateView, DsButton translateButton, SocialReactionsView socialReactionsView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only these nine assignments keep a view; noteView, a NoteViewBinding, is dropped along
        // with the other unkept arguments.
        this.menuButton = menuButton;
        this.mediaContainer = mediaContainer;
        this.shareButton = shareButton;
        this.footerLayout = footerLayout;
        this.extraSection = extraSection;
        this.bottomLayout = bottomLayout;
        this.headerSection = headerSection;
        this.actionsLayout = actionsLayout;
        this.postView = postView;
    }
}
