/*
 * Wraps a broadcast record from the API and produces the texts, images and acknowledgement state
 * that a broadcast view shows. The static factory inspects the record, picks the survey,
 * newsletter, post or plain variant, and binds the record before returning it. Most getters read
 * the bound record, so they fail if called before bind. The context is held weakly, so any string
 * lookup needs it to still be alive. The survey variant also needs setSurvey before its
 * survey-based getters run, because they read that field directly.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.notification.Notification;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ArticleBroadcast {
	/**
	 * Set only through bind; the base getters dereference it, so it must be bound before any of
	 * them is called.
	 */
	private DsApiBroadcastInfo broadcastInfo;
	/**
	 * Weak so this object does not keep its context alive; getContext returns null once the
	 * context has been collected, and the string lookups would then fail.
	 */
	private WeakReference<Context> contextRef;

	/**
	 * Picks the subclass by the first non-empty id list (posts: non-null), in order: survey, then
	 * newsletter, then posts; a broadcast carrying several lists is treated as the first match
	 * only. Newsletter broadcasts would throw here, because their bind(info) always throws.
	 */
	public static ArticleBroadcast create(Context mainFrag, DsApiBroadcastInfo info) {
		ArticleBroadcast rc;
		if (info.surveyIds != null && !info.surveyIds.isEmpty()) {
			rc = new SurveyArticleBroadcast(mainFrag);
		} else if (info.newsletterIds != null && !info.newsletterIds.isEmpty()) {
			rc = new NewsletterArticleBroadcast(mainFrag);
		} else if (info.posts != null) {
			rc = new PostArticleBroadcast(mainFrag);
		} else {
			// Fallback when no list matched: only the base headline, message and acknowledgement
			// texts apply, and title and subtitle stay null.
			rc = new ArticleBroadcast(mainFrag);
		}
		rc.bind(info);
		return rc;
	}
	public ArticleBroadcast(Context mainFrag) {
		contextRef = new WeakReference<>(mainFrag);
	}
	public void bind(DsApiBroadcastInfo broadcastInfo) {
		this.broadcastInfo = broadcastInfo;
	}
	/**
	 * Both this and hasReadConfirmation test the same field, so a broadcast counts as acknowledged
	 * exactly when a read-confirmation date is present.
	 */
	public boolean isAcknowledged() {
		return broadcastInfo.readConfirmationDate != null;
	}
	public boolean hasReadConfirmation() {
		return broadcastInfo.readConfirmationDate != null;
	}
	/**
	 * The acknowledge label appears only while a confirmation is requested and no date is
	 * recorded; otherwise null, which PostArticleBroadcast treats as empty and replaces with its
	 * own label.
	 */
	public CharSequence getActionText() {
		return broadcastInfo.readConfirmationRequested && !isAcknowledged() ? getContext().getString(R.string.notification_broadcast_cta_acknowledge) : null;
	}
	/**
	 * Null when nothing has been confirmed; otherwise the stored confirmation date, formatted with
	 * the default formatter, is inserted into the sent message.
	 */
	public CharSequence getAcknowledgeSentText() {
		return broadcastInfo.readConfirmationDate == null ?
				null :
				getContext().getString(R.string.broadcast_acknowledge_sent_msg, DateFormatter.Default.formatDateTime(broadcastInfo.readConfirmationDate));
	}
	/**
	 * Pending means requested and not yet dated; a broadcast with a date is never pending,
	 * whatever the request flag says.
	 */
	public boolean isAcknowledgementPending() {
		return broadcastInfo.readConfirmationRequested && broadcastInfo.readConfirmationDate == null;
	}
	public CharSequence getTitle() {
		return null;
	}
	public CharSequence getHeadlineText() {
		return Utilities.fromHtml(broadcastInfo.headline);
	}
	public CharSequence getMessageText() {
		// A missing custom message yields null rather than empty text, so callers must handle
		// null.
		return broadcastInfo.customMessage != null ? Utilities.fromHtml(broadcastInfo.customMessage) : null;
	}
	public CharSequence getSubtitle() {
		return null;
	}
	public DsApiUserOverview getSenderInfo() {
		return broadcastInfo.senderInfo;
	}
	protected Context getContext() {
		return contextRef.get();
	}
	public Map<String, DsApiImageInfo> getImages() {
		return broadcastInfo.images;
	}
	public DsApiBroadcastInfo getBroadcastInfo() {
		return broadcastInfo;
	}

	/**
	 * Variant for broadcasts whose survey id list is non-empty. The survey object is not part of
	 * the broadcast record and must be supplied with setSurvey; every override except the two
	 * acknowledgement ones reads it.
	 */
	public static class SurveyArticleBroadcast extends ArticleBroadcast {
		DsApiSurveyWithAnswers survey;

		public SurveyArticleBroadcast(Context mainFrag) {
			super(mainFrag);
		}
		@Override
		public CharSequence getActionText() {
			// The label depends on the survey's status, start and completion dates and settings,
			// not on read confirmation.
			return Notification.ArticleBroadcastSurveyNotification.getSurveyCta(getContext(), survey.status, survey.userStartDate, survey.userCompleteDate, survey.settings);
		}
		@Override
		public CharSequence getMessageText() {
			// The message is plain text: the description followed by a blank line when one exists,
			// then one sentence chosen by points and end date, then an optional anonymity notice.
			String desc = Utilities.htmlToPlainText(survey.description);
			String x = TextUtils.isEmpty(desc) ? "" : desc + System.lineSeparator() + System.lineSeparator();
			DsApiSurveySettings surveySettings = survey.settings;
			// Example: 10 points with an end date uses the plural resource for quantity 10, filled
			// with the formatted date and 10; with no points and no end date, no sentence is
			// added.
			if (surveySettings.pointsAwarded > 0 && surveySettings.surveyEndDate != null) {
				x += getContext().getResources().getQuantityString(R.plurals.survey_message_has_end_date_has_points, surveySettings.pointsAwarded,
						DateFormatter.Default.formatDate(getContext(), surveySettings.surveyEndDate), surveySettings.pointsAwarded);
			} else if (surveySettings.pointsAwarded > 0) {
				x += getContext().getResources().getQuantityString(R.plurals.survey_message_no_end_date_has_points, surveySettings.pointsAwarded, survey.settings.pointsAwarded);
			} else if (surveySettings.surveyEndDate != null) {
				x = x + getContext().getString(R.string.survey_message_no_points_has_end_date, DateFormatter.Default.formatDate(getContext(), surveySettings.surveyEndDate));
			}
			// The notice is always preceded by two line separators, whatever text came before it.
			if (surveySettings.isAnonymous) {
				x += System.lineSeparator() + System.lineSeparator() + getContext().getString(R.string.survey_message_anonymous_response);
			}
			return x;
		}
		@Override
		public CharSequence getHeadlineText() {
			return Utilities.fromHtml(survey.title);
		}
		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return survey.images;
		}
		@Override
		public String getSubtitle() {
			// The question count is both the plural quantity and the format argument, so the
			// plural form matches the number shown.
			return getContext().getResources().getQuantityString(R.plurals.survey_question_count_format, survey.questionCount, survey.questionCount);
		}
		public DsApiSurveyWithAnswers getSurvey() {
			return survey;
		}
		public CharSequence getSurveyStatusText() {
			// Completion takes precedence: a completed survey reports its completion time even
			// after the survey has finished. Null when neither case applies.
			if (survey.userCompleteDate != null) {
				return getContext().getString(R.string.broadcast_msg_survey_completed, DateFormatter.formatTimestamp(getContext(), survey.userCompleteDate.getTime()));
			} else if (survey.getStatus() == DsApiEnums.SurveyStatusEnum.Finished) {
				return getContext().getString(R.string.broadcast_msg_survey_ended);
			} else {
				return null;
			}
		}
		public long getSurveyId() {
			// Only the first survey id is used; the list is non-empty whenever create chose this
			// variant.
			return getBroadcastInfo().surveyIds.get(0);
		}

		public void setSurvey(DsApiSurveyWithAnswers s) {
			survey = s;
		}

		/**
		 * Surveys never show the acknowledgement-sent text or a pending state, whatever the
		 * read-confirmation fields hold.
		 */
		@Override
		public CharSequence getAcknowledgeSentText() {
			return null;
		}
		@Override
		public boolean isAcknowledgementPending() {
			return false;
		}
	}

	/**
	 * Variant for broadcasts with a non-null post list; every accessor reads the first post, so an
	 * empty list throws IndexOutOfBoundsException.
	 */
	public static class PostArticleBroadcast extends ArticleBroadcast {
		/**
		 * The annotation keeps code shrinking from removing this package-private constructor.
		 */
		@Keep
		PostArticleBroadcast(Context mainFrag) {
			super(mainFrag);
		}

		@Override
		public CharSequence getTitle() {
			return getBroadcastInfo().posts.get(0).title;
		}
		public DsApiPost getPost() {
			return getBroadcastInfo().posts.get(0);
		}
		public DsApiEnums.ArticleTypeEnum getPostType() {
			return getBroadcastInfo().posts.get(0).getPostType();
		}
		boolean isSurvey() {
			return getPostType() == DsApiEnums.ArticleTypeEnum.Survey;
		}
		public boolean canShare() {
			return PostHelper.canShowFullShare(getPost());
		}
		@Override
		public CharSequence getActionText() {
			// The base acknowledgement label wins. Only when it is empty does this fall back to
			// poll, share or view, in that order, so a survey post never gets the share label.
			CharSequence rc = super.getActionText();
			if (TextUtils.isEmpty(rc)) {
				if (isSurvey()) {
					rc = getContext().getString(R.string.notification_broadcast_cta_view_poll);
				} else if (canShare()) {
					rc = getContext().getString(R.string.notification_broadcast_cta_share_post);
				} else {
					rc = getContext().getString(R.string.notification_broadcast_cta_view_post);
				}
			}
			return rc;
		}
		@Override
		public Map<String, DsApiImageInfo> getImages() {
			return getBroadcastInfo().posts.get(0).images;
		}
	}

	/**
	 * Variant for broadcasts with newsletter ids. It never offers a call-to-action, and its title
	 * depends on the newsletter field, which must be set before getTitle is called.
	 */
	static class NewsletterArticleBroadcast extends ArticleBroadcast {
		DsApiNewsletter newsletter;

		private NewsletterArticleBroadcast(Context mainFrag) {
			super(mainFrag);
		}
		@Override
		public void bind(DsApiBroadcastInfo broadcastInfo) {
			throw new IllegalStateException("Use public void bind(DsApiBroadcastInfo dsApiBroadcastInfo, DsApiNewsletter newsletter)");
		}
		@Override
		public CharSequence getTitle() {
			// Compared ignoring case: headline "Weekly News" and newsletter title "weekly news"
			// give a null title, so the same text is not shown twice.
			return getHeadlineText().toString().equalsIgnoreCase(newsletter.title) ? null : newsletter.title;
		}
		@Override
		public CharSequence getActionText() {
			return null;
		}
	}
}
