package com.garlevio.android.voicestorm.custompage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.databinding.CustomPageBinding2;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.Map;

/**
 * Shows one custom page: its sections (content, cards, carousels, documents, videos) loaded by
 * CustomPageViewModel for the page id in the arguments. Pull to refresh reloads the page.
 */
public class CustomPageFragment extends ProgressFragment implements CustomPageViewModel.CustomPageListener,
        DocumentsView.DocumentEventListener, CarouselView.CarouselItemListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String FRAGMENT_TAG = CustomPageFragment.class.getName();

    private CustomPageViewModel customPageViewModel;
    private CustomPageView customPageView;
    private String customPageId;

    public static CustomPageFragment newInstance(@Nullable Bundle arguments) {
        CustomPageFragment fragment = new CustomPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The dialog shown after a card's form was sent: its "successMessage" or "errorMessage" entry,
     * chosen by the HTTP response code, or a default text.
     */
    @NonNull
    public static Dialog buildResultDialog(@NonNull Context context, @Nullable Map<String, String> formData, int responseCode) {
        boolean success = 200 <= responseCode && responseCode < 300;
        String message = formData != null ? formData.get(success ? "successMessage" : "errorMessage") : null;
        if (TextUtils.isEmpty(message)) {
            message = context.getString(success ? R.string.custom_page_form_submitted : R.string.custom_page_form_error);
        }
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        swipeRefreshLayout.setEnabled(false);
        showMessage(getString(R.string.progress_bar_loading), true);

        CustomPageBinding2 binding = CustomPageBinding2.inflate(inflater, container, false);
        customPageView = binding.customPage;
        setContentView2(binding.getRoot());

        Bundle arguments = getArguments();
        customPageId = arguments != null ? arguments.getString("com.garlevio.android.voicestorm.CustomPageId") : null;

        customPageViewModel = new ViewModelProvider(this).get(CustomPageViewModel.class);
        customPageViewModel.setListener(this);
        if (customPageViewModel.needsReload(customPageId)) {
            customPageViewModel.loadCustomPage(customPageId);
        } else {
            bindSections(customPageViewModel.getCachedSections(customPageId));
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        return getRootView();
    }

    private void bindSections(@Nullable Map<Long, CustomPageSectionItem> sections) {
        // Sections can arrive after the fragment was detached.
        if (getActivity() == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        showMessage(null, false);
        customPageView.setDocumentListener(this);
        customPageView.setCarouselClickListener(this);
        customPageView.setCustomPageViewModel(customPageViewModel);
        customPageView.populateModules(sections, 0);
    }

    @Override
    public void onSectionsLoaded(Map<Long, CustomPageSectionItem> map) {
        // Clears the reload flag that onRefresh set.
        customPageViewModel.setPageFlag(customPageId, false);
        bindSections(map);
    }

    @Override
    public void onPageError(DsApiResponse response) {
        if (getActivity() == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (!handleErrors(false, null, createCallback("onRefresh"), response.error)) {
            showMessage(getString(R.string.custom_page_load_error), false);
        }
    }

    @Override
    public void onFormSubmitted(Map<String, String> formData, int response) {
        Context context = getContext();
        if (context != null) {
            buildResultDialog(context, formData, response).show();
        }
    }

    @Override
    @CallbackKeep
    public void onRefresh() {
        customPageViewModel.setPageFlag(customPageId, true);
        customPageViewModel.loadCustomPage(customPageId);
    }

    @Override
    public void onItemClick(View view) {
        if (view != null && view.getTag() instanceof DsApiPost) {
            CarouselView.openPostById(getContext(), ((DsApiPost) view.getTag()).postId);
        }
    }

    @Override
    public void onTitleClicked(DocumentsView view) {
    }

    @Override
    public void onClick(View target) {
    }

    @Override
    public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo document) {
        // A document that cannot be opened directly is downloaded instead.
        if (getFragmentManager() != null && !DocumentsView.openDocumentUrl(getContext(), document)) {
            PostTaskFragment.getInstance(getFragmentManager()).downloadDocument(document);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customPageView != null) {
            customPageView.dispatchDisplayHint(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (customPageView != null) {
            customPageView.dispatchDisplayHint(View.INVISIBLE);
        }
    }
}
