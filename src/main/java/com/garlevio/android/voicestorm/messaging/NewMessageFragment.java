/*
 * Drives the screen for starting a new conversation: recipients are picked as mentions in an
 * editor, a row can add the user from the view model's getCurrentUser, and sending goes through a
 * MessageBarFragment. A mention query schedules a delayed type-ahead search whose results fill
 * TypeAheadAdapter, and toggling a result inserts or removes its mention. The row's ticked state
 * lives in the view model's loading LiveData, which the fragment observes to sync the mention, the
 * remaining count and the send button. ConversationCreateViewModel sends and calls back to open
 * the new conversation or report an error.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.TypeAheadAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.databinding.NewMessageBinding;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.comments.jobs.TypeAheadRequest;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

import java.util.Collections;
import java.util.List;

public class NewMessageFragment extends HelperFragment implements EndlessScrollAdapter.OnScrollBoundaryListener, TypeAheadAdapter.TypeAheadSelectionListener, ConversationCreateViewModel.Callback2, TypeAheadRequest.TypeAheadListener, MessageBarFragment.Listener, MentionsEditText.MentionWatcher, SuggestionsVisibilityManager, QueryTokenReceiver {
  public static final String FRAGMENT_TAG = NewMessageFragment.class.getName();

  private NewMessageBinding binding;

  private ConversationCreateViewModel viewModel;

  private TypeAheadAdapter typeAheadAdapter;

  /**
   * Holds the last scheduled search so a new query can cancel it before it runs.
   */
  private Runnable pendingSearch;
  /**
   * Set by onSuccess and run once on the next activity result, then cleared.
   */
  Runnable pendingCallback;

  private MessageBarFragment messageBarFragment;

  /**
   * Shows the row for the user the view model already holds; otherwise, when the organizational
   * hierarchy is enabled and the current user has a positive managerUserId, loads that user
   * asynchronously and finishes in onUserManager. Every other case hides the row.
   */
  private void loadDirectManager() {
    DsApiUser user = viewModel.getCurrentUser();
    if (user != null) {
      showManager(user);
    } else if (DsApiSettings.getInstance().getCommunitySettings().enableOrganizationalHierarchy) {
      long managerUserId = DsApiCurrentUser.getInstance().getUser().managerUserId;
      if (0 < managerUserId) {
        // The string matches the name of onUserManager below, which is marked CallbackKeep.
        ProfileTaskFragment.Companion.getInstance(getFragmentManager()).loadUserById(managerUserId, createCallback("onUserManager"));
      } else {
        showManager(null);
      }
    } else {
      showManager(null);
    }
  }

  /**
   * A missing, suspended or preregistered user can't be picked, so showManager hides the row for
   * them.
   */
  private static boolean isSelectable(@Nullable DsApiUser user) {
    return user != null
      && user.getStatus() != DsApiEnums.UserStatusEnum.Suspended
      && user.getStatus() != DsApiEnums.UserStatusEnum.Preregistered;
  }

  private void onCommunityManagersClicked(View _v) {
    openCommunityManagers();
  }

  private void onRowClicked(View _v) {
    // Tapping anywhere on the row flips the checkbox, which then calls onCheckedChanged.
    binding.attachments.checkBox.toggle();
  }

  private void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
    // The checkbox state is kept in the view model's loading value, and the observer set in
    // onCreateView reacts to it.
    viewModel.setLoading(_isChecked);
  }

  private void updateEmptyState(String _messageText) {
    // The footer shows only while the message text is empty or null.
    binding.footerLayout.setVisibility(TextUtils.isEmpty(_messageText) ? View.VISIBLE : View.GONE);
  }

  private void searchUsers(QueryToken _query) {
    viewModel.searchTypeAhead(_query.getKeywords(), this);
  }

  public static NewMessageFragment newInstance() {
    return new NewMessageFragment();
  }

  @CallbackKeep
  private void onUserManager(@NonNull DsApiResponse<DsApiUser> _response) {
    if (ApiUtils.isSuccessful(_response)) {
      DsApiUser user = _response.result;
      // The loaded user is handed to the view model before the row is shown; a failed load hides
      // the row.
      viewModel.addUser(user);
      showManager(user);
    } else {
      showManager(null);
    }
  }

  /**
   * Runs for each loading value: true inserts a mention for the view model's current user and
   * false removes it. The count and send state are refreshed even when there is no such user.
   */
  private void setRecipientSelected(boolean _selected) {
    DsApiUser user = viewModel.getCurrentUser();
    if (user != null) {
      if (_selected) {
        binding.editor.insertUserMention(user);
      } else {
        binding.editor.removeUserMention(user);
      }
    }

    updateRemainingCount();
    messageBarFragment.updateSendState();
  }

  private void showManager(@Nullable DsApiUser _user) {
    // The row is also hidden once message text is set, even for a selectable user.
    if (isSelectable(_user) && viewModel.getMessageText() == null) {
      binding.attachments.header.setName(getString(R.string.new_message_select_direct_manager, _user.displayName));
      binding.attachments.header.setId(_user.id);
      binding.attachments.header.setImages(_user.profilePictureImages);
      binding.attachments.header.getRoot().setPadding(0, 0, 0, 0);
      binding.attachments.getRoot().setVisibility(View.VISIBLE);
    } else {
      binding.attachments.getRoot().setVisibility(View.GONE);
    }
  }

  /**
   * Shows how many more recipients fit: the maximum minus the selected results, minus one more
   * when the row is ticked. With a maximum of 10, three results and the row ticked, the title
   * shows 6.
   */
  private void updateRemainingCount() {
    int resultCount = typeAheadAdapter.getSelectedResults().size();
    Boolean loading = viewModel.getLoading().getValue();
    if (loading != null && loading) {
      resultCount++;
    }
    binding.title.setText(String.valueOf(viewModel.getMaxSearchResults() - resultCount));
  }

  @Override
  public void onMentionPartiallyDeleted(@NonNull Mentionable _mention, @NonNull String _type, int _start, int _end) {
  }

  @Override
  public void onPostChanged(DsApiPost _post) {
    viewModel.setMessageText(_post != null ? _post.postId : null);
  }

  @Override
  public void onTypeAheadResult(@NonNull String search, @NonNull DsApiResponse<DsApiTypeAhead> _response) {
    // A response that arrives after the fragment has detached is dropped.
    if (getContext() == null) {
      return;
    }

    if (ApiUtils.isSuccessful(_response)) {
      String activeSearch = binding.editor.getCurrentTokenString();
      // Results for an older query are ignored when the token in the editor has changed since the
      // search was posted.
      if (Utilities.equalsNullSafe(search, activeSearch)) {
        typeAheadAdapter.setHeaderText(getString(R.string.new_message_search_not_found));
        typeAheadAdapter.setDisplayedResults(viewModel.filterSelf(_response.result.results));
        displaySuggestions(true);
      }
    } else {
      // Failures take the shared error path, which re-enables the composer and shows the error.
      onSuccess(_response, null);
    }
  }

  @Override
  protected boolean onActivityResultHandled(int requestCode, Intent data) {
    super.onActivityResultHandled(requestCode, data);
    // The stored callback runs at most once, and the method returns false whatever happened.
    if (pendingCallback != null) {
      pendingCallback.run();
      pendingCallback = null;
    }
    return false;
  }

  @Override
  public void onMentionDeleted(@NonNull Mentionable _mention, @NonNull String _type, int _start, int _end) {
    long userId = ((RichUserEditorView.UserMention) _mention).getUserId();
    DsApiUser currentUser = viewModel.getCurrentUser();
    // Removing the current user's mention unticks the row instead of touching the adapter's
    // selection.
    if (currentUser != null && userId == currentUser.id) {
      // The mention is the direct manager: clear its selected state.
      viewModel.setLoading(false);
    } else {
      // Otherwise try to find the type ahead result within the adapter to be removed.
      typeAheadAdapter.removeSelectedResult(String.valueOf(userId));
    }
  }

  /**
   * Re-enables the composer, keeps the given callback to run on the next activity result, and
   * shows a toast only when handleErrors returns false for the response error.
   */
  @Override
  public void onSuccess(@NonNull DsApiResponse _response, @Nullable Runnable _callback) {
    messageBarFragment.setComposerEnabled(true);
    pendingCallback = _callback;
    if (!handleErrors(true, null, null, _response.error)) {
      ViewUtils.showToast(getHelperActivity(), ErrorMessages.getErrorMessage(getHelperActivity(), null, _response.error));
    }
  }

  @Override
  public void onConversationCreated(@NonNull DsApiConversation _result) {
    messageBarFragment.setComposerEnabled(true);
    String entered = binding.editor.getText().toString();
    // The last two characters of the editor text are dropped to form the recipients title, so the
    // text needs at least two characters.
    String recipientsString = entered.substring(0, entered.length() - 2);
    ConversationMessageListActivity.launch(getHelperActivity(), recipientsString, _result.conversationId, _result.getConversationType(), null);
    getHelperActivity().finish();
  }

  @Override
  public void onSendRequested(@NonNull String overrideText) {
    // In the code shown, only onConversationCreated and onSuccess re-enable the composer, so it
    // stays disabled while the send is pending.
    messageBarFragment.setComposerEnabled(false);
    // Include the direct manager when selected.
    Boolean loading = viewModel.getLoading().getValue();
    if (loading != null && loading) {
      // A ticked row adds the view model's current user as a recipient before the type-ahead
      // results.
      viewModel.addUserId(viewModel.getCurrentUser());
    }

    for (DsApiTypeAheadResult result : typeAheadAdapter.getSelectedResults()) {
      viewModel.addRecipient(result);
    }

    viewModel.sendMessage(overrideText);
  }

  @Override
  public boolean isDisplayingSuggestions() {
    return binding.recipientList.getVisibility() == View.VISIBLE;
  }

  @Override
  public boolean isSendAllowed() {
    Boolean loading = viewModel.getLoading().getValue();
    // Sending is allowed when the row is ticked or at least one type-ahead result is selected.
    return loading != null && loading || !typeAheadAdapter.getSelectedResults().isEmpty();
  }

  @Override
  public boolean canSelectResult(@NonNull TypeAheadAdapter _adapter, @NonNull DsApiTypeAheadResult result) {
    // Email results that are not allow-listed are refused with a dialog, so they never become
    // mentions.
    if (result.getType() == DsApiEnums.SearchRequestResponseType.Email && !result.isWhitelisted) {
      String message = getString(R.string.new_message_search_email_not_allow_listed, result.email);
      GenericDialogFragment.showSimpleDialog(getHelperActivity(), message, false);
      return false;
    }

    return true;
  }

  @Override
  public void onResultToggled(@NonNull TypeAheadAdapter _adapter, @NonNull DsApiTypeAheadResult _result, boolean selected) {
    ConversationCreateViewModel.normalizeResult(_result);
    if (selected) {
      binding.editor.insertResultMention(_result);
      displaySuggestions(true);
    } else {
      binding.editor.removeResultMention(_result);
    }

    updateRemainingCount();
    messageBarFragment.updateSendState();
  }

  @Override
  public void onResultDeselected(@NonNull TypeAheadAdapter _adapter) {
    // Do Nothing.
  }

  @Override
  public void onEndReached() {
    // Do Nothing.
  }

  @Override
  public void displaySuggestions(boolean active) {
    // Do Nothing.
  }

  @Override
  public void onFirstItemBound() {
    // Do Nothing.
  }

  // region Mentions

  @Override
  public List<String> onQueryReceived(@NonNull QueryToken _token) {
    // Debounces searches: each new token cancels the pending one and, unless it is blank after
    // trimming, schedules a search one second later, so a blank token only cancels. The empty list
    // returned means nothing is suggested synchronously.
    binding.getRoot().removeCallbacks(pendingSearch);
    if (!TextUtils.isEmpty(_token.getTokenString().trim())) {
      pendingSearch = () -> searchUsers(_token);
      binding.getRoot().postDelayed(pendingSearch, 1000);
    }

    return Collections.emptyList();
  }

  @Override
  public void onMentionAdded(@NonNull Mentionable _mention, @NonNull String _type, int _start, int _end) {
  }

  // endregion

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view model is scoped to the activity, so it outlives this fragment's views and is shared
    // with the activity's other fragments.
    viewModel = ViewModelProviders.of(getHelperActivity()).get(ConversationCreateViewModel.class);
    getHelperActivity().setTitle(R.string.title_fragment_new_message);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = NewMessageBinding.inflate(inflater, container, false);

    ImageLoader.loadSphereLogo(binding.icon);
    binding.footerLayout.setOnClickListener(this::onCommunityManagersClicked);

    loadDirectManager();
    binding.attachments.getRoot().setOnClickListener(this::onRowClicked);
    binding.attachments.checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
    // LiveData delivers values to this observer only once the fragment is started, so
    // messageBarFragment and typeAheadAdapter, set further down, exist before setRecipientSelected
    // runs.
    viewModel.getLoading().observe(this, this::setRecipientSelected);

    // An existing bar fragment found by tag is reused, so recreating the view does not add a
    // second one.
    messageBarFragment = (MessageBarFragment) getFragmentManager().findFragmentByTag(MessageBarFragment.FRAGMENT_TAG);
    if (messageBarFragment == null) {
      messageBarFragment = MessageBarFragment.newInstance();
      getFragmentManager().beginTransaction()
        .add(R.id.message_bar_container, messageBarFragment, MessageBarFragment.FRAGMENT_TAG)
        .commit();
    }
    messageBarFragment.setListener(this);

    typeAheadAdapter = new TypeAheadAdapter(savedInstanceState);
    // The adapter's selection cap matches the maximum that updateRemainingCount counts down from.
    typeAheadAdapter.setMaxSelections(viewModel.getMaxSearchResults());
    typeAheadAdapter.setScrollListener(this);
    typeAheadAdapter.setSelectionListener(this);
    binding.recipientList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    binding.recipientList.setAdapter(typeAheadAdapter);
    viewModel.setListener(this);

    binding.editor.setMaxLines(2);
    binding.editor.addMentionsListener(this);
    binding.editor.setQueryTokenReceiver(this);
    binding.editor.setSuggestionsVisibilityManager(this);
    viewModel.observeMessageText(this, this::updateEmptyState);

    updateRemainingCount();

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.editor.focusEditor();
  }

  // region Actions

  public void openCommunityManagers() {
    // Opens a manager-to-member conversation screen with no conversation id, then closes this
    // screen.
    String message = getString(R.string.new_message_select_community_managers);
    ConversationMessageListActivity.launch(getHelperActivity(), message, null, DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
    getHelperActivity().finish();
  }

  // endregion
}
