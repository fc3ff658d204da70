/*
 * Wraps a server notification record in a display object that supplies its title, body,
 * call-to-action text and sender, and turns a tap into a navigation destination plus bundle. The
 * static create method picks a concrete subclass from the notification type, and for broadcasts
 * from whether a survey or newsletter is attached. It takes an instance of that subclass from a
 * per-class pool or builds one reflectively, then binds the record through setNotification.
 * Callers hand instances back with recycle so later create calls can reuse them. The context is
 * held weakly and falls back to the application instance once collected.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder2;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiNotificationSurvey;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * An object referencing a {@link DsApiUserNotification}.  Provides all data necessary for displaying
 * a single notification, as well as interfacing to acknowledge or take some other action.  Includes
 * a pool for sharing and recycling notifications to ease garbage collection
 */
public abstract class Notification {

    /**
     * Pool keyed by concrete subclass, each stack holding instances handed back through recycle;
     * an entry is created only the first time an instance of that class is recycled, so a
     * never-recycled class has no key here.
     */
    private static Map<Class, Stack<Notification>> notificationsByClass = new HashMap<>();

    //Primary referenced notification object
    private DsApiUserNotification notification;

    /**
     * Set only through setListener; while it is null, notifyListener drops the destination and
     * bundle that onOpen produces.
     */
    private ActionListener listener;

    //Updated but separate reference to accommodate recycling of notifications over pruning
    private WeakReference<Context> contextRef;

    public Notification(Context context) {
        // Held weakly so an instance parked in the static pool does not keep the context it was
        // built with from being collected.
        contextRef = new WeakReference<>(context);
    }

    public static Notification create(Context context, DsApiUserNotification notification) {
        Notification notify;
        switch (notification.getNotificationType()) {
            case UserMention:
                notify = obtainPooled(context, UserMentionNotification.class);
                break;
            case ArticleBroadcast:
                // A survey takes precedence over a newsletter when both are present; a broadcast
                // with neither gets the plain broadcast class.
                if (notification.broadcast.survey != null) {
                    notify = obtainPooled(context, ArticleBroadcastSurveyNotification.class);
                } else if (notification.broadcast.newsletter != null) {
                    notify = obtainPooled(context, ArticleBroadcastNewsletterNotification.class);
                } else {
                    notify = obtainPooled(context, ArticleBroadcastNotification.class);
                }
                break;
            case ArticleCommentLike:
                notify = obtainPooled(context, ArticleCommentLikeNotification.class);
                break;
            case ArticleCommentReply:
                notify = obtainPooled(context, ArticleCommentReplyNotification.class);
                break;
            case PostApproval:
                notify = obtainPooled(context, PostApproveNotification.class);
                break;
            case PostAutoNotification:
                notify = obtainPooled(context, PostAutoNotification.class);
                break;
            // Both milestone types share one class, which renders the broadcast headline the same
            // way for either.
            case WorkAnniversary:
            case Birthday:
                notify = obtainPooled(context, MilestoneNotification.class);
                break;
            case AwardAvailable:
                notify = obtainPooled(context, AwardAvailableNotification.class);
                break;
            case Workflow:
                notify = obtainPooled(context, AwardWorkflowNotification.class);
                break;
            case AwardEarned:
                notify = obtainPooled(context, AwardEarnedNotification.class);
                break;
            // Any type not listed above gets the fallback class, whose text getters all return
            // null and whose onOpen does nothing.
            default:
                notify = obtainPooled(context, UnknownNotification.class);
        }
        // Binding happens after obtaining, so a pooled instance has its previous record replaced
        // here; the survey subclass also caches its survey fields during this call.
        notify.setNotification(notification);
        return notify;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Notification> T obtainPooled(Context context, Class<T> clazz) {
        if (notificationsByClass.get(clazz) == null || notificationsByClass.get(clazz).isEmpty()) {
            try {
                // getDeclaredConstructor also finds the non-public constructors that several
                // subclasses declare, which getConstructor would not.
                T generated = clazz.getDeclaredConstructor(Context.class).newInstance(context);
                return generated;
            } catch (Exception ex) {
                // Any reflective failure is printed and turned into a null return rather than
                // thrown.
                ex.printStackTrace();
                return null;
            }
        }
        // Stacks are last-in first-out, so the most recently recycled instance comes back first;
        // it still carries its old record and listener until the caller rebinds them.
        Notification notification = notificationsByClass.get(clazz).pop();
        // Only swaps in the new context if the one held by the pooled instance has already been
        // collected.
        notification.updateContext(context);
        return (T) notification;
    }

    public static void recycle(Notification notification) {
        // A null argument is ignored, so callers may pass whatever they hold.
        if (notification == null) return;
        if (notificationsByClass.get(notification.getClass()) == null) {
            notificationsByClass.put(notification.getClass(), new Stack<Notification>());
        }
        // Pushes with no duplicate check, so recycling the same instance twice leaves two stack
        // entries for it and two later create calls would hand out that one object.
        notificationsByClass.get(notification.getClass()).push(notification);
    }

    /**
     * Null or a non-positive id counts as unknown; for example a sender with userId 0 makes the
     * broadcast titles use their wording without a sender name.
     */
    public static boolean isUnknownUser(DsApiUserOverview userOverview) {
        return userOverview == null || userOverview.userId <= 0;
    }

    public void setNotification(DsApiUserNotification notification) {
        this.notification = notification;
    }

    public Context getContext() {
        // When the weak reference has been cleared, string and color lookups still work through
        // the application instance.
        return contextRef.get() != null ? contextRef.get() : VoiceStormApp.getInstance();
    }

    public abstract CharSequence getCtaText();

    public abstract CharSequence getBody();

    public abstract CharSequence getTitle();

    public abstract DsApiUserOverview getSender();

    /**
     * Converts the grouped creation date to epoch milliseconds via Date.getTime.
     */
    public long getGroupedCreatedTime() {
        return notification.groupedCreatedDate.getTime();
    }

    public DsApiUserNotification getNotification() {
        return notification;
    }

    public DsApiEnums.UserNotificationPriorityEnum getPriority() {
        return notification.getPriority();
    }

    public boolean isReadConfirmed() {
        return notification.readConfirmationDate != null;
    }

    /**
     * True only for Urgent priority with neither a grouped read date nor a read confirmation; an
     * urgent notification that has a groupedReadDate returns false.
     */
    public boolean isUrgentUnread() {
        return notification.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent && !isGroupedRead()
                && !isReadConfirmed();
    }

    public boolean isGroupedRead() {
        return notification.groupedReadDate != null;
    }

    public abstract void onOpen();

    /**
     * Subclasses call this from onOpen; the destination and bundle pass straight through to the
     * listener.
     */
    protected void notifyListener(ActivityNavigator.Destination destination, Bundle bundle) {
        if (listener != null) {
            listener.onAction(destination, bundle);
        }
    }

    protected void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction(ActivityNavigator.Destination destination, Bundle bundle);
    }

    /**
     * A still-live older context is kept even when a different one is passed, so the instance may
     * keep resolving resources against the context it was first given.
     */
    public void updateContext(Context context) {
        if (contextRef.get() == null) {
            contextRef = new WeakReference<>(context);
        }
    }

    /*
    Notification Class Families for each possible API object declared below
     */
    private static class UnknownNotification extends Notification {

        /**
         * Fallback for types create does not map; every getter returns null and opening it reports
         * nothing to the listener.
         */
        @Keep
        public UnknownNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return null;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {

        }
    }

    /**
     * Award availability uses fixed title and body strings, has no sender or call to action, and
     * opens the profile with the award bundle built from the record.
     */
    public static class AwardAvailableNotification extends Notification {

        @Keep
        public AwardAvailableNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getContext().getString(R.string.notification_award_available_body);
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_available_title);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.Profile, NotificationFragment.awardBundle
                    (getNotification()));
        }
    }

    /**
     * Award earned opens the profile the same way as award availability, but its body names the
     * earned award.
     */
    public static class AwardEarnedNotification extends Notification {

        @Keep
        public AwardEarnedNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // Returns null instead of a body when the record carries no awardEarned data;
            // otherwise formats the award title into the body string.
            return getNotification().awardEarned != null ? getContext().getString(R.string
                    .notification_award_earned_body,
                    getNotification().awardEarned.title) : null;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_earned_title);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.Profile, NotificationFragment.awardBundle
                    (getNotification()));
        }
    }

    /**
     * Workflow notifications take their body from the workflow display heading; onOpen is empty,
     * so tapping one reports nothing to the listener.
     */
    private static class AwardWorkflowNotification extends Notification {

        @Keep
        public AwardWorkflowNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().workflowNotificationDisplay.heading;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_award_workflow_title);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {

        }
    }

    /**
     * Shared by birthdays and work anniversaries; the body is the broadcast headline and opening
     * goes to the broadcast detail view.
     */
    private static class MilestoneNotification extends Notification {

        @Keep
        public MilestoneNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().broadcast.headline;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_milestone_title);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment
                    .broadcastBundle(getNotification()));
        }
    }

    /**
     * Opens the full post with the PostAutoNotification reason and passes the broadcast id
     * alongside the post id.
     */
    private static class PostAutoNotification extends Notification {

        @Keep
        public PostAutoNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().broadcast.post.title;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_new_post);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewPostFull, NotificationFragment
                    .postBundle(getNotification().broadcast.post.postId, DsApiEnums
                            .UserActivityReasonEnum.PostAutoNotification, getNotification()
                            .broadcast.broadcastId));
        }
    }

    /**
     * Opens the approved post with the PostApproval reason; unlike the automatic post case it
     * passes null for the broadcast id.
     */
    private static class PostApproveNotification extends Notification {

        @Keep
        PostApproveNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().postApproved.title;
        }

        @Override
        public CharSequence getTitle() {
            return getContext().getString(R.string.notification_title_post_approved);
        }

        @Override
        public DsApiUserOverview getSender() {
            return null;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewPostFull, NotificationFragment
                    .postBundle(getNotification().postApproved.postId, DsApiEnums
                            .UserActivityReasonEnum.PostApproval, null));
        }
    }

    private static class ArticleCommentReplyNotification extends Notification {

        @Keep
        ArticleCommentReplyNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // Shows the original comment with mentions highlighted in the accent color only when
            // its visibility is Visible; any other status yields an empty string rather than null.
            return getNotification().replyToComment.originalComment.getVisibilityStatus()
                    == DsApiEnums.CommentVisibilityStatus.Visible ? CommentViewHolder2
                    .highlightMentions(getNotification().replyToComment.originalComment
                            .commentTextWithEntities, VoiceStormApp.getAccentColor()) : "";
        }

        @Override
        public CharSequence getTitle() {
            // Picks the wording by reply count: up to one reply names the first replier, exactly
            // two names both, and three or more names the first two plus a count of the rest.
            int replyCount = getReplyCount();
            if (replyCount < 2) {
                return getContext().getString(R.string.notification_title_comment_replies_one,
                        getNotification().replyToComment.replies.get(0).creatorInfo.displayName);
            } else if (replyCount < 3) {
                return getContext().getString(R.string.notification_title_comment_replies_two,
                        getNotification().replyToComment.replies.get(0).creatorInfo.displayName,
                        getNotification().replyToComment.replies.get(1).creatorInfo.displayName);
            }
            // The plural form and the trailing number both use the remaining count; for example
            // five replies give the first two names and a quantity of 3.
            return getContext().getResources().getQuantityString(R.plurals
                            .notification_title_comment_replies_many, getReplyCount() - 2,
                    getNotification().replyToComment.replies.get(0).creatorInfo.displayName,
                    getNotification().replyToComment.replies.get(1).creatorInfo.displayName,
                    getReplyCount() - 2);
        }

        @Override
        public DsApiUserOverview getSender() {
            // The first reply's author is treated as the sender.
            return getNotification().replyToComment.replies.get(0).creatorInfo;
        }

        @Override
        public void onOpen() {
            // Opens the discussion focused on the first reply in the list.
            notifyListener(ActivityNavigator.Destination.ViewPostFull, NotificationFragment
                    .discussionBundle(getNotification().replyToComment.postId, null,
                            getNotification().replyToComment.replies.get(0)));
        }

        private int getReplyCount() {
            return getNotification().replyToComment.replies.size();
        }
    }

    private static class ArticleCommentLikeNotification extends Notification {

        @Keep
        ArticleCommentLikeNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            return getNotification().likeOnComment.originalComment.getVisibilityStatus() ==
                    DsApiEnums.CommentVisibilityStatus.Visible ? CommentViewHolder2
                    .highlightMentions(getNotification().likeOnComment.originalComment
                            .commentTextWithEntities, VoiceStormApp.getAccentColor()) : "";
        }

        @Override
        public CharSequence getTitle() {
            // Chooses among six strings by number of likes and whether any points were received.
            int likeSize = getNotification().likeOnComment.likes.size();
            // The total point value is cast to int, and any nonzero result selects the variant
            // that also shows points.
            int pointsReceived = (int) getNotification().likeOnComment.totalPointValue;
            boolean likedAndPoints = pointsReceived != 0;
            // Exactly one like names that user; the else branch covers every other size and reads
            // the first two likers.
            if (likeSize == 1) {
                String user1 = getNotification().likeOnComment.likes.get(0).displayName;
                if (likedAndPoints) {
                    return getContext().getString(R.string.notification_title_comment_likes_and_points_one,
                            user1, pointsReceived);
                }
                return getContext().getString(R.string.notification_title_comment_likes_one,
                        user1);
            } else {
                String user1 = getNotification().likeOnComment.likes.get(0).displayName;
                String user2 = getNotification().likeOnComment.likes.get(1).displayName;
                if (likeSize == 2) {
                    if (likedAndPoints) {
                        return getContext().getString(R.string.notification_title_comment_likes_and_points_two,
                                user1, user2, pointsReceived);
                    }
                    return getContext().getString(R.string.notification_title_comment_likes_two,
                            user1, user2);
                } else {
                    // Counts likers beyond the first two; for example four likes with 10 points
                    // give the first two names, quantity 2 and points 10.
                    int quantity = (likeSize - 2);
                    if (likedAndPoints) {
                        return getContext().getResources().getQuantityString(R.plurals
                                        .notification_title_comment_likes_and_points_many,
                                quantity, user1, user2, quantity, pointsReceived);
                    }
                    return getContext().getResources().getQuantityString(R.plurals
                                    .notification_title_comment_likes_many,
                            quantity, user1, user2, quantity);
                }
            }
        }

        @Override
        public DsApiUserOverview getSender() {
            // The first liker is treated as the sender.
            return getNotification().likeOnComment.likes.get(0);
        }

        @Override
        public void onOpen() {
            // Opens the likes view for the original comment within its post.
            notifyListener(ActivityNavigator.Destination.ViewPostFull, NotificationFragment
                    .commentLikesBundle(getNotification().likeOnComment.postId, null,
                            getNotification().likeOnComment.originalComment));
        }
    }

    /**
     * Inherits the broadcast body and sender, but replaces the call to action with a fixed
     * newsletter label and opens the newsletter view instead of the broadcast detail.
     */
    public static class ArticleBroadcastNewsletterNotification extends
            ArticleBroadcastNotification {

        @Keep
        ArticleBroadcastNewsletterNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return getContext().getString(R.string.notification_broadcast_newsletter_cta);
        }

        @Override
        public CharSequence getTitle() {
            // A missing or unknown sender uses the generic newsletter title; otherwise the
            // sender's display name is formatted in.
            if (isUnknownUser(getSender())) {
                return getContext().getString(R.string.notification_broadcast_newsletter_title);
            }
            return getContext().getString(R.string.notification_broadcast_newsletter_user_title,
                    getSender().displayName);
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewNewsletter, NotificationFragment
                    .newsletterBundle(getNotification()));
        }
    }

    public static class ArticleBroadcastSurveyNotification extends ArticleBroadcastNotification {

        /**
         * Cached from the survey in setNotification and parsed into the survey status enum in
         * getSurveyCta.
         */
        String status;

        DsApiSurveySettings settings;

        @Keep
        ArticleBroadcastSurveyNotification(Context context) {
            super(context);
        }

        /**
         * Checked in order: a Finished status gives a gray ended label; otherwise a missing
         * completion date gives start or continue depending on the start date; a completed survey
         * gives the editable label when settings allow edits after completion, else a gray
         * completed label. For example an unfinished survey with a start date but no completion
         * date shows continue.
         */
        public static CharSequence getSurveyCta(Context context, String status, Date startDate, Date
                completeDate, DsApiSurveySettings settings) {
            // valueOf needs the exact name of an enum constant, so any non-empty status that is
            // not one throws IllegalArgumentException instead of falling through.
            if (status != null && !status.isEmpty() && DsApiEnums.SurveyStatusEnum.valueOf(status)
                    == DsApiEnums.SurveyStatusEnum
                    .Finished) {
                // The builder is static and shared with every broadcast notification, so it is
                // cleared before each use to drop text from an earlier build.
                spanBuilder.clear();
                spanBuilder.startSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                        .primary_gray)));
                spanBuilder.appendString(context.getString(R.string.broadcast_cta_ended_survey));
                spanBuilder.endSpan();
                return spanBuilder.build();
            } else if (completeDate == null) {
                if (startDate == null) {
                    return context.getString(R.string.broadcast_cta_start_survey);
                } else {
                    return context.getString(R.string.broadcast_cta_continue_survey);
                }
            } else if (settings.isEditableAfterComplete) {
                return context.getString(R.string.broadcast_cta_editable_survey);
            } else {
                spanBuilder.clear();
                spanBuilder.startSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color
                        .primary_gray)));
                spanBuilder.appendString(context.getString(R.string.broadcast_cta_completed_survey));
                spanBuilder.endSpan();
                return spanBuilder.build();
            }
        }

        /**
         * Calls the base class first so getNotification is bound, then caches the survey's
         * settings and status; it reads broadcast.survey without a check, relying on create
         * choosing this class only when a survey is present.
         */
        @Override
        public void setNotification(DsApiUserNotification notification) {
            super.setNotification(notification);
            DsApiNotificationSurvey surveyNotification = notification.broadcast.survey;
            this.settings = surveyNotification.settings;
            this.status = surveyNotification.status;
        }

        @Override
        public CharSequence getCtaText() {
            // Delegates to the static helper with the user's start and completion dates taken from
            // the same survey.
            return getSurveyCta(getContext(), status, getNotification().broadcast.survey
                    .userStartDate, getNotification().broadcast.survey.userCompleteDate, settings);
        }

        @Override
        public CharSequence getTitle() {
            // Urgent priority wraps the chosen title in the urgent prefix string; the sender name
            // appears only when isUnknownUser is false.
            if (isUnknownUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum
                        .Urgent ? getContext().getString(R.string.notification_urgent_prefix,
                        getContext().getString(R.string.notification_broadcast_survey_title)) :
                        getContext().getString(R.string.notification_broadcast_survey_title);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum
                    .Urgent ? getContext().getString(R.string.notification_urgent_prefix,
                    getContext().getString(R.string.notification_broadcast_survey_user_title,
                            getSender().displayName)) : getContext().getString(R.string
                    .notification_broadcast_survey_user_title, getSender().displayName);
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment
                    .broadcastBundle(getNotification()));
        }
    }

    /**
     * Base for the newsletter and survey variants, which override the call to action, title and
     * open behavior while inheriting the body and sender.
     */
    public static class ArticleBroadcastNotification extends Notification {

        /**
         * One builder shared by every instance and by the static survey helper; each use runs
         * clear, start span, append, end span and build in sequence.
         */
        static SpannableBuilder spanBuilder = new SpannableBuilder();

        @Keep
        ArticleBroadcastNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            // A read confirmation wins and shows a gray acknowledged label; otherwise a requested
            // confirmation shows the acknowledge prompt, and null means no call to action.
            if (isReadConfirmed()) {
                spanBuilder.clear();
                spanBuilder.startSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        R.color.primary_gray)));
                spanBuilder.appendString(getContext().getString(R.string.notification_acknowledged));
                spanBuilder.endSpan();
                return spanBuilder.build();
            } else if (getNotification().readConfirmationRequested) {
                return getContext().getString(R.string.notification_broadcast_cta_acknowledge);
            }
            return null;
        }

        @Override
        @SuppressWarnings("deprecation")
        public CharSequence getBody() {
            // The headline is treated as HTML and converted to styled text.
            return Utilities.fromHtml(getNotification().broadcast.headline);
        }

        @Override
        public CharSequence getTitle() {
            // Four outcomes from sender and priority; for example an urgent broadcast from a known
            // sender formats the sender's name into the user title and then wraps that in the
            // urgent prefix.
            if (isUnknownUser(getSender())) {
                return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum
                        .Urgent ? getContext().getString(R.string.notification_urgent_prefix,
                        getContext().getString(R.string.notification_broadcast_title)) :
                        getContext().getString(R.string.notification_broadcast_title);
            }
            return getNotification().getPriority() == DsApiEnums.UserNotificationPriorityEnum
                    .Urgent ? getContext().getString(R.string.notification_urgent_prefix,
                    getContext().getString(R.string.notification_broadcast_user_title,
                            getSender().displayName)) : getContext().getString(R.string
                    .notification_broadcast_user_title, getSender().displayName);
        }

        @Override
        public DsApiUserOverview getSender() {
            // The sender comes from the broadcast and may be null or have no valid id, which
            // isUnknownUser handles for the titles.
            return getNotification().broadcast.senderInfo;
        }

        @Override
        public void onOpen() {
            notifyListener(ActivityNavigator.Destination.ViewBroadcastDetail, NotificationFragment
                    .broadcastBundle(getNotification()));
        }
    }

    private static class UserMentionNotification extends Notification {

        @Keep
        UserMentionNotification(Context context) {
            super(context);
        }

        @Override
        public CharSequence getCtaText() {
            return null;
        }

        @Override
        public CharSequence getBody() {
            // Like the comment reply and like bodies, hidden comments render as an empty string
            // rather than their text.
            return getNotification().mention.originalComment.getVisibilityStatus() ==
                    DsApiEnums.CommentVisibilityStatus.Visible ? CommentViewHolder2
                    .highlightMentions(getNotification().mention.originalComment
                            .commentTextWithEntities, VoiceStormApp.getAccentColor()) : "";
        }

        @Override
        public CharSequence getTitle() {
            // Names the author of the comment that contains the mention, who is also returned as
            // the sender.
            return getContext().getString(R.string.notification_title_mention,
                    getNotification().mention.originalComment.creatorInfo.displayName);
        }

        @Override
        public DsApiUserOverview getSender() {
            return getNotification().mention.originalComment.creatorInfo;
        }

        @Override
        public void onOpen() {
            // Opens the discussion of the mention's post, focused on the comment that contains the
            // mention.
            notifyListener(ActivityNavigator.Destination.ViewPostFull, NotificationFragment
                    .discussionBundle(getNotification().mention.post.postId, null,
                            getNotification().mention.originalComment));
        }
    }


}
