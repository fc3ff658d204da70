package com.garlevio.android.voicestorm.channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostShareDisclosure;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Which of the user's connected channels a post can be shared to, which channel types the user
 * could still connect for it, and the share texts a post sets per provider.
 *
 * A reaction (like, comment, retweet...) goes only to channels of the post's own provider; a post
 * with direct shares goes only to the providers it lists.
 */
public class ChannelTaskFragment extends Fragment {

    private static boolean isAllowedFor(@NonNull DsApiPost post, boolean isReaction, String provider) {
        String resolved = PostHelper.resolveProviderAlias(provider);
        if (isReaction) {
            return TextUtils.equals(resolved, PostHelper.resolveProviderAlias(post.provider));
        }
        if (ChannelTypeHelper.hasDirectShares(post)) {
            return ChannelTypeHelper.isDirectSharedTo(ChannelTypeHelper.parseChannelType(provider), post);
        }
        return true;
    }

    /**
     * @return the position of the channel with that id in the list, or -1
     */
    public static int indexOfChannel(@Nullable List<DsApiUserChannel> channels, long userChannelId) {
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) != null && channels.get(i).userChannelId == userChannelId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The user's active, shareable channels the post can go to; with a share type, only channels
     * of that provider.
     */
    @NonNull
    public static List<DsApiUserChannel> getAvailableChannels(@NonNull DsApiPost post, boolean isReaction, @Nullable String shareType) {
        List<DsApiUserChannel> available = new ArrayList<>();
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        if (user == null || user.channels == null) {
            return available;
        }
        for (DsApiUserChannel channel : user.channels) {
            if (!channel.sharable || channel.getStatus() != DsApiEnums.UserChannelStatusEnum.Active) {
                continue;
            }
            if (!isAllowedFor(post, isReaction, channel.provider)) {
                continue;
            }
            if (shareType != null && !shareType.equals(PostHelper.resolveProviderAlias(channel.provider))) {
                continue;
            }
            available.add(channel);
        }
        return available;
    }

    /**
     * @return the channels the user shares to by default
     */
    @NonNull
    public static List<DsApiUserChannel> getDefaultSelectedChannels(@Nullable List<DsApiUserChannel> channels) {
        List<DsApiUserChannel> selected = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (channel.sharingDefault) {
                    selected.add(channel);
                }
            }
        }
        return selected;
    }

    /**
     * The social channel types the community offers that the post could be shared to, in the
     * community's order.
     */
    @NonNull
    public static ArrayList<String> getChannelTypes(@NonNull DsApiPost post, boolean isReaction) {
        ArrayList<String> types = new ArrayList<>();
        if (DsApiSettings.getInstance().getProviders() == null) {
            return types;
        }
        for (String provider : DsApiSettings.getInstance().getProviders().keySet()) {
            if (ChannelTypeHelper.socialChannelTypes.contains(ChannelTypeHelper.parseChannelType(provider))
                    && isAllowedFor(post, isReaction, provider)) {
                types.add(provider);
            }
        }
        return types;
    }

    /**
     * @return the ids of the channels, each once, in list order
     */
    @NonNull
    public static Set<Long> getChannelIds(@Nullable List<DsApiUserChannel> channels) {
        Set<Long> ids = new LinkedHashSet<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                ids.add(channel.userChannelId);
            }
        }
        return ids;
    }

    @NonNull
    public static List<DsApiUserChannel> filterChannelsByType(@Nullable List<DsApiUserChannel> channels, @NonNull DsApiEnums.ChannelTypeEnum type) {
        List<DsApiUserChannel> filtered = new ArrayList<>();
        if (channels != null) {
            for (DsApiUserChannel channel : channels) {
                if (type.name().equals(channel.provider)) {
                    filtered.add(channel);
                }
            }
        }
        return filtered;
    }

    /**
     * @return whether the post lists direct shares and one of them is to that provider
     */
    public static boolean hasDirectShareForProvider(@NonNull DsApiPost post, String provider) {
        return ChannelTypeHelper.hasDirectShares(post)
                && ChannelTypeHelper.isDirectSharedTo(ChannelTypeHelper.parseChannelType(provider), post);
    }

    /**
     * @return the text the post asks to add when shared through that provider, or null
     */
    @Nullable
    public static String getShareDisclosureText(@Nullable DsApiPost post, String provider) {
        if (post == null || post.shareDisclosures == null) {
            return null;
        }
        for (DsApiPostShareDisclosure disclosure : post.shareDisclosures) {
            if (TextUtils.equals(provider, disclosure.provider)) {
                return disclosure.shareDisclosureText;
            }
        }
        return null;
    }
}
