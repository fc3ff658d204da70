/*
 * Shows one broadcast in detail: sender, sent date, priority icon, title, body, attachment,
 * call-to-action button, documents and, for broadcasts that wrap a post, reactions, live-stream
 * state and event date. onFinishInflate looks up the child views, so every setter assumes the
 * layout has already been inflated. bindBroadcast is the main entry point: it runs the setters in
 * a fixed order and ends by recording a view event for the stored broadcast id. Clicks on the
 * attachment, the CTA button and the reactions go to the one BroadcastListener set through
 * setEventListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.broadcast.ArticleBroadcast;
import com.garlevio.android.voicestorm.databinding.AttachmentBinding;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.toyota.one.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

public class BroadcastDetailView extends LinearLayout implements View.OnClickListener, SocialReactionsView.ReactionClickListener {
    ViewGroup senderContainer;
    ImageView senderImage;
    TextView senderName;
    TextView sentDateView;
    ImageView priorityIcon;
    TextView actionCompleteText;
    TextView actionCompleteAltText;
    TextView titleView;
    TextView bodyView;
    Button ctaButton;
    SocialReactionsView reactionsView;
    DocumentsView documentsView;

    AttachmentBinding attachmentBinding;
    TextView liveBadgeView;
    TextView streamStatusView;
    DsButton watchLiveButton;
    LinearLayout scheduledDateLayout;
    TextView scheduledDayView;
    TextView scheduledMonthView;


    /**
     * Set at the start of bindBroadcast and read by trackViewed, so the analytics event names the
     * broadcast that was bound.
     */
    long broadcastId;

    /**
     * Receives attachment and CTA clicks from onClick, and reaction clicks re-sent by
     * onReactionClick with this view as the sender.
     */
    public interface BroadcastListener extends PostView.ReactionCallback {
        void onAttachmentClick(View view);

        void onCtaClick(View view);
    }

    BroadcastListener listener;

    public BroadcastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BroadcastDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastDetailView(Context context) {
        super(context);
    }

    private void onSenderClick(DsApiUserOverview overview, View senderView) {
        ActivityNavigator.openProfile(getContext(), overview.userId);
    }

    /**
     * Shows the first attachment divider only when there is no media content, the post has no
     * embedded web view and the title has text. Otherwise it is GONE, or INVISIBLE when a web view
     * is present.
     */
    public static void setBroadcastAttachmentLine1(AttachmentBinding binding, boolean postContainsDsWebView) {
        GalleryMedia mediaInfo = binding.media.getMediaInfo();
        if ((mediaInfo == null || !mediaInfo.hasContent())
                && !postContainsDsWebView
                && binding.title.getText() != null) {

            binding.attachmentLine.setVisibility(View.VISIBLE);
        } else {
            if (!postContainsDsWebView) {
                binding.attachmentLine.setVisibility(View.GONE);
            } else {
                // keep the space of the hidden view
                binding.attachmentLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setBroadcastAttachmentLine2(AttachmentBinding binding, boolean postContainsDsWebView) {
        GalleryMedia mediaInfo = binding.media.getMediaInfo();
        View attachmentLine2 = binding.getRoot().findViewById(R.id.broadcast_attachment_line2);
        if ((mediaInfo != null && mediaInfo.hasContent())
                || postContainsDsWebView
                || binding.title.getText() == null) {
            attachmentLine2.setVisibility(View.GONE);
        } else {
            attachmentLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Label text is picked from the notification_priority string array by enum ordinal, so the
     * array order must match the enum order.
     */
    public static void setPriority(@NonNull TextView priorityView, DsApiEnums.UserNotificationPriorityEnum priority) {
        priorityView.setVisibility(View.VISIBLE);
        priorityView.setText(priorityView.getContext().getResources().getStringArray(R.array.notification_priority)[priority.ordinal()]);

        switch (priority) {
            case Low:
                priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.black));
                // Background drawable is found by name, so Low looks up "bg_priority_low"; a
                // matching drawable must exist for every non-Normal value.
                priorityView.setBackgroundResource(
                        Utilities.getResourceId(priorityView.getContext(),
                                "bg_priority_" + priority.toString().toLowerCase(),
                                "drawable"
                        ));
                break;
            case Normal:
                // Normal priority shows no label, which overrides the VISIBLE set at the top of
                // the method.
                priorityView.setVisibility(View.GONE);
                break;
            default:
                priorityView.setTextColor(ContextCompat.getColor(priorityView.getContext(), R.color.white));
                priorityView.setBackgroundResource(
                        Utilities.getResourceId(priorityView.getContext(),
                                "bg_priority_" + priority.toString().toLowerCase(),
                                "drawable"
                        ));
                break;

        }

    }

    /**
     * The day and month views are optional in the layout; when either is missing, the whole block
     * is left untouched.
     */
    private void setScheduledDate(DsApiPost post) {
        if (scheduledMonthView != null && scheduledDayView != null) {
            if (post == null || post.eventStartDate == null) {
                scheduledDateLayout.setVisibility(GONE);
            } else {
                String pubDate = DateFormatter.eventDateFormat.format(post.eventStartDate);
                // The formatted event date is split on spaces: the first token goes to the month
                // view and the second to the day view, so the format must yield at least two
                // tokens.
                String[] dateChunks = pubDate.split(" ");
                ViewUtils.setTextOrHide(scheduledMonthView, dateChunks[0]);
                scheduledMonthView.setTextColor(VoiceStormApp.getAccentColor());
                ViewUtils.setTextOrHide(scheduledDayView, dateChunks[1]);
                scheduledDateLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onReactionClick(SocialReactionsView sender, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        if (listener != null) {
            listener.onReactionClick(this, reactionType);
        }
    }

    /**
     * Binds every part of the view from one broadcast. The order matters: the id is stored first
     * so trackViewed at the end reports it, and the post-specific steps run after the generic ones
     * so they can override them.
     */
    public void bindBroadcast(final ArticleBroadcast article, GalleryMedia media) {
        setBroadcastId(article.getBroadcastInfo().id);
        setAttachmentView(media, article.getTitle(), article.getSubtitle(), article);
        setSenderInfo(article.getSenderInfo());
        setSentDate(article.getBroadcastInfo().sentDate.getTime());
        setBroadcastPriority(article.getBroadcastInfo().getPriority());
        setBroadcastTitle(article.getHeadlineText());
        setBroadcastDescription(article.getMessageText());
        setCallToActionButton(article);
        setDocumentsView(article.getBroadcastInfo().documents);

        if (article instanceof ArticleBroadcast.PostArticleBroadcast) {
            ArticleBroadcast.PostArticleBroadcast postBroadcast = (ArticleBroadcast.PostArticleBroadcast) article;
            // Runs after setAttachmentView, so its divider visibility, which takes the
            // embedded-content flag into account, replaces the one set there with false.
            setPostAttachmentView(postBroadcast);
            setReactions(postBroadcast.getPost());
            setLiveStreamState(postBroadcast.getPost());
            setScheduledDate(((ArticleBroadcast.PostArticleBroadcast) article).getPost());
            // Post broadcasts show the post's own publish date inside the attachment, so the sent
            // date set a few lines above is hidden again here.
            setSentDate(null);
        } else {
            // For non-post broadcasts, reactions are only bound with null when the media carries
            // an image. Tapping the image then opens the zoom screen.
            DsApiImageInfo imageInfo = media.imageInfo;
            if (imageInfo != null) {
                showImage(imageInfo);
                setReactions(null);
            }
        }
        trackViewed();
    }

    public void setCtaEnabled(boolean ctaEnabled) {
        ctaButton.setEnabled(ctaEnabled);
    }

    public void showImage(final DsApiImageInfo imageInfo) {
        PinchToZoomActivity.attachTouchListener(attachmentBinding.media, imageInfo.url);
    }

    public void trackViewed() {
        AnalyticsDispatcher.INSTANCE.trackEvent(new BroadcastViewed(broadcastId));
    }

    @Override
    public void onClick(View v) {
        // Attachment-area clicks all go to onAttachmentClick. A web-video click stops here when
        // the media has its own URL, and otherwise falls through to the attachment cases.
        switch (v.getId()) {
            case R.id.view_media_web_video:
                if (attachmentBinding.media.getMediaInfo().hasMediaUrl()) {
                    return; // no other onclick events to pass along
                } // else fall thru
            case R.id.broadcast_attachment_view_root:
            case R.id.broadcast_attachment_preview:
            case R.id.view_media_image:
                if (listener != null) {
                    listener.onAttachmentClick(this);
                }
                break;
            case R.id.broadcast_cta:
                // The button is disabled before the callback and enabled again after it returns.
                // With no listener set, it stays disabled.
                ctaButton.setEnabled(false);
                if (listener != null) {
                    listener.onCtaClick(this);
                    ctaButton.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups have to wait until inflation is done; before this, every field below is
        // null.
        super.onFinishInflate();
        senderContainer = (ViewGroup) findViewById(R.id.broadcast_sender);
        senderImage = (ImageView) findViewById(R.id.broadcast_sender_image);
        senderName = (TextView) findViewById(R.id.broadcast_sender_name);
        sentDateView = (TextView) findViewById(R.id.broadcast_sent_date);
        priorityIcon = (ImageView) findViewById(R.id.broadcast_priority_icon);
        actionCompleteText = (TextView) findViewById(R.id.broadcast_action_complete_text);
        actionCompleteAltText = (TextView) findViewById(R.id.broadcast_action_complete_text_alt);
        streamStatusView =  findViewById(R.id.broadcast_attachment_stream_status);
        liveBadgeView =  findViewById(R.id.broadcast_attachment_live_stream_badge);
        scheduledDateLayout = findViewById(R.id.livestream_scheduled_date);
        scheduledDayView = findViewById(R.id.livestream_scheduled_day);
        scheduledMonthView = findViewById(R.id.livestream_scheduled_month);
        watchLiveButton = findViewById(R.id.broadcast_view_watch_live_button);

        titleView = (TextView) findViewById(R.id.broadcast_title);
        bodyView = (TextView) findViewById(R.id.broadcast_body);
        ctaButton = (Button) findViewById(R.id.broadcast_cta);
        documentsView = (DocumentsView) findViewById(R.id.documents_view);
        reactionsView = (SocialReactionsView) findViewById(R.id.social_reactions_view);
        // In the layout editor attachmentBinding is not bound and stays null.
        if (!isInEditMode()) {
            attachmentBinding = AttachmentBinding.bind(findViewById(R.id.broadcast_attachment_view_root));
        }
    }



    /**
     * Hides the attachment block when there is no media content and both text lines are empty.
     * Otherwise it fills in media and text and sends clicks on the root and the media to onClick.
     * The tag lets click handlers get back the bound object.
     */
    public void setAttachmentView(GalleryMedia item, CharSequence line1, CharSequence line2, Object tag) {
        if (!item.hasContent() && TextUtils.isEmpty(line1) && TextUtils.isEmpty(line2)) {
            attachmentBinding.getRoot().setVisibility(GONE);
        } else {
            attachmentBinding.getRoot().setVisibility(VISIBLE);
            attachmentBinding.media.setMediaInfo(item);
            ViewUtils.setTextOrHide(attachmentBinding.extraInfo, line2);
            ViewUtils.setTextOrHide(attachmentBinding.title, line1);
            attachmentBinding.root.setTag(tag);
            attachmentBinding.root.setOnClickListener(this);
            attachmentBinding.media.setOnClickListener(this);
            setBroadcastAttachmentLine1(attachmentBinding, false);
            setBroadcastAttachmentLine2(attachmentBinding, false);
        }
    }

    public void setBroadcastDescription(CharSequence description) {
        ViewUtils.setTextOrHide(bodyView, description);
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setBroadcastPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
        // A null drawable from getPriorityIcon means the priority has no icon, so the view is
        // removed from the layout.
        Drawable badge = Utilities.getPriorityIcon(getContext(), priority);
        priorityIcon.setImageDrawable(badge);
        priorityIcon.setVisibility(badge != null ? VISIBLE : GONE);
    }

    public void setBroadcastTitle(CharSequence title) {
        ViewUtils.setTextOrHide(titleView, title);
    }

    /**
     * Sets the CTA text and the acknowledgement text. For surveys that can no longer be answered
     * it shows the survey status instead and hides the button. Otherwise the button is shown only
     * when it has text.
     */
    public void setCallToActionButton(ArticleBroadcast article) {
        ctaButton.setTag(article);
        ViewUtils.setTextOrHide(ctaButton, article.getActionText());
        ctaButton.setOnClickListener(this);
        ViewUtils.setTextOrHide(actionCompleteText, article.getAcknowledgeSentText());

        if (article instanceof ArticleBroadcast.SurveyArticleBroadcast) {
            ArticleBroadcast.SurveyArticleBroadcast surveyArticleBroadcast = (ArticleBroadcast.SurveyArticleBroadcast) article;
            // A survey is closed when it has finished, or when the user has completed it and it
            // cannot be edited after completion.
            if (surveyArticleBroadcast.getSurvey().getStatus() == DsApiEnums.SurveyStatusEnum.Finished
                    || ((surveyArticleBroadcast.getSurvey().userCompleteDate != null) && (!surveyArticleBroadcast.getSurvey().settings.isEditableAfterComplete))) {
                ViewUtils.setTextOrHide(actionCompleteAltText, surveyArticleBroadcast.getSurveyStatusText());
                // survey can no longer be answered
                ctaButton.setVisibility(GONE);
                // Returning here skips the visibility check and the tooltip below, so a closed
                // survey never shows the acknowledge tooltip.
                return;
            }
        }
        // CTA text was set above, so if empty, hide the button
        if (!TextUtils.isEmpty(ctaButton.getText())) {
            ctaButton.setVisibility(VISIBLE);
            // tryMarkShown is evaluated first, so it runs every time the button is visible,
            // whether or not an acknowledgement is pending. The tooltip appears only when both
            // conditions hold.
            if (DsApiPersister.tryMarkShown(getContext(), "tooltip_id_broadcast_acknowledge") && article.isAcknowledgementPending()) {
                SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
                builder.anchorView(ctaButton);
                builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
                builder.text(R.string.tool_tip_broadcast_acknowledge);
                builder.gravity(Gravity.TOP);
                builder.dismissOnOutsideTouch(false);
                builder.transparentOverlay(true);
                builder.animated(false);
                SimpleTooltip tooltip = builder.build();
                tooltip.show();
                // The tooltip ignores outside touches, so it is closed by this delayed task 3000
                // ms after it is shown, posted on the button's handler.
                ctaButton.postDelayed(() -> {
                    tooltip.dismiss();
                }, 3000);
            }

        } else {
            ctaButton.setVisibility(GONE);
        }
    }

    public void setDocumentEventListener(DocumentsView.DocumentEventListener listener) {
        documentsView.setEventListener(listener);
    }

    public void setDocumentsView(List<DsApiDocumentInfo> docInfo) {
        documentsView.setDocuments(docInfo);
    }

    public void setEventListener(BroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * The status and badge text come from PostHelper. setTextOrHide hides each view when its text
     * is empty, and the badge colour follows the stream state.
     */
    public void setLiveStreamState(DsApiPost post) {
        ViewUtils.setTextOrHide(streamStatusView, PostHelper.getLiveStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveBadgeView, PostHelper.getLiveBadgeText(getContext(), post));

        if (liveBadgeView != null) {
            liveBadgeView.setBackgroundColor(PostHelper.getLiveStreamColor(getContext(), post));
        }

        // The watch-live label is always set, but the visibility line after it shows the button
        // only while the stream state is Running.
        ViewUtils.setTextOrHide(watchLiveButton, getContext().getString(R.string.watch_live_button));
        if (watchLiveButton != null) {
            watchLiveButton.setVisibility((post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running) ? VISIBLE : GONE);
        }
    }

    public void setPostAttachmentView(ArticleBroadcast.PostArticleBroadcast post) {
        if (post == null) {
            attachmentBinding.getRoot().setVisibility(View.GONE);
        } else {
            attachmentBinding.getRoot().setVisibility(View.VISIBLE);
            // The provider check result is passed as the web-view flag, so dividers for these
            // posts keep their space (INVISIBLE) rather than collapsing.
            boolean isBundledDrupalPost = PostHelper.isProviderSharable(post.getPost().provider);
            setBroadcastAttachmentLine1(attachmentBinding, isBundledDrupalPost);
            setBroadcastAttachmentLine2(attachmentBinding, isBundledDrupalPost);

            ((AuthorView) attachmentBinding.getRoot().findViewById(R.id.author_view)).bindAuthor(post.getPost().author, post.getPost().provider);

            // When the embedded media asks to go full screen, it opens the full-screen screen for
            // this post and returns true to allow it. Leaving full screen closes that screen if it
            // is open.
            attachmentBinding.media.setFullScreenListener(new FullScreenChromeClient.FullScreenListener() {
                @Override
                public boolean shouldAllowFullScreen(View fullscreenView) {
                    MediaView.openFullscreen(BroadcastDetailView.this.getContext(), BroadcastDetailView.this.attachmentBinding.media, fullscreenView, post.getPost().postId);
                    return true;
                }

                @Override
                public void onExitFullScreen(View webView) {
                    FullscreenWebViewActivity.finishIfOpen();
                }
            });

            attachmentBinding.publishDate.setText(DateFormatter.getDisplayDate(getContext(), post.getPost().publishDate.getTime()));
        }
    }

    /**
     * The reactions view is optional in the layout. Passing null comes from non-post broadcasts in
     * bindBroadcast.
     */
    public void setReactions(DsApiPost post) {
        if (reactionsView != null) {
            reactionsView.bindReactions(post);
            reactionsView.setOnClickReactionListener(this);
        }
    }

    /**
     * For an unknown sender, the community logo and name are shown and no profile click is
     * attached. A known sender shows their avatar and display name, the name is disabled when the
     * user is inactive, and tapping the sender area opens their profile.
     */
    public void setSenderInfo(@Nullable DsApiUserOverview senderInfo) {
        if (Notification.isUnknownUser(senderInfo)) {
            ImageLoader.loadSphereLogo(senderImage);
            senderName.setText(DsApiSettings.getInstance().getCommunityBasicInfo().translatedName);
        } else {
            ImageLoader.loadUserAvatar(senderImage, senderInfo);
            senderName.setEnabled(senderInfo.isActive);
            senderName.setText(ApiUtils.overviewDisplayName(getContext(), senderInfo));
            senderContainer.setOnClickListener(view -> onSenderClick(senderInfo, view));
        }
    }

    /**
     * Null hides the date, and bindBroadcast relies on this for post broadcasts.
     */
    public void setSentDate(Long millis) {
        if (millis == null) {
            sentDateView.setVisibility(GONE);
        } else {
            sentDateView.setText(DateFormatter.getDisplayDate(getContext(), millis));
            sentDateView.setVisibility(VISIBLE);
        }
    }
}
