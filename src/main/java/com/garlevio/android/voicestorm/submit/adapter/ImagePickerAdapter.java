/*
 * Shows image URIs as pickable photos, or a single placeholder row when the list is empty. uris,
 * selectedUris and ratios are supplied together and read by the same index. Tapping a photo shows
 * its check and overlay and reports it checked to the listener. Tapping the checkbox hides them
 * and reports it unchecked. The adapter never edits selectedUris itself, so the state shown after
 * a rebind comes from the list passed in last.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ImagePickerBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

import g.c.a.k.TextViewBuilder;

import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Uri> uris;
    private List<Uri> selectedUris;
    private OnPhotoCheckListener listener;
    /**
     * When true, every photo shows the overlay image, even if it is not selected.
     */
    private boolean selectable;
    /**
     * Thumbnail size multipliers, aligned by index with uris, so there must be at least as many
     * entries as there are uris.
     */
    private List<Float> ratios;

    public ImagePickerAdapter(List<Uri> uris, List<Uri> selectedUris, Context context, List<Float> ratios) {
        this.uris = uris;
        this.selectedUris = selectedUris;
        this.context = context;
        this.ratios = ratios;
    }

    @Override
    public int getItemCount() {
        // one placeholder row when there are no images
        return uris.isEmpty() ? 1 : uris.size();
    }

    // 301: empty placeholder, 302: photo
    @Override
    public int getItemViewType(int position) {
        if (uris.isEmpty() && position == 0)
            return 301;
        else
            return 302;
    }

    /**
     * All three lists are replaced together so they stay aligned, then every row is rebound.
     */
    public void updateItems(List<Uri> uris, List<Uri> selectedUris, List<Float> ratios){
        this.uris = uris;
        this.selectedUris = selectedUris;
        this.ratios = ratios;
        notifyDataSetChanged();
    }

    /**
     * No notify is issued, so this only affects photos bound afterwards. The same holds for
     * setSelectedUris.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setListener(OnPhotoCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoHolder) {
            // Only photo holders index the lists. With no images the lone placeholder at position
            // 0 never reads from uris.
            Uri uri = uris.get(position);
            ((PhotoHolder) holder).bind(uri, selectedUris.contains(uri), selectable, ratios.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            // The placeholder is built in code from a plain text view rather than inflated from a
            // layout.
            case 301: return new PlaceholderHolder(TextViewBuilder.create(context, "No available images"));
            case 302: {
                ImagePickerBinding binding = ImagePickerBinding.inflate(LayoutInflater.from(context), parent, false);
                return new PhotoHolder(binding);
            }
            // getItemViewType returns only 301 or 302, so any other type is an error.
            default: throw new RuntimeException("No match for " + viewType);
        }
    }

    public void setSelectedUris(List<Uri> selectedUris) {
        this.selectedUris = selectedUris;
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public PlaceholderHolder(TextView textView) {
            super(textView);
            this.textView = textView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            this.textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
            // Padding is 20 dp on the left and 18 dp on top, converted by the helper. Right and
            // bottom padding stay 0.
            this.textView.setPadding(Utilities.dpToPx(context, 20f), Utilities.dpToPx(context, 18f), 0, 0);

        }
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        ImagePickerBinding binding;

        public PhotoHolder(@NonNull ImagePickerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.checkBox.setBackgroundColor(VoiceStormApp.getAccentColor());
        }

        /**
         * The check and overlay are shown on this holder directly, and the listener decides what
         * happens to the selection.
         */
        private void onCheckClick(Uri uri, View view) {
            binding.checkBox.setChecked(true);
            listener.onPhotoChecked(uri, true);
            binding.checkBox.setVisibility(View.VISIBLE);
            binding.imageSecond.setVisibility(View.VISIBLE);
        }

        /**
         * The checkbox's checked flag is left as is and only hidden. The next bind resets it from
         * selectedUris.
         */
        private void onUncheckClick(Uri uri, View view) {
            listener.onPhotoChecked(uri, false);
            binding.checkBox.setVisibility(View.GONE);
            binding.imageSecond.setVisibility(View.GONE);
        }

        public void bind(Uri uri, boolean selected, boolean selectable, float ratio) {

            binding.checkBox.setChecked(selected);
            binding.checkBox.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The overlay shows when the photo is selected or picking is enabled, so in selectable
            // mode every photo has it.
            binding.imageSecond.setVisibility(((selected || selectable)) ? View.VISIBLE : View.GONE);

            RequestBuilder<Drawable> request = Glide.with(context).load(uri);
            request.thumbnail(ratio);
            request.into(binding.imageFirst);

            // Both click handlers are reset on every bind so they capture this row's current URI.
            binding.imageFirst.setOnClickListener(v -> onCheckClick(uri, v));
            binding.checkBox.setOnClickListener(v -> onUncheckClick(uri, v));
        }
    }


    public interface OnPhotoCheckListener {
        void onPhotoChecked(Uri uri, boolean checked);
    }
}
