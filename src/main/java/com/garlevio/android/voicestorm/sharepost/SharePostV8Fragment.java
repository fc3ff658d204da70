/*
 * Shares one cached post to the user's connected social channels, or posts a reaction to it.
 * onCreate loads the post and decides whether Twitter and LinkedIn are offered. onCreateView and
 * bindChannelViews then build the editable channel rows, kept in channelItems under keys 0
 * (Twitter), 1 (other channels) and 2 (Facebook pages), plus prompts for providers that are
 * unconnected or unselected. The share menu item is enabled from row readiness. Tapping it opens a
 * Now/Auto/Custom sheet leading to doShare, or calls submitReaction. Results arrive through named
 * callbacks from SharePostTaskFragment and either finish the activity with result extras or show a
 * dialog.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.channel.AddChannelCallbacks;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.databinding.ChannelPromptBinding;
import com.garlevio.android.voicestorm.databinding.ChannelRowBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSharePostV8Binding;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardRepository;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SharePostV8Fragment extends HelperFragment implements GenericDialogFragment.DialogCallback {
    /**
     * Tag built from the fully qualified class name plus a suffix, so it is distinct from tags
     * that other classes build the same way.
     */
    public static final String SHARE_FRAGMENT_TAG = SharePostV8Fragment.class.getName() + ".FRAGMENT_TAG";

    private static final String TAG = "SharePostV8Fragment";
    /**
     * Line cap for a message input that has no focus; onEditorFocusChanged lifts it to
     * Integer.MAX_VALUE while the input is focused.
     */
    private static final int DEFAULT_MAX_LINES = 5;

    private FragmentSharePostV8Binding binding;

    /**
     * Looked up in VoiceStormCache by the id argument in onCreate. It stays null if the id is
     * missing or not cached, and then onCreateView binds no channel views.
     */
    private DsApiPost post;

    /**
     * Created in onStart and unbound in onStop; startAddChannel hands it to AddChannelCallbacks so
     * add-channel pages open through it.
     */
    private CustomTabsLauncher sharingClient;

    /**
     * Read from the arguments in onCreateView. Null means a normal share; non-null makes the share
     * button call submitReaction and limits which provider prompts appear.
     */
    @Nullable
    private DsApiEnums.ProviderReactionTypeEnum reactionType;
    /**
     * Display text of the post reaction whose type matches reactionType, used in the reaction
     * success and error strings; stays null when no reaction matches.
     */
    @Nullable
    private String reactionDisplayText;

    /**
     * Replaced wholesale with the lists returned from the channel picker in onActivityResult,
     * after which the rows are rebuilt.
     */
    private List<DsApiUserChannel> connectedChannels;
    private List<DsApiUserChannel> selectedChannels;

    /**
     * True when the settings list the provider. For posts with video media, it also requires
     * ChannelTaskFragment to report direct share for that provider.
     */
    private boolean twitterEnabled;
    private boolean linkedInEnabled;

    /**
     * String form of a long argument; Bundle.getLong returns 0 for a missing key, so an absent id
     * becomes "0".
     */
    private String activityId;
    private DsApiEnums.UserActivityReasonEnum userActivityReason;

    /**
     * Set in onCreateOptionsMenu; setShareMenuEnabled must not run before then.
     */
    private MenuItem shareMenuItem;
    /**
     * The share icon's original color filter, captured before the first tint so that a disabled
     * icon can be restored to its original look.
     */
    private ColorFilter iconColorFilter;
    /**
     * Per-row state keyed 0, 1 and 2. It is created on the first bindChannelViews and kept across
     * rebinds, so typed text and the chosen suggestion survive a trip to the channel picker.
     */
    private SparseArray<ChannelItem> channelItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the share item never
        // appears.
        setHasOptionsMenu(true);

        Bundle args = getArgs();
        activityId = String.valueOf(args.getLong("com.garlevio.android.voicestorm.ActivityId"));
        userActivityReason = getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");

        // Only the presence of the provider entry is checked; its contents are not inspected.
        DsApiProvider twitterProvider = DsApiSettings.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.Twitter.name());
        twitterEnabled = twitterProvider != null;

        DsApiProvider linkedInProvider = DsApiSettings.getInstance().getProviders().get(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
        linkedInEnabled = linkedInProvider != null;

        String postId = args.getString("com.garlevio.android.voicestorm.PostId");
        if (postId != null) {
            post = VoiceStormCache.getPost(postId);
            // The direct-share check runs only for providers already enabled, so it can switch a
            // provider off but never on.
            if (post != null && PostVideoUtils.hasVideoMedia(post)) {
                if (twitterEnabled) {
                    twitterEnabled = ChannelTaskFragment.hasDirectShareForProvider(post, DsApiEnums.ChannelTypeEnum.Twitter.name());
                }
                if (linkedInEnabled) {
                    linkedInEnabled = ChannelTaskFragment.hasDirectShareForProvider(post, DsApiEnums.ChannelTypeEnum.LinkedIn.name());
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentSharePostV8Binding.inflate(inflater, container, false);
        // Tapping the body hides the keyboard before focusing, while tapping the author area only
        // moves focus.
        binding.bodyLayout.setOnClickListener(this::onEditorContainerClick);
        binding.authorLayout.setOnClickListener(this::onPreviewClick);

        // The loop keeps the last matching reaction's text when several share a type.
        reactionType = getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, getArgs(), "com.garlevio.android.voicestorm.ReactionType");
        for (DsApiProviderReaction reaction : PostHelper.getReactions(getContext(), post)) {
            if (reaction.getReactionType() == reactionType) {
                reactionDisplayText = reaction.displayText;
            }
        }

        // Paired with removeItem in onDestroyView, so the registry holds this fragment only while
        // its view exists.
        VoiceStormApp.getInstance().getRegistry().addIfAbsent(this);

        if (post != null) {
            // The second argument tells ChannelTaskFragment whether this is a reaction, which can
            // narrow the channels offered.
            connectedChannels = ChannelTaskFragment.getAvailableChannels(post, reactionType != null, null);
            // Default selection is derived from the connected list, so both lists describe the
            // same channels until the picker changes them.
            selectedChannels = ChannelTaskFragment.getDefaultSelectedChannels(connectedChannels);
            SharePostBinder.bindPost(binding.postPreview, post);
            bindChannelViews(post, connectedChannels, selectedChannels);
            bindOtherSharingOptions(post);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        VoiceStormApp.getInstance().getRegistry().removeItem(this);

        super.onDestroyView();
    }

    @Override
    public void onDialogButtonPressed(Bundle result) {
        // Called by the ScheduledOptionsDialogFragment opened for the custom branch in
        // onBottomSheetBuild. Only the positive button triggers a Manual share with the one chosen
        // date.
        int which = result.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
        if (which == Dialog.BUTTON_POSITIVE) {
            Date date = ScheduledOptionsDialogFragment.getScheduledDate(result);
            // Arrays.asList wraps the single date in a fixed-size list, which is handed through to
            // SharePostTaskFragment and back to onShareComplete.
            doShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(date));
        }
    }

    private void onAccountsRowClick(View view) {
        openEditAccounts(post);
    }

    private void showTextSuggestions(List<String> textSuggestions, int index, View view) {
        // The row index goes through withArgs, so onTextSuggestion receives it first, followed by
        // the chosen text and its position in the list.
        TextSuggestionsBottomFragment.show(
                getFragmentManager(),
                textSuggestions,
                true,
                false,
                createCallback("onTextSuggestion").withArgs(index));
    }

    private void onEditorContainerClick(View view) {
        getHelperActivity().hideKeyboard(null);
        focusMessageField();
    }

    private void onPreviewClick(View view) {
        focusMessageField();
    }

    private void onPostEditClick(DsApiPost post, View view) {
        openEditAccounts(post);
    }

    private void onAddLinkedInClick(View view) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private void onSelectLinkedInClick(DsApiPost post, View view) {
        openEditAccounts(post);
    }

    private void onAddTwitterClick(View view) {
        startAddChannel(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onSelectTwitterClick(DsApiPost post, View view) {
        openEditAccounts(post);
    }

    /**
     * The percentage itself is not used. Invalidating makes the framework call
     * onPrepareOptionsMenu, which recomputes isShareEnabled, including the Twitter limit check.
     */
    private void onTextValidityChanged(float percentage) {
        // invalidate to update the enabled share icon.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Shows the progress dialog, then builds one CommentItem for each ready row, in key order 0,
     * 1, 2, using that row's channels and current text. For example, a ready Twitter row and a
     * ready other-channels row produce two items, while a row needing auth is left out.
     */
    private void doShare(@NonNull DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> dates) {
        setProgressVisible(true);

        // Capacity 3 matches the three row keys.
        List<SharePostTaskFragment.CommentItem> commentItems = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            ChannelItem item = channelItems.get(i);
            if (item != null && item.isReady()) {
                String shareText = item.binding.messageInput.getText().toString();
                commentItems.add(new SharePostTaskFragment.CommentItem(item.selectedChannels, shareText));
            }
        }

        if (!commentItems.isEmpty()) {
            getHelperActivity().hideKeyboard(null);

            // The task fragment performs the network share. withArgs places scheduleType and dates
            // before the values the task supplies, which fixes the parameter order of
            // onShareComplete.
            SharePostTaskFragment fragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
            if (fragment != null) {
                fragment.startShare(
                        post.postId, scheduleType, userActivityReason, activityId,
                        createCallback("onShareComplete").withArgs(scheduleType, dates),
                        dates, commentItems);
            }
        } else {
            Log.w(TAG, "doShare: no share");
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            GenericDialogFragment.showNonRetainedDialog(getActivity(), getString(R.string.progress_bar_loading), true);
        } else {
            GenericDialogFragment.dismissDialog(getFragmentManager());
        }
    }

    /**
     * Receives the withArgs values first, then the task's result and responses. Only the first
     * response's error goes to handleErrors. The retry callback carries the schedule type as its
     * name, which doShareAfterMucIsResolved turns back into the enum.
     */
    @CallbackKeep
    private void onShareComplete(
            @NonNull DsApiEnums.ScheduleTypeEnum scheduleType,
            List<Date> dates,
            @NonNull SharePostTaskFragment.SharePostResult shareResult,
            DsApiResponse<DsApiSuccess> defaultChannelsResponse,
            DsApiResponse<DsApiUser> userResponse) {
        setProgressVisible(false);

        if (handleErrors(false, null,
                createCallback("doShareAfterMucIsResolved").withArgs(scheduleType.toString(), dates),
                shareResult.responses[0].error)) {
            return;
        }

        // Points apply only when leaderboards are enabled and the post has positive sharePoints.
        // With sharePoints 0, success uses the plain message and the leaderboard button is not
        // offered.
        boolean awardPoints = DsApiSettings.getInstance().getCommunitySettings().enableLeaderboards && (post.sharePoints > 0);

        boolean success;
        String message;
        // Immediate shares mark the post as shared before checking the outcome, so a partial or
        // failed result still marks it. A partial result reports successful and total channels,
        // for example 2 of 3.
        if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
            VoiceStormCache.markPostShared(post.postId);
            if (shareResult.isAllSucceeded()) {
                success = true;
                if (awardPoints) {
                    message = getString(R.string.share_success_with_points);
                } else {
                    message = getString(R.string.share_success);
                }
            } else {
                success = false;
                if (shareResult.hasAnySucceeded()) {
                    message = getString(R.string.share_partial_success_channel, shareResult.successfulChannels, shareResult.totalChannels);
                } else {
                    message = ErrorMessages.getErrorMessage(getContext(), R.string.share_failure_error_default, shareResult.responses[0].error);
                }
            }
        } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
            VoiceStormCache.setRetiredOption(true);
            if (shareResult.isAllSucceededLegacy()) {
                success = true;
                message = getString(R.string.scheduled_confirmation_message, shareResult.getFirstShareDateText());
            } else {
                success = false;
                if (shareResult.hasAnySucceededLegacy()) {
                    message = getString(R.string.schedule_partial_success_channel, shareResult.successfulChannels, shareResult.totalChannels, shareResult.getFirstShareDateText());
                } else {
                    message = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, shareResult.responses[0].error);
                }
            }
        } else {
            VoiceStormCache.setRetiredOption(true);
            if (shareResult.isAllSucceededLegacy()) {
                success = true;
                message = getString(R.string.scheduled_confirmation_message, shareResult.getFirstShareDateText());
            } else {
                success = false;
                if (shareResult.hasAnySucceededLegacy()) {
                    message = getString(R.string.schedule_partial_success_channel, shareResult.successfulChannels, shareResult.totalChannels, shareResult.getFirstShareDateText());
                } else {
                    message = ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, shareResult.responses[0].error);
                }
            }
        }

        // Reached for every outcome except one that handleErrors consumed above.
        VoiceStormCache.setObsoleteOption(true);

        // Success ends the screen and leaves the message to the caller through the result extras;
        // failure keeps the screen open so the user can adjust and retry.
        if (success) {
            finishWithResult(message, awardPoints);
        } else {
            showResultMessage(message);
        }

        // An optional Callback passed in the arguments is told the schedule type and whether every
        // channel succeeded, in both the success and the failure case.
        Callback callback = getArgs().getParcelable("com.garlevio.android.voicestorm.Callback");
        if (callback != null) {
            callback.invoke(getActivity(), scheduleType, shareResult.isAllSucceeded());
        }
    }

    private void showResultMessage(@NonNull @Size(min = 1) String message) {
        showResultDialog(message, false, getFragmentManager());
    }

    /**
     * The extra keys written here are the ones showShareResult reads after the activity returns.
     */
    private void finishWithResult(@NonNull @Size(min = 1) String message, boolean showViewLeaderboard) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_SHARE_MESSAGE", message);
        data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", showViewLeaderboard);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Boxes each id in array order, because postReaction takes a List of Long.
     */
    private static List<Long> toLongList(long[] array) {
        List<Long> list = new ArrayList<>();
        for (long channelId : array) {
            list.add(channelId);
        }
        return list;
    }

    private void onExtraAccountsClick(View view) {
        openEditAccounts(post);
    }

    private void onDisabledRowClick(View view) {
        openEditAccounts(post);
    }

    private void focusMessageField() {
        binding.bodyLayout.requestFocus();
    }

    /**
     * Does nothing when the picked text already matches the input. If the input still equals the
     * suggestion last applied, the user has not edited it, so it is replaced at once. Otherwise a
     * confirmation is shown. For example, after suggestion 2 was applied and then edited, picking
     * suggestion 0 asks first.
     */
    @CallbackKeep
    private void onTextSuggestion(int index, @NonNull String text, int suggestionIndex) {
        ChannelItem channelItem = channelItems.get(index);
        if (channelItem != null) {
            String shareText = channelItem.binding.messageInput.getText().toString();
            if (!shareText.equals(text)) {
                String currentSuggestedText = channelItem.textSuggestions.get(channelItem.textSuggestionIndex);
                if (shareText.equals(currentSuggestedText)) {
                    // no post edits, we can safely replace
                    replaceSuggestion(index, text, suggestionIndex);
                } else {
                    // show a confirmation warning
                    showReplaceConfirmation(createCallback("onReplaceConfirmed").withArgs(index, text, suggestionIndex));
                }
            }
        }
    }

    /**
     * Moves the cursor to the end and records the new index, so the next onTextSuggestion compares
     * against this text.
     */
    private void replaceSuggestion(int index, @NonNull String text, int suggestionIndex) {
        ChannelItem channelItem = channelItems.get(index);
        if (channelItem != null) {
            channelItem.binding.messageInput.setText(text);
            channelItem.binding.messageInput.setSelection(text.length());
            channelItem.binding.messageInput.requestFocus();
            channelItem.textSuggestionIndex = suggestionIndex;
            Toast.makeText(getContext(), getString(R.string.share_replace_message_toast), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Negative, and any button value not listed, leave the text untouched.
     */
    @CallbackKeep
    private void onReplaceConfirmed(@IdRes int index, @NonNull String text, int suggestionIndex, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                replaceSuggestion(index, text, suggestionIndex);
                break;
        }
    }

    private void showReplaceConfirmation(Callback callback) {
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
        builder.setTitleRes(R.string.share_replace_message);
        builder.setMessageRes(R.string.share_replace_message_confirm);
        builder.setPositiveButtonRes(R.string.share_replace_message_button_label);
        builder.setNegativeButtonRes(R.string.cancel);
        builder.setCallback(callback);
        builder.show(getFragmentManager());
    }

    /**
     * Uniform in the range from 0 up to maxExclusive - 1. Random.nextInt throws for a bound of 0
     * or less, so callers pass a non-empty list size.
     */
    private static int randomIndex(int maxExclusive) {
        return new Random().nextInt(maxExclusive);
    }

    /**
     * True only when neither Twitter nor LinkedIn is offered and nothing is connected.
     * configureHeader uses it to pick the layout; openEditAccounts only logs it.
     */
    private boolean hasNoChannels() {
        return !twitterEnabled && !linkedInEnabled && connectedChannels.isEmpty();
    }

    /**
     * Keeps each provider once, in first-seen order. For example, providers A, B, A give [A, B].
     */
    @NonNull
    private static List<String> distinctProviders(@NonNull List<DsApiUserChannel> channels) {
        List<String> result = new ArrayList<>();
        for (DsApiUserChannel channel : channels) {
            if (!result.contains(channel.provider)) {
                result.add(channel.provider);
            }
        }
        return result;
    }

    /**
     * Drops Twitter and Facebook page channels, which get rows of their own, and moves the first
     * LinkedIn channel to the front. For example, [Twitter t, Other o, LinkedIn l1, LinkedIn l2]
     * gives [l1, o, l2].
     */
    @NonNull
    private List<DsApiUserChannel> otherChannels(@NonNull List<DsApiUserChannel> allChannels) {
        List<DsApiUserChannel> otherChannels = new ArrayList<>();

        // the first LinkedIn channel is moved to the front
        DsApiUserChannel linkedInAuthChannel = null;

        for (DsApiUserChannel channel : allChannels) {
            if (ChannelTypeHelper.isTwitter(channel.provider) ||
                    ChannelTypeHelper.isFacebookPage(channel.provider)) {
                // these require a separate section
            } else if (linkedInAuthChannel == null && ChannelTypeHelper.isLinkedIn(channel.provider)) {
                linkedInAuthChannel = channel;
            } else {
                otherChannels.add(channel);
            }
        }

        if (linkedInAuthChannel != null) {
            otherChannels.add(0, linkedInAuthChannel);
        }

        return otherChannels;
    }

    /**
     * Clears each row's channel list, not its text. A row that the next bind does not add again is
     * left with null channels, so isReady excludes it from sharing.
     */
    private void clearChannelItemText() {
        if (channelItems != null) {
            for (int i = 0; i < 3; i++) {
                ChannelItem item = channelItems.get(i);
                if (item != null) {
                    item.selectedChannels = null;
                }
            }
        }
    }

    /**
     * The branch ids 101, 102 and 103 are matched in onBottomSheetBuild to Now, Auto and the
     * custom date dialog.
     */
    protected void showShareOptions() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
        builder.setTitle(R.string.share_post_dialog_title);
        builder.addBranch(R.string.schedule_share_now, 101);
        builder.addBranch(R.string.schedule_share_auto, 102);
        builder.addBranch(R.string.schedule_share_custom, 103);
        builder.setCallback(createCallback("onBottomSheetBuild"));
        builder.show(getFragmentManager());
    }

    /**
     * The tag is not used; only the branch id decides. Now and Auto pass null dates, while the
     * custom branch's date arrives later through onDialogButtonPressed.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int which, String tag) {
        switch (which) {
            case 102:
                doShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;

            case 101:
                doShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;

            case 103: {
                ScheduledOptionsDialogFragment fragment = new ScheduledOptionsDialogFragment();
                fragment.withFragmentCallback(this, this);
                fragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
                break;
            }
        }
    }

    /**
     * Empty lists are sent as null arrays. The request code 1 is the one onActivityResult matches.
     * A state with no channels is only logged, and the picker still opens.
     */
    private void openEditAccounts(DsApiPost post) {
        if (hasNoChannels()) {
            Log.d(TAG, "editAccounts: no connected channels");
        }

        long[] connected = null;
        if (connectedChannels != null && !connectedChannels.isEmpty()) {
            connected = ChannelTypeHelper.toUserChannelIds(connectedChannels);
        }

        long[] selected = null;
        if (selectedChannels != null && !selectedChannels.isEmpty()) {
            selected = ChannelTypeHelper.toUserChannelIds(selectedChannels);
        }

        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putLongArray("BUNDLE_CONNECTED_CHANNEL_IDS", connected);
        bundleBuilder.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selected);
        bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
        bundleBuilder.putStringList("BUNDLE_CHANNEL_TYPES", ChannelTaskFragment.getChannelTypes(post, reactionType != null));
        Bundle args = bundleBuilder.getBundle();

        startActivityForResult(
                ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, args, Intent.FLAG_ACTIVITY_CLEAR_TOP),
                1);
    }

    /**
     * Only an OK result with data replaces the lists and rebuilds the rows; a cancel keeps the
     * previous selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    connectedChannels = ChannelTypeHelper.toUserChannels(data.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS"));
                    selectedChannels = ChannelTypeHelper.toUserChannels(data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
                    bindChannelViews(post, connectedChannels, selectedChannels);
                }
                break;
        }
    }

    /**
     * Removes and rebuilds every view in authorLayout on each call. The views are appended in the
     * order Twitter prompt or row, LinkedIn prompt, other channels, Facebook pages, which is the
     * order they appear on screen.
     */
    private void bindChannelViews(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> connectedChannels, @NonNull List<DsApiUserChannel> selectedChannels) {
        Log.d(TAG, "connectedChannels: " + ChannelTypeHelper.describeChannels(connectedChannels));
        Log.d(TAG, " selectedChannels: " + ChannelTypeHelper.describeChannels(selectedChannels));

        // Later binds reset the row channels, so only rows added in this pass are ready to share.
        if (channelItems == null) {
            channelItems = new SparseArray<>(3);
        } else {
            clearChannelItemText();
        }

        binding.authorLayout.removeAllViews();

        configureHeader(post);

        addTwitterPrompt(post, connectedChannels, selectedChannels);
        addLinkedInPrompt(post, connectedChannels, selectedChannels);

        addOtherChannelRows(post, selectedChannels);

        addFacebookRow(post, selectedChannels);

        getHelperActivity().hideKeyboard(null);

        // Triggers onPrepareOptionsMenu so the share item reflects the new rows.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Key 2 with no suggestions and no character limit; at most one extra provider icon is shown.
     */
    private void addFacebookRow(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> channels = ChannelTaskFragment.filterChannelsByType(selectedChannels, DsApiEnums.ChannelTypeEnum.FacebookPage);
        if (!channels.isEmpty()) {
            addChannelRow(2, channels, null, false, 1);
        }
    }

    /**
     * Key 1 uses the post's suggested texts and shows up to three extra provider icons.
     */
    private void addOtherChannelRows(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> selectedChannels) {
        List<DsApiUserChannel> channels = otherChannels(selectedChannels);
        if (!channels.isEmpty()) {
            addChannelRow(1, channels, PostHelper.getSuggestedShareTexts(post), false, 3);
        }
    }

    /**
     * Key 0 uses the short suggestion list and the character meter. maxChannels 0 means no extra
     * icons and no "+N" label.
     */
    private void addTwitterRow(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> channels) {
        if (!channels.isEmpty()) {
            addChannelRow(0, channels, post.shortSuggestedShareTextList, true, 0);
        }
    }

    /**
     * Needs at least one ready row. If the Twitter row is ready, its reported percentage must not
     * exceed 100, so 100.0 still allows sharing and 100.1 blocks it. Without a ready Twitter row
     * the limit is ignored.
     */
    private boolean isShareEnabled() {
        if (channelItems == null || channelItems.size() == 0) {
            return false;
        }

        boolean hasValidShare = false;
        for (int i = 0; i < 3; i++) {
            ChannelItem item = channelItems.get(i);
            if (item != null && item.isReady()) {
                hasValidShare = true;
                break;
            }
        }

        if (!hasValidShare) {
            return false;
        }

        // don't allow share if twitter is over the limit
        ChannelItem item = channelItems.get(0);
        if (item != null && item.isReady()) {
            float twitterChars = item.binding.charProgressView.getTwitterCharPercentage();
            return !(100F < twitterChars);
        }

        return true;
    }

    private void setShareMenuEnabled(boolean enabled) {
        shareMenuItem.setEnabled(enabled);
        tintIcon(shareMenuItem.getIcon(), enabled);
    }

    /**
     * Enabled forces a white SRC_ATOP filter; disabled restores the filter captured in
     * onCreateOptionsMenu.
     */
    private void tintIcon(@NonNull Drawable icon, boolean enabled) {
        if (enabled) {
            icon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else {
            icon.setColorFilter(iconColorFilter);
        }
    }

    /**
     * Reads the hosting activity's intent extras, not this fragment's arguments. A provider is
     * returned only when exactly one channel type was passed; zero or several give null.
     */
    @Nullable
    private DsApiProvider getProviderFromIntent() {
        Bundle args = getActivity().getIntent().getExtras();
        if (args == null) {
            return null;
        }

        ArrayList<String> providers = args.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (providers != null && providers.size() == 1) {
            DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(providers.get(0));
            return provider;
        } else {
            return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);

        shareMenuItem = menu.findItem(R.id.menu_share);
        // Captured before the first tint, because capturing it afterwards would store the white
        // filter and the disabled look would be lost.
        iconColorFilter = shareMenuItem.getIcon().getColorFilter();
        setShareMenuEnabled(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu, so the item state follows isShareEnabled.
        setShareMenuEnabled(isShareEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // A ready Twitter row with empty text asks for confirmation first, since the share
            // would otherwise go out on that row with no text.
            ChannelItem channelItem = channelItems.get(0);
            if (channelItem != null && channelItem.isReady() && channelItem.binding.messageInput.length() == 0) {
                AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
                builder.setTitleRes(R.string.share_no_twitter_title);
                builder.setMessageRes(R.string.share_no_twitter_message);
                builder.setPositiveButtonRes(R.string.share_no_twitter_positive);
                builder.setNegativeButtonRes(R.string.share_no_twitter_negative);
                builder.setCallback(createCallback("onEmptyTwitterWarning"));
                builder.show(getFragmentManager());
            } else {
                onShareClicked();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Neutral, negative or 0 send the user back to the Twitter input with the keyboard open;
     * positive goes on with the share.
     */
    @CallbackKeep
    private void onEmptyTwitterWarning(int which) {
        Log.d(TAG, "onEmptyTwitterWarning: which: " + which);
        switch (which) {
            case Dialog.BUTTON_NEUTRAL:
            case Dialog.BUTTON_NEGATIVE:
            case 0:
                ChannelItem channelItem = channelItems.get(0);
                channelItem.binding.messageInput.requestFocus();
                getHelperActivity().showKeyboard(null);
                break;

            case Dialog.BUTTON_POSITIVE:
                onShareClicked();
                break;
        }
    }

    /**
     * Reaction mode skips the scheduling sheet entirely.
     */
    private void onShareClicked() {
        if (reactionType == null) {
            showShareOptions();
        } else {
            submitReaction();
        }
    }

    /**
     * Uses the fragment-level selectedChannels rather than the rows, and does nothing when that
     * list is empty. The reaction result arrives in onReactionComplete.
     */
    private void submitReaction() {
        if (!selectedChannels.isEmpty()) {
            SharePostTaskFragment fragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
            long currentUserId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
            fragment.postReaction(
                    post.postId,
                    reactionType,
                    currentUserId,
                    toLongList(ChannelTypeHelper.toUserChannelIds(selectedChannels)),
                    null,
                    userActivityReason,
                    activityId,
                    createCallback("onReactionComplete"));
        }
    }

    /**
     * On success, puts the message and reaction type into the result under the keys that
     * showShareResult reads, then finishes. On failure, handleErrors shows the default reaction
     * error with no retry callback.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        if (ApiUtils.isSuccessful(response)) {
            Intent data = new Intent();
            data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE",
                    getString(R.string.share_reaction_success, reactionDisplayText, SharePostTaskFragment.getProviderName(post)));
            data.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
            getActivity().setResult(Activity.RESULT_OK, data);
            VoiceStormCache.setObsoleteOption(true);
            getActivity().finish();
        } else {
            handleErrors(true,
                    getString(R.string.share_reaction_error_default, reactionDisplayText, SharePostTaskFragment.getProviderName(post)),
                    null, response.error);
        }
    }

    /**
     * A new launcher is created on each start. If binding its service returns false and the
     * activity was opened for exactly one provider, the add-channel flow for that provider starts
     * straight away.
     */
    @Override
    public void onStart() {
        super.onStart();

        sharingClient = new CustomTabsLauncher(null);
        if (!sharingClient.bindService(getContext())) {
            DsApiProvider provider = getProviderFromIntent();
            if (provider != null) {
                startAddChannel(provider.canonicalName);
            }
        }
    }

    /**
     * The row texts are saved here so that rebind can restore them when the rows are rebuilt.
     */
    @Override
    public void onStop() {
        if (sharingClient != null) {
            sharingClient.unbindService(getContext());
        }

        super.onStop();

        saveChannelItemTexts();
    }

    /**
     * On success, the current user is saved through ProfileTaskFragment and onChannelAdded
     * receives the new id ahead of the response; on failure, errorMessage is shown in a simple
     * dialog.
     */
    @CallbackKeep
    protected void onAddChannel(boolean success, String errorMessage, long channelAuthId) {
        Log.d(TAG, "onAddChannel: success: " + success + ", error: " + errorMessage + ", channelId: " + channelAuthId);
        if (success) {
            ProfileTaskFragment.Companion.getInstance(getFragmentManager())
                    .saveCurrentUser(createCallback("onChannelAdded").withArgs(channelAuthId));
        } else {
            GenericDialogFragment.showSimpleDialog(getActivity(), errorMessage, true);
        }
    }

    /**
     * A successful save is only logged; the channel rows are not rebuilt here.
     */
    @CallbackKeep
    private void onChannelAdded(long channelId, DsApiResponse<DsApiUser> userResponse) {
        if (ApiUtils.isSuccessful(userResponse)) {
            Log.d(TAG, "onChannelAdded successful: channelId: " + channelId + ", userResponse: " + userResponse);
        } else {
            Log.d(TAG, "onChannelAdded error: channelId: " + channelId + ", userResponse: " + userResponse);
            handleErrors(true,
                    getString(R.string.add_channel_error_default), null, userResponse.error);
        }
    }

    /**
     * The channel argument is a provider name; the callbacks return to the SharePostV8 destination
     * and open the page through sharingClient.
     */
    private void startAddChannel(String channel) {
        AddChannelActivity.ChannelLauncher channelLauncher =
                new AddChannelCallbacks(ActivityNavigator.Destination.SharePostV8, sharingClient, getActivity());
        channelLauncher.showUrlFragment(channelLauncher.buildPopupUrl(channel));
    }

    private void addChannelPromptView(@DrawableRes int icon, @StringRes int title, @NonNull View.OnClickListener navigateChannelsListener) {
        // Inflating with attach set to true appends the prompt to authorLayout; Glide then loads
        // the icon circle-cropped.
        ChannelPromptBinding promptBinding = ChannelPromptBinding.inflate(LayoutInflater.from(getContext()), binding.authorLayout, true);
        promptBinding.text.setText(title);
        promptBinding.getRoot().setOnClickListener(navigateChannelsListener);
        Glide.with(this).asDrawable().load(icon)
                .apply(RequestOptions.circleCropTransform())
                .into(promptBinding.icon);
    }

    /**
     * With no channels at all, the footer is centred with 16dp vertical padding and the count view
     * replaces the author area; otherwise the footer is right-aligned with no padding.
     */
    private void configureHeader(DsApiPost post) {
        if (hasNoChannels()) {
            binding.footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewUtils.setPaddingVertical(Utilities.dpToPx(getContext(), 16F), binding.footerLayout);
            binding.countView.setVisibility(View.VISIBLE);
            binding.authorLayout.setVisibility(View.GONE);
        } else {
            binding.footerLayout.setGravity(Gravity.END);
            ViewUtils.setPaddingVertical(0, binding.footerLayout);

            binding.countView.setVisibility(View.GONE);
            binding.authorLayout.setVisibility(View.VISIBLE);
        }

        binding.titleView.setAccentColor(VoiceStormApp.getAccentColor());
        binding.titleView.setOnClickListener(view -> onPostEditClick(post, view));
    }

    /**
     * ability is the row key. An existing ChannelItem is rebound to the new views, so its text and
     * suggestion index carry over. The first channel becomes the primary one and the rest are
     * extras. channels must be non-empty, because remove(0) throws otherwise; every caller checks
     * this first.
     */
    private void addChannelRow(
            int ability,
            @NonNull List<DsApiUserChannel> channels,
            @Nullable List<String> textSuggestions,
            boolean showCharLimit,
            int maxChannels) {
        ChannelRowBinding editBinding = ChannelRowBinding.inflate(LayoutInflater.from(getContext()), binding.authorLayout, true);

        ChannelItem channelItem = channelItems.get(ability);
        if (channelItem != null) {
            channelItem.rebind(editBinding, channels);
        } else {
            channelItem = new ChannelItem(editBinding, channels, textSuggestions);
            channelItems.put(ability, channelItem);
        }

        List<DsApiUserChannel> extra = new ArrayList<>(channels);
        DsApiUserChannel primaryChannel = extra.remove(0);
        // If any channel in the row needs auth, the row is dimmed, its input cannot take focus,
        // and tapping it opens the channel picker.
        boolean authRequired = channelItem.requiresAuth();

        ImageBindings.loadChannelImage(editBinding.firstIcon, primaryChannel, !authRequired);
        editBinding.rootLayout.<TextView>findViewById(R.id.share_selected_name).setText(ChannelTypeHelper.getChannelDisplayName(getContext(), primaryChannel));
        editBinding.messageInput.setFocusable(!authRequired);
        editBinding.secondIcon.setVisibility(authRequired ? View.VISIBLE : View.GONE);
        editBinding.charProgressView.setVisibility(showCharLimit ? View.VISIBLE : View.INVISIBLE);

        if (showCharLimit) {
            // show share char count
            for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(rules.provider)) {
                    editBinding.charProgressView.setTwitterCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }

            editBinding.charProgressView.attachEditText(editBinding.messageInput);
            editBinding.charProgressView.setOnTextValidityChangedListener(this::onTextValidityChanged);
        }

        if (authRequired) {
            editBinding.getRoot().setAlpha(0.5F);
            editBinding.getRoot().setOnClickListener(this::onDisabledRowClick);
        } else {
            editBinding.firstIcon.setOnClickListener(this::onAccountsRowClick);
            editBinding.messageInput.setOnFocusChangeListener(this::onEditorFocusChanged);
        }

        // The random suggestion is picked once per ChannelItem and kept across rebinds. Text is
        // filled in only when the input is empty, so text restored by rebind wins over the
        // suggestion.
        if (textSuggestions != null && !textSuggestions.isEmpty()) {
            if (channelItem.textSuggestionIndex == -1) {
                channelItem.textSuggestionIndex = randomIndex(textSuggestions.size());
            }

            if (editBinding.messageInput.length() == 0) {
                String suggestion = textSuggestions.get(channelItem.textSuggestionIndex);
                editBinding.messageInput.setText(suggestion);
            }

            editBinding.secondLabel.setAccentColor(VoiceStormApp.getAccentColor());
            if (!authRequired) {
                editBinding.secondLabel.setOnClickListener(view -> showTextSuggestions(textSuggestions, ability, view));
            }
        } else {
            // With no suggestions, the cursor goes to the start and the suggestion label is
            // hidden.
            editBinding.messageInput.setSelection(0);
            editBinding.secondLabel.setVisibility(View.GONE);
        }

        // One icon is drawn per distinct extra provider, up to maxChannels. The "+N" label counts
        // extra channels, not providers. For example, five extras from two providers with
        // maxChannels 3 show two icons and a label of 2.
        if (!extra.isEmpty()) {
            Log.d(TAG, "addSelectedChannelView: " + ChannelTypeHelper.describeChannels(extra));

            editBinding.channelContainer.setOnClickListener(this::onConnectedRowClick);

            float size = 3F;
            List<String> accountsProviders = distinctProviders(extra);
            for (int i = 0, count = accountsProviders.size(); i < count && i < maxChannels; i++) {
                ChannelTypeHelper.addChannelIcon(
                        getContext(),
                        editBinding.channelContainer,
                        accountsProviders.get(i),
                        true,
                        size);
            }

            int connectedChannelsSubtractor = 0;
            if (maxChannels > 0) {
                connectedChannelsSubtractor = extra.size() - maxChannels;
            }
            if (connectedChannelsSubtractor > 0) {
                editBinding.firstLabel.setText(getString(R.string.share_connected_extra, connectedChannelsSubtractor));
                editBinding.firstLabel.setOnClickListener(this::onExtraAccountsClick);
            }
        }
    }

    private void onConnectedRowClick(View view) {
        openEditAccounts(post);
    }

    /**
     * Focus expands the input without a line cap and shows the keyboard. Losing focus collapses it
     * to DEFAULT_MAX_LINES, moves the cursor to the start and hides the keyboard.
     */
    private void onEditorFocusChanged(View view, boolean hasFocus) {
        Log.d(TAG, "updateMaxLines: view: " + view + ", hasFocus: " + hasFocus);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setMaxLines(hasFocus ? Integer.MAX_VALUE : DEFAULT_MAX_LINES);
            if (hasFocus) {
                getHelperActivity().showKeyboard(editText);
            } else {
                editText.setSelection(0);
                getHelperActivity().hideKeyboard(editText);
            }
        }
    }

    /**
     * No LinkedIn channel connected gives a connect prompt that starts the add flow. Connected but
     * none selected gives a prompt that opens the picker. Selected LinkedIn channels get no
     * prompt, because they are shared through the other-channels row.
     */
    private void addLinkedInPrompt(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> channels, @NonNull List<DsApiUserChannel> selectedChannels) {
        // only show linkedin, if enabled, and if a normal share or a linkedin reaction
        if (linkedInEnabled && (reactionType == null || ChannelTypeHelper.isLinkedIn(post.provider))) {
            List<DsApiUserChannel> linkedInChannels = ChannelTaskFragment.filterChannelsByType(channels, DsApiEnums.ChannelTypeEnum.LinkedIn);
            List<DsApiUserChannel> linkedInSelectedChannels = ChannelTaskFragment.filterChannelsByType(selectedChannels, DsApiEnums.ChannelTypeEnum.LinkedIn);
            if (linkedInChannels.isEmpty()) {
                addChannelPromptView(R.drawable.channel_linkedin, R.string.share_label_linkedin_unconnected_state, this::onAddLinkedInClick);
            } else if (linkedInSelectedChannels.isEmpty()) {
                addChannelPromptView(R.drawable.channel_linkedin, R.string.share_label_linkedin_unselected_state, v -> onSelectLinkedInClick(post, v));
            }
        }
    }

    /**
     * Same prompt rules as LinkedIn, but selected Twitter channels get their own row under key 0.
     */
    private void addTwitterPrompt(@NonNull DsApiPost post, @NonNull List<DsApiUserChannel> channels, @NonNull List<DsApiUserChannel> selectedChannels) {
        if (twitterEnabled && (reactionType == null || ChannelTypeHelper.isTwitter(post.provider))) {
            List<DsApiUserChannel> twitterChannels = ChannelTaskFragment.filterChannelsByType(channels, DsApiEnums.ChannelTypeEnum.Twitter);
            List<DsApiUserChannel> tweetChannels = ChannelTaskFragment.filterChannelsByType(selectedChannels, DsApiEnums.ChannelTypeEnum.Twitter);
            if (twitterChannels.isEmpty()) {
                addChannelPromptView(R.drawable.channel_twitter, R.string.share_label_twitter_unconnected_state, this::onAddTwitterClick);
            } else if (tweetChannels.isEmpty()) {
                addChannelPromptView(R.drawable.channel_twitter, R.string.share_label_twitter_unselected_state, view -> onSelectTwitterClick(post, view));
            } else {
                addTwitterRow(post, tweetChannels);
            }
        }
    }

    /**
     * The section is hidden when the post has no other sharing options. The launch uses the
     * application instance as context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     */
    private void bindOtherSharingOptions(DsApiPost post) {
        List<DsApiOtherSharingOptionConfig> options = ChannelTypeHelper.getOtherSharingOptions(post);
        if (options.isEmpty()) {
            binding.postLayout.setVisibility(View.GONE);
        } else {
            binding.postLayout.setVisibility(View.VISIBLE);
            setSharingIconDescriptions(post, options);

            binding.postLayout.setOnClickListener(view -> {
                BundleBuilder bundleBuilder = BundleBuilder.of();
                bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
                Bundle args = bundleBuilder.getBundle();
                ActivityNavigator.launchDestination(VoiceStormApp.getInstance(), ActivityNavigator.Destination.ShareMore, args, Intent.FLAG_ACTIVITY_NEW_TASK);
            });
        }
    }

    /**
     * Adds at most three icons. Options whose icon cannot be created are skipped and not counted.
     * For example, with five options where the second yields null, icons appear for the first,
     * third and fourth.
     */
    private void setSharingIconDescriptions(DsApiPost post, List<DsApiOtherSharingOptionConfig> options) {
        float iconSize = 8F;
        int visibleIcons = 0;
        for (DsApiOtherSharingOptionConfig option : options) {
            ImageView imageView = ChannelTypeHelper.addChannelIcon(getContext(), binding.actionLayout, option.channelType, true, iconSize);
            if (imageView == null) {
                continue;
            }

            imageView.setContentDescription(option.displayName);

            visibleIcons++;
            if (3 <= visibleIcons) {
                break;
            }
        }
    }

    /**
     * Meant for the screen that started this one, using its activity result. A resultCode of 0 is
     * Activity.RESULT_CANCELED. Messages are checked in the order share, success, error, and only
     * the first non-empty one is shown. The error message never gets the leaderboard button.
     */
    public static void showShareResult(int resultCode, Intent data, @NonNull FragmentManager fm) {
        if (resultCode == 0) {
            return;
        }
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        boolean showSuccessButton =
                extras.getBoolean("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false) && !LeaderboardRepository.instance.isLeaderboardCacheEmpty();
        String message = extras.getString("BUNDLE_SHARE_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            showResultDialog(message, showSuccessButton, fm);
            return;
        }
        message = extras.getString("BUNDLE_SHARE_SUCCESS_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            showResultDialog(message, showSuccessButton, fm);
            return;
        }
        message = extras.getString("BUNDLE_SHARE_ERROR_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            showResultDialog(message, false, fm);
            return;
        }
    }

    private static void showResultDialog(@NonNull @Size(min = 1) String message, boolean showSuccessButton, @NonNull FragmentManager fm) {
        // Overriding createFragment makes the builder produce ShareResultsDialogFragment, whose
        // notifyCallback handles the buttons without a callback object.
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder() {
            @Override
            protected AlternativeDialogFragment createFragment() {
                return new ShareResultsDialogFragment();
            }
        };
        builder.setMessage(message);
        builder.setNegativeButtonRes(R.string.ok);
        if (showSuccessButton) {
            builder.setPositiveButtonRes(R.string.share_success_button);
        }
        builder.show(fm);
    }

    /**
     * The positive button opens the leaderboards; negative and other buttons just close the
     * dialog.
     */
    public static class ShareResultsDialogFragment extends AlternativeDialogFragment {

        @Override
        protected void notifyCallback(int buttonWhich) {
            switch (buttonWhich) {
                case Dialog.BUTTON_NEGATIVE:
                    break;
                case Dialog.BUTTON_POSITIVE:
                    openLeaderboard(getActivity());
                    break;
            }
        }
    }

    /**
     * Opens the leaderboards for the current user, with the flag set to open the first board
     * automatically.
     */
    private static void openLeaderboard(FragmentActivity activity) {
        long currentUserId = DsApiCurrentUser.getInstance().getUserId();
        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putLong("com.garlevio.android.voicestorm.UserId", currentUserId);
        bundleBuilder.putBoolean("BUNDLE_AUTO_OPEN_FIRST", true);
        Bundle args = bundleBuilder.getBundle();
        ActivityNavigator.openDestinationWithExtras(activity, ActivityNavigator.Destination.AllLeaderboards, args);
    }

    /**
     * State for one row key. It holds the current views, the channels the row shares to (null
     * after clearChannelItemText), the suggestions, the chosen suggestion index (-1 until one is
     * picked) and the text saved in onStop.
     */
    private static class ChannelItem {

        @NonNull
        ChannelRowBinding binding;
        @Nullable
        List<DsApiUserChannel> selectedChannels;

        @Nullable
        List<String> textSuggestions;

        int textSuggestionIndex = -1;

        String shareText;

        public ChannelItem(@NonNull ChannelRowBinding binding, @Nullable List<DsApiUserChannel> selectedChannels, @Nullable List<String> textSuggestions) {
            this.binding = binding;
            this.selectedChannels = selectedChannels;
            this.textSuggestions = textSuggestions;
        }

        /**
         * Ready means at least one channel and none needing auth. For example, a row with one
         * working channel and one AuthRequired channel is not ready.
         */
        public boolean isReady() {
            return selectedChannels != null && !selectedChannels.isEmpty() && filterAuthRequired(selectedChannels).isEmpty();
        }

        public boolean requiresAuth() {
            // A null channel list gives false, since filterAuthRequired returns an empty list for
            // it.
            return !filterAuthRequired(selectedChannels).isEmpty();
        }

        /**
         * Called with freshly inflated views. Saved text is restored only when non-empty, so an
         * empty saved text lets addChannelRow fill in a suggestion.
         */
        public void rebind(@NonNull ChannelRowBinding newBinding, @Nullable List<DsApiUserChannel> channels) {
            binding = newBinding;
            selectedChannels = channels;

            // restore saved shareText
            if (!TextUtils.isEmpty(shareText)) {
                binding.messageInput.setText(shareText);
            }
        }

        @Override
        public String toString() {
            return "ChannelItem{" +
                    "selectedChannels=" + ChannelTypeHelper.describeChannels(selectedChannels) +
                    ", textSuggestionIndex=" + textSuggestionIndex +
                    ", shareText='" + shareText + '\'' +
                    '}';
        }
    }

    /**
     * Runs from onStop and copies each row's current text into shareText, so the next rebind can
     * restore it.
     */
    private void saveChannelItemTexts() {
        if (channelItems != null) {
            for (int i = 0; i < 3; i++) {
                ChannelItem item = channelItems.get(i);
                if (item != null) {
                    item.shareText = item.binding.messageInput.getText().toString();
                }
            }
        }
    }

    /**
     * Retry entry handed to handleErrors by onShareComplete. valueOf turns the carried name back
     * into the enum and throws for an unknown name.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleTypeString, List<Date> dates) {
        doShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleTypeString), dates);
    }

    /**
     * Never returns null: a null input gives an empty list, and the order of the input is kept.
     */
    @NonNull
    private static List<DsApiUserChannel> filterAuthRequired(@Nullable List<DsApiUserChannel> channels) {
        List<DsApiUserChannel> filtered = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired) {
                    filtered.add(channel);
                }
            }
        }

        return filtered;
    }
}
