/*
 * Shows a post's image gallery as a vertical list. The post id comes in through the fragment
 * arguments, and the post is first looked up in VoiceStormCache in onCreate, then in
 * PublicFeedRepository when the view is built. The gallery images are resized to fit the screen
 * width and half the screen height. Tapping an image opens PinchToZoomActivity with that image's
 * URL, and the post and bookmark menu items are hidden while this screen is shown.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.util.RecyclerItemClickSupport;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

import java.util.List;

public class ViewPostImageGalleryFragment extends HelperFragment {

    /**
     * Built from the class name, so it differs from other fragments' tags.
     */
    public static final String FRAGMENT_TAG = ViewPostImageGalleryFragment.class.getName() + ".FRAGMENT_TAG";

    private String postId;
    private DsApiPost post;

    private RecyclerView recyclerView;

    /**
     * The id is kept in the arguments bundle, so it survives fragment recreation; the key must
     * match the one read in onCreate.
     */
    public static ViewPostImageGalleryFragment newInstance(String postId) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        ViewPostImageGalleryFragment fragment = new ViewPostImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postId = getArgs().getString("com.garlevio.android.voicestorm.PostId");
        post = VoiceStormCache.getPost(postId);

        // Needed so that onPrepareOptionsMenu is called and can hide the items.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the public feed when the cache had no post with this id.
        if (post == null) {
            post = PublicFeedRepository.INSTANCE.getPost(postId);
        }
        // With a null view, recyclerView stays null and setupGallery is never run.
        if (post == null) {
            // post isn't available yet, leave blank
            return null;
        }

        // VIEW
        View rootView = inflater.inflate(R.layout.fragment_view_post_image_gallery, container, false);

        recyclerView = rootView.findViewById(R.id.view_post_image_gallery_recycler);

        setupGallery();

        return  rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item is checked first because findItem returns null when the current menu doesn't
        // have it.
        if (menu.findItem(R.id.menu_post) != null) {
            menu.findItem(R.id.menu_post).setVisible(false);
        }

        if (menu.findItem(R.id.menu_bookmark_post) != null) {
            menu.findItem(R.id.menu_bookmark_post).setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
        getHelperActivity().refreshMenuTint();
    }

    private void setupGallery() {

        // Bounds are the screen width and half the screen height, so a 1080x2340 screen asks for
        // images within 1080x1170 pixels.
        List<DsApiImageInfo> imageList = ApiUtils.resizeImages(post.imageGallery, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels / 2);

        ImageGalleryAdapter adapter = new ImageGalleryAdapter(getContext());
        adapter.setImageInfos(imageList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Clicking an image in the gallery launches PinchToZoom
        RecyclerItemClickSupport.attach(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            // imageList is the same list the adapter shows, so the clicked position picks the
            // tapped image.
            String url = imageList.get(position).url;
            PinchToZoomActivity.launch(getHelperActivity(), url);
        });
    }
}
