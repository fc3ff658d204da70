/*
 * Renders categories from the CategoriesCache singleton as inflated checkbox rows inside the
 * binding's root layout, clearing and rebuilding every row on each categories update. Row bindings
 * call back into setCategorySelected, which writes to the cache. The cache's selection observer
 * then refreshes the menu, so Done follows the Required rule. All three observers are tied to the
 * fragment's lifecycle and registered only once the view exists, since their callbacks touch the
 * binding.
 */
package com.garlevio.android.voicestorm.submit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.databinding.SubmitCategoryListBinding;
import com.garlevio.android.voicestorm.submit.cache.CategoriesCache;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.List;
import java.util.Set;

/**
 * Category list of the regular submit flow; rows are rebuilt from CategoriesCache on every update.
 */
public class SubmitCategoriesFragment extends SubmitPostActivity.SubmitListFragment {

    public static final String TAG = SubmitCategoriesFragment.class.getName() + ".FRAGMENT_TAG";

    private void onCategoriesLoaded(DsApiCategories categories) {
        // The delivered value is not used; rows are read back from the cache, so they always match
        // its current list and selection.
        renderCategories();
    }

    private void onCategoriesError(DsApiResponse<DsApiCategories> response) {
        // On a load error the list is emptied rather than left showing older rows.
        binding.rootLayout.removeAllViews();
    }

    private void onSelectionChanged(Set<Long> selected) {
        invalidateMenu();
    }

    private void renderCategories() {
        // Removing first keeps rows from piling up across repeated updates.
        binding.rootLayout.removeAllViews();

        CategoriesCache cache = CategoriesCache.getInstance();
        List<DsApiCategory> categories = cache.getCategoryList();
        // A null list leaves the layout empty.
        if (categories != null) {
            for (DsApiCategory category : categories) {
                // Passing true attaches each row to the root layout, in list order.
                SubmitCategoryListBinding item = SubmitCategoryListBinding.inflate(LayoutInflater.from(getContext()), binding.rootLayout, true);
                item.setCategory(category);
                item.setCategoriesFragment(this);
                // The check state comes from the cache, so a rebuild restores the user's earlier
                // choice.
                item.checkBox.setChecked(cache.isSelected(category));
            }
        }
    }

    /**
     * Called from the row binding; the change reaches the menu through the selection observer.
     */
    public void setCategorySelected(long categoryId, boolean selected) {
        CategoriesCache.getInstance().setSelected(categoryId, selected);
    }

    /**
     * Done stays enabled unless categories are Required and none are selected.
     */
    @NonNull
    @Override
    protected MenuState createMenuState() {
        boolean canFinish = true;
        // For example, Required with no ids selected disables Done, while Allowed or Disabled
        // leaves it enabled even when nothing is selected.
        if (SubmitHelper.getCategorizePermission() == DsApiEnums.AllowOrRequireEnum.Required) {
            canFinish = !CategoriesCache.getInstance().getSelectedIds().isEmpty();
        }
        return new MenuState(R.id.menu_submit_done, canFinish);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CategoriesCache.getInstance().observeCategories(getLifecycle(), this::onCategoriesLoaded);
        CategoriesCache.getInstance().observeErrors(getLifecycle(), this::onCategoriesError);
        CategoriesCache.getInstance().observeSelection(getLifecycle(), this::onSelectionChanged);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_categories;
    }
}
