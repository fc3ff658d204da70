/*
 * Lists the current user's post bookmarks, lets a left swipe delete one, and opens the full post
 * on a tap. onCreateView shows an info popup when tryMarkShown allows it, starts the fetch through
 * BookmarkViewModel and attaches the swipe handler; the view model answers through onFetched and
 * onDeleted. The fetched list is kept in the view model's static cache, and the adapter holds that
 * same list, so a removal through deleteBookmark is what shrinks the rows before
 * notifyItemRemoved. The list and the empty-state container are shown in turn depending on whether
 * any bookmarks remain.
 */
package com.garlevio.android.voicestorm.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.android.voicestorm.databinding.BookmarkFragmentBinding;
import com.garlevio.android.voicestorm.databinding.BookmarkItemBinding;
import com.garlevio.android.voicestorm.util.SwipeActionController;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiUserPostBookmark;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends ProgressFragment implements SwipeActionController.SwipeListener, BookmarkViewModel.BookmarkCallback,
        PopupDialogFragment.ButtonClickListener {
    /**
     * Static, so shared by every instance of this fragment; it is assigned only in showBookmarks,
     * once a fetch has succeeded.
     */
    private static BookmarkAdapter adapter;
    private BookmarkViewModel viewModel;
    private BookmarkFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = BookmarkFragmentBinding.inflate(inflater, container, false);
        setContentView2(binding.getRoot());
        swipeRefreshLayout.setEnabled(false);

        // The popup appears only when tryMarkShown returns true for this key; this fragment
        // listens to its buttons but does nothing on either.
        if (DsApiPersister.tryMarkShown(getContext(), "popup_id_save_post")) {
            PopupDialogFragment fragment = PopupDialogFragment.newInstance(getString(R.string.popup_title), getString(R.string.popup_message), R.drawable.save_post_popup);
            fragment.setPositiveButtonText(getString(R.string.close_popup));
            fragment.setCancelable(true);
            fragment.setListener(this);
            fragment.show(getFragmentManager(), PopupDialogFragment.fragmentTag);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        viewModel = ViewModelProviders.of(this).get(BookmarkViewModel.class);
        showMessage(this.getResources().getString(R.string.bookmarks_loading_message), true);
        // The fetch runs as a background job and answers through the callback set on the next
        // line.
        viewModel.fetchBookmarks();
        viewModel.setCallback(this);

        // Rows are swiped left only, and the controller is given the delete text as its label.
        SwipeActionController swipeActionController = new SwipeActionController(0, ItemTouchHelper.LEFT, this, getContext());
        swipeActionController.setLabel(getString(R.string.bookmark_delete));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeActionController);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        return getRootView();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The bookmark id is read from the cached list at the swiped position now, before the
        // delete request goes out; the row itself stays until onDeleted removes it.
        viewModel.removeBookmark(position, DsApiCurrentUser.getInstance().getUserId(), viewModel.getBookmarkId(position));
    }

    @Override
    public void onDeleted(int position, DsApiResponse<DsApiSuccess> response) {
        // A failed delete does nothing, so the swiped row is left in its swiped state; nor does a
        // delete whose bookmark is no longer listed (position -1).
        if (ApiUtils.isSuccessful(response) && position > -1) {
            // The position is the bookmark's own as the answer arrives, so rows deleted since the
            // swipe do not shift it.
            viewModel.deleteBookmark(viewModel.getBookmarkId(position));
            // deleteBookmark has already taken the entry out of the list the adapter shares, so
            // the item count and the removal notice agree.
            adapter.notifyItemRemoved(position);
            // Once the last bookmark is gone the list is hidden and the empty container shown.
            binding.recyclerView.setVisibility(!viewModel.isEmpty2() ? View.VISIBLE : View.GONE);
            binding.emptyContainer.setVisibility(!viewModel.isEmpty2() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFetched(DsApiResponse<DsApiUserBookmarks> response) {
        // A fetch that ends after the user has left the screen has nothing to show its list on.
        if (!isAdded()) {
            return;
        }
        if (ApiUtils.isSuccessful(response)) {
            showBookmarks(response.result.bookmarks);
        } else {
            // handleErrors gets a callback naming fetchBookmarks on the view model; when it
            // returns false the default error text is shown instead.
            if (!handleErrors(false, null, new ViewCallback("fetchBookmarks", viewModel), response.error)) {
                showMessage(getResources().getString(R.string.bookmarks_error_default), false);
            }
        }
    }

    private void showBookmarks(List<DsApiUserBookmark> bookmarks) {
        // A null or empty list shows the empty container instead of the list.
        binding.recyclerView.setVisibility((bookmarks == null || bookmarks.isEmpty()) ? View.GONE : View.VISIBLE);
        binding.emptyContainer.setVisibility((bookmarks == null || bookmarks.isEmpty()) ? View.VISIBLE : View.GONE);

        // Must come before the adapter is built, because its constructor takes the list from the
        // view model's cache; setBookmarks ignores null, so a null result leaves any earlier cache
        // in place.
        viewModel.setBookmarks(bookmarks);
        showMessage(null, false);
        // A new adapter replaces the old one on each successful fetch, so the rows are rebuilt
        // from the fresh cache.
        adapter = new BookmarkAdapter(getContext());
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPositiveButtonClick() {

    }

    @Override
    public void onNegativeButtonClick() {

    }

    /**
     * Inner class, so it reads the fragment's view model; the bookmark list is not paged, so both
     * scroll-boundary callbacks are left empty.
     */
    private class BookmarkAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.OnScrollBoundaryListener {
        private LayoutInflater inflater;
        private Context context;
        private List<DsApiUserBookmark> bookmarks = new ArrayList<>();

        public BookmarkAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Holds the same list object as the view model cache, so removals there also change
            // getItemCount; with no cached list it keeps its own empty one.
            if (viewModel.getBookmarks() != null) {
                bookmarks = viewModel.getBookmarks();
            }
            this.context = context;
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        @Override
        public void onFirstItemBound() {
            // do nothing
        }

        @Override
        public void onEndReached() {
            // do nothing
        }

        class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private BookmarkItemBinding binding;
            BookmarkViewHolder(BookmarkItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.container.setOnClickListener(this);
            }

            private void bind(DsApiUserBookmark bookmark) {
                // The tag carries the post to onClick, which casts it back to
                // DsApiUserPostBookmark.
                binding.container.setTag(bookmark.post);
                binding.setBookmark(bookmark);
                ViewUtils.setTextOrHide(binding.linkButton, Utilities.getHostName(bookmark.post.permaLink));
                binding.setAccentColor(VoiceStormApp.getAccentColor());
                // A gray placeholder fills the icon until Glide loads the post image.
                Glide.with(BookmarkAdapter.this.context)
                        .load(bookmark.post.postImageUrlBase)
                        .apply(new RequestOptions().placeholder(R.drawable.bg_gray))
                        .into(binding.icon);
            }

            @Override
            public void onClick(View v) {
                DsApiUserPostBookmark item = (DsApiUserPostBookmark) v.getTag();
                BundleBuilder builder = BundleBuilder.of();
                builder.putString("com.garlevio.android.voicestorm.PostId", item.postId);
                builder.putEnum("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Bookmark);
                Bundle args = builder.getBundle();
                ActivityNavigator.openDestinationWithExtras(BookmarkFragment.this.getContext(), ActivityNavigator.Destination.ViewPostFull, args);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DsApiUserBookmark bookmark = bookmarks.get(position);
            // A null entry leaves the holder without a new bind.
            if (bookmark != null) {
                ((BookmarkViewHolder) holder).bind(bookmark);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Every row is a BookmarkViewHolder whatever the view type, which is what lets
            // onBindViewHolder cast without checking.
            return new BookmarkViewHolder(BookmarkItemBinding.inflate(inflater));
        }
    }
}
