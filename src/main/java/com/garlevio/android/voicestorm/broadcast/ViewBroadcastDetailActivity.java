package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.databinding.FragmentSurveyWelcomeBinding;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.toyota.one.R;

import java.util.Date;

/**
 * Full screen of one received broadcast, given by the BroadcastId extra: headline, message,
 * sender, attachment and its call to action. Survey and newsletter broadcasts go on to their own
 * screens.
 */
public class ViewBroadcastDetailActivity extends HelperActivity implements BroadcastDetailView.BroadcastListener {
	private long broadcastId;
	@Nullable
	private Long notificationId;
	private FragmentSurveyWelcomeBinding binding;
	private ArticleBroadcast article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleHelper().resetIfSessionInvalid()) {
			return;
		}
		broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
		notificationId = getIntent().hasExtra("com.garlevio.android.voicestorm.NotificationId")
				? getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0) : null;
		binding = FragmentSurveyWelcomeBinding.inflate(getLayoutInflater(), null, false);
		setContentView(binding.getRoot());

		DsApiBroadcastInfo info = VoiceStormCache.getBroadcast(broadcastId);
		if (info != null) {
			bindBroadcast(info);
		} else {
			fetchBroadcast();
		}
	}

	@CallbackKeep
	private void fetchBroadcast() {
		ActivityCallback callback = createCallback("onBroadcast");
		VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiBroadcastInfo>(this) {
			@Override
			public DsApiResponse<DsApiBroadcastInfo> fetchResponse() {
				DsApiResponse<DsApiBroadcastInfo> response = DsApiFacade.getBroadcastInfo(broadcastId);
				ApiUtils.logResponse("ViewBroadcastDetailActivity", "getBroadcastInfo", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				callback.invoke(ViewBroadcastDetailActivity.this, getResponse());
			}

			@Override
			protected void onFailure() {
				callback.invoke(ViewBroadcastDetailActivity.this, getResponse());
			}
		});
	}

	@CallbackKeep
	private void onBroadcast(DsApiResponse<DsApiBroadcastInfo> response) {
		if (ApiUtils.isSuccessful(response)) {
			VoiceStormCache.addBroadcast(response.result);
			bindBroadcast(response.result);
		} else {
			handleApiErrors(true, null, createCallback("fetchBroadcast"), response != null ? response.error : null);
		}
	}

	private void bindBroadcast(DsApiBroadcastInfo info) {
		if (info.newsletterIds != null && !info.newsletterIds.isEmpty()) {
			BundleBuilder builder = BundleBuilder.wrap(getIntent().getExtras());
			builder.putString("BUNDLE_NEWSLETTER_ID", info.newsletterIds.get(0));
			ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.ViewNewsletter, builder.getBundle());
			finish();
			return;
		}
		if (info.surveyIds != null && !info.surveyIds.isEmpty()) {
			BundleBuilder builder = BundleBuilder.wrap(getIntent().getExtras());
			builder.putLong("com.garlevio.android.voicestorm.SurveyId", info.surveyIds.get(0));
			builder.putLong("com.garlevio.android.voicestorm.ActivityId", info.id);
			ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.SurveyWelcome, builder.getBundle());
			finish();
			return;
		}
		article = ArticleBroadcast.create(this, info);
		BroadcastDetailView detailView = binding.detailContent.broadcastDetailViewRoot;
		int width = estimateViewWidth(detailView, binding.getRoot());
		DsApiImageInfo image = ApiUtils.getOrCreatePostImage(article.getImages(), width);
		detailView.setEventListener(this);
		detailView.bindBroadcast(article, new GalleryMedia(image, null, null));
	}

	private void openPost() {
		ArticleBroadcast.PostArticleBroadcast postBroadcast = (ArticleBroadcast.PostArticleBroadcast) article;
		BundleBuilder builder = BundleBuilder.of();
		builder.putString("com.garlevio.android.voicestorm.PostId", postBroadcast.getPost().postId);
		builder.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast);
		builder.putLong("com.garlevio.android.voicestorm.ActivityId", broadcastId);
		ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.ViewPostFull, builder.getBundle());
	}

	@Override
	public void onReactionClick(View view, DsApiEnums.ProviderReactionTypeEnum prtEnum) {
	}

	@Override
	public void onAttachmentClick(View view) {
		if (article instanceof ArticleBroadcast.PostArticleBroadcast) {
			openPost();
		}
	}

	/**
	 * Acknowledges the broadcast while that is pending; otherwise opens its post, if any.
	 */
	@Override
	public void onCtaClick(View view) {
		if (article == null) {
			return;
		}
		if (article.isAcknowledgementPending()) {
			DsApiUserNotification notification = notificationId != null ? VoiceStormCache.getNotification(notificationId) : null;
			if (notification != null) {
				// The read confirmation the sender asked for (markReadConfirmed once the server has it).
				NotificationTaskFragment.dismissUserNotification(this, notification, 0);
			} else {
				// Opened without its notification (a link): the broadcast's own read confirmation. As
				// with the notification's, the screen shows it sent without waiting for the answer, so
				// the callback has no fragment to reach.
				NotificationTaskFragment.deleteUserNotification(this, broadcastId, FragmentCallback.create("onBroadcastAcknowledged"));
			}
			article.getBroadcastInfo().readConfirmationDate = new Date();
			bindBroadcast(article.getBroadcastInfo());
		} else if (article instanceof ArticleBroadcast.PostArticleBroadcast) {
			openPost();
		}
	}

	@Override
	protected int getTitleResource() {
		return R.string.title_activity_view_broadcast_detail;
	}
}
