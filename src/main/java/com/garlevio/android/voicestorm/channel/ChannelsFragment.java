package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.ChannelsBinding;
import com.garlevio.android.voicestorm.databinding.ItemChannelVerticalBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Chooses the connected accounts a post is shared to, and connects new ones. finishWithSelection
 * returns the connected and selected ids (BUNDLE_CONNECTED_CHANNEL_IDS,
 * BUNDLE_SELECTED_CHANNEL_IDS) and what changed against the selection given in the arguments
 * (BUNDLE_CHANNELS_ADDED, BUNDLE_CHANNELS_REMOVED).
 */
public class ChannelsFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = ChannelsFragment.class.getName();
    private static final int REQUEST_ADD_CHANNEL = 1;

    private final Set<Long> initialSelection = new LinkedHashSet<>();
    private final Set<Long> selection = new LinkedHashSet<>();
    private List<DsApiUserChannel> channels;
    private ChannelsBinding binding;

    /**
     * The accounts given in BUNDLE_CONNECTED_CHANNEL_IDS, or else all the user's shareable
     * accounts of the types in BUNDLE_CHANNEL_TYPES.
     */
    private List<DsApiUserChannel> loadChannels(@NonNull Bundle args) {
        long[] connected = args.getLongArray("BUNDLE_CONNECTED_CHANNEL_IDS");
        if (connected != null) {
            return ChannelTypeHelper.toUserChannels(connected);
        }
        List<String> types = args.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        List<DsApiUserChannel> available = new ArrayList<>();
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        if (user != null && user.channels != null) {
            for (DsApiUserChannel channel : user.channels) {
                if (channel.sharable && (types == null || types.contains(channel.provider))) {
                    available.add(channel);
                }
            }
        }
        return available;
    }

    private void renderChannels() {
        if (binding == null) {
            return;
        }
        binding.channelsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (DsApiUserChannel channel : channels) {
            ItemChannelVerticalBinding item = ItemChannelVerticalBinding.inflate(inflater, binding.channelsLayout, true);
            item.setChannel(channel);
            item.nameIcon.setImageResource(ChannelTypeHelper.getIconResId(getContext(), channel.provider, true));
            item.nameText.setText(ChannelTypeHelper.getChannelDisplayName(getContext(), channel));
            item.countText.setText(Utilities.formatCount(channel.followers));
            boolean active = channel.getStatus() == null || channel.getStatus() == DsApiEnums.UserChannelStatusEnum.Active;
            item.statusText.setVisibility(active ? View.GONE : View.VISIBLE);
            item.statusText.setText(active ? null : channel.status);
            item.checkBox.setChecked(selection.contains(channel.userChannelId));
            item.checkBox.setOnCheckedChangeListener((button, checked) -> onChannelChecked(channel, checked));
            item.getRoot().setOnClickListener(v -> item.checkBox.toggle());
        }
        binding.selectCheckBox.setChecked(!channels.isEmpty() && selection.size() == channels.size());
    }

    private void onChannelChecked(DsApiUserChannel channel, boolean checked) {
        if (checked) {
            selection.add(channel.userChannelId);
        } else {
            selection.remove(channel.userChannelId);
        }
        binding.selectCheckBox.setChecked(!channels.isEmpty() && selection.size() == channels.size());
    }

    /**
     * Selects every account, or none when all are selected already.
     */
    public void toggleSelectAll() {
        boolean selectAll = selection.size() != channels.size();
        selection.clear();
        if (selectAll) {
            for (DsApiUserChannel channel : channels) {
                selection.add(channel.userChannelId);
            }
        }
        renderChannels();
    }

    public void launchAddChannel() {
        startActivityForResult(ActivityNavigator.createIntent(getContext(), ActivityNavigator.Destination.AddChannel, getArguments(), null),
                REQUEST_ADD_CHANNEL);
    }

    public void finishWithSelection() {
        List<Long> connected = new ArrayList<>();
        for (DsApiUserChannel channel : channels) {
            connected.add(channel.userChannelId);
        }
        List<Long> added = new ArrayList<>(selection);
        added.removeAll(initialSelection);
        List<Long> removed = new ArrayList<>(initialSelection);
        removed.removeAll(selection);

        Intent data = new Intent();
        data.putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", Utilities.toLongArray(connected));
        data.putExtra("BUNDLE_SELECTED_CHANNEL_IDS", Utilities.toLongArray(new ArrayList<>(selection)));
        data.putExtra("BUNDLE_CHANNELS_ADDED", Utilities.toLongArray(added));
        data.putExtra("BUNDLE_CHANNELS_REMOVED", Utilities.toLongArray(removed));
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        long[] selected = args.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        if (selected != null) {
            for (long id : selected) {
                initialSelection.add(id);
            }
        }
        selection.addAll(initialSelection);
        channels = loadChannels(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChannelsBinding.inflate(inflater, container, false);
        binding.setChannelsFragment(this);
        binding.selectCheckBox.setOnClickListener(v -> toggleSelectAll());
        binding.actionButton.setOnClickListener(v -> launchAddChannel());
        renderChannels();
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CHANNEL && resultCode == Activity.RESULT_OK && data != null) {
            long[] added = data.getLongArrayExtra("BUNDLE_CHANNELS_ADDED");
            if (added != null) {
                for (long id : added) {
                    DsApiUserChannel channel = ChannelTypeHelper.findUserChannel(id);
                    if (channel != null && ChannelTaskFragment.indexOfChannel(channels, id) < 0) {
                        channels.add(channel);
                    }
                    selection.add(id);
                }
            }
            renderChannels();
        }
    }
}
