package com.garlevio.android.voicestorm.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user search posts and pick one to attach. The choice goes to a {@link
 * PostSelectionListener}: the target fragment of a target instance, which removes this screen
 * itself, or the listener of a managed instance, which returns to its own screen (popping this one).
 */
public class SearchPostFragment extends Fragment implements TextView.OnEditorActionListener {
    public static final String FRAGMENT_TAG = SearchPostFragment.class.getName() + ".FRAGMENT_TAG";

    /** Receives the chosen post, or a cancel result with a null post. */
    public interface PostSelectionListener {
        void onChoosePost(int resultCode, @Nullable DsApiPost post);
    }

    private PostSelectionListener managedListener;
    private final List<DsApiPost> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String pendingQuery;

    /** The target fragment receives the choice and removes this screen. */
    public static SearchPostFragment newTargetInstance(@NonNull Fragment target) {
        SearchPostFragment fragment = new SearchPostFragment();
        fragment.setTargetFragment(target, 0);
        return fragment;
    }

    /**
     * The listener receives the choice and pops the back stack back to its own screen. A listener
     * that is a fragment is also the target, so an instance the system recreates still reaches it.
     */
    public static SearchPostFragment newManagedInstance(boolean hasMessage, @NonNull PostSelectionListener listener) {
        SearchPostFragment fragment = new SearchPostFragment();
        fragment.managedListener = listener;
        if (listener instanceof Fragment) {
            fragment.setTargetFragment((Fragment) listener, 0);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        EditText searchBox = new EditText(inflater.getContext());
        searchBox.setSingleLine(true);
        searchBox.setHint(R.string.message_search_hint);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setOnEditorActionListener(this);
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> deliver(Activity.RESULT_OK, results.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(view.getText().toString().trim());
            return true;
        }
        return false;
    }

    /** Searches posts for the term; only the reply to the latest query is shown. */
    public void search(@NonNull String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        pendingQuery = query;
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSearch>() {
            @Override
            public DsApiResponse<DsApiSearch> fetchResponse() {
                DsApiResponse<DsApiSearch> response = DsApiFacade.searchArticles(query, DsApiEnums.SearchRequestType.Post,
                        DsApiEnums.ArticleSearchSortModeEnum.Relevance, 0, 20, 465);
                ApiUtils.logResponse(FRAGMENT_TAG, "searchArticles", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                if (query.equals(pendingQuery)) {
                    showResults(getResult().results);
                }
            }

            @Override
            protected void onFailure() {
                if (query.equals(pendingQuery)) {
                    showResults(null);
                }
            }
        });
    }

    private void showResults(@Nullable List<DsApiSearchResult> found) {
        results.clear();
        if (found != null) {
            for (DsApiSearchResult result : found) {
                if (result.post != null) {
                    results.add(result.post);
                }
            }
        }
        if (adapter != null) {
            adapter.clear();
            for (DsApiPost post : results) {
                adapter.add(post.title);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void deliver(int resultCode, @Nullable DsApiPost post) {
        if (managedListener != null) {
            // The listener returns to its own screen, popping this one with it.
            managedListener.onChoosePost(resultCode, post);
        } else if (getTargetFragment() instanceof PostSelectionListener) {
            ((PostSelectionListener) getTargetFragment()).onChoosePost(resultCode, post);
        }
    }
}
