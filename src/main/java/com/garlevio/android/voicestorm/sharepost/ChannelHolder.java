package com.garlevio.android.voicestorm.sharepost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.databinding.ChannelHorizontalBinding;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/**
 * One selected channel in the share screen: its icon, whether it takes part in the share
 * (enabled, toggled by a tap) and whether it is the channel the post itself comes from (checked).
 */
public class ChannelHolder {
    public final DsApiUserChannel channel;
    public final View root;
    public final ObservableBoolean enabled = new ObservableBoolean(true);

    private final ShareViewFragment fragment;
    private final ChannelHorizontalBinding binding;
    private boolean checked;

    public ChannelHolder(ShareViewFragment fragment, ViewGroup container, DsApiUserChannel channel) {
        this.fragment = fragment;
        this.channel = channel;
        binding = ChannelHorizontalBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
        binding.setChannel(this);
        root = binding.getRoot();
        root.setOnClickListener(this::onListClick);
        updateIcon();
    }

    private void updateIcon() {
        binding.channelIcon.setImageResource(ChannelTypeHelper.getIconResId(root.getContext(), channel.provider, enabled.get()));
    }

    /**
     * Marks the channel checked when it is of the given provider (aliases resolved).
     */
    public void updateSelected(String provider) {
        checked = provider != null && provider.equalsIgnoreCase(PostHelper.resolveProviderAlias(channel.provider));
        binding.invalidateAll();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * A tap takes the channel out of the share, or back in.
     */
    public void onListClick(View view) {
        enabled.set(!enabled.get());
        updateIcon();
    }
}
