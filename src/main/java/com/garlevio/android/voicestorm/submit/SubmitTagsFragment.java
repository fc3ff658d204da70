/*
 * Checkbox list with one row per tag in PostTagsCache. The whole list is rebuilt each time the
 * cache delivers tags, and a load error is logged and leaves the list empty. Selection changes
 * only invalidate the menu, whose done item stays disabled while tags are Required and none is
 * selected.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.databinding.ItemSubmitTagsListBinding;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.submit.target.TagSelectViewModel;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.toyota.one.R;

import java.util.Collection;
import java.util.Set;

public class SubmitTagsFragment extends SubmitPostActivity.SubmitListFragment {

    public static final String fragmentTag = SubmitTagsFragment.class.getName() + ".FRAGMENT_TAG";

    private TagSelectViewModel viewModel;

    private void onTagsLoaded(DsApiPostTags tags) {
        renderTags(tags);
    }

    private void onTagsError(DsApiResponse apiResponse) {
        showTagsError(apiResponse);
    }

    private void onSelectionChanged(Set<String> selected) {
        invalidateMenu();
    }

    private void showTagsError(DsApiResponse<?> response) {
        Log.e("SubmitTagsFragment", "onError: response: " + response);
        binding.rootLayout.removeAllViews();
    }

    /**
     * Ignores the argument and reads the cache. Each row is inflated straight into rootLayout,
     * gets the shared view model, and starts checked when the cache has that tag selected.
     */
    private void renderTags(DsApiPostTags tags) {
        binding.rootLayout.removeAllViews();

        PostTagsCache cache = PostTagsCache.getInstance();
        Collection<DsApiPostTag> dsTags = cache.getTags();
        if (dsTags != null) {
            for (DsApiPostTag tag : dsTags) {
                ItemSubmitTagsListBinding item = ItemSubmitTagsListBinding.inflate(LayoutInflater.from(getContext()), binding.rootLayout, true);
                item.setPostTag(tag);
                item.setViewModel(viewModel);
                item.checkBox.setChecked(cache.isTagSelected(tag));
            }
        }
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();

        // Sets this screen's title after the base class has deactivated.
        getHelperActivity().setTitle(R.string.submit_tags);
    }

    @Override
    protected @NonNull MenuState createMenuState() {
        boolean canFinish = true;
        if (SubmitHelper.getTagPermission() == DsApiEnums.AllowOrRequireEnum.Required) {
            canFinish = !PostTagsCache.getInstance().getSelectedTags().isEmpty();
        }

        return new MenuState(R.id.menu_submit_done, canFinish);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Activity-scoped, so every row binding and other fragments share the same tag selection
        // model.
        viewModel = ViewModelProviders.of(activity).get(TagSelectViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observers are registered only once the view exists, because their callbacks write into
        // binding.rootLayout.
        super.onViewCreated(view, savedInstanceState);

        PostTagsCache.getInstance().observeTags(getLifecycle(), this::onTagsLoaded);
        PostTagsCache.getInstance().observeErrors(getLifecycle(), this::onTagsError);
        PostTagsCache.getInstance().observeSelection(getLifecycle(), this::onSelectionChanged);
    }
}
