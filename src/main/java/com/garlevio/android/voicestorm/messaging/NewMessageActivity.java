/*
 * Stores the intent's post id as the message text in a shared view model. When member-to-member
 * messaging is off, it opens a manager conversation instead and closes itself; otherwise it hosts
 * the new-message fragment.
 */
package com.garlevio.android.voicestorm.messaging;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

@SuppressWarnings("AccessStaticViaInstance")
public class NewMessageActivity extends HelperActivity
{
	ConversationCreateViewModel viewModel;

	@Override protected int getTitleResource()
	{
		return 0;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		viewModel = ViewModelProviders.of(this).get(ConversationCreateViewModel.class);
		// MessageBarFragment reads this text back through the same activity-scoped view model to
		// restore the attached post.
		viewModel.setMessageText(getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId"));

		if (!viewModel.isMemberToMemberEnabled())
		{
			ConversationMessageListActivity.launch(this, getString(R.string.new_message_select_community_managers),
					viewModel.getSubject(), DsApiEnums.ConversationTypeEnum.ManagerToMember, null);

			finish();
		}

		else if (getSupportFragmentManager().findFragmentByTag(NewMessageFragment.FRAGMENT_TAG) == null)
		{
			// The tag check keeps a recreated activity from adding a second fragment beside the
			// restored one.
			getSupportFragmentManager().beginTransaction()
					.add(sdk.pendo.io.R.id.container, NewMessageFragment.newInstance(), NewMessageFragment.FRAGMENT_TAG)
					.commit();
		}
	}
}
