/*
 * Lists feed categories with their subcategories so the user can subscribe to or unsubscribe from
 * them. Loading goes through SubscriptionsTaskFragment, and its result arrives in onGetCategories.
 * That method caches the categories in VoiceStormCache and then builds the adapter from the cache.
 * Each subscribe tap calls the view model; only on success is the cache replaced and the button
 * toggled. Any tap marks a static change flag, and the Done item checks the cache before finishing
 * and passes that flag to VoiceStormCache as a forced refresh.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.databinding.CategoryItemBinding;
import com.garlevio.android.voicestorm.databinding.ManageFeedBinding;
import com.garlevio.android.voicestorm.databinding.SubCategoryItemBinding;
import com.garlevio.android.voicestorm.feed.CategoryFeedViewModel;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Shows {@link DsApiCategories categories} in a list so the user can manage their subscriptions.
 */
public class ManageFeedSubscriptionFragment extends ProgressFragment
    implements View.OnClickListener {
  /**
   * Resolves to the class name followed by ".FRAGMENT_TAG"; the host activity adds the fragment
   * under this tag.
   */
  public static final String fragmentTag = ManageFeedSubscriptionFragment.class.getName() + "" +
      ".FRAGMENT_TAG";

  /**
   * Static, so it outlives this fragment and its view holders. Any subscribe tap sets it, even one
   * whose request later fails, and only a successful Done clears it.
   */
  private static boolean subscriptionChanged = false;

  private ManageFeedBinding binding;
  private CategoryFeedViewModel viewModel;
  /**
   * False until the first successful load, so the Done item stays visible before the categories
   * arrive.
   */
  private boolean noCategories;

  @CallbackKeep
  private void fetchCategories() {
    SubscriptionsTaskFragment.getOrCreate(getFragmentManager())
        .loadCategories(createCallback("onGetCategories"));
  }

  @CallbackKeep
  private void onGetCategories(final DsApiResponse<DsApiCategories> response) {
    if (ApiUtils.isSuccessful(response)) {
      noCategories = response.result.categories == null || response.result.categories.size() < 1;
      binding.subscriptionList.setVisibility(noCategories ? View.GONE : View.VISIBLE);
      binding.container.setVisibility(noCategories ? View.VISIBLE : View.GONE);
      binding.subscriptionList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
      VoiceStormCache.setCategories(response.result.categories);
      VoiceStormCache.setSettingEnabled(response.result.requireSubscriptionSelection);
      binding.subscriptionList.setAdapter(new CategoryAdapter());
      getActivity().invalidateOptionsMenu();
      getHelperActivity().updateNavigation(!noCategories);
    } else {
      handleErrors(true, null, createCallback("fetchCategories"), response.error);
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.subscribe_button) {
      ConversationMessageListActivity.openConversation(getHelperActivity(),
          this.getResources().getString(R.string.new_message_select_community_managers),
          null, DsApiEnums.ConversationTypeEnum.ManagerToMember, ActivityNavigator.Destination.Home.name());
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_done, menu);
    this.getHelperActivity().refreshMenuTint();
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    this.binding = ManageFeedBinding.inflate(inflater, container, false);
    // The binding's subscribed flag follows the community's enableMessages setting.
    boolean messagesEnabled = DsApiSettings.getInstance().getCommunitySettings().enableMessages;
    this.binding.setSubscribed(messagesEnabled);
    // Categories are requested before viewModel is assigned; viewModel is used only from subscribe
    // taps, which need rows that appear only after the load completes.
    fetchCategories();

    this.binding.subscribeButton.setOnClickListener(this);

    viewModel = ViewModelProviders.of(this).get(CategoryFeedViewModel.class);
    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_done) {
      if (VoiceStormCache.isSettingEnabled() && (VoiceStormCache.getCategoriesList() == null ||
              VoiceStormCache.getCategoriesList().size() == 0)) {
        Toast.makeText(this.getContext(), R.string.error_subscription_required, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(this.getContext(), R.string.success_subscription_updated, Toast.LENGTH_SHORT).show();
        VoiceStormCache.setForceCategoryRefresh(subscriptionChanged);
        subscriptionChanged = false;
        getActivity().finish();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    menu.findItem(R.id.menu_done).setVisible(!noCategories);
  }

  /**
   * Renders one row per top-level category, each with its subcategory rows inflated inline; the
   * list is read from VoiceStormCache once, at construction.
   */
  class CategoryAdapter extends
      RecyclerView.Adapter<ManageFeedSubscriptionFragment.CategoryAdapter.CategoryViewHolder> {

    private List<DsApiCategory> categories;
    /**
     * Shared by all holders so the buttons line up. The first holder sets it to the widest
     * subscription-state label plus 48 px, e.g. 120 px of text gives 168. It is never recomputed
     * once positive.
     */
    private int minTitleWidth;

    public CategoryAdapter() {
      this.categories = VoiceStormCache.getCategories();
    }

    /**
     * bind fills subCategories and subCategoryBindings in the same order, so an index found in one
     * addresses the matching entry in the other.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
      private CategoryItemBinding binding;
      private List<SubCategoryItemBinding> subCategoryBindings;
      private List<DsApiCategory> subCategories;

      public CategoryViewHolder(CategoryItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        if (minTitleWidth <= 0) {
          minTitleWidth = measureLongestState(binding.subscribeButton);
          minTitleWidth += 48;
        }
      }

      /**
       * Holders are recycled, so the old subcategory rows are removed and both lists are rebuilt.
       * Each inflated row is attached to contentLayout by the inflate call itself. A category with
       * null children gets no subcategory rows.
       */
      public void bind(DsApiCategory category) {
        this.binding.subscribeButton.setIsSubscribed(category.isSubscribed);
        this.binding.subscribeButton.setIsAssigned(category.isForced);
        this.binding.subscribeButton.setMinWidth(minTitleWidth);

        this.binding.setCategory(category);
        this.binding.countText.setOnClickListener(v -> onParentClicked(category, v));
        this.binding.subscribeButton.setOnClickListener(view -> onParentSubscribeClicked(category, view));
        this.binding.contentLayout.removeAllViews();
        this.subCategoryBindings = new ArrayList<>((category.childCategories != null) ? category.childCategories.size() : 0);
        this.subCategories = new ArrayList<>();
        if (category.childCategories != null) {
          for (DsApiCategory subCategory : category.childCategories) {
            SubCategoryItemBinding subBinding = SubCategoryItemBinding.inflate(LayoutInflater.from(getContext()), this.binding.contentLayout, true);
            subBinding.subscribeButton.setIsSubscribed(subCategory.isSubscribed);
            subBinding.subscribeButton.setIsAssigned(subCategory.isForced);
            subBinding.subscribeButton.setMinWidth(minTitleWidth);
            subBinding.setCategory(subCategory);
            subBinding.count.setOnClickListener(v -> onSubClicked(subCategory, v));
            subBinding.subscribeButton.setOnClickListener(view -> onSubSubscribeClicked(subCategory, view));
            this.subCategories.add(subCategory);
            this.subCategoryBindings.add(subBinding);
          }
        }
      }

      private void onParentClicked(DsApiCategory category, View v) {
        updateDescription(v, category);
      }

      private void onSubClicked(DsApiCategory category, View v) {
        updateDescription(v, category);
      }

      private void onParentSubscribeClicked(DsApiCategory category, View v) {
        // The flag is set before the request is made, so it stays set even when the request fails.
        if (!subscriptionChanged) subscriptionChanged = true;
        this.toggleSubscription(category, (SubscriptionButton)v);
      }

      private void onSubSubscribeClicked(DsApiCategory category, View v) {
        if (!subscriptionChanged) subscriptionChanged = true;
        this.toggleSubscription(category, (SubscriptionButton)v);
      }

      // Shows or hides the category description below the clicked name
      private void updateDescription(View v, DsApiCategory category) {
        int i;
        // The branch follows the clicked view's id. A null description leaves the row unchanged;
        // otherwise each click flips its visibility.
        switch (v.getId()) {
          case R.id.parent_category_name: {
            if (category.description != null) {
              this.binding.nameText.setText(category.description);
              if (this.binding.nameText.getVisibility() == View.GONE) this.binding.nameText.setVisibility(View.VISIBLE);
                  else this.binding.nameText.setVisibility(View.GONE);
            }
            break;
          }
          case R.id.sub_category_name: {
            i = CategoryLookup.Companion.indexOfCategoryId(this.subCategories, category.id);
            SubCategoryItemBinding subBind = this.subCategoryBindings.get(i);
            if (category.description != null) {
              subBind.name.setText(category.description);
              if (subBind.name.getVisibility() == View.GONE) subBind.name.setVisibility(View.VISIBLE);
                  else subBind.name.setVisibility(View.GONE);
            }
            break;
          }
        }
      }

      /**
       * Runs only after a successful request: flips the tapped button, then propagates its new
       * state. For a parent, every subcategory button takes the same state and is shown as
       * assigned when the child, looked up in the cache the caller just refreshed, is forced or
       * the parent is now subscribed. For a subcategory, only the matching row's button is set.
       */
      private void updateSubscriptionState(SubscriptionButton toggleButton, final long categoryId) {
        Log.d("CategoryViewHolder", "updateSubscriptionState: \"" + toggleButton.getText() + "\": " + toggleButton);
        toggleButton.toggle();
        boolean subscribed = toggleButton.isSubscribed();
        int i;
        switch (toggleButton.getId()) {
          case R.id.subscription_state_parent: {
            this.binding.subscribeButton.setIsSubscribed(subscribed);
            for (SubCategoryItemBinding subBinding : this.subCategoryBindings) {
              DsApiCategory parent = CategoryLookup.Companion.findCategoryById(VoiceStormCache.getCategoriesList(), categoryId);
              List<DsApiCategory> childs = (parent != null) ? parent.childCategories : null;
              DsApiCategory child = CategoryLookup.Companion.findCategoryById(childs, subBinding.getCategory().id);
              subBinding.subscribeButton.setIsSubscribed(subscribed);
              subBinding.subscribeButton.setIsAssigned(child != null && (child.isForced || subscribed));
            }
            break;
          }
          case R.id.subscription_state_sub: {
            i = CategoryLookup.Companion.indexOfCategoryId(this.subCategories, categoryId);
            this.subCategoryBindings.get(i).subscribeButton.setIsSubscribed(subscribed);
            break;
          }
        }
      }

      /**
       * Replaces the cached categories before updating the buttons, because
       * updateSubscriptionState reads the cache. Returning null satisfies the Kotlin Unit return
       * type.
       */
      private Unit onUnsubscribeSuccess(SubscriptionButton v, final DsApiCategory category, DsApiCategories result) {
        VoiceStormCache.setCategoriesWithSelection(result.categories, result.landingPageDefaultCategory);
        this.updateSubscriptionState(v, category.id);
        return null;
      }

      /**
       * Reports the error with no retry callback; the button was never toggled, so it keeps its
       * prior state.
       */
      private Unit onUnsubscribeFailure(DsApiError error) {
        handleErrors(false, null, null, error);
        return null;
      }

      private Unit onSubscribeSuccess(SubscriptionButton v, final DsApiCategory category, DsApiCategories result) {
        VoiceStormCache.setCategoriesWithSelection(result.categories, result.landingPageDefaultCategory);
        this.updateSubscriptionState(v, category.id);
        return null;
      }

      private Unit onSubscribeFailure(DsApiError error) {
        handleErrors(false, null, null, error);
        return null;
      }

      /**
       * The button's current state picks the request: when not subscribed it sends
       * loadCategoriesByIds with this single id, and when subscribed it sends
       * loadCategoryChildren. The button is toggled only in the success handlers.
       */
      private void toggleSubscription(DsApiCategory category, SubscriptionButton v) {
        final long accountId = DsApiCurrentUser.getInstance().getUserId();
        List<Long> ids = new ArrayList<>();
        ids.add(category.id);
        if (!v.isSubscribed()) {
          viewModel.loadCategoriesByIds(accountId, ids, (result) -> {
            // on success
            return onSubscribeSuccess(v, category, result);
          }, (error) -> {
            // on failure
            return onSubscribeFailure(error);
          });
        } else {
          viewModel.loadCategoryChildren(accountId, category.id, (result) -> {
            // on success
            return onUnsubscribeSuccess(v, category, result);
          }, (error) -> {
            // on failure
            return onUnsubscribeFailure(error);
          });
        }
      }

    }

    /**
     * Measures each subscription-state string with the view's paint and rounds the widest width;
     * returns 0 when there is no paint.
     */
    private int measureLongestState(TextView textView) {
      TextPaint paint = textView.getPaint();
      if (paint == null) return 0;
      String[] subscriptionStates =
          getResources()
              .getStringArray(R.array.subscription_state);
      float max = 0;
      for (String state : subscriptionStates) {
        float width = paint.measureText(state);
        Log.d("CategoryViewHolder", "calcWidths: \"" + state + "\" width: " + width);
        if (max < width) max = width;
      }
      return Math.round(max);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      CategoryItemBinding binding =
          CategoryItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
      return new CategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
      // A null entry leaves the holder without a fresh bind.
      DsApiCategory category = this.categories.get(position);
      if (category != null) {
        holder.bind(category);
      }
    }

    @Override
    public int getItemCount() {
      return this.categories.size();
    }
  }

}
