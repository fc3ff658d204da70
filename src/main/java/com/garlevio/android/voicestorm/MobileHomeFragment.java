/*
 * Shows the mobile home tab: custom page modules loaded through CustomPageViewModel for the page
 * key that VoiceStormCache gives for the home-tab area, with cached quick links below. The
 * fragment registers itself as listener for the page, documents, carousel, top-post module and
 * quick links. It routes each event to a screen: a post, a live stream, a feed list, a document
 * download or the share screen. The live stream and share screens report back through
 * onActivityResult. The custom page's display hint follows resume, pause and the progress and
 * content states.
 */
package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.ClickAction;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.analytics.MobileHomeTabViewed;
import com.garlevio.android.voicestorm.analytics.ShareDialogClicked;
import com.garlevio.android.voicestorm.analytics.ShareDialogViewed;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.MobileHomeBinding;
import com.garlevio.android.voicestorm.livestream.LiveStreamNavigator;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.Map;

public class MobileHomeFragment extends ProgressFragment implements QuickLinkView.OnLinkClickListener,
		CustomPageViewModel.CustomPageListener, DocumentsView.DocumentEventListener,
		SwipeRefreshLayout.OnRefreshListener, CarouselView.CarouselItemListener, CustomPageTopPostModuleView.TopPostEventListener
{
	/**
	 * Scoped to this fragment through ViewModelProviders.of(this); it loads the page, holds
	 * sections per key and calls back onSectionsLoaded.
	 */
	private CustomPageViewModel customPageViewModel;
	/**
	 * Page key for the home-tab area, read from VoiceStormCache in onCreateView; every view model
	 * call uses it.
	 */
	private String mobileHomeTabKey;
	/**
	 * Navigator of the live stream opened last, kept so onActivityResult can hand it the result;
	 * each live stream click replaces it.
	 */
	private LiveStreamNavigator liveStreamHelper;
	private MobileHomeBinding binding;
	/**
	 * Called with VISIBLE on resume and when content is shown, and with INVISIBLE on pause and
	 * when progress is hidden.
	 */
	private void setDisplayHint(int hint) {
		binding.topSection.customPage.dispatchDisplayHint(hint);
	}
	/**
	 * Does nothing once the fragment is detached. Otherwise it calls showMessage with null and
	 * false, the reverse of the loading call in onCreateView. It attaches this fragment as
	 * listener and sets the view model before populateModules receives the sections and the screen
	 * width.
	 */
	private void bindModules(Map<Long, CustomPageSectionItem> sections) {
		if (getActivity() == null) {
			return;
		}
		showMessage(null, false);
		binding.topSection.customPage.setDocumentListener(this);
		binding.topSection.customPage.setCarouselClickListener(this);
		binding.topSection.customPage.setTopPostViewEventListener(this);
		binding.topSection.customPage.setCustomPageViewModel(customPageViewModel);
		binding.topSection.customPage.populateModules(sections, getHelperActivity().getScreenWidth());
	}
	@Override
	public void onItemClick(View view) {
		// The instanceof check rejects both a null tag and any tag that isn't a post.
		if (view != null && view.getTag() instanceof DsApiPost) {
			DsApiPost post = (DsApiPost) view.getTag();
			// Live streams go through a new navigator kept in liveStreamHelper, so its result can
			// come back; other posts open by id.
			if (post != null && post.isLiveStream) {
				liveStreamHelper = new LiveStreamNavigator(this.getActivity());
				liveStreamHelper.openPost(post);
			} else {
				CarouselView.openPostById(getContext(), post.postId);
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 11446: request code of the share post screen started in onPostClicked
		if (requestCode == 11446) {
			SharePostV8Fragment.showShareResult(resultCode, data, getFragmentManager());
		} else {
			// Copied to a local before the check. Results the navigator doesn't handle, and all
			// results when none was created, go to super.
			LiveStreamNavigator liveStreamHelper = this.liveStreamHelper;
			if (liveStreamHelper == null || !liveStreamHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onPostClicked(CustomPageTopPostModuleView view, DsApiPost post) {
		// Tracks the share click and the dialog view, then starts the share screen for this post
		// id; its result comes back with request code 11446.
		AnalyticsDispatcher.INSTANCE.trackEvent(new ShareDialogClicked(ClickAction.Share));
		AnalyticsDispatcher.INSTANCE.trackEvent(new ShareDialogViewed());
		BundleBuilder extras = BundleBuilder.of();
		extras.putString("com.garlevio.android.voicestorm.PostId", post.postId);
		startActivityForResult(ActivityNavigator.createSharePostIntent(getContext(), extras.getBundle()), 11446);
	}
	@Override
	public void onSectionsLoaded(Map<Long, CustomPageSectionItem> sections) {
		// Resets the flag that onRefresh sets to true before the new sections are bound.
		customPageViewModel.setPageFlag(mobileHomeTabKey, false);
		bindModules(sections);
	}
	@Override
	public void onPageError(DsApiResponse response) {
	}
	@Override
	public void onFormSubmitted(Map<String, String> resultArray, int dsFormId) {
		CustomPageFragment.buildResultDialog(getContext(), resultArray, dsFormId).show();
	}
	@Override
	public void onTitleClicked(DocumentsView view) {
	}
	@Override
	public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo document) {
		// Needs a fragment manager; without one the click is ignored.
		if (getFragmentManager() != null) {
			// When openDocumentUrl returns false, the document is downloaded through
			// PostTaskFragment; the organic download event is tracked only when it returns true.
			if (!DocumentsView.openDocumentUrl(getContext(), document)) {
				PostTaskFragment.getInstance(getFragmentManager()).downloadDocument(document);
			} else {
				AnalyticsDispatcher.INSTANCE.trackEvent(new DocumentDownloadTrack(document.id,
						DsApiEnums.UserActivityReasonEnum.Organic, null));
			}
		}
	}
	@Override
	public void onHeaderClicked(CustomPageTopPostModuleView view, String title) {
		// Without page modules there is no section to take the trending type from, so the click is
		// ignored.
		if (view.getPageModules() == null) {
			return;
		}
		DsApiEnums.TrendingTypeEnum trendingType = view.getPageModules().getSection().getTrendingType();
		BundleBuilder extras = BundleBuilder.of();
		// The feed list receives the section's trending type, and the header title as its screen
		// title.
		extras.putEnum("com.garlevio.android.voicestorm.TrendingType", trendingType);
		extras.putString("com.garlevio.android.voicestorm.ActivityTitle", title);
		ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.FeedList,
				extras.getBundle());
	}
	@Override
	protected void onProgressHidden() {
		// Hides the modules and the toolbar before the base class handling runs.
		setDisplayHint(View.INVISIBLE);
		getHelperActivity().setToolbarVisibility(View.GONE);
		super.onProgressHidden();
	}
	@Override
	public void onPostShareClicked(CustomPageTopPostModuleView view, DsApiPost post) {
		// Opens the post the same way as onItemClick: through a live stream navigator kept for
		// results, or by id.
		if (post.isLiveStream) {
			liveStreamHelper = new LiveStreamNavigator(this.getActivity());
			liveStreamHelper.openPost(post);
		} else {
			CarouselView.openPostById(getContext(), post.postId);
		}
	}
	@Override
	protected void onContentShown() {
		// Clears the title and shows the toolbar and modules; the tab view is tracked only after
		// the base class has shown the content.
		getHelperActivity().setTitle(null);
		getHelperActivity().setToolbarVisibility(View.VISIBLE);
		setDisplayHint(View.VISIBLE);
		super.onContentShown();
		AnalyticsDispatcher.INSTANCE.trackEvent(new MobileHomeTabViewed());
	}
	@Override
	public void onLinkClick(View v) {
		// Only tags holding a custom link are opened, and they open as quick links.
		if (v.getTag() instanceof DsApiCustomLink) {
			QuickLinkView.openLink(getContext(), (DsApiCustomLink) v.getTag(), DsApiEnums.CustomLinkTypeEnum.QuickLinks);
		}
	}
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The refresh gesture stays off until the view model and page key that onRefresh uses are
		// set, and is turned back on at the end.
		swipeRefreshLayout.setEnabled(false);
		binding = MobileHomeBinding.inflate(inflater);
		setContentView2(binding.getRoot());
		showMessage(getString(com.toyota.one.R.string.progress_bar_loading), true);
		// The quick-link section is hidden when the cache holds no links.
		binding.bottomSection.getRoot().setVisibility(VoiceStormCache.getQuickLinks() == null ? View.GONE : View.VISIBLE);
		binding.bottomSection.quickLink.setLinks(VoiceStormCache.getQuickLinks());
		binding.bottomSection.quickLink.setLinkClickListener(this);
		customPageViewModel = ViewModelProviders.of(this).get(CustomPageViewModel.class);
		customPageViewModel.setListener(this);
		mobileHomeTabKey = VoiceStormCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab);
		// Loads the page when the view model reports it needs a reload; otherwise it binds the
		// sections already held for this key right away.
		if (customPageViewModel.needsReload(mobileHomeTabKey)) {
			customPageViewModel.loadCustomPage(mobileHomeTabKey);
		} else {
			bindModules(customPageViewModel.getCachedSections(mobileHomeTabKey));
		}
		enableOptionsMenu();
		swipeRefreshLayout.setEnabled(true);
		return getRootView();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hidden on pause and shown again in onResume.
		setDisplayHint(View.INVISIBLE);
	}
	@Override
	@CallbackKeep
	public void onRefresh() {
		// Sets the page flag, which onSectionsLoaded clears, then reloads; the listener is set
		// again after the load call.
		customPageViewModel.setPageFlag(mobileHomeTabKey, true);
		customPageViewModel.loadCustomPage(mobileHomeTabKey);
		customPageViewModel.setListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		setDisplayHint(View.VISIBLE);
	}
}
