/*
 * Shows the details of one broadcast, taken from the app cache when present and fetched through
 * the task fragment otherwise. A successful fetch is stored back into the cache, where the stats
 * screen reads the same details by id. The layout is bound to this fragment and calls its public
 * and static helpers to format text, dates, priority and recipients. The broadcast id is read from
 * the arguments in onCreate, before the view is built.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.databinding.BroadcastReportBaseBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Report of one sent broadcast: headline, message, sender, date, priority and who it went to.
 * The stats row opens the recipient statistics; pull to refresh reloads the details.
 */
public class ManagerBroadcastReportFragment extends HelperFragment implements SwipeRefreshLayout.OnRefreshListener {
	public static final String FRAGMENT_TAG = ManagerBroadcastReportFragment.class.getName() + ".FRAGMENT_TAG";

	private BroadcastReportBaseBinding binding;
	/**
	 * Id taken from the arguments; it is 0 when the extra is missing.
	 */
	private long broadcastId;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastId = getArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = BroadcastReportBaseBinding.inflate(inflater, container, false);
		binding.setReportFragment(this);
		DsApiBroadcastDetails details = VoiceStormCache.getBroadcastDetails(broadcastId);
		// Cached details are shown at once without a request; pull to refresh still reloads them.
		if (details != null) {
			bindDetails(details);
		} else {
			fetchDetails();
		}
		return binding.getRoot();
	}

	@Override
	public void onRefresh() {
		fetchDetails();
	}

	@CallbackKeep
	private void fetchDetails() {
		// The spinner stays on until onDetails turns it off.
		binding.swipeRefresh.setRefreshing(true);
		BroadcastComposeTaskFragment.findOrCreate(getFragmentManager())
				.getManagerBroadcast(broadcastId, createCallback("onDetails"));
	}

	@CallbackKeep
	private void onDetails(DsApiResponse<DsApiBroadcastDetails> response) {
		// The view may already be gone when the reply arrives.
		if (binding == null) {
			return;
		}
		binding.swipeRefresh.setRefreshing(false);
		if (ApiUtils.isSuccessful(response)) {
			// Stored before binding so the stats activity, which reads only the cache, finds these
			// details.
			VoiceStormCache.putBroadcastDetails(response.result);
			bindDetails(response.result);
		} else {
			handleErrors(true, null, createCallback("fetchDetails"), response.error);
		}
	}

	private void bindDetails(DsApiBroadcastDetails details) {
		binding.setBroadcastDetails(details);
		binding.setDate(details.sentDate);
		binding.setUserOverview(details.senderInfo);
		// The details link shows only when there are documents; the document list stays hidden
		// until showDocuments is called.
		binding.detailsLink.setVisibility(details.documents != null && !details.documents.isEmpty() ? View.VISIBLE : View.GONE);
		binding.broadcastReportDocumentsLayout.setVisibility(View.GONE);
	}

	/**
	 * Bound to the details link: shows the broadcast's documents.
	 */
	public void showDocuments(@Nullable DsApiBroadcastDetails details) {
		if (details == null || details.documents == null || details.documents.isEmpty()) {
			return;
		}
		binding.broadcastReportAttachmentView.setDocuments(details.documents);
		binding.broadcastReportDocumentsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Bound to the stats row: opens the recipient statistics of this broadcast.
	 */
	public void openStats() {
		BundleBuilder builder = BundleBuilder.of();
		builder.putLong("com.garlevio.android.voicestorm.BroadcastId", broadcastId);
		ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.ManagerBroadcastReportStats, builder.getBundle());
	}

	/**
	 * Who the broadcast went to: its divisions, or the manager's part of the organization.
	 */
	@Nullable
	public String describeRecipients(@Nullable List<DsApiDivision> divisions, @Nullable String managerName,
			@Nullable DsApiEnums.OrganizationalSearchTypeEnum orgHierarchyType) {
		// Without a context no resource string can be formatted.
		if (getContext() == null) {
			return null;
		}
		// Any division list, even an empty one, takes precedence over the manager fields:
		// divisions A and B give the divisions string with "A, B".
		if (divisions != null) {
			List<String> names = new ArrayList<>();
			for (DsApiDivision division : divisions) {
				names.add(division.name);
			}
			return getString(R.string.broadcast_report_recipients_divisions, TextUtils.join(", ", names));
		}
		// The organization wording needs both the manager name and the hierarchy type.
		if (managerName == null || orgHierarchyType == null) {
			return null;
		}
		switch (orgHierarchyType) {
			case DirectReports:
				return getString(R.string.broadcast_report_recipients_direct_reports, managerName);
			case ExtendedReports:
				return getString(R.string.broadcast_report_recipients_extended_reports, managerName);
			// Every other hierarchy type falls back to the full-organization wording.
			default:
				return getString(R.string.broadcast_report_recipients_full_organization, managerName);
		}
	}

	/** HTML to display text; null stays null. */
	@Nullable
	public static String formatText(@Nullable String text) {
		return text == null ? null : Utilities.fromHtml(text);
	}

	@Nullable
	public static CharSequence formatDate(@Nullable Date date) {
		// Uses a date-and-time format, unlike the list rows, which use the display date.
		return date == null ? null : DateFormatter.Default.formatDateTime(date);
	}

	/** The priority's icon; hidden for normal priority or none. */
	public static void setPriorityIcon(ImageView view, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
		Drawable icon = Utilities.getPriorityIcon(view.getContext(), priority);
		view.setImageDrawable(icon);
		view.setVisibility(icon != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the text as given, without the HTML conversion that setHtml applies.
	 */
	public static void setFormattedText(TextView view, @Nullable String text) {
		view.setText(text);
	}

	/** Sets HTML as display text. */
	public static void setHtml(TextView view, @Nullable String html) {
		view.setText(formatText(html));
	}
}
