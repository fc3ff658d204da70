/*
 * PagerAdapter that gives each ViewPager page a MediaView, filled from image infos or from URIs.
 * Unlike the gallery adapter, its setters do not clear the other list, so when both lists are set
 * the image infos win for both the count and the page content. Each page view is also the key
 * object returned to the pager, so isViewFromObject compares by identity and destroyItem removes
 * that same view. Taps on a page go to an optional listener.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.toyota.one.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private OnPageClickListener pageClickListener;

    private List<DsApiImageInfo> imageInfos;
    private List<Uri> imageUris;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setImageInfos(List<DsApiImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void setImageUris(List<Uri> uris) {
        this.imageUris = uris;
    }

    @Override
    public int getCount() {
        if (imageInfos != null) {
            return imageInfos.size();
        }

        if (imageUris != null) {
            return imageUris.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false here, and the page is added with addView below, because a
        // PagerAdapter must attach each page to the container itself.
        View page = LayoutInflater.from(context).inflate(R.layout.item_image_pager, container, false);
        MediaView mediaView = page.findViewById(R.id.image_pager_container);

        if (imageInfos != null) {
            mediaView.setImageInfo(imageInfos.get(position));
        } else if (imageUris != null) {
            mediaView.setImageUri(imageUris.get(position));
        } else {
            return page;
        }

        // The click is set on the whole page, so a tap anywhere on it reaches onPageClicked.
        page.setOnClickListener(v -> onPageClicked(v));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void onPageClicked(View view) {

        // The listener is optional, so taps are ignored until setPageClickListener gives one.
        if (pageClickListener != null) {
            pageClickListener.onPageTapped();
        }
    }

    public interface OnPageClickListener {
        void onPageTapped();
    }
}
