/*
 * Runs the screen where a user composes and submits a post, in either a manager flow or a regular
 * flow chosen in onCreate from the user's edit permission and a community setting. The activity
 * loads the first BaseSubmitFragment into the container, and the fragments move between each other
 * by hiding and showing by tag and build the toolbar menu from a MenuState. A submit menu item
 * calls submitPost, which may ask for confirmation on a cellular link before startUpload gathers
 * the view model and selection caches and hands everything to SubmitPostCache. Outcomes come back
 * through the observers registered in onCreate, which show a success or failure dialog. When the
 * activity finishes, onDestroy clears the shared selection singletons.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.UploadTaskFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.CreatingPost;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper;
import com.garlevio.android.voicestorm.databinding.ManagerSubmitListBinding;
import com.garlevio.android.voicestorm.databinding.SubmitListBinding;
import com.garlevio.android.voicestorm.threading.UiHandlerProvider;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.submit.cache.CategoriesCache;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.OpStatusHolder;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitPostCache;
import com.garlevio.android.voicestorm.submit.cache.TargetSelection;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ConnectivityUtils;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.toyota.one.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class SubmitPostActivity extends HelperActivity implements GenericDialogFragment.DialogCallback {
	/**
	 * Static, so one value is shared by every instance. It is set in onCreate before fetchData
	 * runs and is read by fetchData, startUpload and handleSubmitSuccess.
	 */
	private static boolean managerFlow;

	/**
	 * Replaced with a new random UUID on every onStart and exposed through getRequestId.
	 */
	private String requestId;
	private PostSubmitViewModel viewModel;
	/**
	 * Set by startUpload and read later by onSuccess to decide whether the broadcast screen must
	 * wait for the video.
	 */
	private boolean hasVideo;

	/**
	 * The strings passed to createCallback here and elsewhere match method names of this class, so
	 * renaming a callback method means updating its string. The manager flow loads the user's post
	 * config first, and a failure goes to onFetchDataFailed, which can retry this method.
	 */
	@CallbackKeep
	private void fetchData() {
		if (managerFlow) {
			SubmitHelper.loadUserPostConfig(DsApiCurrentUser.getInstance().getUserId(), this, createCallback("navigateToManagerFlow"), createCallback("onFetchDataFailed"));
		} else
			navigateToRegularFlow();
	}

	/**
	 * Returns the first fragment that is both visible and a BaseSubmitFragment. It returns null
	 * when none is found, so onBackPressed falls back to the default behaviour.
	 */
	@Nullable
	private BaseSubmitFragment findVisibleSubmitFragment() {
		final FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			final List<Fragment> fragList = fm.getFragments();
			for (final Fragment f : fragList) {
				if (f.isVisible() && f instanceof BaseSubmitFragment) {
					return (BaseSubmitFragment) f;
				}
			}
		}
		return null;
	}

	/**
	 * Runs on the first result emitted for one upload. It removes this activity's observers from
	 * that LiveData and closes the progress dialog. The result itself is handled by the observers
	 * registered in onCreate.
	 */
	private void dismissProgress(LiveData<SubmitPostUtils.SubmitResult> progressLiveData, GenericDialogFragment progressDialog, SubmitPostUtils.SubmitResult result) {
		progressLiveData.removeObservers(this);
		progressDialog.dismiss();
	}

	/**
	 * Attached to the failure dialog only when the server response reported success, so postId
	 * names a post that exists. The post is fetched again through UploadTaskFragment before the
	 * activity closes.
	 */
	@CallbackKeep
	private void onFailed(String postId) {
		UploadTaskFragment.getInstance(getSupportFragmentManager()).fetchFromApi(postId);
		finish();
	}

	/**
	 * postId and articleType come from setArgs in handleSubmitSuccess, and buttonWhich is the
	 * pressed dialog button. Any button other than positive leaves the activity open.
	 */
	@CallbackKeep
	private void onSuccess(String postId, String articleType, int buttonWhich) {
		if (buttonWhich != DialogInterface.BUTTON_POSITIVE) return;

		final FragmentManager fm = getSupportFragmentManager();

		final VideoSource videoSource = viewModel.getVideoInfo();

		// Only a file-backed video source has its file deleted once the post is created. Other
		// VideoSource types are left alone.
		if (videoSource instanceof VideoSource.FileMediaSource) {
			File tempVideoFile = ((VideoSource.FileMediaSource) videoSource).getFile();
			tempVideoFile.delete();

		}

		// The broadcast compose screen opens only when the settings fragment exists and its
		// checkbox is true. A null checkbox value counts as unchecked.
		final SubmitSettingsFragment frag = (SubmitSettingsFragment) fm.findFragmentByTag(SubmitSettingsFragment.fragmentTag);
		if (frag != null) {
			final Boolean onAir = frag.getCheckboxValue();
			if ((onAir != null) && onAir) {
				final BundleBuilder bb = BundleBuilder.of();
				bb.putString("com.garlevio.android.voicestorm.PostId", postId);
				// True only when the post type is Video and the last upload carried a video. For
				// example, a Video post without an attached video gives false.
				bb.putBooleanValue(BroadcastComposeHelper.waitUntilReadyKey, (DsApiEnums.ArticleTypeEnum.Video.name().equals(articleType)) && hasVideo);
				final Bundle args = bb.getBundle();
				// Posted to the UI handler instead of run directly, so the navigation happens
				// after this method returns and finish() has been called.
				UiHandlerProvider.getInstance().post(() -> startBroadcastCompose(args));
			}
		}
		finish();
	}

	private void startBroadcastCompose(Bundle args) {
		getThemeContext();
		ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.BroadcastCompose, args);
	}

	/**
	 * Result observer for a successful submission. It caches the returned post, tracks analytics
	 * with type MMCC in the manager flow or submitPost otherwise, and shows the success dialog.
	 * The submit cache is cleared last.
	 */
	private void handleSubmitSuccess(SubmitPostUtils.SubmitResult result) {

		final DsApiPost post = result.postResponse.result;
		VoiceStormCache.putPost(post);
		final String type = managerFlow ? "MMCC" : "submitPost";
		AnalyticsDispatcher.INSTANCE.trackEvent(new CreatingPost("Creating Post", ApiUtils.mapOf("articleId", post.postId, "submitPostType", type)));
		showSuccessDialog(createCallback("onSuccess").setArgs(post.postId, post.postType));
		SubmitPostCache.getInstance().clear();
	}

	/**
	 * handleApiErrors gets the first chance, with submitPost as the retry callback; true means the
	 * error was dealt with there. Otherwise a Failed dialog is shown, and its OK button calls
	 * onFailed only when the server had created the post; otherwise no callback is attached.
	 */
	private void handleSubmitFailure(SubmitPostUtils.SubmitResult result) {
		if (handleApiErrors(false, null, createCallback("submitPost"), result.error))
			return;

		Callback callback = null;

		if (result.postResponse.success)
			callback = createCallback("onFailed").setArgs(result.postResponse.result.postId);

		final AlternativeDialogFragment.Builder b = new AlternativeDialogFragment.Builder();
		b.setTitle("Failed");
		getThemeContext();
		b.setMessage(ErrorMessages.getLogMessage(this, "mmcc", result.error));
		b.setPositiveButtonRes(R.string.ok);
		b.setCallback(callback);
		b.show(getSupportFragmentManager());

	}

	/**
	 * A null connection type means no network, so an error dialog is shown and nothing is
	 * uploaded. On 3G or LTE the user must confirm first, and any other connection type uploads at
	 * once.
	 */
	private void checkConnectionBeforeUpload() {
		final DsApiEnums.LiveStreamConnectionType connType = ConnectivityUtils.getConnectionType(this);
		if (connType == null) {
			GenericDialogFragment.showSimpleDialog(this, getString(R.string.error_no_internet), false);
			return;
		}

		if ((connType == DsApiEnums.LiveStreamConnectionType._3G) || (connType == DsApiEnums.LiveStreamConnectionType.LTE)) {
			showVideoUploadConfirm(createCallback("onConfirmVideoUpload"));
		} else
			startUpload();
	}

	/**
	 * Shows a single-button dialog whose title and message come from SubmitHelper. The given
	 * callback receives the button press.
	 */
	private void showSuccessDialog(Callback callback) {

		final AlternativeDialogFragment.Builder b = new AlternativeDialogFragment.Builder();
		b.setTitleRes(SubmitHelper.getConfirmTitle());
		getThemeContext();
		b.setMessage(SubmitHelper.getSubmissionConfirmationMessage(this));
		b.setPositiveButtonRes(R.string.ok);
		b.setCallback(callback);
		b.show(getSupportFragmentManager());
	}

	/**
	 * Shows a Yes/No dialog. The callback receives the pressed button, and onConfirmVideoUpload
	 * starts the upload only on Yes.
	 */
	public void showVideoUploadConfirm(Callback callback) {
		final AlternativeDialogFragment.Builder ab = new AlternativeDialogFragment.Builder();
		ab.setMessageRes(R.string.submit_post_confirm_video_upload);
		ab.setPositiveButtonRes(R.string.yes);
		ab.setNegativeButtonRes(R.string.no);
		ab.setCallback(callback);
		ab.show(getSupportFragmentManager());
	}

	/**
	 * Collects the post fields and media from the view model, then the tags, categories, targets
	 * and images for the active flow. It passes them all to SubmitPostCache.submitPost and shows a
	 * progress dialog until the first result arrives.
	 */
	public void startUpload() {

		String title = viewModel.getPost().title;
		String summary = viewModel.getPost().description;
		String body = viewModel.getPost().content;
		String feedbackComments = viewModel.getPost().creatorComments;
		// Stays false unless the default flag is set, and in that case it takes the value of the
		// gallery flag.
		boolean approveStatus = false;
		if(viewModel.getDefaultFlag().get())
			approveStatus = viewModel.getGalleryFlag().get();
		Uri image = viewModel.getImageUri();
		Uri[] attachments = viewModel.getUriArray();
		DsApiPostImport dsApiPostImport = viewModel.getImportField().get();
		List cats = new ArrayList<>();
		Boolean addTags = viewModel.getTagsFlag().get();
		ArrayList<DsApiPostTag> tags = null;

		// The ActivityId extra is cast to Long, and an absent key leaves activityId null.
		Long activityId = (Long) bundleOrEmpty(getIntent().getExtras()).get("com.garlevio.android.voicestorm.ActivityId");

		VideoSource videoInfo = viewModel.getVideoInfo();
		// Remembered so that onSuccess can tell whether this upload included a video.
		hasVideo = (videoInfo != null);
		Uri videoUri = (videoInfo != null) ? videoInfo.getUri() : null;
		ArrayList<Long> targets = null;
		Uri[] selectedImages = null;

		// In the manager flow, gallery images and the categories from both selection sources are
		// sent. When isSubmitReady is true, targets are filled and tags stay null; otherwise tags
		// are filled from PostTagsCache and targets stay null.
		if (managerFlow) {
			Uri[] arr = new Uri[ImageGallerySelection.getInstance().getSelectedImages().size()];
			selectedImages = ImageGallerySelection.getInstance().getSelectedImages().toArray(arr);
			cats.addAll((Collection) CategorySelection.getInstance().getSelectedIds().getValue());
			cats.addAll((Collection) CategorySelectionCache.getInstance().getSelectionLive().getValue());
			if (SubmitPostUtils.isSubmitReady()) {
				targets = new ArrayList<>();
				targets.addAll(TargetSelection.getInstance().getSelectedIdList());
			} else {
				tags = new ArrayList<>();
				tags.addAll(PostTagsCache.getInstance().getSelectedTags());
			}
		} else {
			// In the regular flow, tags from an imported post come first, followed by the user's
			// selected tags. Categories come from CategoriesCache, while targets and
			// selectedImages stay null.
			tags = new ArrayList<>();
			if (dsApiPostImport != null && dsApiPostImport.tags != null)
				tags.addAll(dsApiPostImport.tags);
			tags.addAll(PostTagsCache.getInstance().getSelectedTags());
			cats = new ArrayList<>(CategoriesCache.getInstance().getSelectedIds());
		}
		// This dialog is closed by dismissProgress when the first result is emitted.
		GenericDialogFragment progressDialog = GenericDialogFragment.showNonRetainedDialog(this, getString(R.string.submit_post_progress), true);

		LiveData<SubmitPostUtils.SubmitResult> progressLiveData = SubmitPostCache.getInstance().submitPost(managerFlow, title, summary, body, feedbackComments, approveStatus,
				tags, cats, targets, dsApiPostImport, activityId, image, videoUri, attachments, selectedImages, addTags);
		// The observer is bound to this activity's lifecycle.
		progressLiveData.observe(this, result -> dismissProgress(progressLiveData, progressDialog, result));
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * Tags are fetched unless tag permission is Disabled. The manager fragment is then added to
	 * the container with the intent extras as its arguments.
	 */
	@CallbackKeep
	public void navigateToManagerFlow() {
		if (SubmitHelper.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Disabled) {
			PostTagsCache.getInstance().fetchTags();
		}
		final Fragment f = new ManagerSubmitPostFragment();
		f.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, f, ManagerSubmitPostFragment.FRAGMENT_TAG)
				.commit();
	}

	@CallbackKeep
	public void navigateToRegularFlow() {
		if (SubmitHelper.getTagPermission() != DsApiEnums.AllowOrRequireEnum.Disabled) {
			PostTagsCache.getInstance().fetchTags();
		}
		if (SubmitHelper.getCategorizePermission() != DsApiEnums.AllowOrRequireEnum.Disabled) {
			CategoriesCache.getInstance().fetchCategories();
		}
		final Fragment f = new SubmitPostFragment();
		f.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, f, SubmitPostFragment.FRAGMENT_TAG)
				.commit();
	}

	/**
	 * The visible submit fragment decides what Back does: show its back fragment or finish the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		final BaseSubmitFragment bsf = findVisibleSubmitFragment();
		if (bsf != null) {
			bsf.onBackNavigation();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Dialog callback from checkConnectionBeforeUpload. Only the positive button starts the
	 * upload.
	 */
	@CallbackKeep
	public void onConfirmVideoUpload(int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			startUpload();
		}
	}

	/**
	 * If the session is invalid, onCreate returns before viewModel is created, which is why
	 * onDestroy checks it for null. managerFlow must be assigned before fetchData, because
	 * fetchData branches on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getLifecycleHelper().resetIfSessionInvalid())
			return;

		viewModel = ViewModelProviders.of(this).get(PostSubmitViewModel.class);
        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);
		managerFlow = DsApiCurrentUser.getInstance().getPermissions().editPost && DsApiSettings.getInstance().getCommunitySettings().enableMobileManagerContentCreation;
		fetchData();

		// Both observers are tied to the activity lifecycle, so they stop delivering results once
		// it is destroyed.
		SubmitPostCache.getInstance().observeResult(getLifecycle(), this::handleSubmitSuccess);

		SubmitPostCache.getInstance().observeErrors(getLifecycle(), this::handleSubmitFailure);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup happens only when the activity is really finishing, so the shared singletons
		// keep their selections across a configuration change. It leaves the next submission
		// starting empty.
		if (isFinishing()) {
			PostImportCache.release();
			SubmitPostCache.reset();
			CategoriesCache.getInstance().clearSelection();
			ImageGallerySelection.getInstance().clearSelection();
			PostTagsCache.getInstance().resetSelection();
			if (viewModel != null)
				viewModel.clearAllSelections();
		}
	}

	/**
	 * Handles GenericDialogFragment buttons, and a positive press starts the upload.
	 */
	@Override
	public void onDialogButtonPressed(Bundle args) {
		final int button = args.getInt(GenericDialogFragment.BUTTON_WHICH_KEY);
		if (button == DialogInterface.BUTTON_POSITIVE) {
			startUpload();
		}
	}

	/**
	 * Shows the API error with fetchData as the retry action.
	 */
	@CallbackKeep
	public void onFetchDataFailed(DsApiError apiError) {
		handleApiErrors(true, null, createCallback("fetchData"), apiError);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle toolbar back button via BaseSubmitFragment.onBackNavigation(), don't call finish() from here
		if (item.getItemId() == android.R.id.home) return false;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new identifier is generated on every start, including returns from another screen.
		requestId = UUID.randomUUID().toString();
	}

	/**
	 * Entry point from the fragments' submit menu items, and also the retry action for a failed
	 * submission. Only uploads with a video go through the connection check.
	 */
	@CallbackKeep
	public void submitPost() {
		if (viewModel.getVideoInfo() != null) {
			checkConnectionBeforeUpload();
		} else {
			startUpload();
		}
	}

	/**
	 * Back navigation from this list returns to the settings fragment.
	 */
	public static class SubmitListFragment extends BaseSubmitFragment {

		protected SubmitListBinding binding;

		@Override
		protected String getBackFragmentTag() {
			return SubmitSettingsFragment.fragmentTag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			binding = SubmitListBinding.inflate(inflater, container, false);
			return binding.getRoot();
		}
	}

	/**
	 * Hides the activity subtitle while active and shows it again when deactivated. Its back
	 * target comes from the BACK_FRAGMENT_TAG argument.
	 */
	public static class ManagerSubmitListFragment extends BaseSubmitFragment {
		protected ManagerSubmitListBinding binding;
		protected String backFragmentTag;

		@Override
		protected void onActivated() {
			super.onActivated();
			setSubtitleVisible(false);
		}

		@Override
		protected void onDeactivated() {
			super.onDeactivated();
			setSubtitleVisible(true);
		}

		@Override
		protected String getBackFragmentTag() {
			backFragmentTag = getArgs().getString("BACK_FRAGMENT_TAG");
			return backFragmentTag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			binding = ManagerSubmitListBinding.inflate(inflater, container, false);
			return binding.getRoot();
		}
	}

	/**
	 * Base fragment for every submit step. It hides the keyboard on creation, owns the toolbar
	 * menu built from createMenuState, and navigates by hiding itself and showing another fragment
	 * by tag. Subclasses override the title, menu state and back tag.
	 */
	public static class BaseSubmitFragment extends HelperFragment {
		/**
		 * The string resource is used when it is non-zero, and a non-null override replaces it.
		 * With neither one, the result is null.
		 */
		private String getTitleText() {
			String title = null;
			final int titleRes = getTitleRes();
			if (titleRes != 0) title = getString(titleRes);
			if (getTitleOverride() != null) title = getTitleOverride();
			return title;
		}

		/**
		 * The status value is not used here. Invalidating the menu makes onPrepareOptionsMenu read
		 * createMenuState again.
		 */
		private void onSubmitResult(OpStatusHolder.OperationStatus status) {

			invalidateMenu();
		}

		/**
		 * Custom action views do not deliver clicks to onOptionsItemSelected on their own, so
		 * onPrepareOptionsMenu routes them through here.
		 */
		private void onActionViewClicked(MenuItem item, View view) {
			onOptionsItemSelected(item);
		}

		/**
		 * A disabled state tints the menu primary_gray. An enabled manager submit item uses the
		 * accent color, and everything else uses the activity tint color. Nothing is tinted while
		 * the fragment has no context.
		 */
		private void applyMenuState(MenuState state) {


			final int icon_color = (state.getMenuItemId() == R.id.menu_manager_submit_post) ? VoiceStormApp.getAccentColor() : getHelperActivity().getTintColor();
			if (getContext() != null) {
				getHelperActivity().tintMenu(!state.isEnabled() ? ContextCompat.getColor(getContext(), R.color.primary_gray) : icon_color);
			}
		}

		/**
		 * When shown, the subtitle is centered and displays the title text in the tint color. When
		 * hidden, its gravity is reset to left and it is removed from layout.
		 */
		protected void setSubtitleVisible(boolean visible) {
			if (visible) {
				getActivityBinding().subtitle.setVisibility(View.VISIBLE);
				getActivityBinding().subtitle.setGravity(Gravity.CENTER);
				getActivityBinding().subtitle.setText(getTitleText());
				getActivityBinding().subtitle.setTextColor(getHelperActivity().getTintColor());
			} else {
				getActivityBinding().subtitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				getActivityBinding().subtitle.setVisibility(View.GONE);
			}
		}

		/**
		 * Throws IllegalStateException when the fragment is detached or hosted by any other
		 * activity.
		 */
		@NonNull
		SubmitPostActivity getSubmitActivity() {
			final FragmentActivity activity = getActivity();
			if (activity instanceof SubmitPostActivity)
				return (SubmitPostActivity) activity;
			throw new IllegalStateException();
		}

		/**
		 * Subclasses return the single item to show and whether it is enabled. With the default,
		 * only an item whose id is 0 could be visible, and every item is disabled.
		 */
		@NonNull
		protected MenuState createMenuState() {
			return new MenuState(0, false);
		}

		/**
		 * Registering for the options menu is what makes the menu callbacks below run for this
		 * fragment.
		 */
		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getHelperActivity().hideKeyboard(null);
			setHasOptionsMenu(true);

		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_submit, menu);

			applyMenuState(createMenuState());
		}

		/**
		 * Refreshes the title when showSubmitFragment shows this fragment again.
		 */
		@Override
		public void onHiddenChanged(boolean hidden) {
			if (!hidden) updateTitle();
			super.onHiddenChanged(hidden);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Done and Home both lead to back navigation and consume the event. The three submit
			// ids start submission and observe its status, so the menu updates as it changes, and
			// then fall through to the superclass result.
			final int itemId = item.getItemId();
			switch (itemId) {
				case R.id.menu_submit_done:
				case android.R.id.home:
					onBackNavigation();
					return true;


				case R.id.menu_submit_post:
				case R.id.menu_submit_submit:
				case R.id.menu_manager_submit_post:
					getSubmitActivity().submitPost();
					SubmitPostCache.getInstance().observeStatus(getLifecycle(), this::onSubmitResult);
					break;
			}
			return super.onOptionsItemSelected(item);
		}

		@Override
		public void onPrepareOptionsMenu(final Menu menu) {
			super.onPrepareOptionsMenu(menu);
			final MenuState menuState = createMenuState();
			applyMenuState(menuState);
			// Each item is visible only if its id matches the state, and every item takes the
			// state's enabled flag. Image action views are tinted opaque white when enabled and
			// half-transparent white when disabled.
			for (int i = 0; i < menu.size(); i++) {
				final MenuItem item = menu.getItem(i);
				item.setVisible(item.getItemId() == menuState.getMenuItemId());
				item.setEnabled(menuState.isEnabled());
				final View actionView = item.getActionView();
				if (actionView instanceof TextView) {
					((TextView) actionView).setText(item.getTitle());
				} else if (actionView instanceof ImageView) {
					final ImageView icon = (ImageView) actionView;
					final Drawable tintedDrawable = item.getIcon().mutate();
					tintedDrawable.setTint(menuState.isEnabled() ? 0xFFFFFFFF : 0x80FFFFFF);
					icon.setImageDrawable(tintedDrawable);
				} else if (actionView instanceof ProgressBar) {
					final ProgressBar progress = (ProgressBar) actionView;
					progress.setProgressTintList(ColorStateList.valueOf(0xFFFFFFFF));
					progress.setProgressBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.getAccentColor()));
				} else {
					Log.w("BaseSubmitFragment", "onPrepareOptionsMenu: menu item " + i + " action view is wrong class: " + actionView);
				}
				// Runs for every item whatever its action view type. Clicks are forwarded to
				// onActionViewClicked.
				actionView.setEnabled(menuState.isEnabled());
				actionView.setOnClickListener((v) -> onActionViewClicked(item, v));
			}
		}

		protected void updateTitle() {
			getHelperActivity().setTitle(getTitleText());
		}

		protected String getBackFragmentTag() {
			return null;
		}

		@StringRes
		protected int getTitleRes() {
			return 0;
		}

		protected String getTitleOverride() {
			return null;
		}

		/**
		 * A non-empty back tag shows that fragment, which must already exist because no creator is
		 * passed. Otherwise the activity finishes.
		 */
		protected void onBackNavigation() {
			final String backTag = getBackFragmentTag();
			if (!TextUtils.isEmpty(backTag)) {
				showSubmitFragment(backTag, null);
			} else {
				getActivity().finish();
			}
		}

		/**
		 * Does nothing while the fragment is detached.
		 */
		protected void invalidateMenu() {
			final Activity activity = getActivity();
			if (activity != null) activity.invalidateOptionsMenu();
		}

		/**
		 * An existing fragment with the tag is shown and this one is hidden. With no such fragment
		 * but a creator, a new one is added to the container under the tag. With neither, only an
		 * error is logged. No back stack entry is made, so Back relies on onBackNavigation.
		 */
		protected void showSubmitFragment(String tag, SubmitHelper.ValueSupplier<? extends BaseSubmitFragment> creator) {
			final FragmentManager fm = getFragmentManager();
			if (fm != null) {
				final BaseSubmitFragment f = (BaseSubmitFragment) fm.findFragmentByTag(tag);
				if (f != null) {
					final FragmentTransaction ft = fm.beginTransaction().hide(this);
					ft.show(f);
					ft.commit();
				} else if (creator != null) {
					final BaseSubmitFragment newf = creator.get();
					final FragmentTransaction ft = fm.beginTransaction().hide(this).add(R.id.container, newf, tag);
					ft.commit();
				} else {
					Log.e(getClass().getSimpleName(), "showSubmitFragment: can't find or create fragment tag: " + tag);
				}
			}
		}

		/**
		 * Fixed pair of the one menu item id to show and whether it is enabled.
		 */
		protected static class MenuState {
			@IdRes
			private int menuItemId;
			private boolean enabled;

			public MenuState(@IdRes int menuItemId, boolean enabled) {
				this.menuItemId = menuItemId;
				this.enabled = enabled;
			}

			@IdRes
			public int getMenuItemId() {
				return menuItemId;
			}

			public boolean isEnabled() {
				return enabled;
			}
		}
	}
}
