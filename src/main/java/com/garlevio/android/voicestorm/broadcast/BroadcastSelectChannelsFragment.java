/*
 * Keeps its own copy of the broadcast params, lets the checkboxes write straight into its flags
 * array, and hands the whole params to BroadcastComposeTaskFragment when Send is chosen. The reply
 * comes back through a named callback. On success the new broadcast is cached and the activity
 * finishes; on failure the error handler is given a callback that sends again. The params survive
 * recreation through the saved state, not the arguments.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.toyota.one.R;

import org.parceler.Parcels;

/**
 * Last broadcast step: the channels the broadcast is delivered through, then Send. The choices
 * are the flags that the post task reads: 2 mobile, 1 email, 3 Facebook, 4 SMS.
 */
public class BroadcastSelectChannelsFragment extends HelperFragment {
	/**
	 * Saved-state key, separate from the argument key, so restored edits win over the original
	 * arguments.
	 */
	private static final String PARAMS_KEY = BroadcastSelectChannelsFragment.class.getName() + ".BUNDLE_POST_BROADCAST_PARAMS";

	private BroadcastComposeHelper.PostBroadcastParams params;

	public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams args) {
		BroadcastSelectChannelsFragment fragment = new BroadcastSelectChannelsFragment();
		BundleBuilder builder = BundleBuilder.of();
		builder.putParcelable(BroadcastComposeHelper.sendBroadcastArgsKey, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, args));
		fragment.setArguments(builder.getBundle());
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Works on a copy made by copyOf; on recreation the saved copy is used instead,
			// keeping the user's choices.
			params = BroadcastComposeHelper.PostBroadcastParams.copyOf(Parcels.unwrap(getArgs().getParcelable(BroadcastComposeHelper.sendBroadcastArgsKey)));
		} else {
			params = Parcels.unwrap(savedInstanceState.getParcelable(PARAMS_KEY));
		}
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getActivity().setTitle(R.string.broadcast_select_channels_title);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		addChannel(layout, R.string.broadcast_channel_mobile, 2);
		addChannel(layout, R.string.broadcast_channel_email, 1);
		addChannel(layout, R.string.broadcast_channel_facebook, 3);
		addChannel(layout, R.string.broadcast_channel_sms, 4);
		return layout;
	}

	private void addChannel(LinearLayout layout, @StringRes int label, int flag) {
		CheckBox checkBox = new CheckBox(getContext());
		checkBox.setText(label);
		// A null flag counts as unchecked, so the box starts cleared when the earlier steps set
		// nothing.
		checkBox.setChecked(params.flags[flag] != null && params.flags[flag]);
		// Each toggle writes at once into params.flags at the channel's index; for example,
		// checking Email sets flags[1] to true. Nothing else collects the boxes before sending.
		checkBox.setOnCheckedChangeListener((button, isChecked) -> params.flags[flag] = isChecked);
		layout.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The string id doubles as the item id, which onOptionsItemSelected compares against.
		MenuItem send = menu.add(Menu.NONE, R.string.broadcast_send, 1, R.string.broadcast_send);
		send.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		getHelperActivity().refreshMenuTint();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.broadcast_send) {
			sendBroadcast();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Named callbacks are found by method name, so renaming this or onBroadcastPosted means
	 * changing the strings passed to createCallback.
	 */
	@CallbackKeep
	private void sendBroadcast() {
		// Shows a sending dialog that onBroadcastPosted dismisses on every outcome.
		GenericDialogFragment.showNonRetainedDialog(getActivity(), getString(R.string.broadcast_sending), false);
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.postManageBroadcast(params, createCallback("onBroadcastPosted"));
	}

	@CallbackKeep
	private void onBroadcastPosted(BroadcastComposeTaskFragment.PostResult result) {
		GenericDialogFragment.dismissDialog(getActivity().getSupportFragmentManager());
		// An image upload, when there was one, is checked first, and its failure is reported even
		// when the broadcast itself was posted.
		if (result.imageResponse != null && !ApiUtils.isSuccessful(result.imageResponse)) {
			handleErrors(true, null, createCallback("sendBroadcast"), result.imageResponse.error);
		} else if (!ApiUtils.isSuccessful(result.broadcastResponse)) {
			// A null broadcast response is reported with a null error.
			handleErrors(true, null, createCallback("sendBroadcast"),
					result.broadcastResponse != null ? result.broadcastResponse.error : null);
		} else {
			VoiceStormCache.addBroadcast(result.broadcastResponse.result);
			// The manager's list of sent broadcasts is reloaded with the new one.
			VoiceStormCache.clearPastBroadcasts();
			ViewUtils.showToast(getContext(), getString(R.string.broadcast_sent));
			getActivity().finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current edits so onCreate can restore them after recreation.
		outState.putParcelable(PARAMS_KEY, Parcels.wrap(params));
		super.onSaveInstanceState(outState);
	}
}
