package com.garlevio.android.voicestorm.messaging;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PopupMenuFactory;
import com.garlevio.android.voicestorm.SpinnerAdapter;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.databinding.ListLoadingBinding;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.submit.SubmitBaseTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists conversation summaries in two modes, regular and archived, plus a search overlay. Every
 * load callback checks filterMode first, so results that arrive after the user has switched modes
 * are dropped rather than shown in the wrong list.
 */
public class ConversationSummaryListFragment extends ProgressFragment implements HomeActivity.SearchCallbacks, ConversationListViewModel.ConversationListener, EndlessScrollAdapter.OnScrollBoundaryListener, ConversationSummaryAdapter.ItemClickListener, TabLayout.OnTabSelectedListener, HelperActivity.InputEventListener
{
	static
	{
		String fragmentTag = ConversationSummaryListFragment.class.getName() + ".FRAGMENT_TAG";
	}

	Spinner messageTypeSpinner;
	// 2: regular messages, 4: archived messages, bit 1: search active
	int filterMode;
	SpinnerAdapter<String> spinnerAdapter;
	ConversationSummaryAdapter adapter;
	FloatingActionButton newMessageFab;
	Runnable pendingAction;
	ListLoadingBinding binding;
	ConversationListViewModel viewModel;

	private void showRegularMessages()
	{
		setMode(2);
		viewModel.loadMain();
	}

	private void refreshArchivedMessages()
	{
		setMode(4);
		boolean loading = viewModel.loadMoreOverflow();
		binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void refreshRegularMessages()
	{
		setMode(2);
		boolean loading = viewModel.loadMoreMain();
		binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	private void restoreCurrentMode()
	{
		// Bit 1 (search) is cleared by writing back only the list bit. For example, filterMode 3
		// (regular plus search) becomes 2.
		if ((filterMode & 2) != 0)
			setMode(2);
		else if ((filterMode & 4) != 0)
			setMode(4);
	}

	private void updateStatus(String message, boolean isProgress)
	{
		binding.secondaryProgressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(message))
		{
			binding.emptyText.setVisibility(View.GONE);
		}
		else
		{
			binding.emptyText.setVisibility(View.VISIBLE);
			binding.emptyText.setText(message);
		}

		// The list is shown only when nothing is loading and there is no status text. Passing null
		// with false is what brings the list back.
		binding.recyclerView.setVisibility(isProgress || !TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	private Spinner setupSpinner()
	{
		Spinner s = SpinnerAdapter.createSpinner(getHostActivity(), R.id.toolbar_spinner_message);
		if (s != null)
		{
			s.setAdapter(spinnerAdapter);
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// The progress state is set before the load starts, so the previous list is
					// hidden until the matching onMainLoaded or onOverflowLoaded arrives.
					updateStatus(null, true);
					// Positions follow the order of the labels built in onCreateView: 0 is regular
					// and 1 is archived.
					if (position == 0)
					{
						showRegularMessages();
					}

					else if (position == 1)
					{
						showArchivedMessages();
					}
				}

				@Override public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
		}

		return s;
	}

	/**
	 * The entries of the popup menu are matched by their string resource ids, because
	 * onItemLongClick uses each label's resource id as its item id.
	 */
	private void handleContextAction(final DsApiConversationSummary conv, final int index, int contextResId, String description,
			View view, int dataInt)
	{
		if (contextResId == R.string.context_menu_archive)
		{
			viewModel.loadNextPage(conv.conversationId, index);
		}

		else if (contextResId == R.string.context_menu_mark_read)
		{
			viewModel.requestUpdate(conv.conversationId, index);
		}

		else if (contextResId == R.string.context_menu_unarchive)
		{
			viewModel.refreshConversations(conv.conversationId, index);
		}
	}

	/**
	 * Start a new message flow.
	 *
	 * @param button the source view
	 */
	private void onNewMessageClicked(View button)
	{
		startActivity(new Intent(getContext(), NewMessageActivity.class));
	}

	private void setMode(int mode)
	{
		filterMode = mode;
	}

	private void setSpinnerVisibility(int visibility)
	{
		if (messageTypeSpinner != null)
		{
			((View) messageTypeSpinner.getParent()).setVisibility(visibility);
		}
	}

	private void showArchivedMessages()
	{
		setMode(4);
		viewModel.loadOverflow();
	}

	private void reloadCurrentMode()
	{
		// This uses an exact comparison, so it does nothing while the search bit is set. Callers
		// that leave search call restoreCurrentMode first.
		if (filterMode == 2)
		{
			showRegularMessages();
		}

		else if (filterMode == 4)
		{
			showArchivedMessages();
		}
	}

	/**
	 * Callback: the entire content is invalidated.
	 */
	@Override public void onInvalidated()
	{
		reloadCurrentMode();
	}

	/**
	 * Callback: End reached.
	 *
	 * Load more items accordingly.
	 */
	@Override public void onEndReached()
	{
		// Paging only happens in a plain list mode. While a search is active, filterMode is 3 or 5
		// and scrolling to the end loads nothing.
		if (filterMode == 2)
		{
			refreshRegularMessages();
		}

		else if (filterMode == 4)
		{
			refreshArchivedMessages();
		}
	}

	/**
	 * Callback: Overflow conversations loaded.
	 *
	 * @param batch the conversation summaries.
	 */
	@Override public void onOverflowLoaded(List<DsApiConversationSummary> batch)
	{
		if (filterMode == 4)
		{
			updateStatus(null, false);
			adapter.replaceSummaries(batch);
			// The adapter is replaced before the empty message is shown, so an empty result also
			// clears the previous rows.
			if (batch.size() < 1)
			{
				updateStatus(getString(R.string.message_archived_empty), false);
			}
		}
	}

	@Override public void onFirstItemBound()
	{
		// ignore
	}

	/**
	 * Callback: one record has been moved into or out of overflow.
	 *
	 * @param moveIn true if item has been moved into overflow.
	 * @param position the position of the target conversation summary.
	 * @param conv the conversation summary itself.
	 */
	@Override public void onItemMoved(boolean moveIn, int position, DsApiConversationSummary conv)
	{
		// Moving into overflow means archiving. In the regular list the row disappears, and in the
		// archived list the row appears.
		if (filterMode == 2)
		{
			if (moveIn)
			{
				adapter.removeSummary(position, conv);
			}

			else
			{
				adapter.insertSummary(position, conv);
			}
		}

		else if (filterMode == 4)
		{
			if (moveIn)
			{
				adapter.insertSummary(position, conv);
			}

			else
			{
				adapter.removeSummary(position, conv);
			}
		}

		if (adapter.getItemCount() == 0)
		{
			// The message is chosen from moveIn. Moving in leaves the regular list empty, and
			// moving out leaves the archived list empty.
			updateStatus(getString(moveIn ? R.string.message_empty : R.string.message_archived_empty), false);
		}
	}

	/**
	 * Callback: the search was collapsed; reload the current list.
	 */
	@Override public void onSearchCollapsed()
	{
		// Clearing the search bit must come before the reload, because reloadCurrentMode only
		// matches the exact values 2 and 4.
		restoreCurrentMode();
		reloadCurrentMode();
		newMessageFab.show();
	}

	/**
	 * Scroll to top if the active tab is reselected.
	 *
	 * @param tab the reselected tab.
	 */
	@Override public void onTabReselected(TabLayout.Tab tab)
	{
		if (NavigationActivity.isFragmentForTab(tab, this))
		{
			binding.recyclerView.scrollToPosition(0);
		}
	}

	/**
	 * Callback: more overflow conversations loaded.
	 *
	 * @param batch the conversation summaries.
	 * @param totalCount total count.
	 */
	@Override public void onOverflowAppended(List<DsApiConversationSummary> batch, int totalCount)
	{
		binding.progressBar.setVisibility(View.GONE);

		if (filterMode == 4)
		{
			adapter.appendSummaries(batch);
			// The list is nudged by 100 pixels so the newly appended rows start to come into view.
			binding.recyclerView.smoothScrollBy(0, 100);
		}
	}

	/**
	 * Handle input events from external keyboards.
	 *
	 * @param helperActivity the activity that dispatches input events.
	 * @param keyAction      the key code.
	 * @param event          the key event.
	 *
	 * @return true if consumed.
	 */
	@Override public boolean onKeyEvent(HelperActivity helperActivity, int keyAction, KeyEvent event)
	{
		// make sure that this is an active fragment, and has a valid FAB
		if (newMessageFab != null && isVisible() && Utilities.equalsNullSafe(helperActivity.getCurrentFocus(), binding.emptyView))
		{
			// Pressing down from the empty view moves focus to the FAB, which is shown first in
			// case scrolling had hidden it.
			if (keyAction == KeyEvent.KEYCODE_DPAD_DOWN)
			{
				newMessageFab.show();
				newMessageFab.requestFocus();
				return true;
			}

			else if (keyAction == KeyEvent.KEYCODE_DPAD_UP)
			{
				// re-send the key event asynchronously
				VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new SubmitBaseTask()
				{
					@Override public void onRun()
					{
						// This replays DPAD_UP as a key down and up pair from the service's task
						// rather than on the caller's thread; Instrumentation's synchronous key
						// injection cannot be called from the main thread.
						Instrumentation instrumentation = new Instrumentation();
						instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
					}
				});

				return true;
			}
		}

		return false;
	}

	/**
	 * Callback: search results loaded
	 *
	 * @param batch       search result.
	 * @param continuation continuation state ID.
	 */
	@Override public void onFilterResult(List<DsApiConversationSummary> batch, String continuation)
	{
		updateStatus(null, false);

		// Search results are applied only while the search bit is still set. Results that arrive
		// after the search was collapsed are ignored.
		if ((filterMode & 1) != 0)
		{
			adapter.replaceSummaries(batch);
			if (batch.size() < 1)
				updateStatus(getString(R.string.message_search_no_result), false);
		}
	}

	/**
	 * Run the pending recovery action after an error was handled.
	 *
	 * @param code   the activity result code.
	 * @param intent the result intent.
	 *
	 * @return true.
	 */
	@Override protected boolean onActivityResultHandled(int code, Intent intent)
	{
		super.onActivityResultHandled(code, intent);

		// The recovery action runs at most once and is then cleared, so a later activity result
		// does not repeat it.
		if (pendingAction != null)
		{
			pendingAction.run();
			pendingAction = null;
		}

		return true;
	}

	@Override protected void onActivated()
	{
		super.onActivated();
		// Called as the list leaves the front (HelperFragment): any search state is reset and the
		// current mode reloaded. The spinner is hidden until onDeactivated shows it again, when
		// the list comes back to the front.
		onSearchCollapsed();
		setSpinnerVisibility(View.GONE);
	}

	/**
	 * Open the conversation.
	 *
	 * @param anchor the conversation summary view.
	 * @param index the index.
	 */
	@Override public void onItemClick(View anchor, int index)
	{
		if (getFragmentManager() != null)
		{
			DsApiConversationSummary conversationSummary = adapter.getSummary(index);

			HelperActivity helperActivity = getHelperActivity();
			CharSequence title;
			if (conversationSummary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember)
				title = getString(R.string.messages_community_managers);
			else
			{
				Context context = getContext();
				SpannableBuilder builder = new SpannableBuilder();
				ConversationListViewModel.appendParticipants(context, builder, conversationSummary.participants);
				title = builder.build();
			}
			ConversationMessageListActivity.launch(helperActivity, title, conversationSummary.conversationId,
					conversationSummary.getConversationType(), null);
		}
	}

	@Override protected void onDeactivated()
	{
		super.onDeactivated();
		getHelperActivity().setTitle(null);
		setSpinnerVisibility(View.VISIBLE);
		viewModel.cancelRequests();
		getHelperActivity().setInputListener(this);
	}

	/**
	 * Main conversation list loaded.
	 *
	 * @param entries the elements.
	 */
	@Override public void onMainLoaded(List<DsApiConversationSummary> entries)
	{
		if (filterMode == 2)
		{
			updateStatus(null, false);
			adapter.replaceSummaries(entries);
			if (entries.size() < 1)
				updateStatus(getString(R.string.message_empty), false);

			else
			{
				// This opens the conversation that the launching intent points to, once the first
				// page is loaded. It relies on that index being valid in the list just loaded.
				Integer openConversationIndex = viewModel.findOpenConversationIndex(getHelperActivity().getIntent());
				if (openConversationIndex != null)
					onItemClick(null, openConversationIndex);
			}
		}
	}

	@Override public void onRequestError(DsApiResponse response, Runnable recovery)
	{
		updateStatus(null, false);
		pendingAction = recovery;

		// When the shared error handling does not take the error, its message is shown inline as
		// status text instead.
		if (!handleErrors(true, null, null, response.error))
		{
			updateStatus(ErrorMessages.getErrorMessage(getContext(), null, response.error), false);
		}
	}

	/**
	 * More main conversations loaded.
	 *
	 * @param entries the elements.
	 * @param totalCount total count.
	 */
	@Override public void onMainAppended(List<DsApiConversationSummary> entries, int totalCount)
	{
		binding.progressBar.setVisibility(View.GONE);

		if (filterMode == 2)
		{
			adapter.appendSummaries(entries);
			binding.recyclerView.smoothScrollBy(0, 100);
		}
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ViewModelProvider provider = ViewModelProviders.of(this);
		viewModel = provider.get(ConversationListViewModel.class);

		// When the fragment is opened from a notification, cached view-model state is dropped so
		// that the list is loaded fresh.
		if (DsApiFcmListenerService.hasNotificationId(getHelperActivity().getIntent()))
			viewModel.reset();
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_conversation_summary, menu);
		if (getActivity() instanceof HomeActivity)
		{
			((HomeActivity) getActivity()).attachSearchView(menu.findItem(R.id.menu_conversation_search), this)
					.setQueryHint(getString(R.string.message_search_hint));
		}

		// refresh tint
		if (getHelperActivity() != null)
			getHelperActivity().refreshMenuTint();
	}

	@Nullable @Override public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation_summary_list, container, false);
		// The listener is attached here and removed in onDestroyView, so callbacks never reach a
		// binding that has been destroyed.
		viewModel.setListener(this);
		setContentView2(binding.getRoot());

		// pull up menu
		enableOptionsMenu();
		setHasOptionsMenu(true);

		// new message button
		newMessageFab = (FloatingActionButton) inflater.inflate(R.layout.include_fab, (ViewGroup) binding.getRoot(), false);
		newMessageFab.setContentDescription(getString(R.string.new_message_description));
		newMessageFab.setBackgroundTintList(ViewUtils.createFocusColorStateList(VoiceStormApp.getAccentColor()));
		newMessageFab.setOnClickListener(this::onNewMessageClicked);
		((ViewGroup) getRootView()).addView(newMessageFab);

		binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				if ((filterMode & 1) != 0)
				{
					// search active: hands off FAB handling
					return;
				}

				// Scrolling down hides the FAB and scrolling up shows it. Each change happens only
				// from the opposite visibility state, so repeated scroll events do not restart the
				// animation.
				if (dy > 0 && newMessageFab.getVisibility() == View.VISIBLE)
					newMessageFab.hide();

				else if (dy < 0 && newMessageFab.getVisibility() == View.GONE)
					newMessageFab.show();
			}
		});

		// setup spinner
		List<String> l = new ArrayList<>();
		l.add(getString(R.string.message_type_regular));
		l.add(getString(R.string.message_type_archived));
		spinnerAdapter = new SpinnerAdapter<>(getHelperActivity(), l, false, new SpinnerAdapter.ItemMapper()
		{
			@Override public CharSequence getItemLabel(Object x)
			{
				return (String)x;
			}

		});

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.setItemAnimator(ViewUtils.createItemAnimator());
		binding.recyclerView.setNestedScrollingEnabled(true);
		binding.recyclerView.setHasFixedSize(true);

		adapter = new ConversationSummaryAdapter(this);
		adapter.setScrollListener(this);
		binding.recyclerView.setAdapter(adapter);

		// setupSpinner can return null, but the next line dereferences the result, so a toolbar
		// spinner is assumed to exist here.
		messageTypeSpinner = setupSpinner();
		setSpinnerVisibility(View.GONE);
		// The saved spinner position is restored here. Selecting it fires onItemSelected, which
		// triggers the first load.
		messageTypeSpinner.setSelection(savedInstanceState == null ? 0 : savedInstanceState.getInt("com.garlevio.android.voicestorm.Position"));

		((NavigationActivity) getHelperActivity()).addTabListener(this);

		return getRootView();
	}

	@Override public void onDestroyView()
	{
		super.onDestroyView();
		viewModel.setListener(null);
	}

	@Override public void onRefresh()
	{
		super.onRefresh();
		// The view model is reset before reloading, so the list is fetched from the start instead
		// of being appended to.
		viewModel.reset();
		swipeRefreshLayout.setRefreshing(false);
		reloadCurrentMode();
	}

	/**
	 * Save our position.
	 *
	 * @param outState the output state.
	 */
	@Override public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putInt("com.garlevio.android.voicestorm.Position", messageTypeSpinner != null ?
				messageTypeSpinner.getSelectedItemPosition() : 0);
	}

	/**
	 * Callback for search start.
	 *
	 * @param filterText the search text.
	 */
	@Override public void onSearchStart(String filterText)
	{
		if (!TextUtils.isEmpty(filterText))
		{
			// The search bit is added while the list bit is kept, so the search covers archived
			// items when mode 4 is active and the list can be restored afterwards.
			setMode(filterMode | 1);
			newMessageFab.hide();
			updateStatus(getString(R.string.feed_progress_searching, filterText), true);
			viewModel.setFilter((filterMode & 4) != 0, filterText);
		}
	}

	@Override public void onItemInserted(int position, DsApiConversationSummary summary)
	{
		adapter.insertSummary(position, summary);
		binding.recyclerView.scrollToPosition(0);
		updateStatus(null, false);
	}

	@Override public void onItemUpdated(final int position, DsApiConversationSummary summary)
	{
		adapter.updateSummary(position, summary);
	}

	@Override public void onItemRefreshed(int position, DsApiConversationSummary conv)
	{
		adapter.updateSummary(position, conv);
	}

	/**
	 * Handle a long click on a conversation.
	 *
	 * @param anchor the anchor view.
	 * @param index the index.
	 *
	 * @return true (consumed).
	 */
	@Override public boolean onItemLongClick(View anchor, int index)
	{
		final DsApiConversationSummary conv = adapter.getSummary(index);

		PopupMenuFactory.Builder popup = PopupMenuFactory.create(getContext());
		// Mark read is offered only when there are unread messages. Archive and unarchive are
		// offered according to the list currently shown, or searched.
		if (conv.unreadMessageCount > 0)
			popup.addItemRes(R.string.context_menu_mark_read, R.string.context_menu_mark_read);
		if ((filterMode & 2) != 0)
			popup.addItemRes(R.string.context_menu_archive, R.string.context_menu_archive);
		else
			popup.addItemRes(R.string.context_menu_unarchive, R.string.context_menu_unarchive);

		popup.addItemRes(R.string.context_menu_cancel, R.string.context_menu_cancel);
		popup.setAnchorView(anchor);
		popup.setItemListener((contextResId, description, view, dataInt) ->
				handleContextAction(conv, index, contextResId, description, view, dataInt));

		ListPopupWindow window = popup.build();
		window.setWidth(Utilities.dpToPx(getContext(), 160.0F));
		window.show();
		return true;
	}

	/**
	 * Pull events (unused).
	 *
	 * @param activity input source.
	 * @param ev event data.
	 *
	 * @return true if this was consumed.
	 */
	@Override public boolean onTouchEvent(HelperActivity activity, MotionEvent ev)
	{
		return false;
	}

	@Override public void onTabUnselected(TabLayout.Tab tab)
	{
		// empty
	}

	/**
	 * Result: selected.
	 *
	 * @param tab tab container.
	 */
	@Override public void onTabSelected(TabLayout.Tab tab)
	{
		// nop
	}
}
