/*
 * Builds, in code, a tab screen for the recipient statistics of one broadcast. onCreate reads the
 * broadcast details from the app cache by the BroadcastId extra and records which tabs to show in
 * the tabs list. The pager adapter and the tab mediator both map a position to a tab kind through
 * that list, so it must be filled before either is attached. Each tab fragment gets its own copy
 * of the intent extras.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.AcknowledgedTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.RecipientsTabFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.SharedPostTabFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipient statistics of one sent broadcast in tabs: all recipients, those who acknowledged
 * (when acknowledgement was requested) and those who shared its post (when it has one).
 */
public class ManagerBroadcastReportStatsActivity extends HelperActivity {
	private static final int TAB_RECIPIENTS = 0;
	private static final int TAB_ACKNOWLEDGED = 1;
	private static final int TAB_SHARED_POST = 2;

	/**
	 * Tab kinds in display order, indexed by position: with acknowledgement off and a post
	 * present, position 1 is the shared-post tab.
	 */
	private final List<Integer> tabs = new ArrayList<>();
	private long totalRecipients;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleHelper().resetIfSessionInvalid()) {
			return;
		}
		long broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
		DsApiBroadcastDetails details = VoiceStormCache.getBroadcastDetails(broadcastId);
		// Without cached details the total is 0 and only the recipients tab is shown.
		totalRecipients = details != null && details.recipients != null ? details.recipients.total : 0;
		tabs.add(TAB_RECIPIENTS);
		if (details != null && details.readConfirmationRequested) {
			tabs.add(TAB_ACKNOWLEDGED);
		}
		if (details != null && details.posts != null && !details.posts.isEmpty()) {
			tabs.add(TAB_SHARED_POST);
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TabLayout tabLayout = new TabLayout(this);
		ViewPager2 pager = new ViewPager2(this);
		// The pager is created in code, so it has no id unless one is generated here.
		pager.setId(View.generateViewId());
		layout.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the pager fill the space below the tab bar.
		layout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		pager.setAdapter(new FragmentStateAdapter(this) {
			@NonNull
			@Override
			public Fragment createFragment(int position) {
				// Each page gets a fresh copy of the extras, so one page's arguments can't change
				// another's.
				Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
				switch (tabs.get(position)) {
					case TAB_ACKNOWLEDGED:
						return AcknowledgedTabFragment.newInstance(args, totalRecipients);
					case TAB_SHARED_POST:
						return SharedPostTabFragment.newInstance(args, totalRecipients);
					default:
						return RecipientsTabFragment.newInstance(args);
				}
			}

			@Override
			public int getItemCount() {
				return tabs.size();
			}
		});
		new TabLayoutMediator(tabLayout, pager, (tab, position) -> {
			switch (tabs.get(position)) {
				case TAB_ACKNOWLEDGED:
					tab.setText(R.string.broadcast_stats_tab_acknowledged);
					break;
				case TAB_SHARED_POST:
					tab.setText(R.string.broadcast_stats_tab_shared_post);
					break;
				default:
					tab.setText(R.string.broadcast_stats_tab_recipients);
					break;
			}
		}).attach();
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_activity_manager_broadcast_report_stats;
	}
}
