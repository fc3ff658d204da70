/*
 * Shares posts from a single retained fragment that is found by its tag. It posts comments to the
 * user's channels in background jobs, reschedules scheduled shares and posts reactions. It also
 * opens external share targets: Facebook through an app intent or the SDK dialog, LinkedIn,
 * Twitter, Xing, or the clipboard. sendShare overrides the base class and routes each share type
 * id to its opener, then invalidates the post in VoiceStormCache. All network calls go through the
 * lazily created ShareApi, and results reach callers through Callback objects. Scheduling loops
 * through the options dialog, onDialogButtonPressed, onScheduledShareConfirmed and the
 * confirmation dialog, whose edit button reopens the options with the old date stored under
 * ORIGINAL_DATE_KEY.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.ShareDialogShared;
import com.garlevio.android.voicestorm.channel.ChannelTaskFragment;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.BitmapUtils;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Shares a comment
 */
public class SharePostTaskFragment extends PostTaskFragment implements GenericDialogFragment.DialogCallback {
	/**
	 * Tag that findOrAddFragment uses to find the one retained instance, and the prefix for the
	 * bundle keys below.
	 */
	public static final String FRAGMENT_TAG = SharePostTaskFragment.class.getName() + ".FRAGMENT_TAG"; //$NON-NLS-1$
	/**
	 * Bundle key for the scheduled date as it was before the user edited it;
	 * onScheduledShareConfirmed compares the new date against it to decide whether anything must
	 * be rescheduled.
	 */
	public static final String ORIGINAL_DATE_KEY = FRAGMENT_TAG + ".ORIGINAL_SCHEDULED_DATE"; //$NON-NLS-1$
	/**
	 * Bundle key that onDialogButtonPressed reads to tell which dialog produced a button press.
	 */
	public static final String REQUEST_CODE_KEY = FRAGMENT_TAG + ".BUNDLE_REQUEST_CODE"; //$NON-NLS-1$
	// Share type ids handled by sendShare
	private static final int SHARE_TYPE_FACEBOOK_APP = 5;
	/**
	 * These ids are the cases in sendShare's switch; any other id falls through to the superclass.
	 */
	private static final int SHARE_TYPE_FACEBOOK_SDK = 6;
	private static final int SHARE_TYPE_CUT_AND_PASTE = 7;
	private static final int SHARE_TYPE_TWITTER = 8;
	private static final int SHARE_TYPE_XING = 9;
	private static final int SHARE_TYPE_LINKEDIN = 10;
	/**
	 * Request code put into the options dialog's arguments, so its button presses reach the
	 * REQUEST_SCHEDULE_OPTIONS branch of onDialogButtonPressed.
	 */
	private static final int REQUEST_SCHEDULE_OPTIONS = 2563;
	/**
	 * Request code for the Facebook app intent; onActivityResult catches it before the base class
	 * sees it.
	 */
	private static final int REQUEST_FACEBOOK_SHARE = 6156;
	/**
	 * Set by shareOnFacebook and read by notifyShareResult, so it must be assigned before any
	 * Facebook result or failure is reported.
	 */
	Callback shareCallback;
	/**
	 * Created anew by each SDK share; handleFacebookActivityResult forwards activity results to
	 * it.
	 */
	CallbackManager facebookCallbackManager;
	/**
	 * Mode of the last show attempt, recorded so the SDK error handler knows whether the NATIVE
	 * dialog was the one that failed.
	 */
	ShareDialog.Mode shareDialogMode;
	private ShareApi shareApi;

	/**
	 * Builds link content for the given mode and shows it only if the dialog says it can. It
	 * returns false otherwise, so the caller can try the next mode.
	 */
	private boolean tryShareLink(String hashtag, Uri shareUrl, ShareDialog dialog, ShareDialog.Mode mode) {
		// Recorded before canShow so that a later onError sees the mode actually attempted.
		shareDialogMode = mode;
		ShareHashtag shareHashtag = null;
		// An empty or null hashtag leaves shareHashtag null, so the content carries no hashtag.
		if (!TextUtils.isEmpty(hashtag)) {
			ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
			hashtagBuilder.setHashtag(hashtag);
			shareHashtag = hashtagBuilder.build();
		}
		ShareLinkContent shareContent = new ShareLinkContent.Builder()
				.setShareHashtag(shareHashtag)
				.setContentUrl(shareUrl)
				.build();
		if (dialog.canShow(shareContent, mode)) {
			dialog.show(shareContent, mode);
			return true;
		}
		return false;
	}

	/**
	 * Runs on the messaging service's background queue and issues one updateScheduledShare call
	 * per share id, each with a one-element date list. For example, ids {11, 12} give two calls
	 * and a response list of size 2 in the same order.
	 */
	private void scheduleShares(final long[] shares, final Date scheduledDate, final ScheduleResultListener callback) {
		VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<List<DsApiResponse<DsApiScheduledShare>>>() {
			@Override
			public DsApiResponse<List<DsApiResponse<DsApiScheduledShare>>> fetchResponse() {
				List<Date> datesList = Arrays.asList(new Date[]{scheduledDate});
				List<DsApiResponse<DsApiScheduledShare>> responses = new ArrayList<>(shares.length);
				for (long share : shares) {
					responses.add(getShareApi().updateScheduledShare(share, datesList));
				}
				return new DsApiResponse<List<DsApiResponse<DsApiScheduledShare>>>(responses);
			}

			@Override
			protected void onSuccess() {
				// The retired option is set on both success and failure; only success reaches the
				// listener.
				VoiceStormCache.setRetiredOption(true);
				if (callback != null) {
					callback.onSchedulesCreated(getResponse().result);
				}
			}

			@Override
			protected void onFailure() {
				VoiceStormCache.setRetiredOption(true);
			}
		});
	}

	/**
	 * Static clipboard helper with a labelled clip; unlike copyShareTextWithToast it shows no
	 * toast and needs no attached fragment.
	 */
	public static void setClipboardText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			ClipData clip = ClipData.newPlainText(context.getString(R.string.text_suggestion_clip_item_label), text);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Lazily creates DefaultShareApi; every network call in this class goes through here, so
	 * swapping the field swaps the backend.
	 */
	private ShareApi getShareApi() {
		if (shareApi == null) {
			shareApi = new DefaultShareApi();
		}
		return shareApi;
	}

	@NonNull
	public static String getProviderName(DsApiPost post) {
		String providerName = "";
		DsApiProvider provider = (DsApiProvider) DsApiSettings.getInstance().getProviders().get(PostHelper.resolveProviderAlias(post.provider));
		if (provider != null) {
			providerName = provider.displayName;
		}
		return providerName;
	}

	/**
	 * Returns null when the manager is null. Otherwise it returns the existing tagged instance, or
	 * adds a new retained one with no view under FRAGMENT_TAG.
	 */
	public static SharePostTaskFragment findOrAddFragment(FragmentManager fragmentManager) {
		SharePostTaskFragment fragment = null;
		if (fragmentManager != null) {
			fragment = (SharePostTaskFragment) fragmentManager.findFragmentByTag(SharePostTaskFragment.FRAGMENT_TAG);
			if (fragment == null) {
				fragment = new SharePostTaskFragment();
				fragment.setRetainInstance(true);
				fragmentManager.beginTransaction().add(fragment, SharePostTaskFragment.FRAGMENT_TAG).commit();
			}
		}
		return fragment;
	}

	/**
	 * False both when the package is missing (NameNotFoundException) and when it is installed but
	 * disabled.
	 */
	private static boolean isPackageEnabled(String packageName) {
		boolean installed = false;

		try {
			ApplicationInfo info = VoiceStormApp.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
			if (info != null && info.enabled) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		return installed;
	}

	public static boolean isFacebookInstalled() {
		return isPackageEnabled("com.facebook.katana");
	}

	public static boolean hasFacebookAppId() {
		// True whenever the app id text is non-empty; queueFacebookShare then picks the SDK dialog
		// path over the app intent.
		return !TextUtils.isEmpty("YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * Walks the responses in order and stops at the first failure that handleErrors claims. For
	 * example, with [failed, ok], if handleErrors returns true on the first, the loop ends,
	 * success stays false and no confirmation is shown. The original callback stored in args is
	 * invoked either way.
	 */
	private void handleScheduleResults(boolean noConfirmation, Bundle args, List<DsApiResponse<DsApiScheduledShare>> responses) {
		boolean success = false;
		for (int i = 0; i < responses.size(); i++) {
			if (ApiUtils.isSuccessful(responses.get(i))) {
				success = true;
			} else if (handleErrors(true, null, null, responses.get(i).error)) {
				break;
			}
		}
		if (success && !noConfirmation) {
			showScheduledConfirmation(args);
		}
		// Now invoke the original callback
		Callback callback = (Callback) args.getParcelable("BUNDLE_CALLBACK");
		if (callback != null) {
			callback.invoke(getActivity(), args);
		}
	}

	// Cut & Paste
	private void queueCutAndPasteShare(DsApiPost post) {
		shareLink(post.postId, post.title, post.description, SHARE_TYPE_CUT_AND_PASTE, DsApiEnums.ShortUrlTypeEnum.CutAndPaste);
	}

	private void queueFacebookShare(DsApiPost post) {
		// The chosen id decides which branch of shareToFacebookApp runs once sendShare receives
		// it.
		int shareViewId = hasFacebookAppId() ? SHARE_TYPE_FACEBOOK_SDK : SHARE_TYPE_FACEBOOK_APP;
		shareLink(post.postId, post.title, post.description, shareViewId, DsApiEnums.ShortUrlTypeEnum.Facebook);
	}

	@CallbackKeep
	private void doShareOnFacebookViaSdk(final String hashTag, Uri shareUrl) {
		final ShareDialog shareDialog = new ShareDialog(getHelperActivity());
		facebookCallbackManager = CallbackManager.Factory.create();
		shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onError(FacebookException error) {
				// Only a NATIVE failure whose error renders as the text "null" is retried in WEB
				// mode; every other error is reported as a failure through notifyShareResult.
				if (shareDialogMode == ShareDialog.Mode.NATIVE && error != null && "null".equalsIgnoreCase(error.toString())) {
					// The NATIVE mode failed without a valid response, so retry with the web dialog.
					tryShareLink(hashTag, shareUrl, shareDialog, ShareDialog.Mode.WEB);
				} else {
					notifyShareResult(false);
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				notifyShareResult(true);
			}
		});
		if (!tryShareLink(hashTag, shareUrl, shareDialog, ShareDialog.Mode.NATIVE)) {
			if (!tryShareLink(hashTag, shareUrl, shareDialog, ShareDialog.Mode.WEB)) {
				notifyShareResult(false);
			}
		}
	}

	private void queueLinkedInShare(DsApiPost post) {
		shareLink(post.postId, post.title, post.description, SHARE_TYPE_LINKEDIN, DsApiEnums.ShortUrlTypeEnum.LinkedIn);
	}

	private void queueTwitterShare(DsApiPost post) {
		shareLink(post.postId, post.title, post.description, SHARE_TYPE_TWITTER, DsApiEnums.ShortUrlTypeEnum.Twitter);
	}

	private void queueXingShare(DsApiPost post) {
		shareLink(post.postId, post.title, post.description, SHARE_TYPE_XING, DsApiEnums.ShortUrlTypeEnum.Xing);
	}

	/**
	 * Passes the outcome and a matching success or default-failure string to shareCallback, which
	 * must already be set.
	 */
	private void notifyShareResult(boolean success) {
		shareCallback.invoke(getHelperActivity(), success,
				getString(success ? R.string.share_success : R.string.share_failure_error_default));
	}

	/**
	 * Returns false only for an empty or null URL; otherwise it launches and returns true. With
	 * the target app enabled, it fires a plain ACTION_VIEW for the system to resolve. Without the
	 * app, it opens a custom tab with the accent toolbar color and a back-arrow close icon.
	 */
	private static boolean openShareUrl(HelperActivity activity, String shareUrl, String packageName) {
		if (TextUtils.isEmpty(shareUrl)) {
			return false;
		}
		if (isPackageEnabled(packageName)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(shareUrl)));
		} else {
			CustomTabsLauncher customTabsLauncher = new CustomTabsLauncher(null);
			customTabsLauncher.bindService(activity);
			CustomTabsIntent.Builder builder = customTabsLauncher.newIntentBuilder()
					.setToolbarColor(VoiceStormApp.getAccentColor());
			// Called on the activity after the tab builder is set up and before the URL is
			// launched.
			activity.prepareExternalLaunch();
			CustomTabsIntent customTabsIntent = builder
					.setCloseButtonIcon(BitmapUtils.getDrawableBitmap(activity, R.drawable.ic_arrow_back)).build();
			customTabsLauncher.launchUrl(activity, customTabsIntent, shareUrl);
		}
		return true;
	}

	/**
	 * Opens the Twitter reaction URL for the post in the Twitter app (if installed) or in a custom tab.
	 */
	public static boolean shareReactionOnTwitter(HelperActivity activity, DsApiPost post, DsApiEnums.ProviderReactionTypeEnum prte) {
		String shareUrl = ShareIntents.buildTwitterActionUrl(post, prte);
		// Returns false when buildTwitterActionUrl yields an empty URL, because openShareUrl
		// refuses it.
		return openShareUrl(activity, shareUrl, "com.twitter.android");
	}

	/**
	 * Writes the request code and prompt into the caller's bundle itself, then shows the options
	 * dialog with this fragment as its callback. Button presses then arrive in
	 * onDialogButtonPressed.
	 */
	public void showScheduleOptions(Bundle args) {
		final ScheduledOptionsDialogFragment dialogFragment = new ScheduledOptionsDialogFragment();
		args.putInt(REQUEST_CODE_KEY, REQUEST_SCHEDULE_OPTIONS);
		args.putString(ScheduledOptionsDialogFragment.EXTRA_SCHEDULED_MSG,
				getString(R.string.scheduled_options_date_prompt_share));
		dialogFragment.setArguments(args);
		dialogFragment.withFragmentCallback(this, this);
		dialogFragment.show(getFragmentManager(), ScheduledOptionsDialogFragment.OPTIONS_FRAGMENT_TAG);
	}

	/**
	 * Posts the reaction in the background and, on either outcome, invokes the callback with the
	 * activity, the reaction and the task's response. The callback is used without a null check,
	 * so it must be non-null.
	 */
	public void postReaction(final String postId, final DsApiEnums.ProviderReactionTypeEnum reaction, final long id,
							 final List<Long> channels, final String text, final DsApiEnums.UserActivityReasonEnum reason, final String reasonDetails, final Callback callback) {
		VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>() {
			private void invokeCallbackOnFailure(final Callback callback, final DsApiEnums.ProviderReactionTypeEnum reaction) {
				callback.invoke(getActivity(), reaction, response);
			}

			private void invokeCallbackOnSuccess(final Callback callback, final DsApiEnums.ProviderReactionTypeEnum reaction) {
				callback.invoke(getActivity(), reaction, response);
			}

			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return getShareApi().postReaction(postId, reaction, id, channels, text, reason, reasonDetails);
			}

			@Override
			protected void onFailure() {
				runOrQueue(() -> invokeCallbackOnFailure(callback, reaction));
			}

			@Override
			protected void onSuccess() {
				runOrQueue(() -> invokeCallbackOnSuccess(callback, reaction));
			}
		});
	}

	/**
	 * Posts one comment per CommentItem in the background, then saves the used channels as
	 * defaults and refreshes the current user if any item succeeded. The callback gets the share
	 * result, the default-channels response and the user response; it is skipped when null or when
	 * the fragment has no activity.
	 */
	public void startShare(final String postId, final DsApiEnums.ScheduleTypeEnum sendStyle,
						   final DsApiEnums.UserActivityReasonEnum reason, final String reasonDetails, final Callback callback,
						   @Nullable final List<Date> dates, @Nullable final List<CommentItem> commentItems) {
		VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<ShareOutcome>() {
			private void notifyCallback(Callback callback) {
				callback.invoke(getActivity(),
						getResponse().result.result,
						getResponse().result.defaultChannelsResponse,
						getResponse().result.userResponse);
			}

			@Override
			public DsApiResponse<ShareOutcome> fetchResponse() {
				// With null or empty commentItems nothing is posted and null is returned.
				if (commentItems != null && commentItems.size() != 0) {
					ShareOutcome result = new ShareOutcome();
					result.result = new SharePostResult(commentItems);

					// Collect the distinct channel ids across all comment items
					List<Long> allChannels = new ArrayList<Long>();
					int totalSelectedChannels = 0;
					// Example: items with channels [1,2] and [2,3] give allChannels [1,2,3] but
					// totalSelectedChannels 4, since the analytics count keeps duplicates.
					for (int i = 0; i < commentItems.size(); i++) {
						CommentItem item= commentItems.get(i);
						for (Long channelId : item.selectedChannelIds) {
							if (!allChannels.contains(channelId)) {
								allChannels.add(channelId);
							}
						}
						Log.d("SharePostTaskFragment", "startShare: " + i +": " + item);
						DsApiResponse<DsApiPostComment> resp = getShareApi().postComment(postId, sendStyle,
								item.selectedChannelIds, item.commentText, reason, dates, reasonDetails);
						// Stored at the item's index, so responses[i] always matches
						// commentItems.get(i).
						result.result.addResponse(i, resp);
						totalSelectedChannels += item.selectedChannelIds.size();
					}
					// track event
					AnalyticsDispatcher.INSTANCE.trackEvent(new ShareDialogShared(sendStyle, totalSelectedChannels));

					// Decided by channel counts, not response count, so a successful item with no
					// channels does not count as success.
					if (result.result.hasAnySucceeded()) {
						// save the used channels as defaults and refresh the current user
						DsApiResponse<DsApiSuccess> defaultChannelsResponse = getShareApi().postDefaultChannels(
								DsApiHelper.getInstance(getActivity()).getSession().getUserId(), allChannels);
						result.defaultChannelsResponse = defaultChannelsResponse;
						// The user is refetched only after the defaults are saved; a failed
						// defaults update still returns a successful outcome with userResponse
						// left null.
						if (ApiUtils.isSuccessful(defaultChannelsResponse)) {
							result.userResponse = DsApiFacade.getUserByRole(3);
							if (ApiUtils.isSuccessful(result.userResponse)) {
								DsApiCurrentUser.getInstance().setUser(result.userResponse.result);
							}
						}
						return new DsApiResponse<ShareOutcome>(result);
					}
					// No item succeeded; report the error of the first response.
					DsApiResponse<ShareOutcome> failedResponse = new DsApiResponse<ShareOutcome>(result);
					// Index 0 exists because the list was checked non-empty above, and since
					// nothing succeeded, the first response is a failure.
					failedResponse.exception = result.result.responses[0].exception;
					failedResponse.error = result.result.responses[0].error;
					failedResponse.success = false;
					return failedResponse;
				}
				return null;
			}

			private void notifyCallbackIfAttached() {
				// Checked once when the job finishes; the notification itself goes through
				// runOrQueue.
				if (callback != null && getActivity() != null) {
					runOrQueue(() -> notifyCallback(callback));
				}
			}

			@Override
			protected void onFailure() {
				notifyCallbackIfAttached();
			}

			@Override
			protected void onSuccess() {
				notifyCallbackIfAttached();
			}
		});
	}

	@Override
	protected void sendShare(String postId, String description, String title, String shareUrl, int shareTypeId) {
		switch (shareTypeId) {
			case SHARE_TYPE_FACEBOOK_APP:
			case SHARE_TYPE_FACEBOOK_SDK:
				shareToFacebookApp(postId, shareTypeId, Uri.parse(shareUrl));
				break;

			case SHARE_TYPE_LINKEDIN:
				openLinkedInShare(Uri.parse(shareUrl));
				break;

			case SHARE_TYPE_TWITTER:
				openTwitterShare(postId, Uri.parse(shareUrl));
				break;

			case SHARE_TYPE_XING:
				openXingShare(Uri.parse(shareUrl));
				break;

			case SHARE_TYPE_CUT_AND_PASTE:
				copyShareTextWithToast(shareUrl);
				break;

			default:
				super.sendShare(postId, description, title, shareUrl, shareTypeId);
		}
		VoiceStormCache.invalidatePost(postId);
		VoiceStormCache.invalidatePostFeeds(postId);
	}

	/**
	 * Reschedules only when the chosen date differs from the original; an original date missing
	 * from the bundle compares unequal, so that case reschedules too. When the date is unchanged,
	 * it only shows the confirmation again, unless "NO_CONFIRMATION" is set.
	 */
	public void onScheduledShareConfirmed(Bundle args) {
		Date scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(args);
		Date originalDate = ScheduledOptionsDialogFragment.getDateFromBundle(args, ORIGINAL_DATE_KEY);
		boolean noConfirmation = args.getBoolean("NO_CONFIRMATION", false);
		if (!scheduledDate.equals(originalDate)) {
			// handleScheduleResults runs in the job's success path, so it also invokes the
			// original callback; on failure no callback runs.
			scheduleShares(args.getLongArray("SHARE_IDS"), scheduledDate, dsApiScheduledShares -> {
				handleScheduleResults(noConfirmation, args, dsApiScheduledShares);
			});
		} else if (!noConfirmation) {
			showScheduledConfirmation(args);
		}
	}

	/**
	 * Returns false until an SDK share has created the callback manager, leaving the result for
	 * other handlers.
	 */
	public boolean handleFacebookActivityResult(int requestCode, int resultCode, Intent intent) {
		return facebookCallbackManager != null && facebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
	}

	public void shareCutAndPaste(DsApiPost post) {
		runOrQueue(() -> queueCutAndPasteShare(post));
	}

	/**
	 * The callback is stored before queueing so that notifyShareResult can use it for the SDK or
	 * app-intent outcome.
	 */
	public void shareOnFacebook(DsApiPost post, Callback callback) {
		shareCallback = callback;
		runOrQueue(() -> queueFacebookShare(post));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A share through the Facebook app is always reported as a success.
		if (requestCode == REQUEST_FACEBOOK_SHARE) {
			notifyShareResult(true);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDialogButtonPressed(Bundle args) {
		// Only the schedule options request is handled; presses with any other request code are
		// ignored.
		switch (args.getInt(REQUEST_CODE_KEY)) {
			case REQUEST_SCHEDULE_OPTIONS:
				int which = args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
				switch (which) {
					case AlertDialog.BUTTON_POSITIVE:
						// Resolved through the tag rather than this, so the press reaches the
						// retained instance held by the fragment manager.
						SharePostTaskFragment fragment = findOrAddFragment(getFragmentManager());
						fragment.onScheduledShareConfirmed(args);
						break;
					case AlertDialog.BUTTON_NEGATIVE:
						if (!args.getBoolean("NO_CONFIRMATION", false)) {
							// Edit was declined, so the confirmation is shown again with the
							// original date put back as the scheduled date.
							findOrAddFragment(getFragmentManager()).showScheduledConfirmation(
									ScheduledOptionsDialogFragment.putScheduledDate(ScheduledOptionsDialogFragment.getDateFromBundle(args, ORIGINAL_DATE_KEY), args));
						}
						break;
					default:
						break;
				}
				break;
		}
	}

	public void shareOnLinkedIn(DsApiPost post) {
		runOrQueue(() -> queueLinkedInShare(post));
	}

	public void shareOnTwitter(DsApiPost post) {
		runOrQueue(() -> queueTwitterShare(post));
	}

	public void shareOnXing(DsApiPost post) {
		runOrQueue(() -> queueXingShare(post));
	}

	/**
	 * Uses a clip with no label and shows the toast only when the clipboard service exists;
	 * getContext must be non-null, so the fragment must be attached.
	 */
	public void copyShareTextWithToast(String text) {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			ClipData clip = ClipData.newPlainText(null, text);
			clipboard.setPrimaryClip(clip);
			ViewUtils.showToast(getContext(), getString(R.string.copied_to_clip_tray));
		}
	}

	/**
	 * For the app id the URL goes as plain text in an ACTION_SEND intent pinned to the Facebook
	 * package, with the result arriving in onActivityResult. For the SDK id the post's
	 * FacebookNative disclosure text becomes the hashtag. Any other id does nothing.
	 */
	public void shareToFacebookApp(String postId, int shareTypeId, Uri shareUrl) {
		if (shareTypeId == SHARE_TYPE_FACEBOOK_APP) {
			Intent textIntent = new Intent(Intent.ACTION_SEND);
			textIntent.setType("text/plain");
			textIntent.putExtra(Intent.EXTRA_TEXT, shareUrl.toString());
			textIntent.setPackage("com.facebook.katana");
			startActivityForResult(textIntent, REQUEST_FACEBOOK_SHARE);
		} else if (shareTypeId == SHARE_TYPE_FACEBOOK_SDK) {
			// The post must already be in VoiceStormCache, because its disclosure text is read
			// from it.
			DsApiPost post = VoiceStormCache.getPost(postId);
			String hashTag = ChannelTaskFragment.getShareDisclosureText(post, DsApiEnums.ChannelTypeEnum.FacebookNative.name());
			doShareOnFacebookViaSdk(hashTag, shareUrl);
		}
	}

	public void openLinkedInShare(Uri shareUrl) {
		// The share URL is appended as the url query parameter; openShareUrl then picks the
		// LinkedIn app or a custom tab.
		String linkedInUrl = "https://www.linkedin.com/sharing/share-offsite/?url=" + shareUrl;
		openShareUrl(getHelperActivity(), linkedInUrl, "com.linkedin.android");
	}

	/**
	 * Builds tweet text from the post's short suggested text plus the TwitterNative disclosure,
	 * joined by a space. For example, "Great read" and "#ad" give "Great read #ad". The post is
	 * read from the cache and must be present there.
	 */
	public void openTwitterShare(String postId, Uri shareUrl) {
		DsApiPost post = VoiceStormCache.getPost(postId);
		String shareText = "";
		if (!TextUtils.isEmpty(post.shortSuggestedShareText)) {
			shareText += post.shortSuggestedShareText;
		}
		String hashTag = ChannelTaskFragment.getShareDisclosureText(post, DsApiEnums.ChannelTypeEnum.TwitterNative.name());
		if (!TextUtils.isEmpty(hashTag)) {
			shareText += " " + hashTag;
		}
		String twitterUrl = ShareIntents.buildTwitterTweetUrl(shareUrl.toString(), shareText);
		openShareUrl(getHelperActivity(), twitterUrl, "com.twitter.android");
	}

	public void openXingShare(Uri shareUrl) {
		// Same pattern as LinkedIn: the URL goes into the url parameter, and the Xing app or a
		// custom tab opens it.
		String xingUrl = "https://www.xing.com/spi/shares/new?url=" + shareUrl;
		openShareUrl(getHelperActivity(), xingUrl, "com.xing.android");
	}

	/**
	 * The bundle becomes the dialog's arguments, so its scheduled date and callback survive until
	 * onClick.
	 */
	public void showScheduledConfirmation(Bundle args) {
		ScheduledConfirmationDialogFragment dialog = new ScheduledConfirmationDialogFragment();
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), ScheduledConfirmationDialogFragment.CONFIRMATION_TAG);
	}

	// Nothing more to do once the scheduled share is confirmed.
	public void confirmScheduledShare(Bundle args) {
	}

	/**
	 * Receives the scheduled-share responses in share-id order; onScheduledShareConfirmed supplies
	 * it as a lambda.
	 */
	private interface ScheduleResultListener {
		void onSchedulesCreated(List<DsApiResponse<DsApiScheduledShare>> result);
	}

	/**
	 * This represents the outcome of the entire share call
	 */
	class ShareOutcome {
		/**
		 * Set by startShare before any network call that can fail, so callbacks can always read it
		 * when an outcome was built.
		 */
		SharePostResult result;
		/**
		 * Null unless at least one comment item succeeded.
		 */
		DsApiResponse<DsApiSuccess> defaultChannelsResponse;
		/**
		 * Null unless the default channels were saved successfully.
		 */
		DsApiResponse<DsApiUser> userResponse;
	}

	/**
	 * This class provides result after post is finished.
	 */
	static class SharePostResult {
		@NonNull
		DsApiResponse[] responses; // one response per comment item
		@NonNull
		List<SharePostTaskFragment.CommentItem> commentItems;
		/**
		 * Both counters add up the channels of each item (selectedChannels), not the items
		 * themselves.
		 */
		int totalChannels = 0;
		int successfulChannels = 0;

		public SharePostResult(@NonNull List<SharePostTaskFragment.CommentItem> commentItemList) {
			// Sized to the item list; each slot stays null until addResponse fills its index.
			responses = new DsApiResponse[commentItemList.size()];
			commentItems = commentItemList;
		}

		/**
		 * Example: items with 2 and 3 channels, where only the first succeeds, give totalChannels
		 * 5 and successfulChannels 2. hasAnySucceeded is then true and isAllSucceeded is false.
		 */
		public void addResponse(int index, DsApiResponse response) {
			Log.d("SharePostTaskFragment", "SharePostResult.addResponse: index: " + index + ", response: "+response + (ApiUtils.isSuccessful(response)?" (success)":" (failed)"));
			ApiUtils.logResponse("SharePostTaskFragment", "SharePostResult.addResponse(" + index +")", response);
			responses[index] = response;
			int channelsInResponse = commentItems.get(index).selectedChannels.size();
			this.totalChannels += channelsInResponse;
			if (ApiUtils.isSuccessful(response)) {
				this.successfulChannels += channelsInResponse;
			}
		}

		/**
		 * @return date version of the first date or null if no date was scheduled.
		 */
		@NonNull
		public String getFirstShareDateText() {
			// Scans responses in item order and formats the first non-null date found in a
			// comment's shareDate list.
			for (DsApiResponse response : responses) {
				if (response.result instanceof DsApiPostComment) {
					DsApiPostComment comment = (DsApiPostComment) response.result;
					if (comment.shareDate != null && !comment.shareDate.isEmpty()) {
						Date date = comment.shareDate.get(0);
						if (date != null) {
							return DateFormatter.format(date, "MMM dd, yyyy hh:mm a").toString();
						}
					}
				}
			}
			return null;
		}

		@Deprecated
		public boolean isAllSucceededLegacy() {
			return isAllSucceeded();
		}

		public boolean isAllSucceeded() {
			// All posts succeeded
			return this.successfulChannels == this.totalChannels;
		}

		@Deprecated
		public boolean hasAnySucceededLegacy() {
			return hasAnySucceeded();
		}

		public boolean hasAnySucceeded() {
			// At least one post succeeded
			return this.successfulChannels > 0;
		}

		@Override
		public String toString() {
			return "SharePostResult{" +
					", commentItems=" + commentItems +
					", responses=" + Arrays.toString(responses) +
					", totalSelectedChannels=" + totalChannels +
					", success=" + successfulChannels +
					'}';
		}
	}

	static class CommentItem {
		public String commentText;
		public List<DsApiUserChannel> selectedChannels;
		public List<Long> selectedChannelIds;

		public CommentItem(List<DsApiUserChannel> selectedChannels, String text) {
			this.selectedChannels = selectedChannels;
			// Ids are copied once at construction, so later changes to selectedChannels do not
			// update them.
			this.selectedChannelIds = new ArrayList<>(ChannelTaskFragment.getChannelIds(selectedChannels));
			this.commentText = text;
		}

		@Override
		public String toString() {
			return "CommentItem{" +
					"selectedChannels=" + ChannelTypeHelper.describeChannels(selectedChannels)+
					", selectedChannelIds=" + selectedChannelIds +
					", commentText='" + commentText + '\'' +
					'}';
		}
	}

	/**
	 * Backend seam for the four network operations; getShareApi supplies DefaultShareApi when
	 * nothing else is set.
	 */
	private interface ShareApi {
		// Posting a reaction
		DsApiResponse<DsApiSuccess> postReaction(String postId, DsApiEnums.ProviderReactionTypeEnum reaction, long id,
												 List<Long> channels, String text, DsApiEnums.UserActivityReasonEnum reason, String reasonDetails);

		// Posting the share
		DsApiResponse<DsApiPostComment> postComment(String postId, DsApiEnums.ScheduleTypeEnum sendStyle,
													List<Long> selectedChannels, String text, DsApiEnums.UserActivityReasonEnum reason,
													List<Date> dates, String reasonDetails);

		// Posting updated schedule for a share
		DsApiResponse<DsApiScheduledShare> updateScheduledShare(long shareId, List<Date> dates);

		// Posting default channels after a share
		DsApiResponse<DsApiSuccess> postDefaultChannels(long userId, List<Long> selectedChannels);
	}

	/**
	 * Non-cancelable confirmation shown after scheduling. OK calls confirmScheduledShare, and Edit
	 * reopens the options dialog with the current date stored as the original for comparison.
	 */
	public static class ScheduledConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
		public static final String CONFIRMATION_TAG = ScheduledConfirmationDialogFragment.class.getName() + ".FRAGMENT_TAG"; //$NON-NLS-1$
		private Date scheduledDate;

		@Override
		@NonNull
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Kept in a field so that onClick can hand it back to the options dialog under
			// ORIGINAL_DATE_KEY.
			scheduledDate = ScheduledOptionsDialogFragment.getScheduledDate(getArguments());
			AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
					.setMessage(getString(R.string.scheduled_confirmation_message))
					.setNegativeButton(R.string.scheduled_confirmation_edit, this)
					.setPositiveButton(R.string.ok, this)
					.setCancelable(false)
					.create();
			// Together with setCancelable(false), this means only the two buttons can close the
			// dialog.
			ScheduledOptionsDialogFragment.setDialogCanceledOnTouchOutside(dialog, /*cancel on touch outside*/false);
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					SharePostTaskFragment fragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
					fragment.confirmScheduledShare(getArguments());
					break;
				case AlertDialog.BUTTON_NEGATIVE:
					fragment = SharePostTaskFragment.findOrAddFragment(getFragmentManager());
					Bundle args = ScheduledOptionsDialogFragment.putDateInBundle(scheduledDate, getArguments(), ORIGINAL_DATE_KEY);
					fragment.showScheduleOptions(args);
					break;
				default:
					break;
			}
			// Dismissed after any button, including unknown ones, so the dialog never stays open
			// after a click.
			dismiss();
		}
	}

	private static class DefaultShareApi implements ShareApi {
		@Override
		public DsApiResponse<DsApiPostComment> postComment(String shortUrlFromPost, DsApiEnums.ScheduleTypeEnum sendStyle,
														   List<Long> selectedChannels, String text, DsApiEnums.UserActivityReasonEnum reason,
														   List<Date> dates, String reasonDetails) {
			// Sends the comment with Android as the source and Everywhere visibility, along with
			// the schedule style, dates, channel ids and text.
			DsApiResponse<DsApiPostComment> resp = DsApiFacade.createPostComment(shortUrlFromPost, DsApiEnums.UserActivitySourceEnum.Android, reason,
					reasonDetails, DsApiEnums.FeedCommentVisibilityStatusEnum.Everywhere, null, null, sendStyle,
					dates, selectedChannels, text, null);
			ApiUtils.logResponse("SharePostTaskFragment", "postPostShare", resp);
			return resp;
		}

		@Override
		public DsApiResponse<DsApiSuccess> postReaction(String shortUrlFromPost, DsApiEnums.ProviderReactionTypeEnum reaction, long id,
														List<Long> channels, String text, DsApiEnums.UserActivityReasonEnum reason, String reasonDetails) {
			// The numeric id argument is not forwarded; only the post id, reason, reaction,
			// channels and text are sent.
			DsApiResponse<DsApiSuccess> resp = DsApiFacade.updatePostReaction(shortUrlFromPost,
					DsApiEnums.UserActivitySourceEnum.Android, reason, reasonDetails, reaction, channels, text,
					null);
			ApiUtils.logResponse("SharePostTaskFragment", "postPostReaction", resp);
			return resp;
		}

		@Override
		public DsApiResponse<DsApiScheduledShare> updateScheduledShare(long shareId, List<Date> dates) {
			DsApiResponse<DsApiScheduledShare> response = DsApiFacade.createScheduledShares(shareId, dates);
			ApiUtils.logResponse("SharePostTaskFragment", "sharePutScheduled", response);
			return response;
		}

		@Override
		public DsApiResponse<DsApiSuccess> postDefaultChannels(long userId, List<Long> selectedChannels) {
			// The used channels are saved through updateUserBookmarks for the given user id.
			DsApiResponse<DsApiSuccess> response = DsApiFacade.updateUserBookmarks(userId, selectedChannels);
			ApiUtils.logResponse("PostUserDefaultSharingChannels", "PostResponse", response);
			return response;
		}
	}
}
