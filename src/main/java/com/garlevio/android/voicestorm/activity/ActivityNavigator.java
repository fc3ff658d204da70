/*
 * Maps each Destination value to the screen it opens and starts it, and handles session expiry and
 * a local "finish" broadcast for the Activity it wraps. Static calls resolve a destination in one
 * of two ways. Terms and About become dialog fragments, and Feed, Notifications and Messaging open
 * HomeActivity with a fragment class name, while every other destination goes through
 * createIntent's switch. Instances hold one Activity and one FinishReceiver. sendFinishBroadcast
 * closes every Activity whose navigator has registered, and the session checks use it to clear the
 * app before reopening Main.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.DivisionsActivity;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.accounts.AccountsActivity;
import com.garlevio.android.voicestorm.approved.ApprovedPostActivity;
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity;
import com.garlevio.android.voicestorm.biometric.BiometricActivity;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;
import com.garlevio.android.voicestorm.communitycode.CommunityCodeShareActivity;
import com.garlevio.android.voicestorm.contacts.ContactsActivity;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageSheetActivity;
import com.garlevio.android.voicestorm.custompage.ShowCardActivity;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.debug.DebugActivity;
import com.garlevio.android.voicestorm.directory.UserDirectoryActivity;
import com.garlevio.android.voicestorm.discussions.CommentActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.feed.CategoriesActivity;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity;
import com.garlevio.android.voicestorm.profile.ImageCropActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicPostFullActivity;
import com.garlevio.android.voicestorm.settings.EmailSettingActivity;
import com.garlevio.android.voicestorm.settings.LanguageSettingActivity;
import com.garlevio.android.voicestorm.settings.PasswordSettingActivity;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.android.voicestorm.sharepost.ShareMoreActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostActivity;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Activity;
import com.garlevio.android.voicestorm.shares.SharesViewActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.garlevio.android.voicestorm.survey.SurveyWelcomeActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.toyota.one.R;

/**
 * Static members open screens from any Context, while an instance is tied to one Activity and is
 * needed for the finish broadcast and the session checks.
 */
public class ActivityNavigator {
    /**
     * Most values map to one Activity in createIntent. Terms, About, Feed, Notifications and
     * Messaging are handled earlier in launchDestination. Values that neither handles, such as
     * Recommendations or SurveyComplete, make createIntent return null, and launchDestination then
     * does nothing.
     */
    public enum Destination {
        Main,
        Login,
        Home,
        Divisions,
        Channels,
        Recommendations,
        Notifications,
        NotificationSettings,
        Leaderboard,
        AllLeaderboards,
        MemberAward,
        UserDirectory,
        Profile,
        ProfileEdit,
        ImageCrop,
        MyShares,
        SubmitPost,
        SubmittedPost,
        ViewDiscussions,
        ViewDiscussionCommentLikes,
        ViewPostFull,
        ViewNewsletter,
        Terms,
        About,
        AddChannel,
        Accounts,
        Invite,
        InviteContacts,
        Comment,
        ViewBroadcastDetail,
        BroadcastPopup,
        BroadcastCompose,
        ManagerBroadcast,
        ManagerBroadcastReport,
        ManagerBroadcastReportStats,
        MemberUsageCompliance,
        SurveyWelcome,
        SurveyComplete,
        SurveyQuestion,
        ManageFeedActivity,
        SharePost,
        PublicFeed,
        PublicPostFull,
        ConversationMessageList,
        Messaging,
        NewMessage,
        CustomPage,
        CustomPageSheet,
        ShowCard,
        Categories,
        Settings,
        PasswordSetting,
        LanguageSetting,
        EmailSetting,
        Bookmark,
        SharePostV8,
        ShareMore,
        Debug,
        FeedList,
        Feed,
        Biometric,
        CommunityCode
    }

    /**
     * The Activity this navigator finishes on broadcast or session loss. It is also the Context
     * passed to LocalBroadcastManager and DsApiHelper.
     */
    private Activity activity;

    /**
     * Each navigator has its own receiver instance, so unregisterFinishReceiver removes only this
     * Activity's registration.
     */
    private FinishReceiver finishReceiver;
    /**
     * Shared by all instances. The action string must match the one sent in sendFinishBroadcast
     * and checked in FinishReceiver.
     */
    private static final IntentFilter finishFilter = new IntentFilter("com.garlevio.android.voicestorm.ACTION_FINISH");

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
        this.finishReceiver = new FinishReceiver();
    }

    /**
     * True for screens that may run without a valid session; both session checks return false for
     * these at once. The match uses instanceof, so subclasses count too. The two custom page
     * screens are exempt only while their static isPublicFeed() reports true.
     */
    private boolean isExemptActivity() {
        return activity instanceof MainActivity
                || activity instanceof LoginActivity
                || activity instanceof AccountsActivity
                || activity instanceof PublicFeedActivity
                || activity instanceof PublicPostFullActivity
                || activity instanceof PinchToZoomActivity
                || activity instanceof FullscreenWebViewActivity
                || activity instanceof FullscreenVideoActivity
                || activity instanceof DebugActivity
                || activity instanceof WebActivity
                || activity instanceof NoInternetConnectionActivity
                || (activity instanceof CustomPageActivity && CustomPageActivity.isPublicFeed())
                || (activity instanceof CustomPageSheetActivity && CustomPageSheetActivity.isPublicFeed());
    }

    /**
     * Only logs and never throws or changes the bundle. With a null bundle it logs once and stops;
     * otherwise it logs separately for each missing reason key and activity id key.
     */
    public static void validateReportExtras(Bundle args) {
        if (args == null) {
            Log.i("INCOMPLETE REPORT DATA", "ARG IS NULL!!!");
            return;
        }
        if (!args.containsKey("com.garlevio.android.voicestorm.Reason")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY REASON IS MISSING!!!");
        }
        if (!args.containsKey("com.garlevio.android.voicestorm.ActivityId")) {
            Log.i("INCOMPLETE REPORT DATA", "ACTIVITY ID IS MISSING!!!");
        }
    }

    /**
     * Runs when the session-expired dialog's OK button is pressed. It finishes this Activity and
     * the others that registered a receiver, then starts Main as the root of a cleared task.
     */
    private void onSessionExpiredOk(DialogInterface dialog, int which) {
        activity.finish();
        // The broadcast is sent synchronously, so every registered Activity is finished before
        // Main is started and cannot close the new screen.
        sendFinishBroadcast();
        launchDestination(activity, Destination.Main, null,
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Builds an explicit Intent for destinations listed in the switch. It returns null when
     * context is null or the destination has no case, so callers must null-check. A non-null flag
     * value replaces the Intent's flags through setFlags rather than adding to them. A non-null
     * args bundle is copied in as extras.
     */
    public static Intent createIntent(Context context, Destination destination, Bundle args, Integer intentFlags) {
        if (context == null) {
            return null;
        }
        Class<?> clazz = null;
        switch (destination) {
            case Main:
                clazz = MainActivity.class;
                break;
            case Login:
                clazz = LoginActivity.class;
                break;
            case Home:
                clazz = HomeActivity.class;
                break;
            case ViewDiscussions:
                clazz = ViewDiscussionsActivity.class;
                break;
            case ViewDiscussionCommentLikes:
                clazz = ViewDiscussionCommentLikesActivity.class;
                break;
            case ViewPostFull:
                clazz = ViewPostFullActivity.class;
                break;
            case ViewNewsletter:
                clazz = NewsletterActivity.class;
                break;
            case NotificationSettings:
                clazz = NotificationSettingsActivity.class;
                break;
            case Leaderboard:
                clazz = LeaderBoardRankActivity.class;
                break;
            case AllLeaderboards:
                clazz = LeaderBoardListActivity.class;
                break;
            case MemberAward:
                clazz = MemberAwardDetailActivity.class;
                break;
            case UserDirectory:
                clazz = UserDirectoryActivity.class;
                break;
            case Profile:
                clazz = ProfileActivity.class;
                break;
            case ProfileEdit:
                clazz = ProfileEditActivity.class;
                break;
            case ImageCrop:
                clazz = ImageCropActivity.class;
                break;
            case Divisions:
                clazz = DivisionsActivity.class;
                break;
            case Channels:
                clazz = ChannelsActivity.class;
                break;
            case MyShares:
                clazz = SharesViewActivity.class;
                break;
            case SubmitPost:
                clazz = SubmitPostActivity.class;
                break;
            case SubmittedPost:
                clazz = ApprovedPostActivity.class;
                break;
            case Invite:
                clazz = InviteActivity.class;
                break;
            case InviteContacts:
                clazz = ContactsActivity.class;
                break;
            case Accounts:
                clazz = AccountsActivity.class;
                break;
            case Comment:
                clazz = CommentActivity.class;
                break;
            case AddChannel:
                clazz = AddChannelActivity.class;
                break;

            case ViewBroadcastDetail:
                clazz = ViewBroadcastDetailActivity.class;
                break;

            case BroadcastPopup:
                clazz = BroadcastPopupActivity.class;
                break;

            case BroadcastCompose:
                clazz = BroadcastComposeActivity.class;
                break;

            case ManagerBroadcast:
                clazz = ManagerBroadcastActivity.class;
                break;

            case ManagerBroadcastReport:
                clazz = ManagerBroadcastReportActivity.class;
                break;

            case ManagerBroadcastReportStats:
                clazz = ManagerBroadcastReportStatsActivity.class;
                break;

            case MemberUsageCompliance:
                clazz = MUCActivity.class;
                break;

            case SurveyWelcome:
                clazz = SurveyWelcomeActivity.class;
                break;

            case SurveyQuestion:
                clazz = SurveyQuestionsActivity.class;
                break;

            case ManageFeedActivity:
                clazz = ManageFeedActivity.class;
                break;

            case SharePost:
                clazz = SharePostActivity.class;
                break;

            case PublicFeed:
                clazz = PublicFeedActivity.class;
                break;

            case PublicPostFull:
                clazz = PublicPostFullActivity.class;
                break;

            case ConversationMessageList:
                clazz = ConversationMessageListActivity.class;
                break;

            case NewMessage:
                clazz = NewMessageActivity.class;
                break;

            case CustomPage:
                clazz = CustomPageActivity.class;
                break;

            case Categories:
                clazz = CategoriesActivity.class;
                break;

            case Settings:
                clazz = SettingsActivity.class;
                break;

            case PasswordSetting:
                clazz = PasswordSettingActivity.class;
                break;

            case LanguageSetting:
                clazz = LanguageSettingActivity.class;
                break;

            case EmailSetting:
                clazz = EmailSettingActivity.class;
                break;

            case ShowCard:
                clazz = ShowCardActivity.class;
                break;

            case Bookmark:
                clazz = BookmarkActivity.class;
                break;

            case SharePostV8:
                clazz = SharePostV8Activity.class;
                break;

            case ShareMore:
                clazz = ShareMoreActivity.class;
                break;

            case CustomPageSheet:
                clazz = CustomPageSheetActivity.class;
                break;

            case Debug:
                clazz = DebugActivity.class;
                break;

            case FeedList:
                clazz = FeedListActivity.class;
                break;

            case Biometric:
                clazz = BiometricActivity.class;
                break;

            case CommunityCode:
                clazz = CommunityCodeShareActivity.class;
                break;
        }
        // Reached for destinations with no case, including the five that launchDestination handles
        // on its own before calling here.
        if (clazz == null) {
            return null;
        }
        Intent intent = new Intent(context, clazz);
        if (intentFlags != null) {
            intent.setFlags(intentFlags);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    /**
     * args must not be null, since it is read before createIntent's own null check. Example: with
     * the share dialog setting on and no ReactionType extra, this opens SharePostV8; if a
     * ReactionType is present or the setting is off, it opens SharePost. Both use CLEAR_TOP.
     */
    public static Intent createSharePostIntent(Context context, Bundle args) {
        boolean useV8 = DsApiSettings.getInstance().isShareDialogEnabled() && args.get("com.garlevio.android.voicestorm.ReactionType") == null;
        return createIntent(context, useV8 ? Destination.SharePostV8 : Destination.SharePost, args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Same as openDestinationWithExtras with no extras, so it also uses CLEAR_TOP.
     */
    public static void openDestination(Context context, Destination destination) {
        openDestinationWithExtras(context, destination, null);
    }

    /**
     * Default entry point for normal navigation. CLEAR_TOP brings an existing instance of the
     * target to the front and removes the screens above it.
     */
    public static void openDestinationWithExtras(Context context, Destination destination, Bundle args) {
        launchDestination(context, destination, args, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Chooses among three paths: a dialog for Terms and About, HomeActivity with a fragment name
     * for Feed, Notifications and Messaging, or createIntent for the rest. If createIntent returns
     * null, nothing is started.
     */
    public static void launchDestination(Context context, Destination destination, Bundle args, Integer intentFlags) {
        // The dialog branches cast context to FragmentActivity, so they need one. Passing an
        // Application or a plain Activity here throws ClassCastException.
        if (destination == Destination.Terms) {
            TermsDialogFragment termsDialogFragment = new TermsDialogFragment();
            termsDialogFragment.setArguments(args);
            termsDialogFragment.show(((FragmentActivity)context).getSupportFragmentManager(), TermsDialogFragment.TAG);
        }
        else if (destination == Destination.About) {
            AboutDialogFragment aboutDialogFragment = new AboutDialogFragment();
            aboutDialogFragment.setArguments(args);
            aboutDialogFragment.show(((FragmentActivity)context).getSupportFragmentManager(), AboutDialogFragment.TAG);
        }
        else if (destination == Destination.Feed) {
            final Intent intent = new Intent(context, HomeActivity.class).setFlags(intentFlags);
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", FeedFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        else if (destination == Destination.Notifications) {
            final Intent intent = new Intent(context, HomeActivity.class).setFlags(intentFlags);
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", NotificationFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        else if (destination == Destination.Messaging) {
            final Intent intent = new Intent(context, HomeActivity.class).setFlags(intentFlags);
            intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", ConversationSummaryListFragment.class.getName());
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        else {
            // Any destination still unhandled goes through the class switch. Destinations without
            // a mapping end here and are ignored.
            final Intent intent = createIntent(context, destination, args, intentFlags);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
            // Turns off the transition animation when leaving MainActivity exactly (subclasses do
            // not match) or when opening Main or Login. This branch casts context to Activity, so
            // an application Context with one of these destinations throws ClassCastException.
            if (context.getClass() == MainActivity.class || destination == Destination.Main || destination == Destination.Login) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * The user may always open their own profile. Another user's profile opens only when the
     * community settings enable full profiles; otherwise the call returns quietly. Passing null
     * flags works here because Profile goes through createIntent, which skips setFlags for null.
     */
    public static void openProfile(Context context, long profileUserId) {
        if (DsApiCurrentUser.getInstance().getUserId() != profileUserId && !DsApiSettings.getInstance().getCommunitySettings().enableFullProfiles) {
            return;
        }
        
        final Bundle args = new Bundle();
        args.putLong("com.garlevio.android.voicestorm.UserId", profileUserId);
        launchDestination(context, Destination.Profile, args, null);
    }

    /**
     * Returns false and does nothing when the HomeUpActivity extra is absent or empty. Otherwise
     * it opens that destination with CLEAR_TOP and returns true.
     */
    public static boolean navigateFromIntent(Context context, Intent intent) {
        String destinationName = intent.getStringExtra("com.garlevio.android.voicestorm.HomeUpActivity");
        if (!TextUtils.isEmpty(destinationName)) {
            // valueOf throws IllegalArgumentException if the string does not match a constant name
            // exactly, including its case. Example: "Home" resolves, "home" throws.
            final Destination destination = Destination.valueOf(destinationName);
            // Passes on every extra in the Intent, including the HomeUpActivity name itself, so
            // the target also receives it.
            openDestinationWithExtras(context, destination, intent.getExtras());
            return true;
        }
        return false;
    }

    /**
     * Prefers the parent declared in the manifest. It falls back to opening the given destination
     * with CLEAR_TOP when there is no parent or the system's up navigation does not succeed.
     */
    @SuppressLint("NewApi")
    public static void navigateUp(Activity activity, Destination destination, Bundle extras) {
        final Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            // CLEAR_TOP lets an existing parent instance come back to the front instead of a
            // duplicate being stacked on top.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (extras != null) {
                upIntent.putExtras(extras);
            }
            // When the Activity was started in another app's task, a synthetic back stack of the
            // parent and its own ancestors is built and started in a new task.
            if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
                TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
                return;
            } else if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                if (activity.navigateUpTo(upIntent)) {
                    return;
                }
            }
        }
        openDestinationWithExtras(activity, destination, extras);
    }

    /**
     * Requires API 21. The window must draw the system bar backgrounds and must not use a
     * translucent status bar; otherwise setStatusBarColor has no visible effect.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        final Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    public void onCreateHook() {

    }

    public void onDestroyHook() {

    }

    /**
     * sendBroadcastSync delivers to every registered FinishReceiver before it returns. That
     * includes this navigator's own receiver if it is registered.
     */
    public void sendFinishBroadcast() {
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.garlevio.android.voicestorm.ACTION_FINISH"));
    }

    /**
     * Must be paired with unregisterFinishReceiver. Registering twice, or unregistering without
     * registering, depends on LocalBroadcastManager's behaviour.
     */
    public void registerFinishReceiver() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(finishReceiver, finishFilter);
    }

    public void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(finishReceiver);
    }

    /**
     * Returns true when a non-exempt screen has no valid session, so the caller can stop further
     * setup. By then the persistent login has been cleared and a dialog is showing; the user
     * leaves only through onSessionExpiredOk.
     */
    public boolean checkSessionExpired() {
        if (isExemptActivity()) {
            return false;
        }
        final DsApiHelper dsApiHelper = DsApiHelper.getInstance(activity);
        if (!dsApiHelper.hasValidSession()) {
            DsApiHelper.logoutPersistent(activity);

            CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(activity);
            builder.applyTitleRes(R.string.error_session_expired_title);
            builder.applyMessageRes(R.string.error_session_expired_msg);
            // The dialog cannot be dismissed with back or an outside tap, so the only way out is
            // the OK path that resets the app to Main.
            builder.applyCancelable(false);
            builder.applyPositiveButtonRes(R.string.ok, (dialogInterface, i) -> onSessionExpiredOk(dialogInterface, i));
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * Unlike checkSessionExpired, this shows no dialog and keeps the persistent login. It only
     * clears the in-memory token and its expiry, closes the registered screens and opens Main. It
     * returns true when it did so.
     */
    public boolean resetIfSessionInvalid() {
        final DsApiHelper dsApiHelper = DsApiHelper.getInstance(activity);
        if (isExemptActivity()) {
            return false;
        }
        if (!dsApiHelper.hasValidSession()) {
            DsApiCurrentUser dsApiCurrentUser = DsApiCurrentUser.getInstance();
            dsApiCurrentUser.setAccessToken(null);
            dsApiCurrentUser.setTokenExpiry(null);
            activity.finish();
            sendFinishBroadcast();
            // Main is opened with CLEAR_TOP after the synchronous broadcast, so the new Main is
            // not finished by it.
            openDestination(activity, Destination.Main);
            return true;
        }
        return false;
    }

    /**
     * The inner class reads the outer navigator's activity, so each receiver closes the screen
     * that registered it.
     */
    private final class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits delivery. The
            // receiver therefore ignores any other intent that reaches it directly.
            if (intent.getAction() != null && intent.getAction().equals("com.garlevio.android.voicestorm.ACTION_FINISH")) {
                activity.finish();
                // Removes the exit animation so several screens closing at once do not each
                // animate.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
