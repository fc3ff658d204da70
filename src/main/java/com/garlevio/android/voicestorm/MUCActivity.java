/*
 * Shows a consent gate whose texts come from a JSON string in the launching intent, and records
 * the user's answer through a background login-setting request. The gate and decline fragments
 * swap places in one container: a successful decline shows the decline screen, and Try again
 * brings back a fresh gate. The static open method and the waiting list let only one gate be
 * opened at a time. Callers arriving while a gate is open queue their action, and
 * runPostAgreeAction runs those after the activity's own action once an agree succeeds.
 */
package com.garlevio.android.voicestorm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import com.garlevio.android.voicestorm.activity.AccentlessActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.MucDeclineFragmentBinding;
import com.garlevio.android.voicestorm.databinding.MucGateFragmentBinding;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * Gate screen, one at a time (see open). Agreeing posts true to the login setting, runs the
 * post-agree action and those of the requests that waited for it, and finishes with RESULT_OK.
 * Declining posts false and shows the decline screen.
 */
public class MUCActivity extends AccentlessActivity
{
	public static class MUCGateFragment extends HelperFragment
	{
		private static final String tag = MUCGateFragment.class.getName() + ".TAG";
		/**
		 * Static, so it holds the binding of the most recently created gate view; the activity's
		 * onKeyDown reads it from here.
		 */
		static MucGateFragmentBinding binding;
		@Override
		@Nullable
		public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
		                         @Nullable final Bundle savedInstanceState)
		{
			super.onCreateView(inflater, container, savedInstanceState);
			binding = MucGateFragmentBinding.inflate(inflater, container, false);
			binding.setFragment(this);
			// Texts are looked up by key in the JSON from the intent's Data extra; the decline
			// screen reads the same extra.
			final JsonObject mucScreenMessagePackage = new GsonBuilder().create().fromJson(
					getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
			binding.mSecondaryButton.setText(ErrorMessages.getString(mucScreenMessagePackage, "ButtonDecline"));
			binding.mJoinButton.setText(ErrorMessages.getString(mucScreenMessagePackage, "ButtonAgree"));
			binding.mMessageText.setText(ErrorMessages.getString(mucScreenMessagePackage, "PageTitle"));
			binding.mWebView.loadDataWithCustomFonts(ErrorMessages.getString(mucScreenMessagePackage, "BodyText"));
			binding.mWebView.setWebViewClient(new WebViewClient()
			{
				// Returning true keeps every link out of the WebView: mail links go to an intent
				// from ShareIntents, and all others go to CustomTabsLauncher.
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
				{
					if (ShareIntents.isSupportedMailScheme(request.getUrl().toString()))
					{
						final Intent intent = ShareIntents.createIntentForUri(getContext(), request.getUrl().toString());
						startActivity(intent);
					}
					else
						CustomTabsLauncher.openUrl(request.getUrl().toString());
					return true;
				}
			});
			return binding.getRoot();
		}
		public void onAgreeClicked(final View view)
		{
			// The button shows progress until the request ends; onFailure only clears it, so the
			// user can tap again.
			binding.mJoinButton.setLoading(true);
			VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(getContext())
			{
				@Override
				public DsApiResponse<DsApiSuccess> fetchResponse()
				{
					final DsApiResponse<DsApiSuccess> response = DsApiFacade.updateLoginSetting(true);
					ApiUtils.logResponse(tag, "postLoginCompliance", response);
					return response;
				}
				@Override
				protected void onFailure()
				{
					binding.mJoinButton.setLoading(false);
				}
				@Override
				protected void onSuccess()
				{
					// If the fragment is detached by the time the request finishes, nothing runs
					// and the queued actions stay queued.
					if (getActivity() != null)
					{
						binding.mJoinButton.setLoading(false);
						((MUCActivity) getActivity()).runPostAgreeAction();
						// The queued actions run before the activity finishes and hands its
						// launching intent back with RESULT_OK.
						getActivity().setResult(RESULT_OK, getActivity().getIntent());
						getActivity().finish();
					}
				}
			});
		}
		public void onDeclineClicked(final View view)
		{
			// Progress on the decline button; a failed request only clears it, so the user can try
			// again.
			binding.mSecondaryButton.setLoading(true);
			VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiSuccess>(getContext())
			{
				@Override
				public DsApiResponse<DsApiSuccess> fetchResponse()
				{
					final DsApiResponse<DsApiSuccess> response = DsApiFacade.updateLoginSetting(false);
					ApiUtils.logResponse(tag, "postLoginCompliance", response);
					return response;
				}
				@Override
				protected void onFailure()
				{
					binding.mSecondaryButton.setLoading(false);
				}
				@Override
				protected void onSuccess()
				{
					binding.mSecondaryButton.setLoading(false);
					// Screens are swapped only while this fragment is still attached; the decline
					// screen is added to the back stack under its tag.
					if (MUCGateFragment.this.isAdded())
						getParentFragmentManager().beginTransaction()
								.replace(sdk.pendo.io.R.id.container, new MUCDeclineFragment(), MUCDeclineFragment.tag)
								.addToBackStack(MUCDeclineFragment.tag)
								.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
								.commit();
				}
			});
		}
	}
	public static class MUCDeclineFragment extends HelperFragment
	{
		public static final String tag = MUCDeclineFragment.class.getName() + ".TAG";
		MucDeclineFragmentBinding binding;
		@Override
		@Nullable
		public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
		                         @Nullable final Bundle savedInstanceState)
		{
			super.onCreateView(inflater, container, savedInstanceState);
			binding = MucDeclineFragmentBinding.inflate(inflater, container, false);
			binding.setMucDeclineFragment(this);
			final JsonObject mucScreenMessageJsonObject = new GsonBuilder().create().fromJson(
					getActivity().getIntent().getStringExtra("com.garlevio.android.voicestorm.Data"), JsonObject.class);
			binding.titleText.setText(ErrorMessages.getString(mucScreenMessageJsonObject, "PageTitleDecline"));
			binding.declineButton.setText(ErrorMessages.getString(mucScreenMessageJsonObject, "ButtonTryAgain"));
			binding.webView.loadDataWithCustomFonts(ErrorMessages.getString(mucScreenMessageJsonObject, "BodyTextDecline"));
			binding.webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
				{
					if (ShareIntents.isSupportedMailScheme(request.getUrl().toString()))
					{
						final Intent intent = ShareIntents.createIntentForUri(getContext(), request.getUrl().toString());
						startActivity(intent);
					}
					else
						CustomTabsLauncher.openUrl(request.getUrl().toString());
					return true;
				}
			});
			return binding.getRoot();
		}
		public void onTryAgainClicked(final View v)
		{
			// A new gate replaces the decline screen without a back stack entry, and its view and
			// binding are rebuilt from the intent.
			if (getParentFragmentManager() != null)
				getParentFragmentManager().beginTransaction()
						.replace(sdk.pendo.io.R.id.container, new MUCGateFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
		}
	}
	/**
	 * Intent extra key for a Serializable Runnable; onCreate reads it into postAgreeAction.
	 */
	public static String runPostAgreeExtra = MUCActivity.class.getName() + ".BUNDLE_RUN_POST_AGREE";
	/**
	 * This gate's own action; null when the extra is absent. It runs before the queued actions.
	 */
	private Runnable postAgreeAction;
	/** While a gate is open: the actions of the requests refused meanwhile, run once it is agreed. */
	private static List<Runnable> waiting;
	/**
	 * One gate at a time: true when none is open (the caller opens it); otherwise the action (if
	 * any) waits for the open gate's agreement and the caller opens none.
	 */
	public static synchronized boolean open(@Nullable final Runnable whenAgreed)
	{
		// waiting is set back to null only in runPostAgreeAction, so after the first call every
		// call returns false until an agree succeeds. The first caller's argument is not stored.
		// Example: A calls open and gets true; B then calls open(r) while the gate is up and r is
		// queued; agreeing runs the intent's action, then r.
		if (waiting == null)
		{
			waiting = new ArrayList<>();
			return true;
		}
		if (whenAgreed != null)
			waiting.add(whenAgreed);
		return false;
	}
	private void runPostAgreeAction()
	{
		if (postAgreeAction != null)
			postAgreeAction.run();
		final List<Runnable> agreed;
		// The list is taken and reset under the same class lock that open uses, and run outside
		// it. An action that calls open therefore finds no gate open and gets true.
		synchronized (MUCActivity.class)
		{
			agreed = waiting;
			waiting = null;
		}
		if (agreed != null)
			for (final Runnable action : agreed)
				action.run();
	}
	@Override
	public void onBackPressed()
	{
		// Back never reaches super, so it doesn't close the gate; it shows the decline screen
		// instead.
		getSupportFragmentManager().beginTransaction()
				.replace(sdk.pendo.io.R.id.container, new MUCDeclineFragment(), MUCDeclineFragment.tag)
				.addToBackStack(MUCDeclineFragment.tag)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}
	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//dark statusbar icons on a white statusbar
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(Color.WHITE);
		// Cast to Runnable; null when the launching intent carries no such extra.
		postAgreeAction = (Runnable) getIntent().getSerializableExtra(runPostAgreeExtra);
		// Runs on every creation, including recreation, so a new gate replaces whatever the
		// container held.
		getSupportFragmentManager().beginTransaction()
				.replace(sdk.pendo.io.R.id.container, new MUCGateFragment())
				.commit();
		setupToolbar(true);
	}
	@Override
	public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event)
	{
		// Back steps through the gate page's web history first and consumes the key; otherwise the
		// key goes to normal handling.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && MUCGateFragment.binding.mWebView.canGoBack())
		{
			MUCGateFragment.binding.mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
