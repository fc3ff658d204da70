package com.garlevio.android.voicestorm.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.messaging.ConversationRepository;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.android.voicestorm.submit.SubmitBaseTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.toyota.one.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DsApiFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = DsApiFcmListenerService.class.getName();
    static Bitmap largeIconBitmap;
    static DsApiFcmListenerService.PushNotificationBuilder pushNotificationBuilder;

    public static boolean isLiveStreamType(String notificationType) {
        return "LiveStream".equalsIgnoreCase(notificationType);
    }

    public static boolean isNavigationIntent(Intent intent) {
        return isNavigationType(intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType"));
    }

    public static boolean isNavigationType(String notificationType) {
        return "Navigation".equalsIgnoreCase(notificationType);
    }

    private static Map<String, String> parseDataMap(String data) {
        if (data != null && !data.isEmpty()) {
            Map<String, String> dataMap = null;

            try {
                // On a parse failure dataMap stays null. A JSON value that is not a string either
                // fails here or is coerced by Gson.
                dataMap = (new Gson()).fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.w(TAG, "Unable to parse: " + data);
            }

            return dataMap;
        } else {
            Log.w(TAG, "Data not found in bundle extras");
            return null;
        }
    }

    private void createNotificationChannel(NotificationManager manager) {
        // Channels exist only from API 26. Older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_HIGH lets these show as heads-up. The channel id must match the one given
            // to NotificationCompat.Builder. Creating an existing channel again does not change
            // its importance.
            NotificationChannel channel = new NotificationChannel("com.toyota.one.notificationChannelId", this.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

    }

    public static ActivityNavigator.Destination getActivityTypeFromExtras(Bundle extras) {
        ActivityNavigator.Destination activityType = null;
        // With a null bundle this returns null and not the Notifications destination.
        if (extras != null) {
            // The default is used only when the key is absent. A key that is present with a null
            // value switches on null and throws NullPointerException.
            String extra = extras.getString("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
            int destinationIndex = -1;
            // The string is first turned into an index and then into a Destination. LIVESTREAM and
            // POSTDETAILS both lead to ViewPostFull, and any string not listed falls to
            // Notifications.
            switch (extra) {
                case "LIVESTREAM":
                    destinationIndex = 2;
                    break;
                case "POSTDETAILS":
                    destinationIndex = 1;
                    break;
                case "NOTIFICATION":
                    destinationIndex = 6;
                    break;
                case "CUSTOMPAGE":
                    destinationIndex = 4;
                    break;
                case "FEED":
                    destinationIndex = 3;
                    break;
                case "AWARD":
                    destinationIndex = 5;
                    break;
                case "MESSAGING":
                    destinationIndex = 0;
                    break;
                default:
                    break;
            }

            switch(destinationIndex) {
                case 0:
                    activityType = ActivityNavigator.Destination.Messaging;
                    break;
                case 1:
                case 2:
                    activityType = ActivityNavigator.Destination.ViewPostFull;
                    break;
                case 3:
                    activityType = ActivityNavigator.Destination.Feed;
                    break;
                case 4:
                    activityType = ActivityNavigator.Destination.CustomPage;
                    break;
                case 5:
                    activityType = ActivityNavigator.Destination.Profile;
                    break;
                case 6:
                default:
                    activityType = ActivityNavigator.Destination.Notifications;
            }
        }

        return activityType;
    }

    public static boolean isAwardType(String notificationType) {
        return "AwardEarned".equalsIgnoreCase(notificationType) || "AwardAvailable".equalsIgnoreCase(notificationType) || "Workflow".equalsIgnoreCase(notificationType);
    }

    public static boolean isConversationType(String notificationType) {
        return "Conversation".equalsIgnoreCase(notificationType);
    }

    public static boolean hasNotificationId(Intent intent) {
        boolean result = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // A long of 0 or below, including the key being absent (which reads as 0), counts as
            // having no notification id.
            if (extras != null && extras.getLong("com.garlevio.android.voicestorm.NotificationId") > 0L) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isLiveStreamIntent(Intent intent) {
        return isLiveStreamType(intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType"));
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> dataMap = remoteMessage.getData();
        // Only data messages whose payload is JSON under the "data" key are handled. Anything else
        // is ignored without notice.
        if (dataMap != null && !dataMap.isEmpty() && dataMap.containsKey("data")) {

            Map<String, String> data;

            try {
                data = parseDataMap(dataMap.get("data"));
                if (data != null) {
                    // The builder is shared through a static field, so data and fields carry over
                    // from one push to the next. The intent extras are cleared before each push, so
                    // extras that only some handlers set, such as PostId or ConversationId, do not
                    // stay on the intent after an earlier message.
                    if (null == pushNotificationBuilder) {
                        pushNotificationBuilder = new PushNotificationBuilder();
                    }
                    pushNotificationBuilder.intent.replaceExtras(new Bundle());

                    pushNotificationBuilder.populateFromData(data);
                    Notification notification = pushNotificationBuilder.buildNotification();
                    if (null == notification) {
                        return;
                    }

                    // This uses the raw service name string, which is the value of
                    // Context.NOTIFICATION_SERVICE.
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
                    this.createNotificationChannel(notificationManager);
                    notificationManager.notify(pushNotificationBuilder.getNotificationIdValue(), notification);

                    DsApiHelper helper = DsApiHelper.getInstance(this);
                    if (helper.hasValidSession()){
                        // The response is an empty local one and not a network result, so which
                        // branch runs depends only on how ApiUtils rates an empty response.
                        DsApiResponse dsApiResponse = ApiUtils.emptyResponse();
                        if (ApiUtils.isSuccessful(dsApiResponse)) {
                            SyncUserNotificationStateTask.getInstance().run();
                        } else {
                            if (ErrorMessages.isMemberUsageComplianceError(dsApiResponse.error)) {
                                BundleBuilder bundleBuilder = BundleBuilder.of();
                                bundleBuilder.putSerializable(MUCActivity.runPostAgreeExtra, SyncUserNotificationStateTask.getInstance());
                                bundleBuilder.putString("com.garlevio.android.voicestorm.Data", new com.google.gson.Gson().toJson(dsApiResponse.error.data));
                                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to
                                // start an activity from a service context. The task is passed as
                                // a Serializable so the compliance screen can run the sync
                                // afterward.
                                ActivityNavigator.launchDestination(this.getApplicationContext(), ActivityNavigator.Destination.MemberUsageCompliance, bundleBuilder.getBundle(), 268435456);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The token argument is not used here. Registration is left to the helper.
        PushNotificationHelper.registerForPush(this.getApplicationContext(), null);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    private class PushNotificationBuilder {
        Map<String, String> data;
        String type;
        String title;
        String articleId;
        String sphereId;
        String userId;
        long notificationId;
        Integer contentType;
        Intent intent;
        int titleResId;

        public PushNotificationBuilder() {
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is brought
            // forward instead of stacked.
            this.intent = (new Intent(DsApiFcmListenerService.this.getApplicationContext(), MainActivity.class)).setFlags(67108864);
        }


        private Bitmap getLargeIcon() {
            // The decoded bitmap is cached in a static field and shared by every notification for
            // the life of the process.
            if (null == DsApiFcmListenerService.largeIconBitmap) {
                DsApiFcmListenerService.largeIconBitmap = BitmapFactory.decodeResource(DsApiFcmListenerService.this.getResources(), R.drawable.ic_notification_large);
            }

            return DsApiFcmListenerService.largeIconBitmap;
        }

        private boolean handleShareActivity() {
            boolean isShareActivityNotification = false;
            if ("Activity".equalsIgnoreCase(type)) {
                String activityType = data.get("activityType");
                if ("ActivityShareArticle".equalsIgnoreCase(activityType)) {
                    String articleId = data.get("articleId");
                    if (null != articleId) {
                        titleResId = R.string.notification_title_share_post;
                        intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                        intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                        isShareActivityNotification = true;
                    }
                } else if ("ActivitySubmitArticle".equalsIgnoreCase(activityType)) {
                    titleResId = R.string.notification_title_submit_post;
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    isShareActivityNotification = true;
                }
            }
            return isShareActivityNotification;
        }

        private boolean handleAwardNotification() {
            boolean isAwardNotification = false;
            if (DsApiFcmListenerService.isAwardType(type)) {
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "AWARD");
                isAwardNotification = true;
            }
            return isAwardNotification;
        }

        private boolean handleArticleNotification() {
            boolean isArticleNotification = false;
            if ("Article".equalsIgnoreCase(type)) {
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                isArticleNotification = true;
            }
            return isArticleNotification;
        }

        private boolean handleConversationNotification() {
            boolean isConversationNotification = false;
            if (DsApiFcmListenerService.isConversationType(type)) {
                String conversationId = data.get("conversationId");
                intent.putExtra("com.garlevio.android.voicestorm.OpenConversation", true);
                intent.putExtra("com.garlevio.android.voicestorm.ConversationId", conversationId);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "MESSAGING");
                titleResId = R.string.app_name;
                isConversationNotification = true;
            }
            return isConversationNotification;
        }

        private boolean handleLiveStreamNotification() {
            boolean isLiveStreamNotification = false;
            // articleId is checked on the field first, and the value is then read again from the
            // raw data. The local variable hides the field.
            if (DsApiFcmListenerService.isLiveStreamType(type) && null != articleId) {
                String articleId = data.get("articleId");
                if (null != articleId) {
                    titleResId = R.string.app_name;
                    intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "LIVESTREAM");
                    isLiveStreamNotification = true;
                }
            }
            return isLiveStreamNotification;
        }

        private boolean handleMentionNotification() {
            boolean isMentionNotification = false;
            if ("Mention".equalsIgnoreCase(type) && null != articleId) {
                long parentCommentId = -1L;
                try {
                    // A missing or bad comment id leaves -1, so the mention is not handled here
                    // and the chain moves on to the later handlers.
                    parentCommentId = Long.parseLong(data.get("articleCommentId"));
                } catch (Exception e) {
                    Log.w(TAG, e.toString());
                }
                if (parentCommentId > 0L) {
                    titleResId = R.string.app_name;
                    intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                    intent.putExtra("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId);
                    intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                    isMentionNotification = true;
                }
            }
            return isMentionNotification;
        }

        private boolean handleMilestoneNotification() {
            boolean isMilestoneNotification = false;

            if ("BirthdayMilestone".equalsIgnoreCase(type) || "WorkAnniversaryMilestone".equalsIgnoreCase(type)) {
                titleResId = R.string.app_name;
                intent.putExtra("com.garlevio.android.voicestorm.PostId", articleId);
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                isMilestoneNotification = true;
            }

            return isMilestoneNotification;
        }


        private boolean handleNavigationNotification() {
            boolean isNavigationNotification = false;
            if (DsApiFcmListenerService.isNavigationType(type)) {
                String destinationId = data.get("destinationId");
                String destinationType = data.get("destinationType");
                String notificationMessage = data.get("message");
                this.titleResId = R.string.app_name;
                if (destinationId != null) {
                    if ("Post".equalsIgnoreCase(destinationType)) {
                        this.intent.putExtra("com.garlevio.android.voicestorm.PostId", destinationId);
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "POSTDETAILS");
                    } else if ("Page".equalsIgnoreCase(destinationType)) {
                        this.intent.putExtra("com.garlevio.android.voicestorm.CustomPageId", destinationId);
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "CUSTOMPAGE");
                    } else if ("Category".equalsIgnoreCase(destinationType)) {
                        // A destinationId that is not numeric throws at this point and drops the
                        // whole notification through the outer catch.
                        this.intent.putExtra("com.garlevio.android.voicestorm.CategoryId", Long.parseLong(destinationId));
                        this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "FEED");
                    }
                }

                // Any Navigation push counts as handled, even with no usable destination. In that
                // case the ActivityType extra is not set.
                isNavigationNotification = true;
            }

            return isNavigationNotification;
        }

        private boolean handlePostNotification() {
            boolean isPostNotification = false;
            if ("PostAutoNotification".equalsIgnoreCase(this.type)) {
                this.intent.putExtra("com.garlevio.android.voicestorm.PostId", this.articleId);
                this.intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                this.titleResId = R.string.notification_title_new_post;
                isPostNotification = true;
            }

            return isPostNotification;
        }

        private boolean handleUsageLapseNotification() {
            boolean isUsageLapseReminder = false;

            if ("UsageLapseReminder".equalsIgnoreCase(type)) {
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                titleResId = R.string.app_name;
                isUsageLapseReminder = true;
                Log.d("DsApiPushNotification", "isUsageLapseReminderNotification: " + data);
            }

            return isUsageLapseReminder;
        }

        private boolean handleUnknownNotification() {
            boolean handled = false;
            // Any other push carrying a title and sphere id is shown as an unknown type
            if (null != title && null != sphereId) {
                type = "Unknown";
                intent.putExtra("com.garlevio.android.voicestorm.NotificationType", "Unknown");
                intent.putExtra("com.garlevio.android.voicestorm.ActivityType", "NOTIFICATION");
                titleResId = R.string.app_name;
                handled = true;
            }
            return handled;
        }

        private long parseNotificationId() {
            long notificationId;
            try {
                notificationId = Long.parseLong(data.get("appNotifyId"));
            } catch (Exception e) {
                Log.w(TAG, e.toString());
                // A missing or non-numeric appNotifyId falls back to 1, so all such pushes share
                // notification slot 1 and replace each other.
                notificationId = 1L;
            }
            return notificationId;
        }

        public void populateFromData(Map<String, String> data) {
            this.data = data;
            title = data.get("title");
            sphereId = data.get("sId");
            userId = data.get("userId");
            articleId = data.get("articleId");
            notificationId = parseNotificationId();
            type = data.get("type");
            String contentTypeString = data.get("contentType");
            this.contentType = null;
            if (!TextUtils.isEmpty(contentTypeString)) {
                // A non-numeric contentType throws NumberFormatException at this point. The catch
                // in onMessageReceived takes it, so no notification is shown. When the string is
                // empty, contentType is null.
                int contentTypeValue = Integer.parseInt(contentTypeString);
                this.contentType = contentTypeValue;
            }
            // A blank id, or the all-zero GUID form, is turned into null so that the handlers
            // which check articleId != null treat it as absent.
            if (TextUtils.isEmpty(articleId) || articleId.equals("00000000-0000-0000-0000-000000000000")) {
                articleId = null;
            }

            // Every extra is written again on each call. Fields that are missing come out null,
            // which keeps values from an earlier push off this one, since the builder is static
            // and is reused.
            intent.putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId).putExtra("com.garlevio.android.voicestorm.NotificationType", type).putExtra("com.garlevio.android.voicestorm.SphereId", sphereId).putExtra("com.garlevio.android.voicestorm.UserId", userId).putExtra("com.garlevio.android.voicestorm.Title", title).putExtra("com.garlevio.android.voicestorm.NotificationContentType", (Serializable) contentType);
        }

        public int getNotificationIdValue() {
            // Maps the parsed long onto a positive int. abs of a negative id flips its sign and 0
            // becomes 1, e.g. -5 gives 5 and 0 gives 1. Math.abs(Long.MIN_VALUE) stays negative,
            // so max with 1 gives 1. The int cast keeps only the low 32 bits, so two ids that
            // differ only above those bits share a notification slot.
            return (int) Math.max(Math.abs(notificationId), 1L);
        }

        public Notification buildNotification() {


            boolean persist = false;
            // Order matters: the first handler that returns true wins, and each handler only fills
            // in extras and the title when its type matches. A type that fits no named handler
            // falls through to the unknown handler, so it is still shown whenever both title and
            // sphere id are present. persist is assigned inside the chain, so it is true only when
            // the conversation handler is the one that matched.
            boolean foundNotificationType = handleUsageLapseNotification() || handleArticleNotification() || handleMentionNotification() || handleShareActivity() || (persist = handleConversationNotification()) || handlePostNotification() || handleLiveStreamNotification() || handleNavigationNotification() || handleMilestoneNotification() || handleAwardNotification() || handleUnknownNotification();
            if (!foundNotificationType) {
                return null;
            }

            // Chat notifications are not shown while the app is ready
            if (persist && VoiceStormApp.getInstance().isReady()) {
                if (!RelayClient.getInstance().isConnected() && DsApiCurrentUser.getInstance().isLoggedIn()) {
                    ConversationRepository.getInstance().fetchUnreadCount();
                    RelayClient.getInstance().reconnect("Chat Push Notification Received. But Relay is not running.");
                }
                return null;
            }
            int pendingIntentId = getNotificationIdValue();
            // Using the notification id as the request code keeps one PendingIntent per id, so a
            // new push with another id does not take over the extras of an older one. Pushes that
            // share an id share the intent and replace each other.
            PendingIntent pendingIntent = PendingIntent.getActivity(DsApiFcmListenerService.this.getApplicationContext(), pendingIntentId, this.intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification = (new NotificationCompat.Builder(DsApiFcmListenerService.this.getApplicationContext(), "com.toyota.one.notificationChannelId")).setAutoCancel(true).setSmallIcon(R.drawable.ic_notification_share).setLargeIcon(this.getLargeIcon()).setContentTitle(DsApiFcmListenerService.this.getString(this.titleResId)).setContentText(this.title).setContentIntent(pendingIntent).setStyle((new NotificationCompat.BigTextStyle()).bigText(this.title)).setGroup(Integer.toString(pendingIntentId)).build();
            return notification;
        }
    }


    public static class SyncUserNotificationStateTask implements Runnable, Serializable {
        /**
         * This is a single shared instance. Because it is Serializable it can travel inside a
         * Bundle, but deserializing creates a new copy and does not return this instance.
         */
        private static final SyncUserNotificationStateTask instance = new SyncUserNotificationStateTask();

        public static SyncUserNotificationStateTask getInstance() {
            return instance;
        }

        @Override
        public void run() {

            // The counts are fetched on the messaging service's executor. The sync is marked
            // complete only after both updates have been made.
            VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubmitBaseTask() {
                @Override
                public void onRun() {
                    VoiceStormCache.onUnreadCount(DsApiFacade.getUserNotificationsCount(null, Collections.singletonList(DsApiEnums.UserNotificationState.New)));
                    VoiceStormCache.onNotificationSummary(DsApiFacade.getUserNotificationsSummary( null));
                    VoiceStormCache.setForceNotificationRefresh(true);
                }
            });

        }
    }
}
