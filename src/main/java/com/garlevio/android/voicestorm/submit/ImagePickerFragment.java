/*
 * Queries the MediaStore for every device image, newest first, into parallel lists of content URIs
 * and per-image ratios that feed a three-column ImagePickerAdapter. The selection starts from
 * ImageGallerySelection and changes through the adapter's check callbacks within the 16-image cap.
 * Each change refreshes the menu, so Done is enabled only when at least one image is chosen. Done
 * copies the selection back to ImageGallerySelection; leaving any other way keeps the earlier
 * saved choice.
 */
package com.garlevio.android.voicestorm.submit;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
 * Grid of the images on the device, newest first, from which up to 16 are picked for the post's
 * gallery. Done stores the choice in ImageGallerySelection; back drops it.
 */
public class ImagePickerFragment extends SubmitPostActivity.ManagerSubmitListFragment
        implements ImagePickerAdapter.OnPhotoCheckListener {

    public static final String TAG = ImagePickerFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Package-visible so other submit code can share the same cap.
     */
    static final int MAX_IMAGES = 16;
    /**
     * Images are loaded as thumbnails of a quarter of their size first.
     */
    private static final float THUMBNAIL_SIZE = 0.25F;

    /**
     * uris and ratios are parallel lists: index i of each belongs to the same image, so they are
     * always cleared and filled together.
     */
    private final List<Uri> uris = new ArrayList<>();
    /**
     * Kept in the order images were checked; onPhotoChecked keeps duplicates out.
     */
    private final List<Uri> selectedUris = new ArrayList<>();
    private final List<Float> ratios = new ArrayList<>();
    private ImagePickerAdapter adapter;

    public static ImagePickerFragment newInstance(String backFragmentTag) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle args = new Bundle();
        args.putString("BACK_FRAGMENT_TAG", backFragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadDeviceImages() {
        // Clearing first means a reload, such as when the view is created again, does not
        // duplicate rows.
        uris.clear();
        ratios.clear();
        String[] projection = {MediaStore.Images.Media._ID};
        // try-with-resources closes the cursor even if reading a column throws; a null cursor
        // leaves both lists empty.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    // Each row becomes a content URI by appending its _ID to the external images
                    // URI; for example, id 42 gives a URI ending in /42.
                    uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)));
                    ratios.add(THUMBNAIL_SIZE);
                }
            }
        }
    }

    @Override
    public void onPhotoChecked(Uri uri, boolean checked) {
        // Checking an image that is already selected does nothing, and so does unchecking one that
        // is not selected.
        if (checked) {
            if (!selectedUris.contains(uri)) {
                // For example, with 16 images chosen, a 17th check is refused and its row is
                // redrawn.
                if (selectedUris.size() < MAX_IMAGES) {
                    selectedUris.add(uri);
                } else {
                    // over the cap: show the row unchecked again
                    adapter.notifyItemChanged(uris.indexOf(uri));
                }
            }
        } else {
            selectedUris.remove(uri);
        }
        // Refreshes Done's enabled state after every change, including refused ones.
        invalidateMenu();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilt from the saved selection each time the view is created, so picks that were never
        // saved are dropped.
        selectedUris.clear();
        selectedUris.addAll(ImageGallerySelection.getInstance().getSelectedImages());
        loadDeviceImages();
        adapter = new ImagePickerAdapter(uris, selectedUris, getContext(), ratios);
        adapter.setSelectable(true);
        adapter.setListener(this);
        // Three thumbnails per row.
        binding.list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        binding.list.setAdapter(adapter);
        binding.container.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected MenuState createMenuState() {
        // Done needs at least one image, so an empty choice can never be stored from here.
        return new MenuState(R.id.menu_submit_done, !selectedUris.isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_submit_done) {
            // A copy, so later checks on this screen do not change the saved selection until Done
            // is pressed again.
            ImageGallerySelection.getInstance().setSelectedImages(new ArrayList<>(selectedUris));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.submit_pick_images_title;
    }
}
