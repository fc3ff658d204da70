package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.MessageBarBindingBase;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

/**
 * Message composer bar that can send text, an attached post, or both. Sending is gated by the
 * listener through canSend.
 */
public class MessageBarFragment extends HelperFragment implements SearchPostFragment.PostSelectionListener,
		TextView.OnEditorActionListener, TextWatcher
{
	public static final String FRAGMENT_TAG = MessageBarFragment.class.getName();

	/** The binding backing this fragment. */
	private MessageBarBindingBase binding;

	/** The listener for send and post events. */
	private Listener listener;

	/** Indicates whether this can send. */
	public ObservableBoolean sendEnabled = new ObservableBoolean(false);

	/** Indicates whether this can attach posts. */
	public ObservableBoolean attachEnabled = new ObservableBoolean(true);

	/** Indicates whether the input is enabled. */
	public ObservableBoolean inputEnabled = new ObservableBoolean(true);

	/** Display mode of the message bar. */
	public ObservableInt mode = new ObservableInt(0);

	private boolean hasText()
	{
		Editable text = binding.messageInput.getText();
		// Text made only of whitespace does not count, so it cannot enable sending.
		return text != null && TextUtils.getTrimmedLength(text) > 0;
	}

	/**
	 * (Clear) button on the post view.
	 *
	 * @param view ignored.
	 */
	private void clearAttachedPost(View view)
	{
		// The attached post is held in the attach button's tag, and canSend reads it from there.
		// Clearing the tag removes the attachment.
		binding.sendIcon.setTag(null);
		listener.onPostChanged(null);
		ViewUtils.beginDelayedTransition((ViewGroup) binding.getRoot());
		binding.container.setVisibility(View.GONE);
		updateSendState();
	}

	public static MessageBarFragment newInstance()
	{
		return new MessageBarFragment();
	}

	public static MessageBarFragment newInstanceWithPost(String postId)
	{
		MessageBarFragment fragment = new MessageBarFragment();

		Bundle bundle = new Bundle();
		bundle.putString("com.garlevio.android.voicestorm.PostId", postId);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Update the send button status.
	 */
	public void updateSendState()
	{
		sendEnabled.set(canSend());
	}

	/**
	 * Button: Enter post search.
	 */
	public void openPostSearch(View button)
	{
		getHelperActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit, R.anim.slide_down_enter, R.anim.slide_down_exit)
				.add(sdk.pendo.io.R.id.container, SearchPostFragment.newTargetInstance(this), SearchPostFragment.FRAGMENT_TAG)
				.addToBackStack(SearchPostFragment.FRAGMENT_TAG)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Button: Send the message.
	 */
	public void sendMessage(View button)
	{
		if (canSend())
		{
			listener.onSendRequested(binding.messageInput.getText().toString());
		}
	}

	public void clearInput()
	{
		if (binding != null)
		{
			binding.messageInput.setText(null);
			// Clicking the clear button runs clearAttachedPost if a post was attached, which
			// removes the attachment together with the text.
			binding.attachButton.performClick();
		}
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	/**
	 * Enable or disable the composer and send button.
	 *
	 * @param enabled true if enabled.
	 */
	public void setComposerEnabled(boolean enabled)
	{
		sendEnabled.set(enabled);
		attachEnabled.set(enabled);
	}

	public void setAttachEnabled(boolean enabled)
	{
		inputEnabled.set(enabled);
	}

	/**
	 * Callback: Post selected.
	 *
	 * @param result the activity result.
	 * @param post the selected post.
	 */
	@CallbackKeep
	@Override public void onChoosePost(int result, DsApiPost post)
	{
		// The search screen is removed before the result is applied, whether a post was chosen or
		// the search was cancelled.
		Fragment fragment = getFragmentManager().findFragmentByTag(SearchPostFragment.FRAGMENT_TAG);
		if (fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commit();

		if (result == Activity.RESULT_OK && post != null)
		{
			ViewUtils.beginDelayedTransition((ViewGroup) binding.getRoot());
			binding.container.setVisibility(View.VISIBLE);
			binding.charCounter.setText(post.title);
			binding.sendIcon.setTag(post);
			listener.onPostChanged(post);
			updateSendState();

			// The clear handler is wired only once a post is attached.
			binding.attachButton.setOnClickListener(this::clearAttachedPost);
		}
	}

	@Nullable
	@Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
		binding.setFragment(this);

		// apply the accent tint to the attach controls
		binding
				.attachLabel
				.setTextColor(ViewUtils.createEnabledColorStateList(getContext(), VoiceStormApp.getAccentColor()));

		binding
				.sendIcon
				.setImageTintList(ViewUtils.createEnabledColorStateList(getContext(), VoiceStormApp.getAccentColor()));

		binding.messageInput.setOnEditorActionListener(this);
		binding.messageInput.addTextChangedListener(this);

		return binding.getRoot();
	}

	@Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		if (actionId == EditorInfo.IME_ACTION_SEND)
		{
			sendMessage(textView);
			return true;
		}

		else
		{
			return false;
		}
	}

	@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{
		updateSendState();
	}

	/**
	 * Restore the attached post, if any.
	 *
	 * @param savedInstanceState the saved instance.
	 */
	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The post id comes from the shared view model's message text first, and from the fragment
		// arguments if that is empty.
		String text = ViewModelProviders.of(getHelperActivity()).get(ConversationCreateViewModel.class).getMessageText();
		if (TextUtils.isEmpty(text) && getArguments() != null)
			text = getArguments().getString("com.garlevio.android.voicestorm.PostId");

		// restore post?
		if (!TextUtils.isEmpty(text))
		{
			DsApiPost post = VoiceStormCache.getPost(text);
			// An id that cannot be resolved is passed on as cancelled, so no attachment is shown.
			onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
		}
	}

	/**
	 * Indicate whether this can send.
	 *
	 * @return true if it can send.
	 */
	public boolean canSend()
	{
		// A message can be sent only with a listener that allows it and either an attached post or
		// non-blank text.
		return listener != null && listener.isSendAllowed() &&
				(binding.sendIcon.getTag() instanceof DsApiPost || hasText());
	}

	/** Required interface implementations just to fill the gaps. */
	@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
	{
		// empty on purpose
	}

	@Override public void afterTextChanged(Editable editable)
	{
		// empty on purpose
	}


	interface Listener
	{
		/**
		 * Request to send a message. Only called after isSendAllowed() returns true.
		 *
		 * @param string the string to send.
		 */
		void onSendRequested(@NonNull String string);

		/**
		 * Indicate whether we can send messages at the moment.
		 *
		 * @return true if this can send.
		 */
		boolean isSendAllowed();

		/**
		 * Callback: the attached post changed.
		 *
		 * @param post the post, or null if none.
		 */
		void onPostChanged(@Nullable DsApiPost post);
	}
}
