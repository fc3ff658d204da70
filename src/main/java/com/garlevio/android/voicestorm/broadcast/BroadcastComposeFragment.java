/*
 * Lets a user write a broadcast's headline and body, attach an image or a post, and set priority,
 * sender and the reply switch; all choices are stored in one PostBroadcastParams object. The
 * params arrive in the fragment arguments, are read in onCreate and saved with the instance state
 * so they survive recreation. onCreateView replays any stored image or post through the same
 * callbacks used when the user picks them. The Next menu item validates the headline, writes
 * subject and body into the params and replaces this screen with channel selection.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.databinding.BroadcastComposeBinding;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import org.parceler.Parcels;

public class BroadcastComposeFragment extends HelperFragment
		implements GenericDialogFragment.DialogCallback, SearchPostFragment.PostSelectionListener {
	/**
	 * Also serves as the back-stack entry name that onChoosePost pops back to.
	 */
	public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";
	private static final String PARAMS_KEY = BroadcastComposeFragment.TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
	/**
	 * Key under which the resize dialog's arguments carry request code 5241 back to
	 * onDialogButtonPressed.
	 */
	private static final String REQUEST_CODE_KEY = BroadcastComposeFragment.TAG + ".REQUEST_CODE";

	BroadcastComposeBinding binding;
	/**
	 * The shared state that every handler edits and that the channel screen receives.
	 */
	BroadcastComposeHelper.PostBroadcastParams params;

	public BroadcastComposeFragment() {
		// Required empty public constructor
	}

	/**
	 * Cancel handler of the urgent warning: it reverts the priority to normal.
	 */
	private void setNormalPriority(DialogInterface d, int i) {
		setPriority(DsApiEnums.UserNotificationPriorityEnum.Normal);
	}

	/**
	 * The dialog lists priorities in reverse, so list position p maps back to enum index
	 * length-1-p; with four entries, position 0 becomes index 3.
	 */
	private void onPrioritySelected(String[] priorities, int[] selectedPriority, DialogInterface d, int i) {
		// reverse the list selection again
		int ip = priorities.length - 1 - selectedPriority[0];
		// use updated selectedPriority[0]...
		setPriority(DsApiEnums.UserNotificationPriorityEnum.values()[ip]);
		// The urgent priority is already applied when this warning shows; the confirm button
		// leaves it in place, and only Cancel resets it to normal.
		if (params.getPriority().equals(DsApiEnums.UserNotificationPriorityEnum.Urgent)) {
			CustomAlertDialogBuilder alertBuilder = new CustomAlertDialogBuilder(getContext());
			alertBuilder.applyMessage(Utilities.fromHtml(getString(R.string.broadcast_compose_urgent_priority_warn)));
			alertBuilder.applyPositiveButtonRes(R.string.broadcast_compose_urgent_priority_confirm_btn, null);
			alertBuilder.applyNegativeButtonRes(R.string.cancel, (DialogInterface dialog, int which) -> setNormalPriority(dialog, which));
			alertBuilder.create().show();
		}
	}

	/**
	 * Position 1 is the current user and position 0 is the community name, stored as -1.
	 */
	private void onSenderSelected(int[] selectedSender, DsApiCurrentUser user, DialogInterface d, int i) {
		if (selectedSender[0] == 1) {
			params.currentUserId = user.getUserId();
		} else {
			params.currentUserId = -1L;
		}
	}

	private void proceedToChannels() {
		// Line breaks in the headline become spaces after HTML parsing, while in the body they
		// become <br /> tags.
		params.subject = Utilities.fromHtml(binding.titleInput.getText().toString()).replace(System.lineSeparator(), " ");
		Log.d(TAG, params.subject);
		params.name = binding.bodyInput.getText().toString().replace(System.lineSeparator(), "<br />");
		// Recorded on the back stack, so Back from channel selection returns to this screen with
		// its views rebuilt from params.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
				.replace(sdk.pendo.io.R.id.container, BroadcastSelectChannelsFragment.newInstance(params))
				.addToBackStack(BroadcastSelectRecipientFragment.recipientFragmentTag)
				.commit();
	}

	/**
	 * Wraps the params with Parceler under the shared arguments key that onCreate unwraps.
	 */
	public static BroadcastComposeFragment newInstance(BroadcastComposeHelper.PostBroadcastParams args) {
		BroadcastComposeFragment fragment = new BroadcastComposeFragment();
		BundleBuilder builder = BundleBuilder.of();
		builder.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, args));
		fragment.setArguments(builder.getBundle());
		return fragment;
	}

	/**
	 * Reveals the attachment area and hides the channel area once an image or post is attached.
	 */
	private void showImageAttachment() {
		ViewUtils.beginDelayedTransition(binding.composeLayout);
		binding.channelLayout.setVisibility(View.GONE);
		binding.composeLayout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	private void onResizeImage(Uri outputFileUri) {
		params.attachmentUri = outputFileUri;
		ImageView img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setAdjustViewBounds(true);
		binding.composeLayout.addView(img, 0);
		img.setImageURI(params.attachmentUri);
		binding.scheduleSwitch.setVisibility(View.VISIBLE);
		showImageAttachment();
	}

	/**
	 * Keeps the priority indicator on the character-count view and the stored priority string in
	 * step.
	 */
	private void setPriority(DsApiEnums.UserNotificationPriorityEnum priority) {
		BroadcastDetailView.setPriority(binding.charCount, priority);
		params.priority = priority.toString();
	}

	/**
	 * Only a zero-length headline is rejected, with an inline error; whitespace-only text passes.
	 */
	private boolean validateHeadline() {
		if (TextUtils.isEmpty(binding.titleInput.getText().toString())) {
			binding.titleInput.setError(getString(R.string.broadcast_compose_headline_empty_error));
			return false;
		}
		return true;
	}

	@SuppressWarnings("unused")
	public void onAttachClick(View view) {
		switch (view.getId()) {
			case R.id.attach_image:
				UploadTaskFragment
						.getInstance(getFragmentManager())
						.pickImageWithCallback(createCallback("onChooseImage"));
				break;
			case R.id.attach_post:
				getFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit)
						.add(sdk.pendo.io.R.id.container, SearchPostFragment.newManagedInstance(params.hasMessage(), this))
						.addToBackStack(null).commit();
				break;
		}
	}

	@SuppressWarnings("unused")
	public void onRemoveAttachment(View view) {
		ViewUtils.beginDelayedTransition(binding.scheduleLayout);
		ViewUtils.beginDelayedTransition(binding.channelLayout);
		binding.composeLayout.setVisibility(View.GONE);
		binding.composeLayout.removeViewAt(0);
		binding.channelLayout.setVisibility(View.VISIBLE);
		binding.scheduleSwitch.setVisibility(View.VISIBLE);
		params.attachmentUri = null;
		params.footer = null;
	}

	@SuppressWarnings("unused")
	public void onPriorityClick(View view) {
		// current priority stored on presentation model, this is just what users sees in the popup
		String[] priorities = getResources().getStringArray(R.array.notification_priority);
		Utilities.reverseArray(priorities);
		// Mirrors the enum ordinal to match the reversed labels. The selection lambda only records
		// the choice, which is applied when Done is pressed.
		int[] selectedPriority = {priorities.length - 1 - params.getPriority().ordinal()};
		CustomAlertDialogBuilder alertBuilder = new CustomAlertDialogBuilder(getContext());
		alertBuilder.applyTitleText(getString(R.string.dialog_title_select_priority));
		alertBuilder.applySequenceSingleChoice(priorities, selectedPriority[0],
				(DialogInterface dialog, int which) -> selectedPriority[0] = which);
		alertBuilder.applyPositiveButtonRes(R.string.done, (DialogInterface dialog, int which) -> onPrioritySelected(priorities, selectedPriority, dialog, which));
		alertBuilder.applyNegativeButtonRes(R.string.cancel, null);
		alertBuilder.create().show();
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onCheckChangedRequireAck(CompoundButton compoundButton, boolean isChecked) {
		// Stores the switch state, which onCreateView restores to scheduleSwitch.
		params.allowReply = isChecked;
	}

	@SuppressWarnings("unused")
	public void onIgnoredClick(View view) {

	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onChooseImage(int resultCode, final Uri imageUri) {
		// Results other than OK are ignored; an OK result with a null URI shows a load error
		// instead.
		if (resultCode == Activity.RESULT_OK) {
			if (imageUri != null) {
				long fileSize = MediaUtils.getUriSize(getContext(), imageUri);
				// Files larger than this byte count first get a dialog offering to resize; smaller
				// files upload directly, with the same number passed as the limit.
				if ((5242880L < fileSize)) {
					GenericDialogFragment resizeConfirm = GenericDialogFragment.newInstance(null, getString(R.string.error_image_size_exceeded), null);
					resizeConfirm.setPositiveButtonText(getString(R.string.image_resize));
					resizeConfirm.setNegativeButtonText(getString(R.string.cancel));
					BundleBuilder uriArgs = BundleBuilder.of();
					uriArgs.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
					// The arguments are extended twice, once for the URI and once for the request
					// code; onDialogButtonPressed reads both values back.
					resizeConfirm.getArguments().putAll(uriArgs.getBundle());
					resizeConfirm.withFragmentCallback(this, this);
					BundleBuilder requestArgs = BundleBuilder.of();
					requestArgs.putInt(REQUEST_CODE_KEY, 5241);
					resizeConfirm.getArguments().putAll(requestArgs.getBundle());
					resizeConfirm.show(getFragmentManager(), GenericDialogFragment.FRAGMENT_TAG_KEY);
				} else {
					// Posting to the root view defers the upload start until the view's message
					// queue runs it.
					binding.getRoot().post(new Runnable() {
						@Override
						public void run() {
							UploadTaskFragment.getInstance(getFragmentManager())
									.startImageUpload(imageUri, 5242880, createCallback("onResizeImage"));
						}
					});
				}
			} else {
				GenericDialogFragment.showSimpleDialog(getActivity(),
						ErrorMessages.getString(getContext(), R.string.error_load_image),
						true);
			}
		}
	}

	@Override
	@CallbackKeep
	public void onChoosePost(int resultCode, @Nullable DsApiPost post) {
		// Inserts the snippet at index 0 and hides and unchecks the schedule switch. An empty
		// headline is filled with a prefix chosen by whether the post is sharable; the post id
		// becomes the footer.
		if (resultCode == Activity.RESULT_OK && post != null) {
			PostSnippetView postSnippetView = (PostSnippetView) LayoutInflater.from(getContext()).inflate(R.layout.include_post_snippet_view, binding.composeLayout, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, binding.attachButton.getId());
			postSnippetView.setLayoutParams(params);
			postSnippetView.setBackground(null);
			binding.composeLayout.addView(postSnippetView, 0);
			postSnippetView.bindPost(post);
			binding.scheduleSwitch.setVisibility(View.GONE);
			binding.scheduleSwitch.setChecked(false);
			if (TextUtils.isEmpty(binding.titleInput.getText())) {
				int titleResource = post.sharable ? R.string.broadcast_compose_sharable_post_title_prefix
						: R.string.broadcast_compose_non_sharable_post_title_prefix;
				binding.titleInput.setText(getString(titleResource, post.title));
			}
			this.params.footer = post.postId;
			showImageAttachment();
		}
		// Runs even when nothing was chosen, popping back to the entry named TAG (not inclusive)
		// to close the search screen.
		getActivity().getSupportFragmentManager().popBackStack(BroadcastComposeFragment.TAG, 0);
	}

	@SuppressWarnings("unused")
	@CallbackKeep
	public void onClickRecipients(View anchorView) {
		String[] items = null;
		String title = null;

		// User recipients take precedence over divisions; names are read from cached entries by
		// their name field, and an empty result opens no dialog.
		if (params.hasUsers()) {
			items = Utilities.reflectFieldValues(VoiceStormCache.getTypeAheadResults(params.userIds), "name");
			title = getString(R.string.broadcast_compose_recipients_list_title);
		} else if (params.hasDivisions()) {
			items = Utilities.reflectFieldValues(VoiceStormCache.getDivisions(params.divisionIds), "name");
			title = getString(R.string.broadcast_compose_divisions_list_title);
		}
		if (items == null || items.length < 1) {
			return;
		}

		CustomAlertDialogBuilder alertBuilder = new CustomAlertDialogBuilder(getContext());
		alertBuilder.applyTitleText(title);
		alertBuilder.applyItems(items, null);
		alertBuilder.applyCancelable(true);
		alertBuilder.applyPositiveButtonRes(R.string.ok, null);
		alertBuilder.create().show();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// A fresh start reads the params from the arguments; on recreation the saved copy is
			// used instead.
			params = BroadcastComposeHelper.PostBroadcastParams.copyOf(params = Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(PARAMS_KEY));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// The string resource id doubles as the menu item id that onOptionsItemSelected switches
		// on.
		MenuItem next = menu.add(Menu.NONE, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
		next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		getHelperActivity().refreshMenuTint();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastComposeBinding.inflate(inflater, container, false);
		getActivity().setTitle(R.string.title_activity_broadcast_compose);
		binding.setFragment(this);
		setHasOptionsMenu(true);

		// The recipient summary label is hidden when the helper returns null.
		SpannableBuilder recipText = BroadcastComposeHelper.appendRecipientSummary(getContext(), new SpannableBuilder(), params);
		if (recipText != null) {
			binding.postButtonLabel.setText(recipText.build());
		} else {
			binding.postButtonLabel.setVisibility(View.GONE);
		}

		binding.emojiButton.setVisibility(params.hasMessage() ? View.GONE : View.VISIBLE);
		// Replaying the image repeats the size check and the upload. A footer post missing from
		// the cache is not shown, but onChoosePost still pops the back stack.
		if (params.attachmentUri != null) {
			onChooseImage(Activity.RESULT_OK, params.attachmentUri);
		}
		if (params.footer != null) {
			onChoosePost(Activity.RESULT_OK, VoiceStormCache.getPost(params.footer));
		}
		// Syncs the priority indicator with the stored priority on every view creation.
		setPriority(params.getPriority());
		binding.scheduleSwitch.setChecked(params.allowReply);
		ViewUtils.applyCustomFont(binding.scheduleSwitch);

		return binding.getRoot();
	}

	@Override
	public void onDialogButtonPressed(Bundle params) {
		int buttonWhich = params.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
		int requestCode = params.getInt(REQUEST_CODE_KEY);
		// Only the resize request answered with the positive button starts an upload, using the
		// URI kept in the dialog arguments.
		if (requestCode == 5241 && params.getInt(GenericDialogFragment.BUTTON_WHICH_KEY) == DialogInterface.BUTTON_POSITIVE) {
			UploadTaskFragment.getInstance(getFragmentManager()).startImageUpload((Uri) params.getParcelable("com.garlevio.android.voicestorm.ImageUri"), 5242880, createCallback("onResizeImage"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.string.broadcast_compose_next:
				// An invalid headline consumes the click without navigating away.
				if (validateHeadline()) {
					proceedToChannels();
				} else {
					return true;
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}

	@SuppressWarnings("unused")
	public void onSenderClick(View v) {
		DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();

		String[] senders = new String[2];
		senders[0] = DsApiSettings.getInstance().getCommunityBasicInfo().translatedName;
		senders[1] = ApiUtils.userDisplayName(getContext(), currentUser.getUser());
		// Preselects the current user when the params name them as sender; otherwise the community
		// entry at position 0 is selected.
		final int[] selectedSender = {params.currentUserId.longValue() != currentUser.getUserId() ? 0 : 1};

		CustomAlertDialogBuilder alertBuilder = new CustomAlertDialogBuilder(getContext());
		alertBuilder.applyTitleRes(R.string.broadcast_compose_choose_sender_title);
		alertBuilder.applySequenceSingleChoice(senders, selectedSender[0],
				(DialogInterface dialog, int which) -> selectedSender[0] = which);
		alertBuilder.applyPositiveButtonRes(R.string.done, (DialogInterface dialog, int which) -> onSenderSelected(selectedSender, currentUser, dialog, which));
		alertBuilder.applyNegativeButtonRes(R.string.cancel, null);
		alertBuilder.create().show();
	}
}
