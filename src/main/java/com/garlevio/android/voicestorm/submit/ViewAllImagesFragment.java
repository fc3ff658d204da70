/*
 * Lists the images in the shared ImageGallerySelection as a two-column grid, with every image
 * checked at first. Checks and unchecks only change a local kept list. Pressing Done writes a copy
 * of that list back to the selection, so leaving any other way changes nothing. The lists are
 * rebuilt from the selection each time the view is created.
 */
package com.garlevio.android.voicestorm.submit;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garlevio.android.voicestorm.submit.adapter.ImagePickerAdapter;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All the images attached to the post, each checked; unchecking one and pressing Done removes it
 * from the post.
 */
public class ViewAllImagesFragment extends SubmitPostActivity.ManagerSubmitListFragment
        implements ImagePickerAdapter.OnPhotoCheckListener {

    public static final String FRAGMENT_TAG = ViewAllImagesFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Every thumbnail gets this same ratio: one 0.5 entry per image, filled in onViewCreated.
     */
    private static final float THUMBNAIL_SIZE = 0.5F;

    private final List<Uri> uris = new ArrayList<>();
    private final List<Uri> keptUris = new ArrayList<>();
    private final List<Float> ratios = new ArrayList<>();

    public ViewAllImagesFragment() {
        Bundle args = new Bundle();
        // Back always leads to the manager's post screen, whatever screen opened this one.
        args.putString("BACK_FRAGMENT_TAG", ManagerSubmitPostFragment.FRAGMENT_TAG);
        setArguments(args);
    }

    @Override
    public void onPhotoChecked(Uri uri, boolean checked) {
        if (checked) {
            // Guarded against duplicates. Re-checking an image moves it to the end: with [a, b,
            // c], unchecking b and checking it again gives [a, c, b].
            if (!keptUris.contains(uri)) keptUris.add(uri);
        } else {
            keptUris.remove(uri);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uris.clear();
        ratios.clear();
        uris.addAll(ImageGallerySelection.getInstance().getSelectedImages());
        for (int i = 0; i < uris.size(); i++) ratios.add(THUMBNAIL_SIZE);
        keptUris.clear();
        // Every image starts kept, so pressing Done without changes writes back the same images.
        keptUris.addAll(uris);

        // The adapter receives both the full list and the kept list.
        ImagePickerAdapter adapter = new ImagePickerAdapter(uris, keptUris, getContext(), ratios);
        adapter.setListener(this);
        binding.list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.list.setAdapter(adapter);
        // The list is the only content; the container view stays hidden.
        binding.container.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        return new MenuState(R.id.menu_submit_done, true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_done) {
            // A copy is written, so later changes to keptUris do not reach the shared selection.
            ImageGallerySelection.getInstance().setSelectedImages(new ArrayList<>(keptUris));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_attached_images_title;
    }
}
