package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.toyota.one.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds share, email and browser chooser intents, and creates view intents for mailto, sms and
 * tel links.
 */
public class ShareIntents {
	// Strings of packages that are left out of the share chooser
	static final String[] SHARE_TARGET_PACKAGES = {"facebook",
			"linkedin",
			"twitter",
			"voicestorm",
			"com.instagram.direct",
			"com.instagram.share.common.StoryShareHandlerActivity"};
	static final String[] WATCHER_PACKAGES = {"com.hgtv.watcher"};
	/**
	 * Group 1 captures the numeric status id, which buildTwitterActionUrl puts into the intent
	 * urls.
	 */
	private static Pattern TWITTER_STATUS_PATTERN = Pattern.compile("https?://twitter\\.com/.+/status/([0-9]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * Return a Chooser intent that includes all the 3rd party target packages that match the specified
	 * <code>targetIntent</code>, except the excluded ones.
	 *
	 * @param activity {@link Activity}
	 * @param targetIntent The base intent for sharing to a target.
	 * @param excludeIntent Packages that handle this intent are left out; may be null.
	 * @param excludePackages Strings matched against the targets to leave them out.
	 * @param intentsToAdd Intents added to the chooser first.
	 * @return A Chooser intent that includes all the target packages as options, or null if there are none.
	 */
	@Nullable
	public static Intent createShareChooser(@NonNull Activity activity, @NonNull final Intent targetIntent
			, Intent excludeIntent, String[] excludePackages, Intent... intentsToAdd) {

		final PackageManager pm = activity.getPackageManager();
		// Holds the packages of every activity that handles excludeIntent; these are left out of
		// the chooser whatever their label.
		Set<String> blackPackages = new HashSet<>();
		if (excludeIntent != null) {
			List<ResolveInfo> blackIntents = pm.queryIntentActivities(excludeIntent, 0);
			for (int resIndex = 0; resIndex < blackIntents.size(); resIndex++) {
				ResolveInfo info = blackIntents.get(resIndex);
				blackPackages.add(info.activityInfo.packageName);
			}
		}

		// MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents, which are the
		// targets a chooser can list.
		final List<ResolveInfo> resInfos = pm.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		List<Intent> intents = new ArrayList<>();
		// The caller's intents go first, so when any are given the first one becomes the chooser's
		// main target.
		for (Intent i : intentsToAdd) {
			if (i != null) {
				intents.add(i);
			}
		}

		for (int i = 0, resInfosSize = resInfos.size(); i < resInfosSize; i++) {
			ResolveInfo resInfo = resInfos.get(i);
			// This holds the activity class name, not the package; the exclude strings are matched
			// against it, the package and the lowercased label.
			String packageName = resInfo.activityInfo.name;
			String targetPackage = resInfo.activityInfo.packageName;

			// Check for exclude strings and bail out early.
			if (Utilities.anyContains(excludePackages, packageName,
					targetPackage,
					resInfo.loadLabel(pm).toString().toLowerCase())
					|| blackPackages.contains(targetPackage)) {
				continue;
			}

			// Each copy is pinned to one component, so the chooser lists exactly this activity and
			// no sibling activity of the same app.
			final Intent intent = new Intent(targetIntent.getAction());
			intent.setComponent(new ComponentName(targetPackage, resInfo.activityInfo.name));
			intent.setPackage(targetPackage);
			intent.setType(targetIntent.getType());
			intent.setData(targetIntent.getData());

			if (targetIntent.getExtras() != null) {
				intent.putExtras(targetIntent.getExtras());
			}
			intents.add(intent);
		}

		if (intents.size() > 0) {
			// The first intent is the chooser's main target and the rest go in as alternates; an
			// empty list returns null, so callers must check.
			Intent chooser = intents.remove(0);
			Intent[] extraIntents = intents.toArray(new Intent[intents.size()]);
			chooser = Intent.createChooser(chooser, activity.getString(R.string.dialog_title_share));
			chooser.putExtra(Intent.EXTRA_ALTERNATE_INTENTS, extraIntents);
			return chooser;
		}

		return null;
	}

	// Sorted, as it is searched with Arrays.binarySearch
	private static final String[] MAILTO_PREFIXES =
			{
					"mailto:",
					"sms:",
					"tel:",
			};

	/**
	 * Is this a supported "mailto", "sms" or "tel" format?
	 *
	 * @param mailto the uri string
	 * @return is this a supported format?
	 */
	public static boolean isSupportedMailScheme(String mailto) {
		if (TextUtils.isEmpty(mailto)) {
			return false;
		}
		// When there is no colon, indexOf gives -1 and type is "", which never matches. For
		// example "tel:555" gives "tel:".
		String type = mailto.substring(0, mailto.indexOf(':') + 1);
		return Arrays.binarySearch(MAILTO_PREFIXES, type) >= 0;
	}

	public static Intent createEmailIntent(Context context, @Nullable CharSequence subject, CharSequence body, String[] to, @Nullable Uri imageUri) {
		Intent emailIntent = null;
		// When a host override is set, the intent targets that app, and the extras built below
		// are added to it.
		if (!TextUtils.isEmpty(Endpoints.getHostOverride())) {
			emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setPackage(Endpoints.getHostOverride());
			emailIntent.setType("message/rfc822");
			// Falls back to the mailto intent below if the app is missing
			if (context.getPackageManager().resolveActivity(emailIntent, 0) == null) {
				emailIntent = null;
			}
		}
		if (emailIntent == null) {
			emailIntent = new Intent();
			emailIntent.setAction(Intent.ACTION_SENDTO);
			// Only email apps handle the mailto: scheme
			emailIntent.setData(Uri.parse("mailto:"));
		}

		Bundle extras = new Bundle();
		// Subject is stored as a String, while the body keeps its CharSequence spans so that
		// styled text survives.
		extras.putString(Intent.EXTRA_SUBJECT, subject != null ? subject.toString() : null);
		extras.putCharSequence(Intent.EXTRA_TEXT, body);
		// The recipient list is left out when it is empty or its first entry is empty, so a blank
		// "to" field never appears.
		if (to != null && to.length != 0 && !TextUtils.isEmpty(to[0])) {
			extras.putStringArray(Intent.EXTRA_EMAIL, to);
		}

		// Styled bodies also get an HTML copy for email apps that render HTML.
		if (body instanceof Spanned) {
			extras.putString(Intent.EXTRA_HTML_TEXT, Html.toHtml((Spanned) body));
		}

		if (imageUri != null) {
			extras.putParcelable(Intent.EXTRA_STREAM, imageUri);
			// Lets the receiving app read the content uri of the attached image.
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		emailIntent.putExtras(extras);

		return emailIntent;
	}

	public static Intent createMailtoIntent(Context context, String mailto) {
		Intent emailIntent = null;
		if (!TextUtils.isEmpty(Endpoints.getHostOverride())) {
			emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setPackage(Endpoints.getHostOverride());
			emailIntent.setType("message/rfc822");
			if (MailTo.isMailTo(mailto)) {
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MailTo.parse(mailto).getTo()});
			}
			// Falls back to the mailto intent below if the app is missing
			if (context.getPackageManager().resolveActivity(emailIntent, 0) == null) {
				emailIntent = null;
			}
		}
		if (emailIntent == null) {
			emailIntent = new Intent();
			emailIntent.setAction(Intent.ACTION_SENDTO);
			// Only email apps handle the mailto: scheme
			emailIntent.setData(Uri.parse(mailto));
		}
		return emailIntent;
	}

	public static Intent createEmailToIntent(Context context, String mailto) {
		return createEmailIntent(context, null, null, new String[]{MailTo.isMailTo(mailto) ? MailTo.parse(mailto).getTo() : null}, null);
	}

	/**
	 * Create an intent appropriate for the specified <code>href</code> parameter.
	 *
	 * @param context A context for creating the intent.
	 * @param href The uri to create an intent for.
	 * @return The constructed intent.
	 */
	@Nullable
	public static Intent createIntentForUri(Context context, String href) {
		if (ShareIntents.isSupportedMailScheme(href) && context != null) {
			// The supported-scheme check above ensures that type is one of the three prefixes, so
			// the switch always returns.
			String type = href.substring(0, href.indexOf(':') + 1);
			switch (type) {
				case "mailto:":
					MailTo mailTo = MailTo.parse(href);
					return createEmailIntent(context
							, mailTo.getSubject()
							, mailTo.getBody()
							, new String[]{mailTo.getTo()}
							, null);
				case "sms:":
					return new Intent(Intent.ACTION_VIEW
							, Uri.fromParts("sms", href.substring(4), null));
				case "tel:":
					return new Intent(Intent.ACTION_VIEW
							, Uri.fromParts("tel", href.substring(4), null));
			}
		}
		return null;
	}

	public static Intent createImageShareIntent(Activity activity, Uri uriToImage) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");
		// Email apps are left out of the image chooser.
		Intent blackIntent = new Intent(Intent.ACTION_SENDTO);
		blackIntent.setData(Uri.parse("mailto:"));
		Intent chooser = ShareIntents.createShareChooser(activity
				, intent
				, blackIntent
				, SHARE_TARGET_PACKAGES);
		// createShareChooser may return null; createChooserIntent then wraps an empty intent, so
		// the result is never null.
		chooser = ShareIntents.createChooserIntent(chooser, activity.getString(R.string.dialog_title_share));
		chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.share_sheet_image_only));
		return chooser;
	}

	@Nullable
	public static Intent createTextShareIntent(Activity activity
			, CharSequence subject
			, CharSequence text
			, boolean shareSms
			, boolean shareEmail
			, Intent... intentsToAdd) {

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		// With both flags set, every plain-text target is offered, email apps included.
		if (shareSms && shareEmail) {
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			return createShareChooser(activity, intent, null, SHARE_TARGET_PACKAGES, intentsToAdd);

		} else if (shareSms) {
			// Apps that handle the mailto: scheme.
			intent.setAction(Intent.ACTION_SENDTO);
			// With only shareSms set, the target intent resolves to the apps that handle the
			// mailto: scheme.
			intent.setData(Uri.parse("mailto:"));
			return createShareChooser(activity, intent, null, SHARE_TARGET_PACKAGES, intentsToAdd);

		} else if (shareEmail) {
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			Intent blackIntent = new Intent(Intent.ACTION_SENDTO);
			blackIntent.setData(Uri.parse("mailto:"));
			// Plain text share that leaves out email apps.
			return ShareIntents.createShareChooser(activity
					, intent
					, blackIntent
					, SHARE_TARGET_PACKAGES
					, intentsToAdd);

		} else {
			// When neither flag is set, an empty intent is returned rather than null.
			return new Intent();
		}
	}

	public static String buildTwitterTweetUrl(String clePermaLink, String formatText) {
		try {
			// If encoding fails, the text is sent unencoded.
			formatText = URLEncoder.encode(formatText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The permalink is inserted as given, without url encoding.
		return String.format("https://twitter.com/intent/tweet/?url=%s&text=%s", clePermaLink, formatText);
	}

	/**
	 * Creates actionUrl that will work with Twitter Web Action Intents, using the status id from the
	 * post's permalink.
	 *
	 * @return return null if action cannot be done.
	 */
	public static String buildTwitterActionUrl(DsApiPost post, DsApiEnums.ProviderReactionTypeEnum action) {
		// Returns null unless native Twitter is configured, the plain Twitter provider is not, the
		// post comes from Twitter and the post has a permalink.
		if (action == null
				|| !ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.TwitterNative)
				|| ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.Twitter)
				|| !ChannelTypeHelper.isTwitter(post.provider)
				|| TextUtils.isEmpty(post.cleanPermaLink)) {
			return null;
		}

		String actionUrl = "";
		switch (action) {
			case Like:
				actionUrl = "https://twitter.com/intent/like?tweet_id=%s";
				break;
			case Comment:
				actionUrl = "https://twitter.com/intent/tweet?in_reply_to=%s";
				break;
			default:
				if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
					actionUrl = "https://twitter.com/intent/retweet?tweet_id=%s";
					break;
				}
				// This url has no %s, so String.format ignores the status id, but the permalink
				// must still match for a non-null result.
				actionUrl = "https://twitter.com/intent/tweet?";
		}

		Matcher matcher = TWITTER_STATUS_PATTERN.matcher(post.cleanPermaLink);
		// Returns null when the permalink contains no "twitter.com/.../status/<digits>" part.
		return matcher.find() ? String.format(actionUrl, matcher.group(1)) : null;
	}

	/**
	 * Chooser for the url that leaves out regular browsers and the strings in WATCHER_PACKAGES.
	 */
	public static Intent createBrowserChooser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Every activity that handles a browsable http: view is excluded, which leaves apps that
		// claim this url specifically.
		Intent browserBlackIntent = new Intent();
		browserBlackIntent.setAction(Intent.ACTION_VIEW);
		browserBlackIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		browserBlackIntent.setData(Uri.parse("http:"));
		// The context must be an Activity or the cast throws ClassCastException. The result is
		// null when no app is left.
		return ShareIntents.createShareChooser((Activity) context
				, intent
				, browserBlackIntent
				, WATCHER_PACKAGES);
	}

	public static Intent createChooserIntent(Intent intent, CharSequence title) {
		// A null intent is replaced by an empty one so that createChooser gets a non-null target.
		if (intent == null) {
			intent = new Intent();
		}
		return Intent.createChooser(intent, title);
	}
}
