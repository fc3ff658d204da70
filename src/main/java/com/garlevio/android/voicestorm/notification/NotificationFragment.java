/*
 * Shows the user's notification list and opens the screen a tapped or pushed notification points
 * to. The list holds only notification ids kept in VoiceStormCache. Fetches go through
 * NotificationTaskFragment tagged with a request id, and the results come back to the adapter as a
 * VoiceStormCache listener, which replaces or extends the cached id list and refreshes rows. The
 * view is built lazily by setUpView and torn down in onDestroyView, with viewInflated guarding
 * every use of binding. When the first page is ready, handleIntentNotification matches the
 * launching intent's push extras against cached notifications to open the target screen, and then
 * acknowledges that notification.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.BroadcastViewed;
import com.garlevio.android.voicestorm.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.databinding.AwardItemBinding;
import com.garlevio.android.voicestorm.databinding.NotificationListBinding;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiWorkflowNotification;
import com.google.android.material.tabs.TabLayout;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends ProgressFragment implements SwipeRefreshLayout.OnRefreshListener, Notification.ActionListener, TabLayout.OnTabSelectedListener {
    public static final String FRAGMENT_TAG = NotificationFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Null until setUpView inflates it and again after unbindView, so callers outside the adapter
     * check viewInflated before touching it.
     */
    private NotificationListBinding binding;
    /**
     * FrameLayout created in onCreateView; setUpView later inflates the list layout into it.
     */
    private ViewGroup container;
    /**
     * True only between setUpView and onDestroyView; makes setUpView run once per view and guards
     * binding access in onResume and onTabReselected.
     */
    private boolean viewInflated;


    /**
     * The adapter is unregistered from the cache before unbinding, so no cache callback can reach
     * the adapter after binding is set to null.
     */
    private void unbindView() {
        VoiceStormCache.unregisterNotificationObserver(binding.getAdapter());
        binding.unbind();
        binding = null;
    }

    /**
     * Uses the first id of the grouped notification and passes the broadcast id as both
     * BroadcastId and ActivityId; requires broadcast to be non-null.
     */
    static Bundle broadcastBundle(DsApiUserNotification userNotification) {
        BundleBuilder b = BundleBuilder.of();
        b.putLongValue("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0));
        b.putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast);
        b.putLong("com.garlevio.android.voicestorm.ActivityId", userNotification.broadcast.broadcastId);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        return b.getBundle();
    }

    /**
     * Like broadcastBundle but with reason Notification and the survey id instead of ActivityId,
     * so broadcast.survey must be non-null.
     */
    public static Bundle surveyBundle(DsApiUserNotification userNotification) {
        BundleBuilder b = BundleBuilder.of();
        b.putLongValue("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0));
        b.putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification);
        b.putLong("com.garlevio.android.voicestorm.SurveyId", userNotification.broadcast.survey.surveyId);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        return b.getBundle();
    }

    /**
     * Same extras as broadcastBundle plus the newsletter id under a plain key;
     * broadcast.newsletter must be non-null.
     */
    static Bundle newsletterBundle(DsApiUserNotification userNotification) {
        BundleBuilder b = BundleBuilder.of();
        b.putLongValue("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0));
        b.putLong("com.garlevio.android.voicestorm.BroadcastId", userNotification.broadcast.broadcastId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast);
        b.putLong("com.garlevio.android.voicestorm.ActivityId", userNotification.broadcast.broadcastId);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        b.putString("BUNDLE_NEWSLETTER_ID", userNotification.broadcast.newsletter.newsletterId);
        return b.getBundle();
    }

    /**
     * A null activityId is stored as 0. Sets the parent and own comment ids so the post screen can
     * open on its comment tab at that comment.
     */
    static Bundle discussionBundle(String postId, Long activityId, DsApiDiscussionComment comment) {
        BundleBuilder b = BundleBuilder.of();

        b.putString("com.garlevio.android.voicestorm.PostId", postId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification);
        b.putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0);
        b.putBooleanValue("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
        b.putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId);
        b.putLong("com.garlevio.android.voicestorm.NotificationForCommentId", comment.commentId);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        return b.getBundle();
    }

    /**
     * The parent and current comment ids go into a nested bundle under the likes activity's args
     * key, while the outer bundle asks the post screen to open both the comment tab and the
     * comment likes.
     */
    static Bundle commentLikesBundle(String postId, Long activityId, DsApiDiscussionComment comment) {
        BundleBuilder cb = BundleBuilder.of();
        cb.putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId);
        cb.putLong("com.garlevio.android.voicestorm.CurrentCommentId", comment.commentId);
        Bundle args = cb.getBundle();
        BundleBuilder b = BundleBuilder.of();
        b.putString("com.garlevio.android.voicestorm.PostId", postId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification);
        b.putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0);
        b.putBooleanValue("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true);
        b.putBooleanValue("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true);
        b.putBundle(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_EXTRA, args);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        return b.getBundle();
    }

    /**
     * Generic post extras; a null activityId becomes 0, as in the discussion bundles.
     */
    static Bundle postBundle(String postId, DsApiEnums.UserActivityReasonEnum reason, Long activityId) {
        BundleBuilder b = BundleBuilder.of();
        b.putString("com.garlevio.android.voicestorm.PostId", postId);
        b.putEnum("com.garlevio.android.voicestorm.Reason", reason);
        b.putLong("com.garlevio.android.voicestorm.ActivityId", activityId != null ? activityId : 0);
        b.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        return b.getBundle();
    }

    /**
     * Carries only the first notification id and the reason, with no HomeUpActivity unlike the
     * other bundles.
     */
    static Bundle awardBundle(DsApiUserNotification userNotification) {
        BundleBuilder b = BundleBuilder.of();
        b.putLongValue("com.garlevio.android.voicestorm.NotificationId", userNotification.notificationIds.get(0));
        b.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification);
        return b.getBundle();
    }

    /**
     * Every row is keyed by an id from VoiceStormCache.getNotificationIds(), and the adapter reads
     * that shared list directly, so any change to it must be followed by a matching notify call
     * here.
     */
    public class NotificationAdapter extends EndlessScrollAdapter implements VoiceStormCache.NotificationListener, EndlessScrollAdapter.OnScrollBoundaryListener {
        private Context context;

        public NotificationAdapter(Context context) {
            // Makes sure the cached id list exists before getItemCount or getItem read it.
            VoiceStormCache.ensureNotificationIds();
            this.context = context;
            // Stable ids come from the notification ids, so the cached list must not contain the
            // same id twice.
            setHasStableIds(true);
            // The adapter is its own scroll listener, so reaching the end of the list calls
            // onEndReached.
            setScrollListener(this);
        }


        public int getItemCount() {
            // Returns 0 when the cache has no id list yet.
            return VoiceStormCache.getNotificationIds() != null ? VoiceStormCache.getNotificationIds().size() : 0;
        }

        public long getItemId(final int position) {
            return VoiceStormCache.getNotificationIds().get(position);
        }

        public Long getItem(final int position) {
            return VoiceStormCache.getNotificationIds().get(position);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NotificationViewHolder(DataBindingUtil.inflate(LayoutInflater.from(NotificationFragment.this.getContext()),
                    R.layout.item_notification, parent, false));
        }

        @Override
        public void onFirstItemBound() {

        }

        @Override
        public void onEndReached() {
            // Asks for the next older page; fetchMoreNotifications does nothing once the cursor
            // has no positive beforeId.
            NotificationFragment.this.fetchMoreNotifications();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The super call runs first because the base class tracks the last bound position that
            // drives onEndReached.
            super.onBindViewHolder(viewHolder, position);
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            holder.bind(getItem(position));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            viewHolder.recycle();
        }

        @Override
        public void onNotificationsPage(List<DsApiUserNotification> notifications, DsApiCursors cursors, int id) {
            boolean isRequestHandled = true;
            if (id == 713242) {
                // A fresh first page replaces the whole list, so the base class bound-position
                // tracking is reset and the end of the list can trigger paging again.
                resetLastBoundPosition();
                VoiceStormCache.setNotificationIds(notifications);
                // An empty first page shows the empty message in place of the list instead of an
                // empty RecyclerView.
                if (notifications.size() == 0) {
                    showProgressBar(getString(R.string.notification_empty), false);
                } else {
                    showProgressBar(null, false);
                    // The launching push notification is handled only after the ids are in the
                    // cache, since the handler looks for it there.
                    handleIntentNotification();
                    notifyDataSetChanged();
                }
            } else if (id == 7142421) {
                VoiceStormCache.appendNotificationIds(notifications);
                binding.progressBar.setVisibility(View.GONE);
                // The start index is the new list length minus the page length. For example, 15
                // cached ids plus a page of 50 gives 65, so 50 rows are inserted from position 15.
                notifyItemRangeInserted(VoiceStormCache.getNotificationIds().size() - notifications.size(), notifications.size());
            } else {
                isRequestHandled = false;
            }
            if (isRequestHandled) {
                VoiceStormCache.setNotificationCursors(cursors);
            }
        }

        @Override
        public void onNotificationUpdated(DsApiUserNotification notification, int action, Bundle tag) {
            // The position is -1 when the notification is not in the cached list, and each case
            // then skips the row update.
            int position = VoiceStormCache.indexOfNotification(notification);
            switch (action) {
                case 0:
                    // intentional fall through
                case 1:
                    // intentional fall through
                case 3:
                    if (position > -1) {
                        notifyItemChanged(position);
                    }
                    break;
                case 4:
                    if (position > -1) {
                        // notifyItemRemoved is called only when an entry was actually taken out,
                        // which keeps the adapter count in line with the list.
                        if (VoiceStormCache.getNotificationIds().remove(position) != null)
                            notifyItemRemoved(position);
                    }
                    break;
                case 5:
                    // Reinsertion needs the old row index in the tag; without it (-1) nothing is
                    // inserted.
                    final int idx = tag.getInt("com.garlevio.android.voicestorm.Position", -1);
                    if (idx > -1) {
                        VoiceStormCache.getNotificationIds().add(idx, VoiceStormCache.notificationKey(notification));
                        notifyItemInserted(idx);
                    }
                    break;
            }

        }


        @Override
        public void onNotificationResponse(DsApiResponse apiResponse, int id, Object tag) {
            // Error results use the same request ids as the fetches, so each failure is shown in
            // the place its request used.
            switch (id) {
                case 713242:
                    HelperFragment fragment = NotificationFragment.this;
                    // handleErrors receives a callback built from the method name, so it can rerun
                    // fetchNotifications; renaming that method means changing this string as well.
                    // When the error is not handled, the failure message replaces the list area.
                    if (!fragment.handleErrors(false, null, fragment.createCallback("fetchNotifications"), apiResponse.error)) {
                        showProgressBar(getResources().getString(R.string.get_notification_default_error), false);
                    }
                    break;
                case 7142421:
                    // A failed page load hides the footer spinner that fetchMoreNotifications
                    // showed and reports the error as a toast, leaving the loaded rows in place.
                    binding.progressBar.setVisibility(View.GONE);
                    if (!handleErrors(false, null, createCallback("fetchMoreNotifications"), apiResponse.error)) {
                        ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.get_notification_default_error, apiResponse.error));
                    }
                    break;
                case 580452:
                case 893565:
                case 5252714:
                    // Summary and mark-read failures are only logged and passed to handleErrors
                    // without a retry callback.
                    Log.i("NotificationCenter", ErrorMessages.getLogMessage(getContext(),"Error loading notification summary or marking all notification as read", apiResponse.error));
                    handleErrors(false, null, null, apiResponse.error);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSummaryUpdated(VoiceStormCache.NotificationState summary, int id) {
            // A summary with unread items reloads the first page; a null summary or a count of 0
            // leaves the list as is.
            if (summary != null && summary.unreadCount>0) {
                NotificationFragment.this.fetchNotifications();
            }
        }

        /**
         * Each holder keeps its own SpannableBuilder and the Notification wrapper for the id it
         * last bound; onClick and recycle use that wrapper.
         */
        private class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SpannableBuilder textBuilder = new SpannableBuilder();
            private Notification notification;
            final private AwardItemBinding binding;

            NotificationViewHolder(AwardItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // The whole row opens the notification, and bindTitle also gives the
                // call-to-action title this listener.
                binding.layout.setOnClickListener(this);
                binding.title.setTextColor(VoiceStormApp.getAccentColor());
            }

            private boolean bindTitle() {
                // An empty or null call-to-action text hides the title view, so no stale text or
                // click target remains from a reused row.
                boolean hasTitle = (!TextUtils.isEmpty(notification.getCtaText()));
                if (hasTitle) {
                    binding.title.setText(notification.getCtaText());
                    binding.title.setVisibility(View.VISIBLE);
                    binding.title.setOnClickListener(this);
                } else {
                    binding.title.setText(null);
                    binding.title.setVisibility(View.GONE);
                }
                return hasTitle;
            }

            private boolean bindAward() {
                boolean hasAward = false;
                // Award-earned rows show that award, and award-available rows show an icon not yet
                // granted. Either way the award icon replaces the left avatar icon, and the result
                // tells bind whether to skip the avatar.
                if (notification instanceof Notification.AwardEarnedNotification) {
                    binding.awardIcon.setAwardEarned(notification.getNotification().awardEarned);
                    hasAward = true;
                } else if (notification  instanceof Notification.AwardAvailableNotification) {
                    binding.awardIcon.setGranted(false);
                    hasAward = true;
                }
                binding.leftIcon.setVisibility(hasAward ? View.GONE : View.VISIBLE);
                binding.awardIcon.setVisibility(hasAward ? View.VISIBLE : View.GONE);
                return hasAward;
            }

            private boolean bindTime() {
                // The subtitle view holds the relative time of the grouped notification, while the
                // body text goes into the caption view.
                binding.subtitle.setText(DateFormatter.formatRelativeTime(getContext(), notification.getGroupedCreatedTime()));
                return true;
            }

            private boolean bindSubtitle() {
                boolean hasSubtitle = (!TextUtils.isEmpty(notification.getBody()));
                if (hasSubtitle) {
                    binding.caption.setVisibility(View.VISIBLE);
                    binding.caption.setText(notification.getBody());
                } else {
                    binding.caption.setVisibility(View.GONE);
                }
                return hasSubtitle;
            }

            private boolean bindUnreadIndicator() {
                // The right icon is shown only for urgent unread notifications.
                binding.rightIcon.setVisibility(notification.isUrgentUnread() ? View.VISIBLE : View.GONE);
                return false;
            }

            private boolean bindBackground() {
                // Unread rows get a light tinted background on the divider view, and read rows
                // clear it.
                if (notification.isGroupedRead()) {
                    binding.divider.setBackground(null);
                } else {
                    binding.divider.setBackgroundColor(Color.parseColor("#f9f9f9"));
                }
                return false;
            }

            private boolean bindMessage() {
                final boolean hasText = true;
                // The builder is reused across binds, so it is cleared first or text from the
                // previously bound row would be kept.
                textBuilder.clear();
                Drawable priorityIcon = Utilities.getPriorityIcon(getContext(), notification.getPriority());
                if (priorityIcon != null) {
                    // The icon is given its intrinsic size as bounds because a drawable with empty
                    // bounds draws nothing inside an ImageSpan.
                    priorityIcon.setBounds(0, 0, priorityIcon.getIntrinsicWidth(), priorityIcon.getIntrinsicHeight());
                    // The image span covers one space character, and a second space separates the
                    // icon from the title text.
                    textBuilder.startSpanWithFlags(new ImageSpan(priorityIcon, DynamicDrawableSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            .appendString(" ")
                            .endSpan().appendString(" ");
                }
                textBuilder.appendText(notification.getTitle());
                binding.label.setText(textBuilder.build());
                return hasText;
            }

            private boolean bindAvatar() {
                // Known senders get their avatar; an unknown sender falls back to the sphere logo
                // in the same view.
                boolean nonUnknown = !Notification.isUnknownUser(notification.getSender());
                if (nonUnknown) {
                    ImageLoader.loadUserAvatar(binding.leftIcon, notification.getSender());
                } else {
                    ImageLoader.loadSphereLogo(binding.leftIcon);
                }
                return true;
            }

            void bind(Long id) {
                // If the id is not cached yet, a single fetch is started and the row is made
                // INVISIBLE rather than GONE, so it keeps its height until the row is bound again
                // with data.
                DsApiUserNotification userNotification = VoiceStormCache.getNotification(id);
                if (userNotification == null) {
                    NotificationTaskFragment.fetchUserNotification(getContext(), id, 0);
                    binding.getRoot().setVisibility(View.INVISIBLE);
                    return;
                }

                binding.getRoot().setVisibility(View.VISIBLE);
                // A new wrapper is created on every bind, and the fragment becomes its action
                // listener, so its actions reach onAction.
                notification = Notification.create(getContext(), userNotification);
                notification.setListener(NotificationFragment.this);

                bindMessage();
                bindSubtitle();
                bindBackground();
                bindTime();
                bindTitle();
                // The avatar is loaded only when no award icon was shown, since bindAward has
                // already hidden the left icon in that case.
                if (!bindAward()) {
                    bindAvatar();
                }
                bindUnreadIndicator();
            }

            public Context getContext() {
                return context;
            }

            public void recycle() {
                Notification.recycle(notification);
            }

            @Override
            public void onClick(View v) {
                // The wrapper reacts to the open first; the fragment then records a broadcast view
                // for auto-post, birthday and work-anniversary notifications and acknowledges the
                // notification.
                notification.onOpen();
                DsApiUserNotification userNotification = notification.getNotification();
                DsApiEnums.NotificationEventType notificationType = userNotification.getNotificationType();
                if (notificationType == DsApiEnums.NotificationEventType.PostAutoNotification
                        || notificationType == DsApiEnums.NotificationEventType.Birthday
                        || notificationType == DsApiEnums.NotificationEventType.WorkAnniversary) {
                    // These three types are counted as broadcast views and use
                    // broadcast.broadcastId, so they must carry a broadcast.
                    AnalyticsDispatcher.INSTANCE.trackEvent(new BroadcastViewed(userNotification.broadcast.broadcastId));
                }
                // With the Default source, the acknowledge is sent only if the notification is
                // still unread.
                markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.Default, getAdapterPosition());
            }
        }
    }


    private void showProgressBar(final String message,
                                 final boolean showButton) {
        super.showMessage(message, showButton);
    }

    private void handleIntentNotification() {
        // Runs only for an activity started from a push notification that is not a plain
        // navigation intent. Both callers reach it again later, so clearing the extras below is
        // what stops the same push from reopening its screen.
        if (DsApiFcmListenerService.hasNotificationId(getActivity().getIntent())
                && !DsApiFcmListenerService.isNavigationIntent(getActivity().getIntent()) ){
            // An empty list means there is nothing to match against yet.
            if (VoiceStormCache.getNotificationIds().size() < 1) {
                return;
            }
            // create a List<> from the list for random access
            List<DsApiUserNotification> notes = new ArrayList<>();
            // Ids whose notification is not cached give null entries, which the loop skips.
            for(Long id : VoiceStormCache.getNotificationIds()) {
                notes.add(VoiceStormCache.getNotification(id));
            }
            final Intent intent = getActivity().getIntent();
            // A missing id is read as -1, which the comparisons below treat as an ordinary value.
            final Long notificationAppId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
            final String notificationTitle = intent.getStringExtra("com.garlevio.android.voicestorm.Title");
            final String notificationPostId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
            final String intentNotificationType = intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
            final Long notificationParentCommentId = intent.getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", -1);
            final int notificationContentType = intent.getIntExtra("com.garlevio.android.voicestorm.NotificationContentType", 0);
            // The extras are cleared at once so that the next call fails the hasNotificationId
            // check above and does not handle this push a second time.
            intent.replaceExtras((Bundle)null);
            final boolean isArticleNotification = "Article".equalsIgnoreCase(intentNotificationType);
            final boolean isMentionNotification = "Mention".equalsIgnoreCase(intentNotificationType);
            final boolean isFollowingContributionNotification = "Conversation".equalsIgnoreCase(intentNotificationType);
            final boolean isPostAutoNotification = "PostAutoNotification".equalsIgnoreCase(intentNotificationType);

            boolean isMilestoneNotification = "BirthdayMilestone".equalsIgnoreCase(intentNotificationType)
                    || "WorkAnniversaryMilestone".equalsIgnoreCase(intentNotificationType);
            boolean isAwardEarnedOrAwardAvailableNotification = "AwardEarned".equalsIgnoreCase(intentNotificationType)
                    || "AwardAvailable".equalsIgnoreCase(intentNotificationType)
                    || "Workflow".equalsIgnoreCase(intentNotificationType);
            // The first cached notification that matches the push wins. Each matching branch
            // scrolls to its row, opens the screen, acknowledges with the NotificationBar source
            // and returns, so the fallback dialog is reached only when nothing matches.
            for (int i=0; i<notes.size(); i++) {
                DsApiUserNotification userNotification = notes.get(i);
                if (userNotification == null) {
                    continue;
                }
                // We need to check PostAutoNotification first
                if (isPostAutoNotification) {
                    // An auto-post broadcast matches on its application notification id; the post
                    // is opened only when the broadcast carries one, but the notification is
                    // acknowledged in both cases.
                    if (userNotification.broadcast != null && userNotification.broadcast.applicationNotificationId == notificationAppId) {
                        if (userNotification.broadcast.post != null) {
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewPostFull, postBundle(userNotification.broadcast.post.postId, DsApiEnums.UserActivityReasonEnum.PostAutoNotification, userNotification.broadcast.broadcastId));
                            AnalyticsDispatcher.INSTANCE.trackEvent(new BroadcastViewed(userNotification.broadcast.broadcastId));
                        }

                        markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                        return;
                    }
                }

                // Intent Type and Notification Type match, open respective screen
                if (isArticleNotification) {
                    // An article-type push chooses the screen from the broadcast contents in this
                    // order: newsletter, then survey, then post, then plain broadcast.
                    if (userNotification.broadcast != null  && userNotification.broadcast.applicationNotificationId == notificationAppId) {
                        if (userNotification.broadcast.newsletter != null) {//Email
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewNewsletter, newsletterBundle(userNotification));
                        } else if (userNotification.broadcast.survey != null) { //Survey
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewBroadcastDetail, surveyBundle(userNotification));
                        } else if (!TextUtils.isEmpty(notificationPostId)) {  // Discussion
                            // With a post id in the push, a broadcast that has a post opens only
                            // if the two post ids are equal; on a mismatch nothing opens, but the
                            // notification is still acknowledged below.
                            if (userNotification.broadcast.post != null) {
                                if (userNotification.broadcast.post.postId.equals(notificationPostId)) {
                                    binding.recyclerView.scrollToPosition(i);
                                    onAction(ActivityNavigator.Destination.ViewBroadcastDetail, broadcastBundle(userNotification));
                                } else {
                                    Log.d("NotificationFragment", "postId from the Intent didn't match postId from Caches");
                                }
                            } else {
                                binding.recyclerView.scrollToPosition(i);
                                onAction(ActivityNavigator.Destination.ViewBroadcastDetail, broadcastBundle(userNotification));
                            }
                        } else { // Article
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewBroadcastDetail, broadcastBundle(userNotification));
                        }

                        markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                        return;
                    }
                }

                // A mention is about a comment, match it and the post from the Intent
                if (isMentionNotification && userNotification.mention != null && notificationParentCommentId > 0
                        && userNotification.mention.originalComment.commentId == notificationParentCommentId) {
                    if (!TextUtils.isEmpty(notificationPostId) && notificationPostId.equals(userNotification.mention.originalComment.postId)) {
                        binding.recyclerView.scrollToPosition(i);
                        // A null activity id is passed, so discussionBundle stores ActivityId 0
                        // for mentions.
                        onAction(ActivityNavigator.Destination.ViewPostFull, discussionBundle(notificationPostId, null, userNotification.mention.originalComment));
                        AnalyticsDispatcher.INSTANCE.trackEvent(new DiscussionViewed(notificationPostId, DsApiEnums.UserActivityReasonEnum.UserMention, String.valueOf(notificationAppId)));
                    } else {
                        Log.d("NotificationFragment", "postId from the Intent didn't match postId from Caches");
                    }

                    markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                    return;
                }

                if (isMilestoneNotification) {
                    // Birthday and work-anniversary milestone pushes match on the broadcast's
                    // application notification id and open the broadcast detail.
                    if (userNotification.broadcast != null && userNotification.broadcast.applicationNotificationId == notificationAppId) {
                        binding.recyclerView.scrollToPosition(i);
                        onAction(ActivityNavigator.Destination.ViewBroadcastDetail, broadcastBundle(userNotification));
                        markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                        return;
                    }
                }

                if (isAwardEarnedOrAwardAvailableNotification ) {
                    // Award and workflow pushes match the first cached notification that carries
                    // an award or a workflow display, not by notification id. Only awards open the
                    // profile screen.
                    if (userNotification.awardEarned != null || userNotification.workflowNotificationDisplay != null) {
                        binding.recyclerView.scrollToPosition(i);
                        if (userNotification.awardEarned != null) {
                            onAction(ActivityNavigator.Destination.Profile, awardBundle(userNotification));
                        } else {
                            DsApiWorkflowNotification workflow = userNotification.workflowNotificationDisplay;
                        }
                        markReadAndOpen(userNotification, DsApiEnums.NotificationActionSource.NotificationBar, i);
                        return;
                    }
                }

            }

            // When nothing in the cache matched, the push's title is shown in a simple dialog
            // instead.
            GenericDialogFragment.showSimpleDialog(getHelperActivity(), notificationTitle, false);
        }
    }

    private void markReadAndOpen(DsApiUserNotification notification, DsApiEnums.NotificationActionSource actionSource, int position) {
        // Rows opened from the list are acknowledged only while unread, but a push tap is always
        // acknowledged because its source must be recorded.
        if (notification.groupedReadDate == null || actionSource == DsApiEnums.NotificationActionSource.NotificationBar) {
            NotificationTaskFragment.postNotificationAcknowledge(getContext(), notification, actionSource, 580452);
        }
    }

    private void setUpView() {
        // Runs once per created view; later calls return at once.
        if (viewInflated) {
            return;
        }

        // Inflated with attach set to true, so the list layout goes straight into the FrameLayout
        // container.
        binding = NotificationListBinding.inflate(LayoutInflater.from(getContext()), container, true);
        binding.setAdapter(new NotificationAdapter(getContext()));
        viewInflated = true;

        /*
         * With stale cached data, show a progress bar and fetch the notifications.
         * Otherwise handle the notification that opened this screen, if any.
         */
        if (VoiceStormCache.notificationsNeedRefresh()) {
            showProgressBar(getString(R.string.progress_bar_loading), true);
            fetchNotifications();
        } else {
            handleIntentNotification();
        }

        // Registered last, after the adapter is set on the binding, and unregistered in unbindView
        // with the same adapter.
        VoiceStormCache.registerNotificationObserver(binding.getAdapter());
    }



    @Override
    protected void onDeactivated() {
        super.onDeactivated();
        // The list view is built here, not in onCreateView, so the container stays empty until
        // this callback runs.
        setUpView();
        getHelperActivity().setTitle(getString(R.string.fragment_title_notification_list));
        if (viewInflated && binding.getAdapter() != null) {
            // The unread badge count is reset once the list is set up.
            VoiceStormCache.setUnreadCount(0);

        }
    }

    @CallbackKeep
    public void fetchNotifications() {
        // Loads the first page of 15 with no cursor. The result arrives in the adapter's
        // onNotificationsPage under the same request id.
        NotificationTaskFragment.fetchNotifications(getContext(), null, 713242, 15);
        // Clearing the force flag prevents onResume from starting the same reload again.
        VoiceStormCache.setForceNotificationRefresh(false);
    }

    @CallbackKeep
    public void fetchMoreNotifications() {
        DsApiCursors cursors = VoiceStormCache.getNotificationCursors();
        // Paging continues only while the saved cursor has a positive beforeId; with no cursors or
        // a beforeId of 0 the end of the list stays final.
        if (cursors != null && cursors.beforeId > 0) {
            // The footer spinner shown here is hidden by whichever page or error callback answers
            // the request.
            binding.progressBar.setVisibility(View.VISIBLE);

            // Older pages use a size of 50, larger than the first page.
            NotificationTaskFragment.fetchNotifications(getContext(), cursors.beforeId, 7142421, 50);
        }
    }


    @Override
    public void onAction(ActivityNavigator.Destination destination, Bundle args) {
        // Actions from notification wrappers and from handleIntentNotification all open their
        // destination in the hosting activity with the given extras.
        ActivityNavigator.openDestinationWithExtras(getActivity(), destination, args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view;
        super.onCreateView(inflater, container, savedInstanceState);
        // Only an empty container is made here; the list itself is added later by setUpView.
        this.container = new FrameLayout(getHelperActivity());
        enableOptionsMenu();

        ((NavigationActivity)getHelperActivity()).addTabListener(this);

        setContentView2(this.container);
        view = getRootView();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding only when inflated avoids touching a null binding, and resetting the flag lets
        // setUpView rebuild for the next view.
        if (viewInflated) {
            unbindView();
            viewInflated = false;
        }
        ((NavigationActivity)getHelperActivity()).removeTabListener(this);
        // Drops the FrameLayout so the destroyed view hierarchy is not kept by the fragment.
        container = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Besides reloading the first page, a refresh clears the survey cache and broadcast count
        // and forces a new summary.
        fetchNotifications();
        SurveyRepository.INSTANCE.clearSurveyCache();
        VoiceStormCache.clearBroadcastCount();
        VoiceStormCache.setForceSummaryRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when the view exists and the cache reports stale notifications.
        if (viewInflated && VoiceStormCache.notificationsNeedRefresh()) {
            this.onRefresh();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting this fragment's tab scrolls back to the newest notification, but only once
        // the list exists.
        if (NavigationActivity.isFragmentForTab(tab, this)) {
            if (viewInflated) {
                binding.recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
