/*
 * Holds one post's media for display: a single image, a post media item that carries its own size,
 * or a list of images, plus a target width, a height cap and view-state flags. hasContent counts
 * any of the three sources, or the pending flag, as something to show. clear drops every source
 * and resets pending, but keeps width, maxHeight and the expanded, hidden and locked flags.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;

import java.util.List;

public class GalleryMedia {

    public DsApiImageInfo imageInfo;
    public DsApiPostMedia postMedia;
    public List<DsApiImageInfo> imageInfoList;

    public String url;

    /**
     * maxHeight starts at Integer.MAX_VALUE, so fitToWidth never caps the height until a real
     * limit is set.
     */
    public int width, maxHeight = Integer.MAX_VALUE;

    public boolean expanded, hidden, locked;

    public boolean pending = false;

    public GalleryMedia() {
    }

    /**
     * Needs postMedia to be set. Keeps the media's aspect ratio at the given width: width 300 with
     * 600x400 media gives 300/600*400 = 200. If that height is over maxHeight, the height is cut
     * to maxHeight and the width stays, so the aspect ratio is lost.
     */
    public void fitToWidth(ViewGroup.LayoutParams layoutParams) {
        layoutParams.height = Math.round((((float) width) / postMedia.width) * postMedia.height);
        layoutParams.width = width;
        if (layoutParams.height > maxHeight) {
            layoutParams.width = width;
            layoutParams.height = maxHeight;
        }
    }

    public boolean hasImageInfo() {
        return imageInfo != null && !TextUtils.isEmpty(imageInfo.url);
    }

    public boolean hasImageInfoList() {
        return imageInfoList != null && imageInfoList.size() > 0;
    }

    public boolean hasMediaUrl() {
        return postMedia != null && !TextUtils.isEmpty(postMedia.url);
    }

    public boolean hasContent() {
        return hasImageInfo() || hasMediaUrl() || hasImageInfoList() || pending;
    }

    public void clear() {
        imageInfo = null;
        postMedia = null;
        imageInfoList = null;
        url = null;
        pending = false;
    }

    public GalleryMedia(DsApiImageInfo imageInfo, DsApiPostMedia postMedia, List<DsApiImageInfo> imageInfoList) {
        this.imageInfo = imageInfo;
        this.postMedia = postMedia;
        this.imageInfoList = imageInfoList;
    }
}
