/*
 * RecyclerView adapter that shows either server image infos or local image URIs, never both,
 * because each setter clears the other list. The item count and binding follow whichever list is
 * set. URI items show a delete button that reports the URI to the listener passed in with the
 * URIs, while image-info items hide that button. The setters only swap the lists, so refreshing
 * the shown items is left to the caller.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.toyota.one.R;

import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    private Context context;
    private List<DsApiImageInfo> imageInfos;
    private List<Uri> imageUris;

    private OnImageDeleteListener deleteListener;

    public ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Counts imageInfos when it is set, otherwise imageUris.
        List<?> images = imageInfos != null ? imageInfos : imageUris;
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The setters keep only one list non-null, so only one of these two branches binds a given
        // holder.
        if (imageInfos != null) {
            holder.bindImageInfo(imageInfos.get(position));
        }

        if (imageUris != null) {
            holder.bindImageUri(imageUris.get(position));
        }
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.image_gallery_item, parent, false));
    }

    public void setImageInfos(List<DsApiImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.imageUris = null;

    }

    public void setImageUris(List<Uri> uris, OnImageDeleteListener deleteListener){
        this.imageUris = uris;
        this.imageInfos = null;
        this.deleteListener = deleteListener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private MediaView mediaView;
        private ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            mediaView = itemView.findViewById(R.id.item_image_gallery);
            deleteButton = itemView.findViewById(R.id.item_image_gallery_delete);
        }

        /**
         * The delete button's visibility is set on every bind, since a recycled holder keeps
         * whatever state its last bind left.
         */
        public void bindImageUri(Uri uri) {
            mediaView.setImageUri(uri);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> onDeleteClicked(uri, v));
        }

        public void bindImageInfo(DsApiImageInfo imageInfo) {
            mediaView.setImageInfo(imageInfo);
            deleteButton.setVisibility(View.GONE);
        }

        /**
         * The adapter does not remove the item itself. The listener gets the URI and is left to
         * update the list.
         */
        private void onDeleteClicked(Uri uri, View view) {
            deleteListener.onImageDelete(uri);
        }
    }

    public interface OnImageDeleteListener {
        void onImageDelete(Uri uri);
    }
}
