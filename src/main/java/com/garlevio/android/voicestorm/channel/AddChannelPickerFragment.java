package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.databinding.AddChannelPickerBinding;
import com.garlevio.android.voicestorm.databinding.ChannelItemBinding;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per channel type given in the arguments (BUNDLE_CHANNEL_TYPES), or per configured
 * provider when none are given; a tap starts connecting that type.
 */
public class AddChannelPickerFragment extends Fragment {

    public static final String FRAGMENT_TAG = AddChannelPickerFragment.class.getName() + ".FRAGMENT_TAG";

    private AddChannelPickerBinding binding;

    private List<String> getChannelTypes() {
        List<String> types = getArguments() != null ? getArguments().getStringArrayList("BUNDLE_CHANNEL_TYPES") : null;
        if (types == null) {
            types = new ArrayList<>();
            if (DsApiSettings.getInstance().getProviders() != null) {
                for (String provider : DsApiSettings.getInstance().getProviders().keySet()) {
                    if (ChannelTypeHelper.socialChannelTypes.contains(ChannelTypeHelper.parseChannelType(provider))) {
                        types.add(provider);
                    }
                }
            }
        }
        return types;
    }

    public void onChannelTypeClick(String provider) {
        if (getActivity() instanceof AddChannelActivity) {
            ((AddChannelActivity) getActivity()).startAddChannel(provider);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AddChannelPickerBinding.inflate(inflater, container, false);
        binding.setFragment(this);

        for (String provider : getChannelTypes()) {
            ChannelItemBinding item = ChannelItemBinding.inflate(inflater, binding.container, true);
            item.icon.setImageResource(ChannelTypeHelper.getIconResId(getContext(), provider, true));
            DsApiProvider p = DsApiSettings.getInstance().getProviders() != null ?
                    (DsApiProvider) DsApiSettings.getInstance().getProviders().get(provider) : null;
            item.title.setText(p != null && p.displayName != null ? p.displayName : provider);
            item.subtitle.setVisibility(View.GONE);
            item.getRoot().setOnClickListener(v -> onChannelTypeClick(provider));
        }
        return binding.getRoot();
    }
}
