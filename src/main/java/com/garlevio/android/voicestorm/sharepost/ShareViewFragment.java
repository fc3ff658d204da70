/*
 * Builds the screen for sharing a post to the user's channels or posting a reaction to it, then
 * finishes the hosting activity with a result intent. onCreateView reads the arguments, picks the
 * initial channel ids from saved state or the defaults, loads the user's channels into
 * userChannelsById and calls updateSelectedChannels. updateSelectedChannels keeps
 * selectedChannelIds and the ChannelHolder rows in step and then sets up either the reaction UI or
 * the per-provider text sections. The share button leads to submitShare (after a schedule choice)
 * or submitReaction; both hand the work to SharePostTaskFragment and get the outcome back through
 * named callbacks. Channel picker screens report back through onActivityResult with request codes
 * 1, 2 and 3.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.channel.ChannelHelperFragment;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.databinding.ShareChannelFooterBinding;
import com.garlevio.android.voicestorm.databinding.ShareViewBinding;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareCommentRules;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.toyota.one.R;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs in two modes chosen by reactionType: null means a full share with editable text sections
 * and scheduling, non-null means a single reaction on the post's own provider. It also receives
 * dialog button presses and raw touch and key events from the hosting HelperActivity.
 */
public class ShareViewFragment extends ChannelHelperFragment implements GenericDialogFragment.DialogCallback, HelperActivity.InputEventListener {

    /**
     * Tag for finding this fragment in a FragmentManager, built from the class name so it differs
     * from other fragments' tags.
     */
    public static final String FRAGMENT_TAG = ShareViewFragment.class.getName() + ".FRAGMENT_TAG";
    private ShareViewBinding binding;
    /**
     * Looked up in VoiceStormCache by the post id argument in onCreateView; most methods read its
     * provider, suggestion lists and share flags.
     */
    private DsApiPost post;
    /**
     * Read with a default of 0L, so after onCreateView it holds a value and is passed on as a
     * decimal string.
     */
    private Long activityId;
    private DsApiEnums.UserActivityReasonEnum reason;
    /**
     * Null selects share mode and non-null selects reaction mode; isNewShareFlag exposes the same
     * test.
     */
    private DsApiEnums.ProviderReactionTypeEnum reactionType;

    /**
     * Display text and limit of the reaction that matches reactionType, taken from
     * PostHelper.getReactions in onCreateView. A limit of 0 lets the reaction button be enabled
     * even with an empty comment.
     */
    private String reactionText;
    private int reactionCharLimit;

    /**
     * Keyed by channel type and rebuilt in updateOtherOptionVisibility; the is*Enabled checks read
     * it, so it must be built before they run.
     */
    private Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> otherSharingOptions;
    /**
     * Every available channel keyed by userChannelId, rebuilt by loadUserChannels; selected ids
     * are resolved against it.
     */
    private Map<Long, DsApiUserChannel> userChannelsById;
    /**
     * Id reported by onAddChannel. refreshChannelList selects only this id, and request code 3
     * ends the screen while it is still 0.
     */
    private long addedActivityId;
    /**
     * One ChannelHolder row per selected id that resolved to a channel, in selection order;
     * rebuilt by updateSelectedChannels.
     */
    private List<ChannelHolder> selectedChannels;
    /**
     * The ids as last passed to updateSelectedChannels, kept even when an id had no matching
     * channel. It is saved in onSaveInstanceState and its length feeds isShareDisabled.
     */
    private long[] selectedChannelIds;
    /**
     * Optional provider name from the arguments that limits the default selection and is checked
     * by hasChannelForShareType.
     */
    private String shareType;
    /**
     * Holds the Twitter, Facebook and other sections in that order. The order decides which edit
     * text getActiveEditText returns and the order of the comment items in submitShare.
     */
    private List<SuggestionField> sections;
    private SuggestionField twitterSection;
    private SuggestionField facebookSection;
    private SuggestionField otherSection;
    /**
     * Built only when a tooltip is first shown, so both can be null until then.
     */
    private SimpleTooltip firstSwitchTooltip;
    private SimpleTooltip addChannelTooltip;
    private Button shareButton;
    /**
     * Recomputed on each pass of updateSelectedChannelIcons. setupSections reads them, so that
     * method must run first.
     */
    public boolean hasTwitterChannel = false;
    public boolean hasFacebookChannel = false;
    public boolean hasOtherChannel = false;
    /**
     * Counts one for each Twitter channel, at most one for Facebook and at most one for all other
     * providers together. Values above 1 switch on the divider in the link row and the add-channel
     * tooltip.
     */
    private int channelTypeCount = 0;
    /**
     * Posted from refreshTooltips so that any tooltip on screen is dismissed 3 seconds later.
     */
    Runnable hideTooltipsTask = () -> {
        dismissTooltips();
    };

    /**
     * True when at least one of the three provider icon buttons is shown; the first-switch tooltip
     * needs one of them as its anchor.
     */
    private boolean hasVisibleIconButton() {
        return (binding.attachButton.getVisibility() == View.VISIBLE ||
                binding.replyClearButton.getVisibility() == View.VISIBLE ||
                binding.linkClearButton.getVisibility() == View.VISIBLE);
    }

    /**
     * Null checks are needed because each tooltip only exists after refreshTooltips has built it.
     */
    private void dismissTooltips() {
        if (firstSwitchTooltip != null) {
            firstSwitchTooltip.dismiss();
        }
        if (addChannelTooltip != null) {
            addChannelTooltip.dismiss();
        }
    }

    /**
     * Runs on each frame of the 150 ms height animation started in onTouchEvent. Once the height
     * reaches 0, the container is removed from layout and the keyboard is shown. For example, a
     * 240 px container shrinks through the in-between values to 0 and then becomes GONE.
     */
    private void applyCollapseAnimation(ValueAnimator animation) {
        binding.collapsibleContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
        binding.collapsibleContainer.requestLayout();
        if (binding.collapsibleContainer.getLayoutParams().height == 0) {
            binding.collapsibleContainer.setVisibility(View.GONE);
            getHelperActivity().showKeyboard(null);
        }
    }

    /**
     * The show is posted with a delay, so the isShowing guard stops a second show if the tooltip
     * is already up.
     */
    private void showFirstSwitchTooltip() {
        if (!firstSwitchTooltip.isShowing()) {
            firstSwitchTooltip.show();
        }
    }

    private void showAddChannelTooltip() {
        if (!addChannelTooltip.isShowing()) {
            addChannelTooltip.show();
        }
    }

    /**
     * Puts the outcome in the result intent. Only Now passes the community leaderboard flag; Auto
     * and Manual set it to false, and any other type leaves the extra out. The channel count is
     * the number of selected rows, whether or not each row is enabled.
     */
    private void finishWithSuccess(DsApiEnums.ScheduleTypeEnum scheduleType, String message) {
        Intent data = new Intent();

        switch (scheduleType) {
            case Now:
                data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", DsApiSettings.getInstance().getCommunitySettings().enableLeaderboards);
                break;
            case Auto:
            case Manual:
                data.putExtra("BUNDLE_SHARE_SHOW_VIEW_LEADERBOARD", false);
                break;
            default:
                break;
        }

        data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", message);
        data.putExtra("BUNDLE_SHARE_TYPE", scheduleType);
        data.putExtra("BUNDLE_SHARE_CHANNEL_COUNT", selectedChannels.size());
        data.putExtra("BUNDLE_SHARE_TOTAL_SUCCESS", true);

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * True only when exactly one channel is selected and its status is AuthRequired; that case
     * blocks sharing.
     */
    private boolean isSingleAuthRequiredChannel() {
        return selectedChannels.size() == 1 && selectedChannels.get(0).channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
    }

    /**
     * Maps each config by its channel type. When two configs share a type, the later one replaces
     * the earlier. The list must be non-null.
     */
    private static Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> toOptionMap(@NonNull List<DsApiOtherSharingOptionConfig> list) {
        Map<DsApiEnums.ChannelTypeEnum, DsApiOtherSharingOptionConfig> optionMap = new HashMap<>(list.size());
        for (DsApiOtherSharingOptionConfig config : list) {
            optionMap.put(config.getChannelType(), config);
        }

        return optionMap;
    }

    /**
     * Shows the input container of the chosen provider group and hides the other two. The icons of
     * groups that are not chosen get a tint. An id that matches none of the three, such as 0,
     * hides every container and tints every icon. Only the Twitter choice turns on setPostEnabled.
     */
    private void selectChannelIcon(@IdRes int selectedId) {
        boolean twitterActive = selectedId == R.id.twitter_icon_button;
        boolean facebookActive = selectedId == R.id.facebook_icon_button;
        boolean otherActive = selectedId == R.id.other_icon_button;

        binding.replyContainer.setVisibility(twitterActive ? View.VISIBLE : View.GONE);
        binding.twitterCounter.setVisibility(twitterActive ? View.VISIBLE : View.GONE);
        binding.messageContainer.setVisibility(facebookActive ? View.VISIBLE : View.GONE);
        binding.linkContainer.setVisibility(otherActive ? View.VISIBLE : View.GONE);

        setProviderIcon(twitterActive, binding.attachButton, R.drawable.channel_twitter);
        setProviderIcon(facebookActive, binding.replyClearButton, R.drawable.channel_facebook);
        updateProviderIcon(otherActive, binding.linkClearButton);
        binding.setPostEnabled(twitterActive);

        // This step can only disable the button; enabling is left to updateSelectedChannels.
        if (isShareDisabled()) {
            shareButton.setEnabled(false);
        }
    }

    /**
     * With more than one channel type, the link row gets a left divider and 24 dp padding on both
     * sides; otherwise the left padding drops to 8 dp. The media container follows the same rule,
     * but keyed on whether the Twitter icon is the selected one.
     */
    private void updateChannelDividers(int channelTypeCount, @IdRes int selectedId) {
        if (channelTypeCount > 1) {
            binding.linkRow.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.linkRow.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
        } else {
            binding.linkRow.setBackground(null);
            binding.linkRow.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
        }
        if (selectedId == R.id.twitter_icon_button) {
            binding.mediaContainer.setBackgroundResource(R.drawable.bg_left_vertical_divider);
            binding.mediaContainer.setPadding(Utilities.dpToPx(getContext(), 24), 0, Utilities.dpToPx(getContext(), 24), 0);
        } else {
            binding.mediaContainer.setBackground(null);
            binding.mediaContainer.setPadding(Utilities.dpToPx(getContext(), 8), 0, Utilities.dpToPx(getContext(), 24), 0);
        }
    }

    /**
     * Gathers the distinct providers that are neither Twitter nor Facebook, in selection order.
     * Two or more get a stacked icon, exactly one gets its own icon through setProviderIcon, and
     * none leaves the button unchanged.
     */
    private void updateProviderIcon(boolean active, ImageButton othersIcon) {
        List<String> providers = new ArrayList<>();
        for (ChannelHolder holder : selectedChannels) {
            if (!ChannelTypeHelper.isTwitter(holder.channel.provider)
                    && !ChannelTypeHelper.isFacebookProvider(holder.channel.provider)
                    && !providers.contains(holder.channel.provider)) {
                providers.add(holder.channel.provider);
            }
        }
        if (!providers.isEmpty()) {
            if (providers.size() > 1) {
                LayerDrawable stacked = buildStackedProviderIcon(providers);
                LayerDrawable iconDrawable = stacked;
                // The stacked drawable is mutated before the tint is applied, so the color filter
                // stays on this instance only.
                if (!active) {
                    Drawable drawable = iconDrawable.getDrawable(0);
                    iconDrawable.mutate();
                    iconDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
                }
                othersIcon.setImageDrawable(iconDrawable);
            } else {
                setProviderIcon(active, othersIcon, ChannelTypeHelper.getIconResId(getContext(), providers.get(0), true));
            }
        }
    }

    /**
     * Sharing is blocked when the selection is a single AuthRequired channel or is empty.
     * selectedChannelIds must be non-null by the time this is called.
     */
    private boolean isShareDisabled() {
        return isSingleAuthRequiredChannel() || selectedChannelIds.length < 1;
    }

    /**
     * A link can be shared only when the post is not image-only, has no video media and the
     * community setting shows share links.
     */
    public static boolean canShareLink(DsApiPost post) {
        return !post.shareImagesOnly && !PostVideoUtils.hasVideoMedia(post) && DsApiSettings.getInstance().getCommunitySettings().showPostShareLinks;
    }

    /**
     * Third-party media alone allows email sharing. Otherwise the post needs no video, a full
     * share, not image-only, and email sharing enabled in the community settings.
     */
    public static boolean canShareByEmail(DsApiPost post) {
        return PostVideoUtils.hasThirdPartyMedia(post) || (!PostVideoUtils.hasVideoMedia(post) && PostHelper.canShowFullShare(post) && !post.shareImagesOnly && DsApiSettings.getInstance().getCommunitySettings().enableShareByEmail);
    }

    /**
     * Ends the activity with result code 2 and the error message as an extra, where
     * finishWithSuccess uses RESULT_OK.
     */
    private void finishWithError(String s) {
        Intent data = new Intent();
        data.putExtra("BUNDLE_SHARE_ERROR_MESSAGE", s);
        getActivity().setResult(2, data);
        getActivity().finish();
    }

    /**
     * Same shape as canShareByEmail, but without the image-only check and using the native mobile
     * sharing setting.
     */
    public static boolean canShareNatively(DsApiPost post) {
        return PostVideoUtils.hasThirdPartyMedia(post) || (!PostVideoUtils.hasVideoMedia(post) && PostHelper.canShowFullShare(post) && DsApiSettings.getInstance().getCommunitySettings().enableNativeMobileSharing);
    }

    /**
     * Builds and shows each tooltip only when DsApiPersister.tryMarkShown returns true for its
     * key. The first-switch tooltip needs a visible icon and suggested text; the add-channel
     * tooltip needs more than one channel type. Both are shown through posted runnables, at 0 ms
     * and 750 ms, and hideTooltipsTask dismisses them 3000 ms after a call.
     */
    private void refreshTooltips() {
        if (hasVisibleIconButton()) {
            if (isSuggestedTextEnabled() && DsApiPersister.tryMarkShown(getContext(), "tooltip_id_first_switch")) {
                SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
                builder.anchorView(getTooltipAnchor(1));
                builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
                builder.text(R.string.tool_tip_switch_text);
                builder.gravity(Gravity.BOTTOM);
                builder.transparentOverlay(true);
                builder.dismissOnOutsideTouch(true);
                builder.dismissOnInsideTouch(true);
                builder.animated(false);
                firstSwitchTooltip = builder.build();

                // A delay of 0 still puts the show on a later pass of the message loop, after the
                // current view changes have been handled.
                final int delay = 0;
                binding.divider.postDelayed(() -> showFirstSwitchTooltip(), delay);
            }
        }
        binding.postButton.postDelayed(hideTooltipsTask, 3000);
        // The persister call sits after the channel count test, so the key is only marked when the
        // tooltip will actually be built.
        if (channelTypeCount > 1 && (DsApiPersister.tryMarkShown(getContext(), "tooltip_id_first_add"))) {
            SimpleTooltip.Builder builder = new SimpleTooltip.Builder(getContext());
            builder.anchorView(getTooltipAnchor(2));
            builder.contentView(R.layout.tooltip_layout, R.id.tooltip_text);
            builder.text(R.string.tool_tip_add_sharing_text);
            builder.gravity(Gravity.TOP);
            builder.transparentOverlay(true);
            builder.animated(false);
            builder.dismissOnOutsideTouch(true);
            builder.dismissOnInsideTouch(true);
            addChannelTooltip = builder.build();

            final int delay = 750;
            binding.divider.postDelayed(() -> showAddChannelTooltip(), delay);
        }
        binding.postButton.postDelayed(hideTooltipsTask, 3000);
    }

    /**
     * Hides the share button's whole parent row, shows the inline progress bar and opens a loading
     * dialog; hideProgress undoes all three.
     */
    private void showProgress() {
        ((View) shareButton.getParent()).setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        GenericDialogFragment.showNonRetainedDialog(getActivity(), getString(R.string.progress_bar_loading), true);
    }

    /**
     * Retry entry passed to handleErrors in onShareComplete. The schedule type arrives as the
     * string form set there and is turned back with valueOf, so it must match an enum constant
     * name.
     */
    @CallbackKeep
    private void doShareAfterMucIsResolved(String scheduleType, List<Date> scheduledPostDates) {
        submitShare(DsApiEnums.ScheduleTypeEnum.valueOf(scheduleType), scheduledPostDates);
    }

    /**
     * With no channels loaded it opens the AddChannel screen with request code 2. Otherwise it
     * opens the Channels picker with the current selection and request code 1. In both cases the
     * fragment is added to the app registry, and onAddChannel removes it again.
     */
    private void openChannelPicker() {
        Bundle args;
        if (userChannelsById == null || userChannelsById.isEmpty()) {
            List<String> channelTypes = getArgs().getStringArrayList("BUNDLE_CHANNEL_TYPES");
            BundleBuilder builder = BundleBuilder.of();
            builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
            List<String> channelTypeValues = ChannelTaskFragment.getChannelTypes(post, reactionType != null);
            builder.putStringList("BUNDLE_CHANNEL_TYPES", channelTypeValues);
            args = builder.getBundle();
            startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, args, Intent.FLAG_ACTIVITY_CLEAR_TOP), 2);
        } else {
            BundleBuilder builder = BundleBuilder.of();
            builder.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
            builder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
            builder.putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType);
            List<String> channelTypeValues = ChannelTaskFragment.getChannelTypes(post, reactionType != null);
            builder.putStringList("BUNDLE_CHANNEL_TYPES", channelTypeValues);
            args = builder.getBundle();
            startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.Channels, args, Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
        }
        VoiceStormApp.getInstance().getRegistry().addIfAbsent(this);
    }

    /**
     * Reverses showProgress; both must run on the same fragment manager for the dialog to be
     * dismissed.
     */
    private void hideProgress() {
        ((View) shareButton.getParent()).setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        GenericDialogFragment.dismissDialog(getFragmentManager());
    }

    /**
     * Reaction mode only: each holder updates its selected state against the post's provider after
     * the alias is resolved, and then the single reaction icon is refreshed.
     */
    private void applyProviderToSections() {
        String provider = PostHelper.resolveProviderAlias(post.provider);
        if (selectedChannels != null) {
            for (ChannelHolder holder : selectedChannels) {
                holder.updateSelected(provider);
            }
        }
        updateSelectedChannelIcon();
    }

    /**
     * Central rebuild of the selection. It clears the options row, adds one row per id found in
     * userChannelsById and logs ids with no channel. It then appends the footer, stores the ids
     * and sets up the reaction or share UI. userChannelsById must already be loaded before this
     * runs.
     */
    private void updateSelectedChannels(long[] selectedIds) {
        binding.optionsRow.removeAllViews();
        selectedChannels = new ArrayList<>();
        // A null or empty id array leaves selectedChannels empty, so only the footer with its
        // add-channel row is shown.
        if (selectedIds != null && selectedIds.length > 0) {
            for (long id : selectedIds) {
                DsApiUserChannel channel = userChannelsById.get(id);
                if (channel != null) {
                    ChannelHolder holder = new ChannelHolder(this, binding.optionsRow, channel);
                    selectedChannels.add(holder);
                    binding.optionsRow.addView(holder.root);
                } else {
                    Log.d("ShareViewFragment", "updateSelectedChannels: no channel");
                }
            }
        }

        // The footer always goes after the channel rows, and its handler is this fragment for the
        // add-channel and channel-list clicks.
        ShareChannelFooterBinding footerBinding = ShareChannelFooterBinding.inflate(LayoutInflater.from(getContext()), binding.optionsRow, false);
        footerBinding.setHandler(this);
        binding.optionsRow.addView(footerBinding.getRoot());

        // The add-channel prompt shows when nothing is selected or, in reaction mode, when no
        // selected channel belongs to the post's provider.
        if (selectedChannels == null || selectedChannels.isEmpty() || !hasSelectedProvider()) {
            binding.linkLabel.setVisibility(View.VISIBLE);
            footerBinding.addChannelRow.setVisibility(View.VISIBLE);
        } else {
            binding.linkLabel.setVisibility(View.GONE);
            footerBinding.addChannelRow.setVisibility(View.GONE);
        }

        selectedChannelIds = selectedIds;

        // The reaction preview and the share image frame exclude each other, and each branch also
        // sets up its own input UI.
        if (reactionType != null) {
            binding.previewFrame.setVisibility(View.VISIBLE);
            binding.imageFrame.setVisibility(View.GONE);
            updateReactionUi();
            applyProviderToSections();
        } else {
            binding.imageFrame.setVisibility(View.VISIBLE);
            binding.previewFrame.setVisibility(View.GONE);
            updateSelectedChannelIcons();
            setupSections();
        }

        // Runs last so that it sees the updated selectedChannelIds and selectedChannels.
        if (isShareDisabled()) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
    }

    /**
     * Shrinks the share label 1 px at a time until its measured width fits in the button's minimum
     * width less the drawable padding and the start icon. For example, with a 240 px minimum
     * width, 8 px padding and no icon, the text must end up 232 px wide or less. onCreateView
     * posts this so that the button's sizes are set first.
     */
    private void shrinkShareButtonText() {
        Paint paint = new Paint();
        Rect bounds = new Rect();

        paint.setTypeface(shareButton.getTypeface());
        float fontSize = shareButton.getTextSize();

        paint.setTextSize(fontSize);

        String text = getString(R.string.post_share);
        paint.getTextBounds(text, 0, text.length(), bounds);

        float desiredWidth;
        Drawable[] drawables = shareButton.getCompoundDrawables();
        if (drawables[0] != null) {
            // A start drawable takes away both its intrinsic width and its minimum width from the
            // space left for text.
            desiredWidth = shareButton.getMinWidth() - shareButton.getCompoundDrawablePadding() - drawables[0].getIntrinsicWidth() - drawables[0].getMinimumWidth();
        } else {
            desiredWidth = shareButton.getMinWidth() - shareButton.getCompoundDrawablePadding();
        }

        while (bounds.width() > desiredWidth) {
            // Decrements fontSize by one pixel.
            fontSize = --fontSize;
            paint.setTextSize(fontSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        // getTextSize works in pixels, so the result is applied in COMPLEX_UNIT_PX to avoid a
        // second scaling.
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    /**
     * Reaction mode only: the first checked holder sets the single icon in the link row, and the
     * Twitter and Facebook rows are hidden. Dividers are then set as if only the other-providers
     * icon were selected.
     */
    private void updateSelectedChannelIcon() {
        for (ChannelHolder holder : selectedChannels) {
            if (!holder.isChecked()) {
                continue;
            }
            binding.replyRow.setVisibility(View.GONE);
            binding.mediaContainer.setVisibility(View.GONE);
            binding.linkRow.setVisibility(View.VISIBLE);

            binding.linkClearButton.setImageResource(ChannelTypeHelper.getIconResId(getContext(), holder.channel.provider, true));

            binding.titleView.setVisibility(View.GONE);
            break;
        }
        updateChannelDividers(0, R.id.other_icon_button);
    }

    /**
     * Branch ids 1, 2 and 3 map to Now, Auto and custom scheduling in onBottomSheetBuild, which
     * the callback reaches by name.
     */
    private void showShareOptionsSheet() {
        BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
        builder.setTitle(R.string.share_post_dialog_title);
        builder.addBranch(R.string.schedule_share_now, 1);
        builder.addBranch(R.string.schedule_share_auto, 2);
        builder.addBranch(R.string.schedule_share_custom, 3);

        builder.setCallback(createCallback("onBottomSheetBuild"));

        builder.show(getFragmentManager());
    }

    /**
     * Needs at least two providers. It draws the second provider first and the first on top, and
     * gives the top layer a 20 px right inset so the two icons overlap with an offset. For five
     * providers the title view shows "+3" for the ones not drawn.
     */
    private LayerDrawable buildStackedProviderIcon(List<String> drawables) {
        Drawable stackedIcons[] = new Drawable[2];
        int count = 0;

        // only the first two providers are drawn, in reverse order
        int index;
        for (index = 1; index >= 0; index--) {
            stackedIcons[count] = ContextCompat.getDrawable(getContext(), ChannelTypeHelper.getIconResId(getContext(), drawables.get(index), true));
            count++;
        }

        LayerDrawable stackedDrawable = new LayerDrawable(stackedIcons);
        // The loop runs once, for layer 1, so only the top icon gets an inset.
        for (int i = 1; i > 0; i--) {
            stackedDrawable.setLayerInset(i, 0, 0, i * 20 /*right*/, 0 /*bottom*/);
        }

        if (drawables.size() - 2 > 0) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.setText("+" + (drawables.size() - 2));
        } else {
            binding.titleView.setVisibility(View.GONE);
        }

        return stackedDrawable;
    }

    /**
     * Filter 0 takes every enabled selected channel; with none, nothing happens and no progress is
     * shown. Only Comment and Share send the trimmed comment text, so a Like sends null feedback.
     * The result comes back through onReactionComplete.
     */
    private void submitReaction() {
        List<DsApiUserChannel> channels = getChannelsForFilter(0);
        Set<Long> channelIds = ChannelTaskFragment.getChannelIds(channels);
        if (!channelIds.isEmpty()) {
            String reactionFeedback = null;
            if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Comment || reactionType == DsApiEnums.ProviderReactionTypeEnum.Share) {
                reactionFeedback = binding.commentInput.getText().toString().trim();
            }

            long userId = DsApiHelper.getInstance(getActivity()).getSession().getUserId();
            showProgress();

            SharePostTaskFragment sharePostTaskFragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
            String postId = post.postId;
            DsApiEnums.ProviderReactionTypeEnum providerReactionTypeEnum = reactionType;
            List<Long> channelIdsList = new ArrayList<>(channelIds);
            DsApiEnums.UserActivityReasonEnum reason = this.reason;
            String activityId = this.activityId != null ? Long.toString(this.activityId) : null;
            FragmentCallback fragmentCallback = FragmentCallback.create("onReactionComplete");
            fragmentCallback.setFragment(this);
            sharePostTaskFragment.postReaction(postId, providerReactionTypeEnum, userId, channelIdsList, reactionFeedback, reason, activityId, fragmentCallback);
        }
    }

    /**
     * Creates one comment item per visible section that has matching enabled channels, using at
     * most three sections. If there are no items, the progress shown above is hidden again.
     */
    private void submitShare(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduledPostDates) {
        // Progress is shown before the loop; the else branch below hides it when there is nothing
        // to send.
        showProgress();
        List<SharePostTaskFragment.CommentItem> items = new ArrayList<>(3);
        for (SuggestionField section : sections) {
            if (section.isViewVisible()) {
                // Each section's source type is one of the filter codes handled by
                // getChannelsForFilter, so each section gathers only its own provider group.
                List<DsApiUserChannel> channels = getChannelsForFilter(section.getSourceType());
                if (!channels.isEmpty()) {
                    SharePostTaskFragment.CommentItem item = new SharePostTaskFragment.CommentItem(channels, section.getText());
                    items.add(item);
                }
            }
        }

        if (items.size() > 0) {
            getHelperActivity().hideKeyboard(null);
            SharePostTaskFragment sharePostTaskFragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
            if (sharePostTaskFragment != null) {
                String postId = post.postId;
                DsApiEnums.UserActivityReasonEnum reason = this.reason;
                String activityId = this.activityId != null ? Long.toString(this.activityId) : null;
                // The schedule type and dates travel as callback arguments so that onShareComplete
                // can pick the message and pass them on to a retry.
                FragmentCallback fragmentCallback = createCallback("onShareComplete").setArgs(scheduleType, scheduledPostDates);

                sharePostTaskFragment.startShare(postId, scheduleType, reason, activityId, fragmentCallback, scheduledPostDates, items);
            }
        } else {
            hideProgress();
        }
    }

    /**
     * Replaces the map on each call. A null channel list leaves it empty, and a repeated
     * userChannelId keeps the later channel. The share-type filter is null here, so every
     * available channel is loaded.
     */
    private void loadUserChannels() {
        userChannelsById = new HashMap<>();
        List<DsApiUserChannel> channels = ChannelTaskFragment.getAvailableChannels(post, reactionType != null, null);
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                userChannelsById.put(channel.userChannelId, channel);
            }
        }
    }

    /**
     * Now and Auto submit at once without dates. Custom opens the date dialog with request code
     * 2563, which is answered in onDialogButtonPressed. Any other option id does nothing.
     */
    @CallbackKeep
    private void onBottomSheetBuild(int optionId, String tag) {
        switch (optionId) {
            case 1:
                submitShare(DsApiEnums.ScheduleTypeEnum.Now, null);
                break;
            case 2:
                submitShare(DsApiEnums.ScheduleTypeEnum.Auto, null);
                break;
            case 3:
                Bundle options = new Bundle();
                ScheduledOptionsDialogFragment optionsDialogFragment = new ScheduledOptionsDialogFragment();
                options.putInt(SharePostTaskFragment.REQUEST_CODE_KEY, 2563);
                optionsDialogFragment.setArguments(options);
                optionsDialogFragment.withFragmentCallback(this, this);
                optionsDialogFragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
                break;
        }
    }

    /**
     * Position 1 returns the first visible icon, checking Twitter, then Facebook, then other.
     * Position 2 picks the Facebook icon when more than two types are counted or when both Twitter
     * and Facebook are present; otherwise it picks the other-providers icon.
     */
    private View getTooltipAnchor(int elementPosition) {
        switch (elementPosition) {
            case 1:
                // first switch tooltip
                if (binding.attachButton.getVisibility() == View.VISIBLE) {
                    return binding.attachButton;
                } else if (binding.replyClearButton.getVisibility() == View.VISIBLE) {
                    return binding.replyClearButton;
                } else if (binding.linkClearButton.getVisibility() == View.VISIBLE) {
                    return binding.linkClearButton;
                } else {
                    return null;
                }
            case 2:
                // first add tooltip
                if (channelTypeCount <= 2) {
                    if (hasTwitterChannel) {
                        if (hasFacebookChannel) {
                            return binding.replyClearButton;
                        } else {
                            return binding.linkClearButton;
                        }
                    } else {
                        return binding.linkClearButton;
                    }
                } else {
                    return binding.replyClearButton;
                }
        }
        return null;
    }

    /**
     * Returns the enabled selected channels that match a filter code. With Twitter, Facebook and
     * one other channel all enabled: 0 gives all three, 1 gives Twitter, 2 gives the other one, 3
     * gives Facebook, 4 gives Facebook and the other one, 5 gives Twitter and the other one, and
     * any other code gives an empty list.
     */
    @NonNull
    private List<DsApiUserChannel> getChannelsForFilter(int channelFilter) {
        List<DsApiUserChannel> channels = new ArrayList<>(selectedChannels.size());
        for (ChannelHolder holder : selectedChannels) {
            // Disabled rows are skipped under every filter, including 0.
            if (!holder.enabled.get()) {
                continue;
            }

            // matches starts as the Twitter test, so the Twitter-only case can keep it unchanged.
            boolean matches = ChannelTypeHelper.isTwitter(holder.channel.provider);
            boolean isFacebook = ChannelTypeHelper.isFacebookProvider(holder.channel.provider);
            switch (channelFilter) {
                case 0:
                    // all channels
                    matches = true;
                    break;
                case 1:
                    // twitter only
                    break;
                case 2:
                    // neither twitter nor facebook
                    matches = !matches && !isFacebook;
                    break;
                case 3:
                    // facebook only
                    matches = isFacebook;
                    break;
                case 4:
                    // everything but twitter
                    matches ^= true;
                    break;
                case 5:
                    // everything but facebook
                    matches = !isFacebook;
                    break;
                default:
                    matches = false;
            }
            if (matches) {
                channels.add(holder.channel);
            }
        }

        return channels;
    }

    /**
     * Rebuilds the option map first because the is*Enabled checks read it, then shows each
     * external share row according to its check.
     */
    private void updateOtherOptionVisibility() {
        otherSharingOptions = toOptionMap(DsApiSettings.getInstance().getOtherSharingOptions());
        binding.twitterRow.setVisibility(isTwitterNativeEnabled(post) ? View.VISIBLE : View.GONE);
        binding.linkedinRow.setVisibility(isLinkedInEnabled(post) ? View.VISIBLE : View.GONE);
        binding.loadingRow.setVisibility(isFacebookNativeEnabled(post) ? View.VISIBLE : View.GONE);
        binding.facebookRow.setVisibility(isXingEnabled(post) ? View.VISIBLE : View.GONE);
        binding.emailRow.setVisibility(canShareByEmail(post) ? View.VISIBLE : View.GONE);
        binding.copyRow.setVisibility(canShareLink(post) ? View.VISIBLE : View.GONE);
        binding.moreRow.setVisibility(canShareNatively(post) ? View.VISIBLE : View.GONE);
        // The container holding the share targets is hidden when none of its rows is visible, and
        // the window switches to resize mode only when it is shown.
        boolean visible = ViewUtils.hasVisibleChildExcluding(binding.shareTargetsRow);
        binding.collapsibleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            getHelperActivity().adjustResize();
        }
    }

    /**
     * Like shows the post title in a locked, non-focusable input. The other reactions make the
     * input editable with a hint. For example, a Comment with a limit of 280 and empty text leaves
     * the button disabled, while a limit of 0 enables it. A Share on a Twitter post skips this
     * enable step.
     */
    private void updateReactionUi() {
        if (reactionType == DsApiEnums.ProviderReactionTypeEnum.Like) {
            binding.commentInput.setText(post != null ? post.title : null);
            binding.commentInput.setEnabled(false);
            binding.commentInput.setHint(null);
            binding.commentInput.setCursorVisible(false);
            binding.commentInput.setFocusable(false);
        } else {
            binding.commentInput.setHint(getString(R.string.help_text_reaction));
            binding.commentInput.setCursorVisible(true);
            binding.commentInput.setFocusable(true);
        }

        shareButton.setText(reactionText);
        shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // Post mode is enabled only for posts whose provider is Twitter.
        binding.setPostEnabled(ChannelTypeHelper.isTwitter(post.provider));

        if (reactionType != DsApiEnums.ProviderReactionTypeEnum.Share
                || !ChannelTypeHelper.isTwitter(post.provider)) {
            shareButton.setEnabled(reactionCharLimit == 0 || binding.commentInput.getText().length() != 0);
        }

        // The character counter is tied to the comment input only when the reaction on a Twitter
        // post takes text, that is, anything but Like.
        if (ChannelTypeHelper.isTwitter(post.provider) && reactionType != DsApiEnums.ProviderReactionTypeEnum.Like) {
            binding.twitterCounter.attachEditText(binding.commentInput);
            binding.twitterCounter.setVisibility(View.VISIBLE);
        } else {
            binding.twitterCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the three sections and fills their suggestions from the community setting. A null or
     * Disabled setting clears every section. Otherwise a section gets suggestions only when its
     * provider group is selected, and EnabledAllExceptFacebook always clears Facebook. Each call
     * creates new sections and adds new text watchers.
     */
    private void setupSections() {
        sections = new ArrayList<>();
        twitterSection = SuggestionField.create(binding, "TWITTER");
        sections.add(twitterSection);
        facebookSection = SuggestionField.create(binding, "FACEBOOK");
        sections.add(facebookSection);
        otherSection = SuggestionField.create(binding, "OTHER");
        sections.add(otherSection);

        DsApiEnums.EnableSuggestedShareTextEnum enableSuggestedSharedTextSetting = DsApiSettings.getInstance().getCommunitySettings().getEnableSuggestedShareText();
        List<String> otherSuggestions = PostHelper.getSuggestedShareTexts(post);
        String otherSuggestion = PostHelper.getSuggestedShareText(post);
        if (enableSuggestedSharedTextSetting == null || enableSuggestedSharedTextSetting == DsApiEnums.EnableSuggestedShareTextEnum.Disabled) {
            for (SuggestionField section : sections) {
                section.setSuggestions(null, null);
            }
        } else {
            if (hasTwitterChannel) {
                // Twitter uses the post's short suggestion list and short text, while Facebook and
                // other share the full suggestions from PostHelper.
                twitterSection.setSuggestions(post.shortSuggestedShareTextList, post.shortSuggestedShareText);
            }
            if (hasOtherChannel) {
                otherSection.setSuggestions(otherSuggestions, otherSuggestion);
            }
            if (enableSuggestedSharedTextSetting == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllExceptFacebook) {
                facebookSection.setSuggestions(null, null);
            } else if (hasFacebookChannel) {
                facebookSection.setSuggestions(otherSuggestions, otherSuggestion);
            }
        }

        binding.twitterCounter.attachEditText(binding.replyInput);
        // The edit button shows only when more than one short suggestion exists; the list must be
        // non-null.
        boolean showTwitterEditButton = post.shortSuggestedShareTextList.size() > 1;
        twitterSection.applyEnabled(showTwitterEditButton, () -> refreshTooltips());

        // Keeps the Facebook section enabled while there are several suggestions or the text
        // differs from the single suggestion. For example, with the one suggestion "Hello", typing
        // "Hello!" enables it and typing "Hello" back disables it.
        binding.messageField.addTextChangedListener(new TextWatcher() {

            private void notifyTextChanged() {
                refreshTooltips();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked only when the post has a suggestion and a non-empty suggestion list;
                // otherwise edits do not change the enabled state.
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    facebookSection.applyEnabled(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.messageField.getText().toString()), () -> notifyTextChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip background highlight spans from the edited text
                Utilities.removeSpans(s, BackgroundColorSpan.class);
            }
        });

        // Starting state before any edit: enabled only when more than one suggestion exists.
        facebookSection.applyEnabled(post.suggestedShareTextList.size() > 1, () -> refreshTooltips());

        // Same rule as the Facebook watcher, applied to the other-providers section and its link
        // input.
        binding.linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (post.suggestedShareText != null && post.suggestedShareTextList != null && !post.suggestedShareTextList.isEmpty()) {
                    otherSection.applyEnabled(post.suggestedShareTextList.size() > 1 || !post.suggestedShareText.equals(binding.linkInput.getText().toString()), () -> notifyTextChanged());
                }
            }

            private void notifyTextChanged() {
                refreshTooltips();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip background highlight spans from the edited text
                Utilities.removeSpans(s, BackgroundColorSpan.class);
            }
        });

        // Starting state for the other-providers section, matching the Facebook section.
        otherSection.applyEnabled(post.suggestedShareTextList.size() > 1, () -> refreshTooltips());
    }

    /**
     * Hides all three rows, then walks the selection to count types, set the flags, show the rows
     * that apply and set their icons. The selected icon follows Twitter, then Facebook, then
     * other, whatever the order of the channels. For example, other, Facebook, Twitter ends on
     * Twitter, and other then Facebook ends on Facebook.
     */
    private void updateSelectedChannelIcons() {
        binding.replyRow.setVisibility(View.GONE);
        binding.mediaContainer.setVisibility(View.GONE);
        binding.linkRow.setVisibility(View.GONE);

        List<String> otherChannels = new ArrayList<>();
        channelTypeCount = 0;
        hasTwitterChannel = false;
        hasFacebookChannel = false;
        hasOtherChannel = false;
        @IdRes int selectedViewId = 0;
        for (ChannelHolder holder : selectedChannels) {
            if (ChannelTypeHelper.isTwitter(holder.channel.provider)) {
                selectedViewId = R.id.twitter_icon_button;
                binding.attachButton.setImageResource(ChannelTypeHelper.getIconResId(getContext(), holder.channel.provider, true));
                binding.replyRow.setVisibility(View.VISIBLE);

                channelTypeCount++;
                hasTwitterChannel = true;
            } else if (ChannelTypeHelper.isFacebookProvider(holder.channel.provider)) {
                // The media container doubles as a seen-Facebook marker, so only the first
                // Facebook channel sets the icon and the count.
                if (binding.mediaContainer.getVisibility() == View.GONE) {
                    if (selectedViewId != R.id.twitter_icon_button) {
                        selectedViewId = R.id.facebook_icon_button;
                    }
                    binding.replyClearButton.setImageResource(ChannelTypeHelper.getIconResId(getContext(), holder.channel.provider, true));
                    binding.mediaContainer.setVisibility(View.VISIBLE);

                    channelTypeCount++;
                    hasFacebookChannel = true;
                }
            } else {
                if (!otherChannels.contains(holder.channel.provider)) {
                    otherChannels.add(holder.channel.provider);
                }

                if (selectedViewId == 0) {
                    selectedViewId = R.id.other_icon_button;
                }

                // All other providers together count as one type, however many distinct providers
                // are present.
                if (!hasOtherChannel) {
                    channelTypeCount++;
                }
                hasOtherChannel = true;
            }
        }
        updateChannelDividers(channelTypeCount, selectedViewId);

        // Several distinct other providers share one stacked icon with a "+N" title; a single one
        // clears the title.
        if (!otherChannels.isEmpty()) {
            if (otherChannels.size() > 1) {
                binding.linkClearButton.setImageDrawable(buildStackedProviderIcon(otherChannels));
            } else {
                binding.linkClearButton.setImageResource(ChannelTypeHelper.getIconResId(getContext(), otherChannels.get(0), true));
                binding.titleView.setVisibility(View.GONE);
            }
            binding.linkRow.setVisibility(View.VISIBLE);
        } else {
            binding.linkRow.setVisibility(View.GONE);
            binding.titleView.setVisibility(View.GONE);
        }

        // With no selected channels the id stays 0, so selectChannelIcon hides every input
        // container.
        selectChannelIcon(selectedViewId);
    }

    /**
     * Reaction mode needs at least one user channel whose provider matches the post's resolved
     * provider, ignoring case. With a share type, a user channel of that provider is needed.
     * Without either, it returns true.
     */
    private boolean hasChannelForShareType() {
        if (reactionType != null) {
            for (DsApiUserChannel channel : userChannelsById.values()) {
                if (channel.provider.equalsIgnoreCase(PostHelper.resolveProviderAlias(post.provider))) {
                    return true;
                }
            }
            return false;
        } else if (shareType != null) {
            for (DsApiUserChannel channel : userChannelsById.values()) {
                if (channel.provider.equalsIgnoreCase(shareType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same provider test as hasChannelForShareType but over the selected rows; share mode always
     * passes.
     */
    private boolean hasSelectedProvider() {
        if (reactionType != null) {
            for (ChannelHolder holder : selectedChannels) {
                if (holder.channel.provider.equalsIgnoreCase(PostHelper.resolveProviderAlias(post.provider))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * While the Facebook message input is shown, the tooltip also needs the EnabledAllChannels
     * setting and an enabled Facebook icon. Otherwise an enabled Twitter or other-providers icon
     * is enough.
     */
    private boolean isSuggestedTextEnabled() {
        if (binding.messageContainer.getVisibility() == View.VISIBLE) {
            return DsApiSettings.getInstance().getCommunitySettings().getEnableSuggestedShareText() == DsApiEnums.EnableSuggestedShareTextEnum.EnabledAllChannels
                    && binding.replyClearButton.isEnabled();
        } else {
            return binding.attachButton.isEnabled() || binding.linkClearButton.isEnabled();
        }
    }

    /**
     * Moves each section whose edit field is visible to its next suggestion and leaves hidden
     * sections as they are.
     */
    public void resetSections() {
        for (SuggestionField section : sections) {
            if (section.isEditVisible()) {
                section.fillNextSuggestion();
            }
        }
    }

    /**
     * Loads the drawable again on each call and tints it when the item is not checked.
     */
    public void setProviderIcon(boolean itemChecked, ImageButton imageButton, int drawableResId) {
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), drawableResId);
        if (!itemChecked) {
            iconDrawable = tintWhite(iconDrawable);
        }
        imageButton.setImageDrawable(iconDrawable);
    }

    /**
     * Needs a configured FacebookNative option and either an app id or an installed app. When the
     * post lists direct shares, FacebookNative must be one of them. Image-only posts never
     * qualify.
     */
    public boolean isFacebookNativeEnabled(DsApiPost post) {
        DsApiOtherSharingOptionConfig option = otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.FacebookNative);
        boolean enabled = option != null && (SharePostTaskFragment.hasFacebookAppId() || SharePostTaskFragment.isFacebookInstalled());
        if (ChannelTypeHelper.hasDirectShares(post)) {
            enabled &= ChannelTypeHelper.isDirectSharedTo(DsApiEnums.ChannelTypeEnum.FacebookNative, post);
        }
        enabled &= !post.shareImagesOnly;
        return enabled;
    }

    /**
     * Needs a configured LinkedInNative option and, when the post lists direct shares,
     * LinkedInNative among them.
     */
    public boolean isLinkedInEnabled(DsApiPost post) {
        DsApiOtherSharingOptionConfig option = otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.LinkedInNative);
        boolean enabled = option != null;
        if (ChannelTypeHelper.hasDirectShares(post)) {
            enabled &= ChannelTypeHelper.isDirectSharedTo(DsApiEnums.ChannelTypeEnum.LinkedInNative, post);
        }
        return enabled;
    }

    /**
     * Besides answering, it also sets the shared-by label to the option's display name. Any
     * exception is logged and treated as disabled.
     */
    public boolean isTwitterNativeEnabled(DsApiPost post) {
        try {
            DsApiOtherSharingOptionConfig option = otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.TwitterNative);
            if (option != null) {
                binding.sharedByLabel.setText(option.displayName);
            }

            boolean enabled = option != null;
            if (ChannelTypeHelper.hasDirectShares(post)) {
                enabled &= ChannelTypeHelper.isDirectSharedTo(DsApiEnums.ChannelTypeEnum.TwitterNative, post);
            }
            return enabled;
        } catch (Exception e) {
            Log.d("SharePostTaskFragment", "TwitterNative not enabled.");
            return false;
        }
    }

    /**
     * Reloads channels and replaces the selection with just addedActivityId, the channel reported
     * by onAddChannel.
     */
    @Override
    protected void refreshChannelList() {
        loadUserChannels();
        long[] channelIds = new long[1];
        channelIds[0] = addedActivityId;
        updateSelectedChannels(channelIds);
        refreshTooltips();
    }

    /**
     * Needs a configured XingNative option, no video media and a post that is not image-only;
     * direct shares are not checked.
     */
    public boolean isXingEnabled(DsApiPost post) {
        DsApiOtherSharingOptionConfig option = otherSharingOptions.get(DsApiEnums.ChannelTypeEnum.XingNative);
        boolean enabled = option != null && !PostVideoUtils.hasVideoMedia(post) && !post.shareImagesOnly;
        return enabled;
    }

    /**
     * When a touch from its own activity lands inside the active edit text's visible rect, the
     * edit text takes focus and the options container collapses over 150 ms. The listener is then
     * removed so this happens once. Other touches are not consumed.
     */
    @Override
    public boolean onTouchEvent(HelperActivity activity, MotionEvent motionEvent) {
        if (getHelperActivity() == activity) {
            Rect rect = new Rect();
            final EditText editText = getActiveEditText();
            editText.getGlobalVisibleRect(rect);

            if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                editText.requestFocus();
                ValueAnimator heightAnim = new ValueAnimator();
                heightAnim.setDuration(150);
                heightAnim.setIntValues(binding.collapsibleContainer.getHeight(), 0);
                heightAnim.addUpdateListener(animation -> applyCollapseAnimation(animation));
                heightAnim.start();
                getHelperActivity().setInputListener(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe. mutate is called first so that the color filter does not spread to other users of
     * the same drawable.
     */
    public Drawable tintWhite(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        drawable = drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_60_percent), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * Returning false leaves every key event to the activity.
     */
    @Override
    public boolean onKeyEvent(HelperActivity activity, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Code 1 is the Channels picker, code 2 the AddChannel screen and code 3 the add-channel flow
     * started from onCreateView. A cancel from 1 or 2 with nothing selected disables the share
     * button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    loadUserChannels();
                    // The activity is finished when no channels remain or none fits the share
                    // type.
                    if (userChannelsById == null || userChannelsById.isEmpty() || !hasChannelForShareType()) {
                        getActivity().finish();
                    }
                    long[] selectedIds = data.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS");
                    updateSelectedChannels(selectedIds);
                    refreshTooltips();
                } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                    shareButton.setEnabled(false);
                }
                break;
            }
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    loadUserChannels();
                    // Merges the ids: added ids not yet selected are appended, then removed ids
                    // are dropped. For example, a selection of [5, 7] with added [7, 9] and
                    // removed [5] becomes [7, 9].
                    if (userChannelsById != null && !userChannelsById.isEmpty() && hasChannelForShareType()) {
                        long[] addedIds = data.getExtras().getLongArray("BUNDLE_CHANNELS_ADDED");
                        long[] removed = data.getExtras().getLongArray("BUNDLE_CHANNELS_REMOVED");
                        List<Long> selectedIdsList = Utilities.toLongList(selectedChannelIds);
                        if (addedIds != null) {
                            for (long channelId : addedIds) {
                                if (!selectedIdsList.contains(channelId)) {
                                    selectedIdsList.add(channelId);
                                }
                            }
                        }
                        if (removed != null && removed.length != 0) {
                            selectedIdsList.removeAll(Utilities.toLongList(removed));
                        }

                        long[] selectedIds = Utilities.toLongArray(selectedIdsList);
                        updateSelectedChannels(selectedIds);
                    } else {
                        getActivity().finish();
                    }
                } else if (selectedChannelIds == null || selectedChannelIds.length == 0) {
                    shareButton.setEnabled(false);
                }
                break;
            }
            case 3: {
                // addedActivityId stays 0 unless onAddChannel reported a channel, so leaving the
                // add flow without one ends the screen.
                if (addedActivityId == 0) {
                    getActivity().finish();
                }
                break;
            }
        }
    }

    /**
     * Handles the result only while the fragment is attached, but always stores the id and removes
     * the fragment from the registry that openChannelPicker or onCreateView added it to.
     */
    @CallbackKeep
    protected void onAddChannel(boolean wasCreated, String error, long addedActivityId) {
        if (isAdded()) {
            handleAddChannelResult(wasCreated, error, addedActivityId);
        }

        this.addedActivityId = addedActivityId;
        VoiceStormApp.getInstance().getRegistry().removeItem(this);
    }

    /**
     * Switches the visible provider input to the icon that was tapped.
     */
    @CallbackKeep
    public void onChannelIconClick(View view) {
        selectChannelIcon(view.getId());
    }

    /**
     * The share button hides the keyboard, then opens the schedule sheet in share mode or submits
     * a reaction. Each other-options button hands the post to the matching SharePostTaskFragment
     * method.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_button:
                getHelperActivity().hideKeyboard(null);
                if (reactionType == null) {
                    showShareOptionsSheet();
                } else {
                    submitReaction();
                }
                break;
            case R.id.share_other_options_facebook:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareOnFacebook(post, createCallback("onShareOnFacebookResult"));
                break;
            case R.id.share_other_options_twitter:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareOnTwitter(post);
                break;
            case R.id.share_other_options_linked_in:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareOnLinkedIn(post);
                break;
            case R.id.share_other_options_xing:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareOnXing(post);
                break;
            case R.id.share_other_options_email:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).sharePost(post);
                break;
            case R.id.share_other_options_copy_link:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareCutAndPaste(post);
                break;
            case R.id.share_other_options_more:
                SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareImages(post);
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the footer binding; opens either the Channels picker or AddChannel, depending
     * on the loaded channels.
     */
    @CallbackKeep
    public void onClickChannelList() {
        openChannelPicker();
    }

    /**
     * Order matters: arguments first, then the button, the Twitter limit and the reaction text.
     * Next come the initial ids and loadUserChannels, and only then updateSelectedChannels, which
     * needs both. When the share type has no matching channel, the UI is not built and an external
     * flow starts instead.
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        binding = ShareViewBinding.inflate(layoutInflater, viewGroup, false);
        binding.setFragment(this);

        Bundle args = getArgs();
        reactionType = HelperFragment.getEnumArgument(DsApiEnums.ProviderReactionTypeEnum.class, args, "com.garlevio.android.voicestorm.ReactionType");
        reason = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, args, "com.garlevio.android.voicestorm.Reason");
        activityId = args.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
        post = VoiceStormCache.getPost(args.getString("com.garlevio.android.voicestorm.PostId"));
        shareType = args.getString("BUNDLE_SHARE_TYPE");
        shareButton = binding.postButton;
        shareButton.setText(R.string.post_share);
        // Posted so that the measuring runs once the button has its sizes.
        shareButton.post(() -> shrinkShareButtonText());

        DsApiPost post = this.post;
        if (post != null) {
            // Only the first Twitter rule sets the counter's limit.
            for (DsApiPostShareCommentRules rules : post.shareCommentRules) {
                if (ChannelTypeHelper.isTwitter(rules.provider)) {
                    binding.twitterCounter.setTwitterCharLimit(rules.shareMaxCharacterLimit);
                    break;
                }
            }
        }

        // Takes the text and limit of the reaction whose type equals the argument; if several
        // match, the last one wins.
        for (DsApiProviderReaction reaction : PostHelper.getReactions(getContext(), post)) {
            DsApiEnums.ProviderReactionTypeEnum reactionType = reaction.getReactionType();
            if (this.reactionType == reactionType) {
                reactionText = reaction.displayText;
                reactionCharLimit = reaction.maxCharacterLimit;
            }
        }

        // Saved ids from onSaveInstanceState take priority; otherwise the defaults among channels
        // allowed for the share type are used.
        if (bundle == null || !bundle.containsKey("BUNDLE_SELECTED_CHANNEL_IDS")) {
            List<DsApiUserChannel> channels = ChannelTaskFragment.getDefaultSelectedChannels(ChannelTaskFragment.getAvailableChannels(post, reactionType != null, shareType));
            selectedChannelIds = new long[channels.size()];
            int index = 0;
            for (DsApiUserChannel channel : channels) {
                selectedChannelIds[index] = channel.userChannelId;
                index++;
            }
        } else {
            selectedChannelIds = bundle.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        }

        loadUserChannels();
        // A Facebook share type with no matching channel goes straight to the native Facebook
        // share. Any other share type opens AddChannel with request code 3, registering the
        // fragment first so that onAddChannel can reach it.
        if (shareType != null) {
            if (userChannelsById == null || userChannelsById.isEmpty() || !hasChannelForShareType()) {
                if (shareType.equals(DsApiEnums.ChannelTypeEnum.Facebook.name())) {
                    SharePostTaskFragment.findOrAddFragment(getFragmentManager()).shareOnFacebook(post, createCallback("onShareOnFacebookResult"));
                } else {
                    BundleBuilder builder = BundleBuilder.of();
                    List<String> channelTypeValues = ChannelTaskFragment.getChannelTypes(post, reactionType != null);
                    builder.putStringList("BUNDLE_CHANNEL_TYPES", channelTypeValues);
                    builder.putString("BUNDLE_SHARE_TYPE", shareType);
                    Bundle channelBundle = builder.getBundle();
                    VoiceStormApp.getInstance().getRegistry().addIfAbsent(this);
                    startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, channelBundle, Intent.FLAG_ACTIVITY_CLEAR_TOP), 3);
                }
            } else {
                updateSelectedChannels(selectedChannelIds);
                refreshTooltips();
                updateOtherOptionVisibility();
            }
        } else {
            updateSelectedChannels(selectedChannelIds);
            refreshTooltips();
            updateOtherOptionVisibility();
        }

        // Registers for the touch events that onTouchEvent uses to collapse the options.
        getHelperActivity().setInputListener(this);

        return binding.getRoot();
    }

    /**
     * Only request code 2563, from the custom schedule dialog, is handled. A which value of -1
     * submits a Manual share for the single chosen date; any other value does nothing.
     */
    @Override
    public void onDialogButtonPressed(Bundle dialogArgs) {
        int requestCode = dialogArgs.getInt(SharePostTaskFragment.REQUEST_CODE_KEY);
        switch (requestCode) {
            case 2563: {
                int which = dialogArgs.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
                if (which == -1) {
                    Date keyDate = ScheduledOptionsDialogFragment.getScheduledDate(dialogArgs);
                    submitShare(DsApiEnums.ScheduleTypeEnum.Manual, Arrays.asList(keyDate));
                }
                break;
            }
        }
    }

    /**
     * Hides progress first. On success it sets the reaction message and type as the result, marks
     * the cache option and finishes. On failure handleErrors gets a default message naming the
     * reaction and the provider.
     */
    @CallbackKeep
    public void onReactionComplete(DsApiEnums.ProviderReactionTypeEnum reactionType, DsApiResponse<DsApiSuccess> response) {
        hideProgress();
        if (ApiUtils.isSuccessful(response)) {
            String successMessage = getString(R.string.share_reaction_success, reactionText, SharePostTaskFragment.getProviderName(post));
            Intent data = new Intent();
            data.putExtra("BUNDLE_SHARE_SUCCESS_MESSAGE", successMessage);
            data.putExtra("BUNDLE_SHARE_REACTION_TYPE", reactionType);
            getActivity().setResult(Activity.RESULT_OK, data);
            VoiceStormCache.setObsoleteOption(true);
            getActivity().finish();
        } else {
            String errorMessage = getString(R.string.share_reaction_error_default, reactionText, SharePostTaskFragment.getProviderName(post));
            handleErrors(true, errorMessage, null, response.error);
        }
    }

    /**
     * Saves the selection that onCreateView restores. In reaction mode the reaction text is also
     * stored under the reaction-type key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedChannelIds);
        if (reactionType != null) {
            outState.putString("com.garlevio.android.voicestorm.ReactionType", reactionText);
        }
    }

    /**
     * handleErrors gets the first response's error and a retry callback. If it handles the error,
     * the method returns before the external callback runs. If nothing succeeded it finishes with
     * an error. Otherwise the message depends on the schedule type: for example, 2 of 3 channels
     * on Now gives the partial message with 2 and 3.
     */
    @CallbackKeep
    public void onShareComplete(DsApiEnums.ScheduleTypeEnum scheduleType, List<Date> scheduledPostDates, SharePostTaskFragment.SharePostResult result,
            DsApiResponse<DsApiSuccess> defaultChannelsResponse, DsApiResponse<DsApiUser> userResponse) {
        hideProgress();
        String message = "";
        if (handleErrors(false, null, createCallback("doShareAfterMucIsResolved").setArgs(scheduleType.toString(), scheduledPostDates), result.responses[0].error)) {
            return;
        } else if (!result.hasAnySucceeded()) {
            finishWithError(ErrorMessages.getErrorMessage(getContext(), R.string.share_failure_error_default, result.responses[0].error));
        } else {
            // Now marks the post as shared and uses the plain success counts; Auto and Manual set
            // the retired option and use the legacy counts with the first share date.
            if (scheduleType == DsApiEnums.ScheduleTypeEnum.Now) {
                VoiceStormCache.markPostShared(post.postId);
                if (result.isAllSucceeded()) {
                    message = getString(R.string.share_success);
                } else if (result.hasAnySucceeded()) {
                    message = getString(R.string.share_partial_success_channel, result.successfulChannels, result.totalChannels);
                }
            } else if (scheduleType == DsApiEnums.ScheduleTypeEnum.Auto) {
                VoiceStormCache.setRetiredOption(true);
                if (result.isAllSucceededLegacy()) {
                    message = getString(R.string.scheduled_confirmation_message, result.getFirstShareDateText());
                } else if (result.hasAnySucceededLegacy()) {
                    message = getString(R.string.schedule_partial_success_channel, result.successfulChannels, result.totalChannels, result.getFirstShareDateText());
                } else if (!result.hasAnySucceededLegacy()) {
                    finishWithError(ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error));
                }
            } else {
                VoiceStormCache.setRetiredOption(true);
                if (result.isAllSucceededLegacy()) {
                    message = getString(R.string.scheduled_confirmation_message, result.getFirstShareDateText());
                } else if (result.hasAnySucceededLegacy()) {
                    message = getString(R.string.schedule_partial_success_channel, result.successfulChannels, result.totalChannels, result.getFirstShareDateText());
                } else if (!result.hasAnySucceededLegacy()) {
                    finishWithError(ErrorMessages.getErrorMessage(getContext(), R.string.schedule_failure_error_default, result.responses[0].error));
                }
            }
            VoiceStormCache.setObsoleteOption(true);
            finishWithSuccess(scheduleType, message);
        }

        // An optional Callback from the arguments gets the activity, the schedule type and whether
        // every channel succeeded.
        Callback callback = (Callback) getArgs().getParcelable("com.garlevio.android.voicestorm.Callback");
        if (callback != null) {
            callback.invoke(getActivity(), scheduleType, result.isAllSucceeded());
        }
    }

    /**
     * The native Facebook share result gets no handling here.
     */
    @CallbackKeep
    public void onShareOnFacebookResult(boolean wasError, String errorMessage) {

    }

    /**
     * Returns the first section with a visible edit field, in Twitter, Facebook, other order.
     * Without one, it returns the comment input when the reaction preview is shown, or else the
     * link input.
     */
    @NonNull
    public EditText getActiveEditText() {
        if (sections != null) {
            for (SuggestionField section : sections) {
                if (section.isEditVisible()) {
                    return section.getEditText();
                }
            }
        }

        return binding.previewFrame.getVisibility() == View.VISIBLE ? binding.commentInput : binding.linkInput;
    }

    /**
     * True in share mode, where no reaction type was given.
     */
    public boolean isNewShareFlag() {
        return reactionType == null;
    }
}
