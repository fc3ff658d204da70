package com.garlevio.android.voicestorm.channel;

import android.text.TextUtils;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.toyota.one.R;

/**
 * Base of the screens that connect social channels while sharing: reports the outcome of adding a
 * channel and reloads the channel list once one has been added.
 */
public class ChannelHelperFragment extends HelperFragment {

    /**
     * A failed add shows the provider's message, or a general one when it sent none; a successful
     * add reloads the channel list.
     */
    protected void handleAddChannelResult(boolean wasCreated, String error, long addedChannelId) {
        if (wasCreated) {
            refreshChannelList();
        } else if (getActivity() != null) {
            GenericDialogFragment.showSimpleDialog(getActivity(),
                    TextUtils.isEmpty(error) ? getString(R.string.add_channel_error_default) : error, true);
        }
    }

    /**
     * Reloads the channels shown; nothing to reload here.
     */
    protected void refreshChannelList() {
    }
}
