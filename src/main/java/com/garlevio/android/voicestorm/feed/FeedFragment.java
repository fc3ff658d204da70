/*
 * Drives a feed screen that lists the posts of the selected category, with optional showcase
 * sections and quick links, and switches to search results when a query is started. Categories are
 * loaded through a category view model and stored in VoiceStormCache with the current selection.
 * The toolbar spinner is rebuilt from that cache, and picking an entry loads that category's posts
 * through a task fragment; the results are kept as post IDs in the cache and rebound into the
 * FeedAdapter. feedMode records which feed is shown, survives recreation through the saved state,
 * and routes paging and refresh to either the search or the category request. Results come back
 * through callbacks that createCallback builds from the name of a method marked @CallbackKeep, or
 * through numeric request codes. The cache observer is registered in onCreateView and unregistered
 * in onDestroyView, and background jobs tagged with FRAGMENT_TAG are cancelled in onStop.
 */
package com.garlevio.android.voicestorm.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.NotificationRefresher;
import com.garlevio.android.voicestorm.SpinnerAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.AppEventTracker;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.analytics.FeedViewed;
import com.garlevio.android.voicestorm.analytics.PostViewed;
import com.garlevio.android.voicestorm.analytics.SearchPosts;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.databinding.FragmentFeedBinding;
import com.garlevio.android.voicestorm.databinding.SeeAllHeaderBinding;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPoll;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.comments.jobs.SubscriptionJob;
import com.garlevio.android.voicestorm.livestream.LiveStreamNavigator;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.VideoPlayer;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.android.voicestorm.subscriptions.CategorySpinnerAdapter;
import com.garlevio.android.voicestorm.subscriptions.SubscriptionsTaskFragment;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.android.voicestorm.util.DeepLinkRouter;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCategoryOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dscore.ui.components.ImagePager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/*
Feed screen showing the posts of the selected category, the showcase sections and search results.
 */
public class FeedFragment extends QuickPollEventHandler
    implements HomeActivity.SearchCallbacks,
        FeedAdapter.FeedListener,
        AdapterView.OnItemSelectedListener,
        VoiceStormCache.NotificationListener,
        SwipeRefreshLayout.OnRefreshListener,
        TabLayout.OnTabSelectedListener,
        PopupDialogFragment.ButtonClickListener {
  /**
   * Tag attached to the like jobs queued in onLikeToggled; onStop cancels background jobs carrying
   * it, so a like that has not run when the fragment stops is dropped.
   */
  public static final String FRAGMENT_TAG = FeedFragment.class.getName() + ".FRAGMENT_TAG";
  /**
   * Static, so it is shared by all instances of this fragment. onCreate sets it; onSummaryUpdated
   * and checkPendingNotification clear it alongside dismissing urgent popups; onSummaryUpdated
   * sets it again for navigation type 7 while the feed is not resumed. isFeedVisible requires it
   * before onDeactivated checks pending notifications.
   */
  private static boolean resumeRefreshAllowed;
  /**
   * Static list from the latest category load, kept across instances;
   * displayFeedForSelectedCategory passes it to showCategoryFeed when a launch category is
   * pending. A local in setupCategorySpinner and a parameter in showCategoryFeed share this name
   * and hide the field inside those methods.
   */
  private static List<DsApiCategory> categories;

  private FragmentFeedBinding binding;
  private FeedAdapter feedAdapter;
  /**
   * Category asked for by the launching intent (extra CategoryId, 0 when absent); nonzero means it
   * has not been shown yet. showCategoryFeed resets it to 0 at its end, and onDeactivated can read
   * it again from the helper activity's launch intent.
   */
  private long categoryId;
  /**
   * Category the landing flow selected: the launch category when one was pending, otherwise the
   * server's landingPageDefaultCategory.
   */
  private long landingCategoryId;
  /**
   * Intent flag FeedList; when true the feed gets no showcase sections or quick links, keeps the
   * activity title, and hides the search menu item.
   */
  private boolean isFeedList;
  /**
   * Read from the fragment arguments, unlike the other launch options, which come from the
   * activity intent; onCreate passes it to the post-list view model.
   */
  private DsApiEnums.TrendingTypeEnum trendingType;
  private boolean showRecommendedPosts;
  private Spinner categorySpinner;
  /**
   * Copy of the category list that backs the spinner adapter; onItemSelected indexes it by
   * position and treats a position equal to its size as the entry past the last category.
   */
  private List<DsApiCategory> spinnerCategories;
  /**
   * Area ID of the mobile feed showcase, looked up once in onCreate; it keys the cached sections,
   * the section load and the page flag set in onRefresh, onSectionsLoaded and onPageError.
   */
  String showcaseAreaId;
  /**
   * Saved under SAVE_STATE in onSaveInstanceState and restored in onCreateView, where mode 1
   * starts the search again with the activity's current search text.
   */
  private int feedMode = 0; //0 and 2 show the category feed, 1 shows search results
  /**
   * Category posts received so far, used as the next page's offset: the first page sets it to that
   * page's size and each later page adds its size, so 5 followed by 25 gives 30.
   */
  private Integer postOffset = 0;
  /**
   * Search results received so far; onSearchResults sets it to the first page's size and
   * onMoreSearchResults adds each further page.
   */
  private Integer searchOffset = 0;
  /**
   * Post whose share control was tapped, taken from the view tag before sharing.
   */
  private DsApiPost selectedPost;
  /**
   * Offset for paging through the post-list view model; getPostList resets it to 0, and
   * onPostListLoaded and onMorePostsLoaded add the sizes received.
   */
  private Integer listOffset = 0;
  private CustomPageViewModel feedViewModel;
  private FeedViewModel postListViewModel;
  private CategoryFeedViewModel categoryViewModel;
  /**
   * Set when a page comes back empty, after which fetchMorePosts does nothing; loadCategoryPosts
   * clears it when a category is loaded from the start.
   */
  private boolean noMorePosts;
  /**
   * Intent flag IsFeaturedCategory, true by default; it shows or hides the title in the landing
   * header.
   */
  private boolean showCategoryLabel = true;
  /**
   * Created in onCreateView; live-stream posts open through it, and it gets a chance at activity
   * results this fragment does not match.
   */
  private LiveStreamNavigator liveStreamPlayer;
  /**
   * True when the loaded category list is empty; it hides the search menu item and selects the
   * empty-subscriptions message in showCategoryFeed.
   */
  private boolean noSubscriptions;
  private String activityTitle;
  /**
   * Built on first use by getLinkResolver and reused for every post click.
   */
  private DeepLinkRouter permalinkHandler;

  /**
   * Because of &&, showOnce is consulted only when the community setting enables overlay tips, and
   * the result is true only when both hold.
   */
  private boolean shouldShowOverlayTips() {
    boolean shouldShowOverlayTips = DsApiSettings.getInstance()
        .getCommunitySettings().enableMobileOverlayTips &&
        DsApiPersister
            .showOnce(getContext(),
                "tooltip_id_home_activity_overlay"); //unique id for the tooltip
    return shouldShowOverlayTips;
  }

  /**
   * Rebuilds the toolbar category spinner from the cached list and selects the cached index. It
   * does nothing while the fragment is inactive or when the host yields no spinner. The fragment
   * becomes the item listener before the adapter and selection are set, so selection changes made
   * here reach onItemSelected, which loads or redraws the feed.
   */
  public void setupCategorySpinner() {
    if (!isActive()) return;
    requireActivity().setTitle(null);

    categorySpinner = SpinnerAdapter.findOrCreateSpinner(getHostActivity());
    if (categorySpinner == null) return;
    categorySpinner.setOnItemSelectedListener(this);

    // This local hides the static field; when the cache holds no list, a single placeholder entry
    // named by feed_empty_spinner_feed is shown instead.
    List<DsApiCategory> categories = VoiceStormCache.getCategoriesList();
    //show a placeholder entry when no categories are cached
    if (categories == null) {
      categories = new ArrayList<>();
      DsApiCategory emptyCategory = new DsApiCategory();
      emptyCategory.name =
          getString(R.string.feed_empty_spinner_feed);
      categories.add(emptyCategory);
    }

    // Copied into a new list owned by this fragment, so the spinner's positions stay tied to this
    // snapshot.
    spinnerCategories = new ArrayList<>();
    for (DsApiCategory category : categories) {
      spinnerCategories.add(category);
    }

    CategorySpinnerAdapter adapter =
        new CategorySpinnerAdapter(getHostActivity().getToolbar().getContext(), spinnerCategories);
    // The drop-down width set next is three quarters of the screen width, multiplied before the
    // integer division: a 1081 px screen gives 3243 / 4 = 810 px.
    categorySpinner.setAdapter(adapter);
    //make drop down wider
    categorySpinner.setDropDownWidth((Utilities.getScreenWidth(getContext()) * 3) / 4);
    //set index to last chosen
    categorySpinner.setSelection(VoiceStormCache.getSelectedCategoryIndex());
  }

  /**
   * Updates the showcase sections shown above the posts. A feed list shows none; otherwise
   * isFeatureEnabled for the showcase area chooses between asking feedViewModel to load the page
   * and rebinding the sections already in the cache.
   */
  private void refreshStreamItems() {
    if (isFeedList) {
      feedAdapter.setCustomPages(null);
    } else {
      if (VoiceStormCache.isFeatureEnabled(showcaseAreaId)) {
        //API call to load stream items
        feedViewModel.loadCustomPage(showcaseAreaId);
      } else {
        //refresh views
        Map<Long, CustomPageSectionItem> streamItems =
            VoiceStormCache.getCustomPageSections(showcaseAreaId);
        // != compares references, so the adapter is reset when the cache returns a different map
        // object, even one with equal contents, and left alone when it returns the same one.
        if (feedAdapter.getCustomPages() != streamItems) {
          feedAdapter.setCustomPages(VoiceStormCache.getCustomPageSections(showcaseAreaId));
        }
      }
    }
  }

  /**
   * Opens a post. A cached post whose display mode is OpenExternally and that has a permalink is
   * tracked as an organic view and opened in a custom tab. Every other case, including a post
   * missing from the cache, opens the full post screen with the post ID, the selected category
   * name as title, the media and gallery flags and the reaction type.
   */
  private void openPost(
      boolean viewIsVideoPlaying, String postId,
      DsApiEnums.ProviderReactionTypeEnum reactionType, boolean isImageGallery) {
    boolean displayNativeContainer;
    //use cached item to verify view location
    DsApiPost post = VoiceStormCache.getPost(postId);
    if (post != null &&
        post.getDisplayMode() == DsApiEnums.DisplayModeEnum.OpenExternally &&
        !TextUtils.isEmpty(post.cleanPermaLink)) {
      AnalyticsDispatcher.INSTANCE.trackEvent(
          new PostViewed(post.postId, DsApiEnums.UserActivityReasonEnum.Organic, null));
      CustomTabsLauncher.openUrl(post.cleanPermaLink);
      return;
    } else {
      displayNativeContainer = true;
    }

    if (displayNativeContainer) {
      BundleBuilder bundleBuilder = BundleBuilder.of();
      bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
      bundleBuilder.putString("com.garlevio.android.voicestorm.Title", VoiceStormCache.getSelectedCategoryName());
      bundleBuilder.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING",
          viewIsVideoPlaying);
      bundleBuilder.putEnum("com.garlevio.android.voicestorm.ReactionType",
          reactionType);
      bundleBuilder.putBoolean("BUNDLE_POST_IMAGE_GALLERY",
          isImageGallery);
      Bundle bundle = bundleBuilder.getBundle();
      ActivityNavigator.openDestinationWithExtras(requireActivity(),
          ActivityNavigator.Destination.ViewPostFull, bundle);
    }
  }

  /**
   * Shows the category feed in mode 2, trying in order: fetch categories when the cache asks for a
   * refresh, show a pending launch category with the static list, build the spinner when the
   * toolbar has none, or redraw from cached data without a network call.
   */
  @CallbackKeep
  public void displayFeedForSelectedCategory() {
    // Returns before feedMode is touched when the fragment is detached, so a late call leaves the
    // mode as it was.
    if (getActivity() == null) return;
    feedMode = 2;
    if (VoiceStormCache.needsCategoryRefresh()) {
      fetchCategories();
    } else if (categoryId != 0) {
      showCategoryFeed(categories, categoryId);
    } else {
      if (SpinnerAdapter.findSpinner(getHostActivity()) == null) {
        setupCategorySpinner();
      } else {
        refreshFeedView(false);
      }
    }
  }

  /**
   * Shows the loading message and loads the current user's categories; success goes to
   * onCategoriesLoaded and failure to onCategoriesError, whose retry runs this method again.
   */
  @CallbackKeep
  private void fetchCategories() {
    showMessage(getString(R.string.feed_progress_loading_subscritions), true);
    long userId = DsApiCurrentUser.getInstance().getUserId();
    categoryViewModel.loadCategories(userId, this::onCategoriesLoaded, this::onCategoriesError);
  }

  /**
   * Stores the loaded categories, then picks the category to land on. With no launch category
   * (categoryId 0) and a server default of 12, both landingCategoryId and the cache selection
   * become 12; with a launch category of 40 the default is ignored. Returns null as the Unit value
   * the Kotlin callback type expects.
   */
  private Unit onCategoriesLoaded(DsApiCategories result) {
    VoiceStormCache.setOptionEnabled(result.enableCategorySubscription);
    categories = result.categories;
    noSubscriptions = categories.isEmpty();
    //fall back to the default landing category
    long selectedCategoryId = categoryId;
    if (selectedCategoryId == 0) {
      selectedCategoryId = result.landingPageDefaultCategory;
    }
    landingCategoryId = selectedCategoryId;
    VoiceStormCache.setCategoriesWithSelection(categories,
        selectedCategoryId);
    // The list is a copy of the cache's, not the result, so the check sees what setCategoriesWithSelection
    // stored just above; a landing category added to the copy reaches the cache through addCategory alone.
    showCategoryFeed(new ArrayList<>(VoiceStormCache.getCategoriesList()), landingCategoryId);
    //refresh the toolbar menu
    if (getActivity() != null) {
      // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the search item follows the
      // new noSubscriptions value.
      getActivity().invalidateOptionsMenu();
    }
    return null;
  }

  /**
   * Reports the error with fetchCategories as the retry callback.
   */
  private Unit onCategoriesError(DsApiError err) {
    handleErrors(false, null, createCallback("fetchCategories"), err);
    return null;
  }

  /**
   * Tracks the feed view and selects the category in the cache, then takes one of three paths. If
   * the category is not in the given list, it is fetched and added through onLandingPageLoaded. If
   * noSubscriptions is set, the empty-subscriptions state is shown. Otherwise the spinner is
   * rebuilt. The pending launch category is cleared at the end, before any network callback
   * returns.
   */
  private void showCategoryFeed(List<DsApiCategory> categories, long categoryId) {
    AnalyticsDispatcher.INSTANCE.trackEvent(new FeedViewed(categoryId));
    VoiceStormCache.setSelectedCategory(categoryId);
    //is the landing page subscription done?
    boolean hasLandingPageSubscription = isSubscribedTo(categories, categoryId);
    if (!hasLandingPageSubscription) {
      Log.d("FeedFragment", "not subscribed to landing page");
      // Captured before this.categoryId is reset below, because the error callback runs later and
      // must know whether a launch category was being shown.
      boolean launchCategory = this.categoryId != 0;
      categoryViewModel.refreshCategory(categoryId,
          (landingCategoryData) -> onLandingPageLoaded(categories, categoryId, landingCategoryData),
          (err) -> onLandingSubscribeError(err, launchCategory)); //call the api to get the landing category
    } else if (noSubscriptions) {
      //display a empty message to the user
      if (feedAdapter != null) {
        feedAdapter.setNoPostsState(
            getString(R.string.empty_subscriptions_label), true);
      }
    } else {
      setupCategorySpinner();
    }
    this.categoryId = 0;
  }

  /**
   * Membership test by category ID over the given list; a null list counts as not containing it.
   */
  private boolean isSubscribedTo(List<DsApiCategory> categories, long categoryId) {
    if (categories != null) {
      for (DsApiCategory category : categories) {
        if (category.id == categoryId) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Appends the fetched category to the list showCategoryFeed received. That is the static field
   * when reached through displayFeedForSelectedCategory, and a fresh copy when reached through
   * onCategoriesLoaded. It then adds the category to the cache, rebuilds the spinner once the list
   * is non-empty and refreshes the menu.
   */
  private Unit onLandingPageLoaded(List<DsApiCategory> categories, long categoryId, DsApiCategory categoryResponse) {
    Log.d("FeedFragment", "landing page API successful");
    categories.add(categoryResponse);
    noSubscriptions = categories.isEmpty();
    VoiceStormCache.addCategory(categoryResponse,
        categoryId);
    if (noSubscriptions) {
      if (feedAdapter != null) {
        //display a empty messages to the user
        feedAdapter.setNoPostsState(
            getString(R.string.empty_subscriptions_label), true);
      }
    } else {
      setupCategorySpinner();
    }
    requireActivity().invalidateOptionsMenu();
    return null;
  }

  /**
   * The error view's retry also runs fetchCategories.
   */
  private Unit onLandingSubscribeError(DsApiError error, boolean launchCategory) {
    handleErrors(false, null, createCallback("fetchCategories"), error);
    // After reporting the error for the launch category, the whole category load is tried again,
    // which falls back to the default landing category; that one failing is not asked for again.
    if (launchCategory) {
      fetchCategories();
    }
    return null;
  }

  /**
   * Runs when posts are shown through refreshFeedView or displayPosts, recording a feed load for
   * app events.
   */
  private void trackFeedView() {
    AppEventTracker.getInstance().onFeedLoaded();
    //refresh notifications unless the refresher is already running
    if (!NotificationRefresher.getInstance().isStarted()) {
      NotificationRefresher.getInstance().refreshAll();
    }
  }

  /**
   * Adds or removes the bookmark according to the post's current flag, which is not changed here;
   * onBookmarkPost receives the same post object plus the response and updates the cache after a
   * success.
   */
  private void toggleBookmark(DsApiUser userProfile, DsApiPost post) {
    FragmentCallback fragmentCallback =
        createCallback("onBookmarkPost").withArgs(post);
    if (post.isBookmarkedByUser) {
      PostTaskFragment.getInstance(getParentFragmentManager())
          .removeBookmark(fragmentCallback, userProfile.id, post.postId);
    } else {
      PostTaskFragment.getInstance(getParentFragmentManager())
          .addBookmark(fragmentCallback, userProfile.id, post.postId);
    }
  }

  /**
   * Called by the cache when the notification summary changes. While this fragment is active and
   * resumed, the urgent popups are dismissed at once and the next resume check is blocked;
   * otherwise navigation type 7 re-allows that check for the next onDeactivated.
   */
  @Override
  public void onSummaryUpdated(
      VoiceStormCache.NotificationState holder, int navigationType) {
    //check if app is active only
    if (isActive() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      resumeRefreshAllowed = false;
      VoiceStormCache.dismissUrgentPopups(holder.summary);
    } else if (navigationType == 7) {
      resumeRefreshAllowed = true;
    }
  }

  /**
   * Starts a category load through the post-list view model; on success the cache takes the new
   * list with the server's default selection and is marked for a forced category refresh. onClick
   * ignores the returned boolean.
   */
  private boolean subscribeSelectedCategory() {
    return postListViewModel.loadCategories(result -> {
      VoiceStormCache.setCategoriesWithSelection(result.categories, result.landingPageDefaultCategory);
      VoiceStormCache.setForceCategoryRefresh(true);
      return null;
    }, this::onSubscribeError);
  }

  /**
   * Same as subscribeSelectedCategory but through loadCategory, with failures going to
   * onUnsubscribeError; called after the unsubscribe confirmation.
   */
  private boolean reloadSubscriptions() {
    return postListViewModel.loadCategory(result -> {
      VoiceStormCache.setCategoriesWithSelection(result.categories, result.landingPageDefaultCategory);
      VoiceStormCache.setForceCategoryRefresh(true);
      return null;
    }, this::onUnsubscribeError);
  }

  /**
   * Restarts view-model paging from offset 0 with a first page of 5. The returned boolean decides
   * the callers' paths: on true, onRefresh stops and onDeactivated reloads categories through
   * onReloadComplete; on false, both go down the category-feed path.
   */
  @CallbackKeep
  private boolean getPostList() {
    listOffset = 0;
    return postListViewModel.loadMorePosts(listOffset, 5,
        this::onPostListLoaded, this::onPostListError);
  }

  /**
   * Refreshes the static list, the subscription option and the cache selection, then shows the
   * header of the launch category, if any.
   */
  private Unit onReloadComplete(DsApiCategories result) {
    categories = result.categories;
    VoiceStormCache.setOptionEnabled(result.enableCategorySubscription);
    VoiceStormCache.setCategoriesWithSelection(categories,
        result.landingPageDefaultCategory);
    //reload any selected category
    loadLandingCategory();
    return null;
  }

  /**
   * These three error handlers pass no message and no retry callback to handleErrors.
   */
  private Unit onReloadError(DsApiError error) {
    handleErrors(false, null, null, error);
    return null;
  }

  private Unit onSubscribeError(DsApiError error) {
    handleErrors(false, null, null, error);
    return null;
  }

  private Unit onUnsubscribeError(DsApiError error) {
    handleErrors(false, null, null, error);
    return null;
  }

  /**
   * Each discussion callback reads the post from the view tag; here the tapped panel type is
   * passed on to the discussions screen.
   */
  @Override
  public void onCountClicked(DiscussionHeaderView view, @Nullable String discussionPanelType) {
    DsApiPost post = (DsApiPost) view.getTag();
    ViewDiscussionsActivity.start(getContext(), post.postId, discussionPanelType);
  }

  /**
   * The requested like state is the negation of the cached copy of the post, not the tag's copy.
   * The job carries 6463 and FRAGMENT_TAG; a failed response comes back through onPostResponse and
   * onNotificationResponse with that code, and onStop cancels the job if it is still queued.
   */
  @Override
  public void onLikeToggled(DiscussionHeaderView view) {
    DsApiPost post = (DsApiPost) view.getTag();
    //disable button to avoid double click
    view.setEnabledForLike(false);
    //queue the like request
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
        new SubscriptionJob(getContext(), 6463, post.postId,
            !VoiceStormCache.getPost(post.postId).isLikedByUser, FRAGMENT_TAG));
  }

  @Override
  public void onCommentToggled(DiscussionHeaderView view) {
    DsApiPost post = (DsApiPost) view.getTag();
    ViewDiscussionsActivity.start(getContext(), post.postId,
        ViewDiscussionsCommentFragment.class.getName());
  }

  /**
   * Each share handler keeps the tagged post in selectedPost and passes the channel enum's name as
   * the preferred channel; onShareAll and onShareToggled pass null.
   */
  @Override
  public void onLinkedInShare(ShareView view) {
    selectedPost = (DsApiPost) view.getTag();
    sharePost(null, DsApiEnums.ChannelTypeEnum.LinkedIn.name(), selectedPost.postId);
  }

  @Override
  public void onFacebookShare(ShareView view) {
    selectedPost = (DsApiPost) view.getTag();
    sharePost(null, DsApiEnums.ChannelTypeEnum.Facebook.name(), selectedPost.postId);
  }

  @Override
  public void onTwitterShare(ShareView view) {
    selectedPost = (DsApiPost) view.getTag();
    sharePost(null, DsApiEnums.ChannelTypeEnum.Twitter.name(), selectedPost.postId);
  }

  @Override
  public void onShareAll(ShareView view) {
    selectedPost = (DsApiPost) view.getTag();
    sharePost(null, null, selectedPost.postId);
  }

  /**
   * Appends a further page from the post-list view model: listOffset 5 and 25 posts give 30, and
   * an empty page marks the end. The progress bar is hidden either way.
   */
  private Unit onMorePostsLoaded(List<DsApiPost> dsApiPostStream) {
    if (!dsApiPostStream.isEmpty()) {
      listOffset += dsApiPostStream.size();
      feedAdapter.addPosts(dsApiPostStream);
    } else {
      noMorePosts = true;
    }
    binding.progressBar.setVisibility(View.GONE);
    return null;
  }

  /**
   * Reports the error with fetchMorePosts as the retry callback and hides the progress bar.
   */
  private Unit onMorePostsError(DsApiError error) {
    handleErrors(true, null,
        createCallback("fetchMorePosts"),
        error);
    binding.progressBar.setVisibility(View.GONE);
    return null;
  }

  /**
   * getPostList reset listOffset to 0, so after a first page of 5 it becomes 5; displayPosts
   * replaces the adapter's list rather than appending.
   */
  private Unit onPostListLoaded(List<DsApiPost> list) {
    displayPosts(list);
    listOffset += list.size();
    showMessage(null, false);
    return null;
  }

  /**
   * The retry reruns getPostList, which starts again from offset 0.
   */
  private Unit onPostListError(DsApiError dsApiError) {
    handleErrors(true, null,
        createCallback("getPostList"),
        dsApiError);
    return null;
  }

  /**
   * post is the object captured when the request started, so its flag still holds the old state:
   * false shows the added message and true the removed one. Only a successful response shows the
   * snackbar, whose action opens bookmarks, and flips the cached flag; a failure shows nothing
   * here.
   */
  @CallbackKeep
  private void onBookmarkPost(DsApiPost post,
      DsApiResponse<DsApiSuccess> result) {
    String message = (!post.isBookmarkedByUser)
        ? getResources().getString(R.string.feed_bookmark_post_add_bookmark)
        : getResources().getString(R.string.feed_bookmark_post_remove_bookmark);
    if (ApiUtils.isSuccessful(result)) {
      Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
      snackbar.setAction(R.string.feed_bookmark_post_view_items, this::onBookmarkViewClicked);
      snackbar.show();
      VoiceStormCache.setPostBookmarked(post.postId, !post.isBookmarkedByUser);
    }
  }

  private void onBookmarkViewClicked(View view) {
    ActivityNavigator.openDestination(getContext(), ActivityNavigator.Destination.Bookmark);
  }

  /**
   * Item 0 is the view-categories branch added in showPostCategories. It opens the categories
   * screen with CLEAR_TOP and request code 1967, whose result onActivityResult turns into a
   * spinner selection; other items go to PostTaskFragment.
   */
  @CallbackKeep
  private void onMenuClicked(int itemId, String postId) {
    if (itemId == 0) {
      FragmentActivity activity = getActivity();
      ActivityNavigator.Destination destination = ActivityNavigator.Destination.Categories;
      BundleBuilder bb = BundleBuilder.of();
      bb.putString("com.garlevio.android.voicestorm.PostId", postId);
      Bundle args = bb.getBundle();
      startActivityForResult(ActivityNavigator
              .createIntent(activity, destination, args,
                  Intent.FLAG_ACTIVITY_CLEAR_TOP),
          1967);
    } else {
      PostTaskFragment.getInstance(getParentFragmentManager()).onBottomSheetBuild(itemId, postId);
    }
  }

  /**
   * Loads the next page, first through the post-list view model from listOffset; when that returns
   * true, the progress bar is hidden at once and nothing else is requested. Otherwise search mode
   * asks for 25 results from searchOffset, and the category feed asks for 25 posts from
   * postOffset, so after a first page of 5 the request starts at 5.
   */
  @CallbackKeep
  public void fetchMorePosts() {
    if (noMorePosts) return;
    binding.progressBar.setVisibility(View.VISIBLE);
    if (postListViewModel.loadMorePosts(listOffset, 25,
        this::onMorePostsLoaded, this::onMorePostsError)) {
      binding.progressBar.setVisibility(View.GONE);
      return;
    }
    if (feedMode == 1) {
      FeedTaskFragment.getOrCreate(getFragmentManager())
          .searchPosts(HomeActivity.getSearchText(getHelperActivity()),
              createCallback("onMoreSearchResults"),
              searchOffset,
              25);
    } else {
      // The category ID goes into the callback so onMorePostsCategory can drop a page that arrives
      // after the selection changed.
      long categoryId = VoiceStormCache.getSelectedCategoryId();
      FragmentCallback fragmentCallback =
          createCallback("onMorePostsCategory")
              .withArgs(categoryId);
      SubscriptionsTaskFragment.getOrCreate(getFragmentManager())
          .loadPostStreams(fragmentCallback, categoryId,
              465, Boolean.FALSE,
              postOffset, 25);
    }
  }

  /**
   * The progress bar is hidden before the staleness check, so a dropped response still clears it.
   */
  @CallbackKeep
  private void onMorePostsCategory(long categoryId, DsApiResponse<DsApiPostStream> result) {
    binding.progressBar.setVisibility(View.GONE);
    if (categoryId != VoiceStormCache.getSelectedCategoryId()) {
      return;
    }
    if (ApiUtils.isSuccessful(result)) {
      if (!result.result.posts.isEmpty()) {
        // The offset counts every post received, including those filterAndAddPosts holds back, so
        // it follows the server's position; handlePosts also gets the full page.
        postOffset += result.result.posts.size();
        List<DsApiPost> posts = VoiceStormCache.filterAndAddPosts(result.result.posts);
        // filterAndAddPosts returns only the posts the adapter still needs; an empty return appends
        // nothing.
        if (!posts.isEmpty()) {
          feedAdapter.addPosts(posts);
        }
        handlePosts(result.result.posts);
      } else {
        noMorePosts = true;
      }

    } else {
      ViewUtils.showToast(getContext(),
          ErrorMessages.getErrorMessage(
              requireActivity(),
              R.string.feed_stream_load_error_default,
              result.error));
    }
  }

  /**
   * Returns to the category feed after search: mode 2, the adapter rebuilt from the cached post
   * IDs and sections, and the list scrolled to the top.
   */
  private void resetFeed() {
    feedMode = 2;
    refreshFeedView(true);
    binding.feedList.scrollToPosition(0);
  }

  /**
   * SharePostTaskFragment gets the first chance to share a reaction on Twitter. When it returns
   * false, the share screen opens with request code 11446, whose result onActivityResult passes to
   * SharePostV8Fragment. reactionType and preferredChannel may be null.
   */
  public void sharePost(DsApiEnums.ProviderReactionTypeEnum reactionType, String preferredChannel,
      String postId) {
    if (SharePostTaskFragment.shareReactionOnTwitter(getHelperActivity(), VoiceStormCache.getPost(postId), reactionType)) return;

    BundleBuilder bundleBuilder = BundleBuilder.of();
    bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
    bundleBuilder.putEnum("com.garlevio.android.voicestorm.ReactionType",
        reactionType);
    bundleBuilder.putString("BUNDLE_SHARE_TYPE", preferredChannel);
    Bundle bundle = bundleBuilder.getBundle();
    startActivityForResult(ActivityNavigator.createSharePostIntent(getContext(), bundle),
        11446);
  }

  public void onNotificationResponse(DsApiResponse apiResponse) {
    //this call back is not used
  }

  @Override
  public void onNotificationsPage(List<DsApiUserNotification> list, DsApiCursors nextPage, int notificationSource) {
    //this call back is not used.
  }

  public void onNotificationUsersLoaded(Map<String, String> users, int notificationSource) {
    //this call back is not used.
  }

  @Override
  public void onNotificationUpdated(DsApiUserNotification notification, int notificationSource, Bundle extras) {
    //this call back is not used.
  }

  @Override
  public void onNotificationResponse(DsApiResponse response, int requestCode, Object tag) {
    // This code matches the one passed to getUserNotificationsSummary; a failure shows a toast only when
    // handleErrors did not deal with it.
    if (requestCode == 1232599) {
      if (!handleErrors(false, null, null, response.error)) {
        ViewUtils.showToast(getContext(),
            ErrorMessages.getErrorMessage(getContext(), null, response.error));
      }
    } else if (requestCode == 6463) {
      // For the like job, the tagged post is rebound first, then the like error is reported with
      // its own message.
      feedAdapter.updatePost((DsApiPost) tag, "DISCUSSION");
      handleErrors(true, getString(R.string.like_post_error), null, response.error);
    }
  }

  @Override
  public void onPostResponse(DsApiResponse response, int requestCode, Object tag) {
    // Failed post requests (the like, 6463) arrive here, notification ones in
    // onNotificationResponse; both are handled there.
    onNotificationResponse(response, requestCode, tag);
  }

  @Override
  public void onPostsReset() {
    //this call back is not used: posts are rebound on their own change events.
  }

  /**
   * Reselecting the tab that hosts this fragment scrolls the feed to the top; other tabs are
   * ignored.
   */
  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    if (NavigationActivity.isFragmentForTab(tab, FeedFragment.this)) {
      binding.feedList.scrollToPosition(0);
    }
  }

  /**
   * Ignores views without a post or post ID. Live streams open through liveStreamPlayer. Other
   * posts whose permalink the router maps to an in-app page open that page, and the rest go to
   * openPost, passing whether the post's media was playing.
   */
  @Override
  public void onPostClick(PostView postView) {
    //handle click event
    DsApiPost post = (DsApiPost) postView.getTag();
    if (post != null && !TextUtils.isEmpty(post.postId)) {
      if (post.isLiveStream) {
        if (liveStreamPlayer != null) {
          liveStreamPlayer.openPost(post);
        }
      } else {
        DeepLinkRouter permalinkHandler = getLinkResolver();
        if (permalinkHandler.route(post.cleanPermaLink)) {
          ActivityNavigator.openDestinationWithExtras(getContext(), permalinkHandler.getPageType(),
              permalinkHandler.getParams().getBundle());
        } else {
          openPost(
              postView.isMediaPlaying(), post.postId, null,
              false);
        }
      }
    }
  }

  /**
   * One router per fragment; its page type and params describe the latest route call, so
   * onPostClick reads them right after routing.
   */
  @NonNull
  private DeepLinkRouter getLinkResolver() {
    //lazy creation of the link resolver
    if (permalinkHandler == null) {
      permalinkHandler = new DeepLinkRouter();
    }
    return permalinkHandler;
  }

  /**
   * IDs below 1 return null without a search; otherwise the cached list, not the static field, is
   * scanned by ID.
   */
  @Nullable
  private DsApiCategory findCategory(long categoryId) {
    if (categoryId < 1) {
      return null;
    }
    List<DsApiCategory> categories = VoiceStormCache.getCategoriesList();
    if (categories != null) {
      for (DsApiCategory category : categories) {
        if (category.id == categoryId) {
          return category;
        }
      }
    }
    return null;
  }

  @Override
  public void onShareToggled(DiscussionHeaderView view) {
    //obtain the item that was selected
    selectedPost = (DsApiPost) view.getTag();
    sharePost(null, null, selectedPost.postId);
  }

  @Override
  public void onPostAction(@NonNull DsApiPost post, int trainingQuestionId, Object... trainingOptionIds) {
    feedAdapter.updatePost(post, "DISCUSSION");
  }

  /**
   * Hides the spinner's container and tells visible post views and the showcase header that they
   * are hidden; onDeactivated sends VISIBLE to the same views.
   */
  @Override
  protected void onActivated() {
    super.onActivated();
    if (categorySpinner != null) {
      ((View) categorySpinner.getParent()).setVisibility(View.GONE);
    }
    dispatchPostDisplayHint(View.INVISIBLE);
    dispatchHeaderDisplayHint(View.INVISIBLE);
  }

  /**
   * Refreshes the feed when the fragment comes back. getPostList runs first, and the helper
   * activity's launch intent may replace the pending category. Then the view-model path reloads
   * categories for the landing header, or feedMode redraws the category feed or reruns the search.
   * Pending notifications are checked only while the feed is visible, and the display hints go out
   * last.
   */
  @Override
  protected void onDeactivated() {
    super.onDeactivated();
    boolean isActiveState = getPostList();
    //get current user
    long userId = DsApiCurrentUser.getInstance().getUserId();
    // check to see if the activity was passed with a default category
    if (getHelperActivity().getLaunchIntent() != null) {
      // The current categoryId is the default, so an intent without the extra leaves it as it was.
      categoryId = getHelperActivity().getLaunchIntent()
          .getLongExtra("com.garlevio.android.voicestorm.CategoryId", categoryId);
    }
    if (isActiveState) {
      categoryViewModel.loadCategories(userId, this::onReloadComplete, this::onReloadError);
    } else if (feedMode == 2 || feedMode == 0) {
      //refresh stream items
      refreshStreamItems();
      //show for this spinner selection
      displayFeedForSelectedCategory();
    } else if (feedMode == 1) {
      //show search results
      onSearchStart(HomeActivity.getSearchText(getHelperActivity()));
    }
    //display notification of pending items
    if (isFeedVisible()) {
      checkPendingNotification();
    }
    dispatchPostDisplayHint(View.VISIBLE);
    dispatchHeaderDisplayHint(View.VISIBLE);
  }

  /**
   * Walks only the RecyclerView's attached rows and skips rows that have no post_view; nothing
   * happens before onCreateView sets binding.
   */
  private void dispatchPostDisplayHint(int visibility) {
    if (binding != null) {
      for (int i = 0; i < binding.feedList.getChildCount(); i++) {
        PostView postView = binding.feedList.getChildAt(i).findViewById(R.id.post_view);
        if (postView != null) {
          postView.dispatchDisplayHint(visibility);
        }
      }
    }
  }

  /**
   * With quick links shown, the custom page sits at adapter position 1, otherwise at 0; a holder
   * that is not laid out gives null, and the hint is skipped.
   */
  private void dispatchHeaderDisplayHint(int visibility) {
    if (binding != null && feedAdapter.hasCustomPages()) {
      //the custom page follows the stream header when one is shown
      RecyclerView.ViewHolder holder = binding.feedList
          .findViewHolderForAdapterPosition(feedAdapter.hasCustomLinks() ? 1 : 0);
      if (holder != null) {
        View itemView = holder.itemView.findViewById(R.id.custom_page);
        if (itemView instanceof CustomPageView) {
          ((CustomPageView) itemView).dispatchDisplayHint(visibility);
        }
      }
    }
  }

  /**
   * resetFeed is posted to the root view's queue, so it runs after the current collapse callback
   * returns.
   */
  @Override
  public void onSearchCollapsed() {
    binding.getRoot().post(this::resetFeed);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {

  }

  /**
   * A reaction tap shares the tagged post with that reaction, which sharePost may hand to the
   * Twitter reaction flow.
   */
  @Override
  public void onReactionClick(View view, DsApiEnums.ProviderReactionTypeEnum reactionType) {
    sharePost(reactionType, null, ((DsApiPost) view.getTag()).postId);
  }

  /**
   * Rebinds the post with the label LIVE_STREAM; the other update callbacks pass their own labels,
   * such as DISCUSSION or BOOKMARK.
   */
  @Override
  public void onLiveStreamState(@NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum lse) {
    feedAdapter.updatePost(post, "LIVE_STREAM");
  }

  public void onSearchOpened() {

  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  public void onSearchCancelled() {

  }

  /**
   * Media events are tracked only while the fragment is active, using the post ID from the
   * tracker's tag.
   */
  @Override
  public void onMediaViewEvent(MediaViewTracker mediaViewTracker,
      DsApiEnums.MediaViewEventTypeEnum event) {
    if (isActive()) {
      MediaViewTracker.trackMediaView(event,
          ((DsApiPost) mediaViewTracker.getTag())
              .postId, null, null);
    }
  }

  @Override
  public void onPostAdded(@NonNull DsApiPost post) {
    feedAdapter.updatePost(post, "UNKNOWN");
  }

  /**
   * Opens the full post with the gallery flag set and no media playing.
   */
  @Override
  public void onImageGalleryClicked(String postId) {
    openPost(false, postId, null, true);
  }

  /**
   * 11446 comes from sharePost and 1967 from the categories menu item. Any other code is offered
   * to liveStreamPlayer inside the condition, and super runs whether or not it handled the result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 11446) {
      SharePostV8Fragment.showShareResult(resultCode, data,
          getFragmentManager());
    } else if (requestCode == 1967) {
      // Only a confirmed result moves the spinner, to the cache index of the returned category (0
      // when the extra is missing); a changed position then reaches onItemSelected.
      if (resultCode == Activity.RESULT_OK) {
        long categoryId = data.getLongExtra("BUNDLE_CATEGORY_ID", 0);
        if (categorySpinner != null) {
          categorySpinner.setSelection(VoiceStormCache.indexOfCategory(
              categoryId));
        }
      }
    } else if (liveStreamPlayer != null &&
        liveStreamPlayer.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Dispatches by view ID; the tag holds the post for the bookmark and menu buttons.
   */
  @Override
  public void onClick(View v) {
    DsApiPost dsApiPost = (DsApiPost) v.getTag();
    switch (v.getId()) {
      case R.id.category_subscription_button:
        SubscriptionButton button = (SubscriptionButton) v;
        // Unsubscribing asks for confirmation first and leaves through break. Subscribing starts
        // the request and toggles the button at once, without waiting for the result.
        if (button.isSubscribed()) {
          CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());
          builder.setTitle(R.string.unsubscribe_alert_title);
          builder.setMessage(R.string.unsubscribe_alert_message);
          builder.setPositiveButton(R.string.unsubscribe_alert_positive_button,
              (dlg, which) -> unsubscribeCategory(button, dlg, which));
          builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
          builder.create().show();
          break;
        }
        subscribeSelectedCategory();
        button.toggle();
        break;
      case R.id.manage_subscription_button:
        ActivityNavigator.openDestinationWithExtras(getActivity(),
            ActivityNavigator.Destination.ManageFeedActivity, null);
        break;
      case R.id.bookmark_post:
        DsApiCurrentUser dsApiCurrentUser = DsApiCurrentUser.getInstance();
        DsApiUser dsApiUser = dsApiCurrentUser.getUser();
        toggleBookmark(dsApiUser, dsApiPost);
        // The save-post popup appears only when showOnce returns true; this fragment is its
        // listener, so its positive button opens saved posts.
        if (DsApiPersister
            .showOnce(getContext(), "popup_id_save_post")) {
          PopupDialogFragment dialogFragment = PopupDialogFragment
              .newInstance(getString(R.string.popup_title),
                  getString(R.string.popup_message),
                  R.drawable.save_post_popup);
          dialogFragment.setPositiveButtonText(getString(R.string.popup_positive_button));
          dialogFragment.setNegativeButtonText(getString(R.string.popup_negative_button));
          dialogFragment.setCancelable(true); //cancel the dialog on touch outside
          dialogFragment.setListener(this);
          dialogFragment.show(getFragmentManager(), PopupDialogFragment.fragmentTag);
        }
        break;
      case R.id.menu_post:
        // Display the categories
        showPostCategories(dsApiPost);
        break;
    }
  }

  /**
   * Views without a post tag are ignored; live streams open through liveStreamPlayer, and other
   * posts open through CarouselView by ID.
   */
  @Override
  public void onItemClick(View view) {
    //handle click event
    if (view == null || !(view.getTag() instanceof DsApiPost)) return;
    DsApiPost dsApiPost = (DsApiPost) view.getTag();
    if (dsApiPost != null && dsApiPost.isLiveStream) {
      if (liveStreamPlayer != null) {
        liveStreamPlayer.openPost(dsApiPost);
      }
    } else {
      CarouselView.openPostById(getContext(), dsApiPost.postId);
    }
  }

  /**
   * Reaching the end of the list requests the next page.
   */
  @Override
  public void onEndReached() {
    fetchMorePosts();
  }

  @Override
  public void onSectionsLoaded(Map<Long, CustomPageSectionItem> items) {
    // Clear the API cache, then re-load the items
    feedViewModel.setPageFlag(showcaseAreaId, false);
    //refresh layout
    refreshStreamItems();
  }

  @Override
  public void onPageError(DsApiResponse response) {
    // A showcase that fails to load leaves the feed without sections; the posts still show.
    feedViewModel.setPageFlag(showcaseAreaId, false);
  }

  /**
   * The result dialog needs a context, so nothing is shown once detached.
   */
  @Override
  public void onFormSubmitted(Map<String, String> formData, int response) {
    if (getContext() != null) {
      CustomPageFragment.buildResultDialog(getContext(), formData, response).show();
    }
  }

  @Override
  public void onFirstItemBound() {
  }

  /**
   * Returns when detached or when the view has no poll model; otherwise the poll images are built
   * for the screen width, and the pager opens at the tapped position.
   */
  @Override
  public void onItemImageClick(PollOptionGroupView view, long optionId, int position) {
    if (getHelperActivity() == null) return;
    ImageQuickPoll imageQuickPollViewModel = view.getImageQuickPollViewModel();
    if (imageQuickPollViewModel == null) return;
    ImagePager.Companion.show(getParentFragmentManager(),
        imageQuickPollViewModel.buildImageModels(getHelperActivity().getScreenWidth()), position);
  }

  /**
   * Only views tagged with a custom link open it, as a quick link.
   */
  @Override
  public void onLinkClick(View view) {
    if (view != null && view.getTag() instanceof DsApiCustomLink) {
      DsApiCustomLink link = (DsApiCustomLink) view.getTag();
      QuickLinkView.openLink(getContext(), link, DsApiEnums.CustomLinkTypeEnum.QuickLinks);
    }
  }

  /**
   * Rebuilds the options menu so onPrepareOptionsMenu runs again for the new configuration.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getHelperActivity().invalidateOptionsMenu();
  }

  /**
   * Reads the launch options into fields and configures the post-list view model before any view
   * exists; the three view models are scoped to this fragment through ViewModelProvider(this).
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set on every create; because the field is static, this also re-allows the check for other
    // instances.
    resumeRefreshAllowed = true;
    setHasOptionsMenu(true);
    feedViewModel = new ViewModelProvider(this).get(CustomPageViewModel.class);
    postListViewModel = new ViewModelProvider(this).get(FeedViewModel.class);
    categoryViewModel = new ViewModelProvider(this).get(CategoryFeedViewModel.class);
    categoryId = requireActivity()
        .getIntent().getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0);
    isFeedList = requireActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false);
    trendingType = HelperFragment.getEnumArgument(DsApiEnums.TrendingTypeEnum.class,
        getArgs(), "com.garlevio.android.voicestorm.TrendingType");
    showRecommendedPosts = requireActivity()
        .getIntent().getBooleanExtra("com.garlevio.android.voicestorm.RecommendedPosts", false);
    activityTitle = requireActivity()
        .getIntent().getStringExtra("com.garlevio.android.voicestorm.ActivityTitle");
    showCategoryLabel = requireActivity()
        .getIntent().getBooleanExtra("com.garlevio.android.voicestorm.IsFeaturedCategory", true);
    //a category opened from a notification is not passed to the post list
    boolean openedFromNotification = categoryId != 0
        && DsApiFcmListenerService.hasNotificationId(requireActivity().getIntent());
    // CategoryId 40 with a notification ID gives the view model 0 while categoryId stays 40 for
    // the landing flow; without a notification, both get 40.
    postListViewModel
        .selectCategory(openedFromNotification ? 0 : categoryId);
    postListViewModel.selectTrending(trendingType);
    postListViewModel.selectRecommended(showRecommendedPosts);
    showcaseAreaId = VoiceStormCache.getDedicatedArea(
        DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase);
  }

  /**
   * The search view is attached only in HomeActivity, with this fragment receiving its search
   * callbacks.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_feed, menu);
    //for search fragment only
    if (getActivity() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).attachSearchView(menu.findItem(R.id.menu_feed_search), this);
    }
    if (getHelperActivity() != null) {
      getHelperActivity().refreshMenuTint();
    }
  }

  /**
   * Inflates the list, creates the adapter for the list's image width, restores feedMode, and
   * registers the listeners and the cache observer. Swipe refresh is enabled according to the view
   * model's getHasMore. The view returned is the root view set through setContentView2, not the
   * binding's root directly.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    //inflate the main view
    binding = FragmentFeedBinding.inflate(inflater, container, false);
    setContentView2(binding.getRoot());
    //set the progress image
    setSkeletonImage(R.drawable.loading_feed);
    //get the image width for the list
    int imageWithPx = getHelperActivity().getImageWidth(binding.feedList,
        container);
    //insert adapter into the view
    feedAdapter = new FeedAdapter(getContext(), imageWithPx);
    feedAdapter.setListeners(this);
    binding.feedList.setAdapter(feedAdapter);
    if (savedInstanceState != null) {
      // A missing key gives mode 0; mode 1 reruns the search with the activity's current text.
      feedMode = savedInstanceState.getInt("SAVE_STATE", 0);
      if (feedMode == 1) {
        onSearchStart(HomeActivity.getSearchText(getHelperActivity()));
      }
    }
    // A non-empty StreamRefName argument is stored in the cache; an empty or missing one leaves
    // the cached value alone.
    String refName = getArgs().getString("com.garlevio.android.voicestorm.StreamRefName");
    if (!TextUtils.isEmpty(refName)) {
      VoiceStormCache.setStreamRefName(refName);
    }
    //start listening for notifications
    VoiceStormCache.registerNotificationObserver(this);
    if (getHelperActivity() instanceof NavigationActivity) {
      ((NavigationActivity) getHelperActivity()).addTabListener(this);
    }
    feedViewModel.setListener(this);
    liveStreamPlayer = new LiveStreamNavigator(getActivity());
    // swipeRefreshLayout is inherited; pull-to-refresh stays off unless getHasMore returns true.
    swipeRefreshLayout.setEnabled(postListViewModel.getHasMore());
    //return the controls to the activity
    return getRootView();
  }

  /**
   * Undoes onCreateView: releases full-screen playback, removes the tab listener and the toolbar
   * spinner in a NavigationActivity, and unregisters from the cache before the view is destroyed.
   */
  @Override
  public void onDestroyView() {
    feedAdapter.releaseFullScreen();
    if (getActivity() instanceof NavigationActivity) {
      ((NavigationActivity) getActivity()).removeTabListener(this);
      SpinnerAdapter.removeSpinner(getHelperActivity().getToolbar());
    }
    // This pairs with registerNotificationObserver in onCreateView, so a destroyed view gets no more
    // callbacks.
    VoiceStormCache.unregisterNotificationObserver(this);
    super.onDestroyView();
  }

  /**
   * With 3 categories, positions 0 to 2 select a category and position 3 is the entry past them;
   * the overlay tips check runs after either branch.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    //is selected the last item in the list
    if (position == spinnerCategories.size()) {
      // When category subscription is disabled, the extra entry does nothing.
      if (VoiceStormCache.isOptionEnabled()) {
        // Revert back to last category when the dropdown is dismissed
        categorySpinner.setSelection(VoiceStormCache.getSelectedCategoryIndex());
        ActivityNavigator.openDestinationWithExtras(requireActivity(),
            ActivityNavigator.Destination.ManageFeedActivity, null);
        //set accessibility text for the selection item
        categorySpinner
            .setContentDescription(getString(R.string.manage_subscription) + ", Selected");
      }
    } else {
      // The adapter's item ID is used as the category ID, not the position.
      if (VoiceStormCache.setSelectedCategory(id) || VoiceStormCache.postIdsNeedRefresh()) {
        //reload from api if the category changed or a refresh is pending
        reloadFeed(getString(R.string.feed_progress_loading_feed,
                VoiceStormCache.getSelectedCategoryName()),
            true);
      } else {
        //refresh feed ui
        refreshFeedView(false);
      }
      //set accessibility text for the selection item
      categorySpinner.setContentDescription(getString(
          R.string.feed_stream_selector_description) + ", "
          + spinnerCategories.get(position).name + ", Selected");
    }
    if (shouldShowOverlayTips()) {
      Intent intent = new Intent(getContext(), OverlayTipsActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Shows the message, then loads the first page of the selected category; the response arrives in
   * onPostsCategory.
   */
  public void reloadFeed(@Nullable String message, boolean showLoading) {
    showMessage(message, showLoading);
    loadCategoryPosts(VoiceStormCache.getSelectedCategoryId());
  }

  private void loadLandingCategory() {
    //handle when they choose empty category
    if (categoryId < 1) return;
    // A cached category is shown at once; otherwise it is fetched, and a failed fetch still shows
    // the header, without a subscribe button.
    DsApiCategory category = findCategory(categoryId);
    if (category != null) {
      showLandingCategory(category);
      return;
    }
    categoryViewModel.loadCategory(categoryId,
        (response) -> onLandingCategoryLoaded(response),
        (err) -> onLandingCategoryError(err)); //call the api to get the category
  }

  private Unit onLandingCategoryLoaded(DsApiCategory category) {
    showLandingCategory(category);
    return null;
  }

  private Unit onLandingCategoryError(DsApiError error) {
    showLandingCategory(null);
    return null;
  }

  /**
   * Each call inflates a new header into placeholderContainer and attaches it. A null category
   * gets the header with its subscribe button hidden. Otherwise forced or hidden categories hide
   * the button, the subtitle prefers activityTitle over the category name, and clicks go to
   * onClick.
   */
  private void showLandingCategory(@Nullable DsApiCategory category) {
    SeeAllHeaderBinding headerBinding = SeeAllHeaderBinding.inflate(
        LayoutInflater.from(getContext()),
        binding.placeholderContainer, true);
    if (category == null) {
      headerBinding.subscribeButton.setVisibility(View.GONE);
      return;
    }
    headerBinding.titleText.setVisibility(showCategoryLabel ? View.VISIBLE :
        View.GONE);
    headerBinding.subscribeButton.setVisibility(
        category.isForced || category.isHidden ? View.GONE : View.VISIBLE);
    headerBinding.subtitleText.setText(activityTitle == null ? category.name : activityTitle);
    headerBinding.subscribeButton.setIsSubscribed(category.isSubscribed);
    headerBinding.subscribeButton.setOnClickListener(this);
  }

  /**
   * Starts a category from the top: paging is reset, the list is scrolled up, and a first page of
   * 5 is requested at offset 0, with the category ID carried to onPostsCategory.
   */
  private void loadCategoryPosts(long categoryId) {
    noMorePosts = false;
    postOffset = 0;
    binding.feedList.scrollToPosition(0);
    FragmentCallback fragmentCallback = createCallback("onPostsCategory").withArgs(categoryId);
    SubscriptionsTaskFragment.getOrCreate(getFragmentManager())
        .loadPostStreams(fragmentCallback, categoryId, 465,
            Boolean.FALSE, postOffset, 5);
  }

  /**
   * Accepts the response for the selected category or the pending launch category. On success the
   * post IDs go to the cache and the adapter is rebuilt from them. postOffset is set, not added,
   * because this is the first page: 5 posts make it 5. Errors offer onRefresh as the retry.
   */
  @CallbackKeep
  private void onPostsCategory(long categoryId, DsApiResponse<DsApiPostStream> result) {
    //is this the response from the selected category
    if (categoryId == VoiceStormCache.getSelectedCategoryId() ||
        categoryId == this.categoryId) {
      if (ApiUtils.isSuccessful(result)) {
        postOffset = result.result.posts.size();
        VoiceStormCache.setPostIds(result.result.posts);
        refreshFeedView(true);
        handlePosts(result.result.posts);
      } else {
        handleErrors(true,
            getString(R.string.feed_stream_load_error_default),
            createCallback("onRefresh"),
            result.error);
      }
    }
  }

  /**
   * Redraws the feed from the cache. refreshData true replaces posts, sections and quick links;
   * false keeps the adapter's data and only re-applies the empty states, hides the message and
   * tracks the view.
   */
  public void refreshFeedView(boolean refreshData) {
    //if this fragment is active show the spinner for actions
    if (isActive()) {
      if (categorySpinner != null) {
        ((View) categorySpinner.getParent()).setVisibility(View.VISIBLE);
      }
      if (!isFeedList) {
        requireActivity().setTitle(null);
      }
    }
    feedAdapter.setLoggedIn(true);
    feedAdapter.setUnknownViewType(0);
    if (refreshData) {
      feedAdapter.setPosts(VoiceStormCache.getPostsFromIds());
      feedAdapter.setCustomPageViewModel(feedViewModel);
      feedAdapter.setCustomPages(isFeedList ? null :
          VoiceStormCache.getCustomPageSections(showcaseAreaId));
      // Quick links are shown only for a normal feed with isModeEnabled off.
      feedAdapter.setCustomLinks(
          (!isFeedList && !VoiceStormCache.isModeEnabled()) ?
              VoiceStormCache.getQuickLinks() : null);
    }
    if (feedAdapter.getPosts().isEmpty()) {
      feedAdapter.setNoPostsState(getString(R.string.feed_empty_multiple),
          false);
    }
    // Checked after the empty-list case, so when both hold, the subscriptions message replaces the
    // empty-feed one.
    if (1 == VoiceStormCache.getFlatCategoryCount() && VoiceStormCache.hasOnlyRootCategory()) {
      feedAdapter.setNoPostsState(getString(R.string.empty_subscriptions_label),
          true);
    }
    showMessage(null, false);
    //log results
    trackFeedView();
  }

  /**
   * Shows nothing for a post without categories. Otherwise the sheet lists the view-categories
   * branch as item 0, followed by the post menu items, and the choice reaches onMenuClicked.
   */
  private void showPostCategories(DsApiPost post) {
    List<DsApiCategoryOverview> categories = post.categories;
    if (categories != null && !categories.isEmpty()) {
      BottomSheetFragment.Builder builder = BottomSheetFragment.newBuilder();
      builder.addBranch(R.string.dialog_title_view_categories, 0);
      PostTaskFragment.getInstance(getParentFragmentManager()).addPostMenuItems(builder, post);
      builder.setCallback(createCallback("onMenuClicked"));
      builder.show(getFragmentManager());
    }
  }

  /**
   * When openDocumentUrl returns true, an organic download is tracked; otherwise PostTaskFragment
   * downloads the file.
   */
  @Override
  public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo file) {
    if (DocumentsView.openDocumentUrl(getContext(), file)) {
      AnalyticsDispatcher.INSTANCE
          .trackEvent(
              new DocumentDownloadTrack(file.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
    } else {
      PostTaskFragment.getInstance(getParentFragmentManager()).downloadDocument(file);
    }
  }

  /**
   * Replaces the adapter's posts with a list from the post-list view model, using view type 0 as
   * the category feed does; search results use 1.
   */
  private void displayPosts(List<DsApiPost> list) {
    feedAdapter.setUnknownViewType(0);
    feedAdapter.setPosts(list);
    //cancel loading message
    showMessage(null, false);
    //log results
    trackFeedView();
  }

  /**
   * Runs from the unsubscribe confirmation: starts the reload through the view model and toggles
   * the button at once.
   */
  private void unsubscribeCategory(
      SubscriptionButton button, DialogInterface dlg, int which) {
    reloadSubscriptions();
    button.toggle();
  }

  /**
   * Opens the document post's full view with no media playing and no gallery.
   */
  @Override
  public void onTitleClicked(DocumentsView view) {
    DsApiPost post = (DsApiPost) view.getTag();
    openPost(false, post.postId, null, false);
  }

  /**
   * When the cache asks for a summary refresh, the flag is cleared before the summary is requested
   * with code 1232599, whose errors arrive in onNotificationResponse. Otherwise the urgent popups
   * of the cached summary are dismissed, and further checks wait until resumeRefreshAllowed is set
   * again.
   */
  private void checkPendingNotification() {
    //check if any item was selected from notification menu
    if (VoiceStormCache.summaryNeedsRefresh()) {
      VoiceStormCache.setForceSummaryRefresh(false);
      NotificationTaskFragment.getUserNotificationsSummary(getContext(), 1232599);
    } else {
      resumeRefreshAllowed = false;
      VoiceStormCache.dismissUrgentPopups(VoiceStormCache.getNotificationSummary().summary);
    }
  }

  /**
   * True only while the fragment is active, resumed and allowed by the static flag.
   */
  private boolean isFeedVisible() {
    return (isActive() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
        && resumeRefreshAllowed;
  }

  /**
   * Clears the cached stream, survey results and adapter posts only when setStreamRefName(null)
   * returns true.
   */
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    //nothing has been selected so dont allow any posts to display
    if (VoiceStormCache.setStreamRefName(null)) {
      //clear any streams
      VoiceStormCache.clearPostIds();
      //clear any surveys
      SurveyRepository.instance.clearResultsCache();
      //clear any posts
      feedAdapter.setPosts(Collections.emptyList());
      feedAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Positive button of the save-post popup shown in onClick; it casts the host to
   * NavigationActivity to open saved posts.
   */
  @Override
  public void onPositiveButtonClick() {
    ((NavigationActivity) getHelperActivity()).openSavedPosts();
  }

  @Override
  public void onNegativeButtonClick() {

  }

  /**
   * The search item is hidden when there are no subscriptions or in a feed list; this reruns after
   * each invalidateOptionsMenu call.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    menu.findItem(R.id.menu_feed_search).setVisible(
        !noSubscriptions && !isFeedList);
    getHelperActivity().refreshMenuTint();
  }

  /**
   * Pull-to-refresh marks the showcase for reload, then stops if the view-model path took the
   * request. Otherwise it requests the notification summary and clears the cached post IDs. Search
   * mode just hides the message, a pending category refresh goes through
   * displayFeedForSelectedCategory, and otherwise the selected category reloads without a message
   * or loading indicator.
   */
  @Override
  @CallbackKeep
  public void onRefresh() {
    //clear the cached stream section items
    feedViewModel.setPageFlag(showcaseAreaId, true);
    if (getPostList()) {
      return;
    }
    NotificationTaskFragment.getUserNotificationsSummary(getContext(), 1232599);
    VoiceStormCache.clearPostIds();
    if (feedMode == 1) {
      showMessage(null, false);
    } else if (VoiceStormCache.needsCategoryRefresh()) {
      displayFeedForSelectedCategory();
    } else {
      reloadFeed(null, false);
    }
  }

  /**
   * Only feedMode is saved; onCreateView reads it back.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("SAVE_STATE", feedMode);
  }

  /**
   * feedMode becomes 1 before the query is checked; an empty query goes back to the category feed,
   * which sets mode 2. A non-empty query is cached for the staleness check in the result
   * callbacks, and the first 25 results are requested from offset 0.
   */
  @Override
  @CallbackKeep
  public void onSearchStart(String query) {
    feedMode = 1;
    if (!TextUtils.isEmpty(query)) {
      //cache the search term
      VoiceStormCache.setSearchQuery(query);
      setSkeletonImage(0);
      //display feedback
      showMessage(getString(R.string.feed_progress_searching, query),
          true
      );
      searchOffset = 0;
      FeedTaskFragment.getOrCreate(getFragmentManager())
          .searchPosts(query, createCallback("onSearchResults"),
              searchOffset, 25);
      AnalyticsDispatcher.INSTANCE.trackEvent(new SearchPosts(query));
    } else {
      displayFeedForSelectedCategory();
    }
  }

  /**
   * Drops a response for an empty query, for a query other than the latest cached one, or after
   * the feed left search mode: if "a" is answered after "ab" was cached, the "a" results are
   * ignored.
   */
  @CallbackKeep
  private void onSearchResults(String query, DsApiResponse<DsApiSearch> result) {
    if (TextUtils.isEmpty(query) || !query.equals(VoiceStormCache.getSearchQuery())
        || feedMode != 1) {
      return;
    }
    if (ApiUtils.isSuccessful(result)) {
      //scroll to top of list
      binding.feedList.scrollToPosition(0);
      //cache the posts
      VoiceStormCache
          .setSearchResults(result.result.results);
      // The next search page skips the results received, so 25 results make the next request
      // start at offset 25.
      searchOffset = result.result.results.size();
      //display the posts
      feedAdapter.setUnknownViewType(1);
      // View type 1 marks search results; the adapter's sections and quick links are cleared
      // below.
      feedAdapter.setPosts(VoiceStormCache.getSearchResults());
      //clear any post stream sections for categories
      feedAdapter.setCustomLinks(null);
      feedAdapter.setCustomPages(null);
      //display the results
      handleSearchResults(result.result.results);
      //handle if nothing was found
      showMessage(feedAdapter.getPosts().isEmpty()
      ? getString(R.string.search_post_no_results) : null,
          false
      );
    } else {
      handleErrors(true,
          getString(R.string.feed_search_error_default),
          createCallback("onSearchStart")
              .withArgs(query),
          result.error);
    }
  }

  /**
   * The progress bar is hidden before the staleness check. Each page adds its full size to
   * searchOffset, so 25 followed by 25 gives 50, even when appendSearchPosts returns fewer posts.
   */
  @CallbackKeep
  private void onMoreSearchResults(String query, DsApiResponse<DsApiSearch> result) {
    binding.progressBar.setVisibility(View.GONE);
    if (TextUtils.isEmpty(query) || !query.equals(VoiceStormCache.getSearchQuery())
        || feedMode != 1) {
      return;
    }
    if (ApiUtils.isSuccessful(result)) {
      if (!result.result.results.isEmpty()) {
        searchOffset += result.result.results.size();
        // appendSearchPosts returns only the posts to append; an empty return leaves the list as it
        // is.
        List<DsApiPost> posts =
            VoiceStormCache.appendSearchPosts(result.result.results);
        if (!posts.isEmpty()) {
          feedAdapter.addPosts(posts);
        }
      } else {
        noMorePosts = true;
      }
    } else {
      handleErrors(true,
          getString(R.string.feed_search_error_default), createCallback("onSearchStart")
              .withArgs(query), result.error);
    }
  }

  /**
   * Only jobs tagged FRAGMENT_TAG are cancelled, which in this class are the like jobs from
   * onLikeToggled.
   */
  @Override
  public void onStop() {
    super.onStop();
    //cancel the requests queued by this fragment
    VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(null, com.birbit.android.jobqueue.TagConstraint.ANY, FRAGMENT_TAG);
  }

  @Override
  public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults results) {
    feedAdapter.updatePost(post, "QUICK_POLL_RESULTS");
  }

  /**
   * A long press opens the same sheet as the post menu button.
   */
  @Override
  public void onPostLongClick(PostView view, DsApiPost post) {
    showPostCategories(post);
  }

  /**
   * Shows the caption track picker for the app's chosen locale, or the device default when none is
   * set.
   */
  @Override
  public void onCaptionsChanged(@NonNull VideoPlayer player) {
    FragmentManager parentFragmentManager = getParentFragmentManager();
    Locale locale = LanguageManager.getCurrentLocale();
    SelectTextTrackDialog.show(parentFragmentManager, player,
        locale == null ? Locale.getDefault() : locale);
  }

  /**
   * Rebinds the post with the BOOKMARK label.
   */
  @Override
  public void onPostRefreshed(@NonNull DsApiPost post) {
    feedAdapter.updatePost(post, "BOOKMARK");
  }
}
