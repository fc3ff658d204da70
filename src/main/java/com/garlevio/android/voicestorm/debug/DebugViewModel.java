/*
 * Holds the state behind the debug screen: a fixed set of ServerEnvironments keyed by domain, the
 * selected one with its login URL, and three switches seeded from the current Endpoints values.
 * Changes are announced to data-binding callbacks through a PropertyChangeRegistry by numeric
 * field id. Log reads run on one background thread and post their results into LiveData.
 * applyEnvironment installs an endpoint source built from this state and then resets the API
 * helper.
 */
package com.garlevio.android.voicestorm.debug;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.LogcatUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.auth.DefaultEndpointSource;
import com.garlevio.dsapi.v1.auth.Endpoints;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DebugViewModel extends ViewModel implements Observable {

	private MutableLiveData<Integer> codeLiveData;
	private MutableLiveData<CharSequence> messageLiveData;

	private PropertyChangeRegistry changeRegistry;
	private ExecutorService executor;

	private boolean expanded;
	private String loginUrl;
	private boolean logEnabled;
	private boolean boxerEmail;
	private ServerEnvironment selectedEnvironment;

	/**
	 * Keyed by domain, so two environments with the same domain would leave only the one added
	 * later. A HashMap returns its values in no set order.
	 */
	private Map<String, ServerEnvironment> environments = new HashMap<>();

	public DebugViewModel() {
		changeRegistry = new PropertyChangeRegistry();

		addEnvironment(new ServerEnvironment.DsinitechEnvironment());
		addEnvironment(new ServerEnvironment.DstbEnvironment());
		addEnvironment(new ServerEnvironment.DsinEnvironment());
		addEnvironment(new ServerEnvironment.BizEnvironment());
		addEnvironment(new ServerEnvironment.ProductionEnvironment());

		// If the current cookie domain matches no entry, get returns null. Because
		// selectedEnvironment also starts as null, the call changes nothing and no environment is
		// selected.
		selectEnvironment(environments.get(Endpoints.getCookieDomain()));

		// A single thread, so repeated loadMessage calls read the log one after another.
		executor = Executors.newSingleThreadExecutor();

		logEnabled = Endpoints.isDebugEnabled();
		boxerEmail = "com.boxer.email".equals(Endpoints.getHostOverride());
	}

	private void postCode(int code) {
		codeLiveData.postValue(code);
	}

	private void postMessage() {
		// Runs on the executor thread, hence postValue rather than setValue. The code callback is
		// passed only once getCodeLiveData has created its LiveData, so postCode never writes to a
		// null field.
		CharSequence message = LogcatUtils.readLogcat(codeLiveData != null ? this::postCode : null);
		messageLiveData.postValue(message);
	}

	private void addEnvironment(ServerEnvironment serverEnvironment) {
		environments.put(serverEnvironment.domain, serverEnvironment);
	}

	public LiveData<Integer> getCodeLiveData() {
		if (codeLiveData == null) {
			codeLiveData = new MutableLiveData<>();
		}
		return codeLiveData;
	}

	public LiveData<CharSequence> loadMessage() {
		if (messageLiveData == null) {
			messageLiveData = new MutableLiveData<>();
		}
		// The LiveData is returned before the read finishes; observers get the text when it is
		// posted.
		executor.execute(this::postMessage);
		return messageLiveData;
	}

	@Bindable
	public ServerEnvironment getSelectedEnvironment() {
		return selectedEnvironment;
	}

	void notifyFieldChanged(int fieldId) {
		changeRegistry.notifyCallbacks(this, fieldId, null);
	}

	public void toggleExpanded() {
		setExpanded(!expanded);
	}

	public void toggleLogEnabled() {
		setLogEnabled(!logEnabled);
	}

	public void toggleBoxerEmail() {
		setBoxerEmail(!boxerEmail);
	}

	public void selectEnvironment(ServerEnvironment serverEnvironment) {
		// Identity check: choosing the current environment again sends no notifications. Otherwise
		// the selection (id 73) is announced, and its login URL (id 5) too if it differs.
		if (selectedEnvironment != serverEnvironment) {
			setSelectedEnvironment(serverEnvironment);
			setLoginUrl(serverEnvironment.loginUrl);
		}
	}

	public void setExpanded(boolean expanded) {
		if (this.expanded != expanded) {
			this.expanded = expanded;
			notifyFieldChanged(4);
		}
	}

	public void setLoginUrl(String loginUrl) {
		if (!Utilities.equalsNullSafe(this.loginUrl, loginUrl)) {
			this.loginUrl = loginUrl;
			notifyFieldChanged(5);
		}
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	public void setBoxerEmail(boolean boxerEmail) {
		this.boxerEmail = boxerEmail;
	}

	public void setSelectedEnvironment(ServerEnvironment selectedEnvironment) {
		if (this.selectedEnvironment != selectedEnvironment) {
			this.selectedEnvironment = selectedEnvironment;
			notifyFieldChanged(73);
		}
	}

	@Override
	public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		changeRegistry.add(callback);
	}

	@Override
	public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		changeRegistry.remove(callback);
	}

	public boolean applyEnvironment() {
		// The anonymous source reads this view model's fields each time one of its getters runs
		// rather than copying them here, so later changes on this screen reach it while it stays
		// installed. Analytics follows the expanded flag.
		Endpoints.setSource(new DefaultEndpointSource() {
			@Override
			public boolean isAnalyticsEnabled() {
				return expanded;
			}

			@Override
			public String getHostOverride() {
				if (boxerEmail) {
					return "com.boxer.email";
				}
				// drop a previously forced override once the option is switched off
				if ("com.boxer.email".equals(super.getHostOverride())) {
					return null;
				}
				return super.getHostOverride();
			}

			@Override
			public String getLoginUrl() {
				return loginUrl;
			}

			@Override
			public boolean isDebugEnabled() {
				return logEnabled;
			}

			@Override
			public String getCookieDomain() {
				return selectedEnvironment.domain;
			}
		});
		DsApiHelper.resetInstance(VoiceStormApp.getInstance());
		return true;
	}

	@Bindable
	public boolean isExpanded() {
		return expanded;
	}

	@Bindable
	public String getLoginUrl() {
		return loginUrl;
	}

	@Bindable
	public boolean isLogEnabled() {
		return logEnabled;
	}

	@Bindable
	public boolean isBoxerEmail() {
		return boxerEmail;
	}

	public Collection<ServerEnvironment> getEnvironments() {
		return environments.values();
	}
}
