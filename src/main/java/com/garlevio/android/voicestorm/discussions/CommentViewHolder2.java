/*
 * Binds one discussion comment into a generated item layout and builds the styled text shown for
 * it. bind picks a layout from the comment's visibility status. Visible comments get an avatar,
 * text with clickable author, mention and email spans, like and moderation controls and a date.
 * Blocked or deleted comments instead show a placeholder message indented by the avatar's
 * footprint. bind stores the comment that updateLikeState, updateReplyCount, the can* checks and
 * the long-click menu read later, so it must run before them; menu picks and root clicks go to the
 * CommentActionListener set through setActionListener, while the static mention helpers need no
 * instance.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;

import com.garlevio.android.voicestorm.PopupMenuFactory;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.databinding.CommentItemBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.toyota.one.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentViewHolder2 implements View.OnLongClickListener, PopupMenuFactory.OnMenuItemClickListener
{
	/**
	 * Computed once in the constructor from the avatar's layout params and used by showPlaceholder
	 * as start padding, so a placeholder message lines up where the avatar would sit.
	 */
	private int commentWidth;
	private CommentItemBinding binding;
	/**
	 * The comment last passed to bind; null until then, and read by updateLikeState, the can*
	 * checks and onLongClick.
	 */
	private DsApiDiscussionComment comment;
	private Context context;

	public CommentViewHolder2(Context context, CommentItemBinding binding)
	{
		this.binding = binding;
		this.context = context;
		binding.setPosition(VoiceStormApp.getAccentColor());
		ImageViewCompat.setImageTintList(binding.menuButton, ViewUtils.createEnabledColorStateList(context, VoiceStormApp.getAccentColor()));
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.avatarView.getLayoutParams();
		// Avatar width plus both margins: an avatar 40 wide with margins of 8 on each side gives
		// 56, in the layout params' pixel units.
		commentWidth = marginLayoutParams.width + marginLayoutParams.getMarginEnd() + marginLayoutParams.getMarginStart();
	}

	/**
	 * Builds the author name in bold black that opens the creator's profile, then a space, then
	 * the entity text with each mention or email made a bold accent-colored span. When there is no
	 * entity text it returns the plain commentText, so such comments get no author prefix.
	 */
	private CharSequence buildCommentText(DsApiDiscussionComment comment)
	{
		if (TextUtils.isEmpty(comment.commentTextWithEntities))
		{
			return comment.commentText;
		}
		SpannableBuilder spannableBuilder = new SpannableBuilder();
		spannableBuilder.startSpan(new StyleSpan(Typeface.BOLD));
		spannableBuilder.startSpan(new ForegroundColorSpan(Color.BLACK));
		// The empty updateDrawState keeps ClickableSpan from applying its default link color and
		// underline, so the bold black styling shows.
		spannableBuilder.startSpanWithFlags(new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				ActivityNavigator.openProfile(getContext(), comment.creatorInfo.userId);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
			}
		}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableBuilder.appendString(ApiUtils.overviewDisplayName(context, comment.creatorInfo));
		// These three endSpan calls close the three spans started above, one each.
		spannableBuilder.endSpan();
		spannableBuilder.endSpan();
		spannableBuilder.endSpan();
		spannableBuilder.appendString(" ");

		// Group 1 is the whole mention, group 2 its id, group 3 its name and group 4 an email;
		// unlike mentionPattern this pattern is case-sensitive.
		Matcher matcher = mentionOrEmailPattern.matcher(comment.commentTextWithEntities);
		int lastMatchEnd = 0;
		int numSpanEnds;
		// find(int) resets the matcher and searches from lastMatchEnd, so text between matches is
		// copied verbatim. Example: "Hi @[User:123:Sample User]!" appends "Hi ", then "@Sample
		// User" in bold and accent color, opening profile 123, then "!".
		while (matcher.find(lastMatchEnd))
		{
			spannableBuilder.appendString(comment.commentTextWithEntities.substring(lastMatchEnd, matcher.start()));
			spannableBuilder.startSpan(new StyleSpan(Typeface.BOLD));
			spannableBuilder.startSpan(new ForegroundColorSpan(VoiceStormApp.getAccentColor()));
			// Counts the spans opened for this match so the loop below closes exactly that many:
			// two for style and color, plus one when a clickable span is added.
			numSpanEnds = 2;
			// A match starting with '@' can only be a mention, because the email alternative needs
			// at least one character before its '@'.
			if (matcher.group(0).charAt(0) == '@')
			{
				String name = matcher.group(3);
				// A mention whose name part is the literal text "null" shows "@" plus the
				// anonymous-user string with no click target, leaving the count at two.
				if ("null".equals(name))
				{
					spannableBuilder.appendString("@" + VoiceStormApp.getInstance().getString(R.string.anonymous_user));
				} else
				{
					// The id group holds only digits, but a run too long for a long makes
					// parseLong throw NumberFormatException.
					long userInternalId = Long.parseLong(matcher.group(2));
					spannableBuilder.startSpanWithFlags(new ClickableSpan()
					{
						@Override
						public void onClick(View view)
						{
							ActivityNavigator.openProfile(getContext(), userInternalId);
						}

						@Override
						public void updateDrawState(TextPaint ds)
						{
						}
					}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					numSpanEnds++;
					spannableBuilder.appendString("@" + name);
				}
			} else
			{
				String email = matcher.group(0);
				// Tapping an email starts an email intent addressed to that single address.
				spannableBuilder.startSpanWithFlags(new ClickableSpan()
				{
					@Override
					public void onClick(View view)
					{
						getContext().startActivity(ShareIntents.createEmailIntent(getContext(), null, null, new String[]{email}, null));
					}

					@Override
					public void updateDrawState(TextPaint ds)
					{
					}
				}, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				numSpanEnds++;
				spannableBuilder.appendString(email);
			}
			while (numSpanEnds > 0)
			{
				spannableBuilder.endSpan();
				numSpanEnds--;
			}
			lastMatchEnd = matcher.end();
		}
		// Appends the text after the last match, or the whole entity text when nothing matched.
		spannableBuilder.appendString(comment.commentTextWithEntities.substring(lastMatchEnd));
		return spannableBuilder.build();
	}

	/**
	 * Root clicks go to the listener's onFooterClick, so setActionListener must have been called
	 * before a click arrives.
	 */
	private void onRootClick(View view)
	{
		binding.getItem().onFooterClick(view);
	}

	private void onProfileClick(DsApiDiscussionComment comment, View view)
	{
		ActivityNavigator.openProfile(getContext(), comment.creatorInfo.userId);
	}

	/**
	 * Used for blocked and deleted comments: shows the message in nameView with both bars, pads
	 * the name, flag and content views by commentWidth, and removes the avatar frame and view.
	 */
	private void showPlaceholder(@NonNull String message)
	{
		binding.nameView.setVisibility(View.VISIBLE);
		binding.rightBar.setVisibility(View.VISIBLE);
		binding.leftBar.setVisibility(View.VISIBLE);
		binding.nameView.setText(message);
		ViewUtils.setPaddingStart(commentWidth, binding.nameView, binding.flagView, binding.contentFrame);
		binding.avatarFrame.setVisibility(View.GONE);
		binding.avatarView.setVisibility(View.GONE);
	}

	@NonNull
	public static CharSequence linkifyMentions(MentionSpanConfig mentionSpanConfig, String text)
	{
		if (TextUtils.isEmpty(text))
		{
			return "";
		}

		Matcher matcher = mentionPattern.matcher(text);
		SpannableBuilder spannableBuilder = new SpannableBuilder();
		int lastMatchEnd = 0;
		while (matcher.find(lastMatchEnd))
		{
			spannableBuilder.appendString(text.substring(lastMatchEnd, matcher.start()));
			long userInternalId = Long.valueOf(matcher.group(1));
			String name = matcher.group(2);
			spannableBuilder.startSpanWithFlags(new MentionSpan(new MyMention(userInternalId, name), mentionSpanConfig), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableBuilder.appendString("@" + name);
			spannableBuilder.endSpan();
			lastMatchEnd = matcher.end();
		}

		spannableBuilder.appendString(text.substring(lastMatchEnd));
		return spannableBuilder.build();
	}

	@NonNull
	public static CharSequence highlightMentions(String text, @ColorInt int color, Long... userInternalIds)
	{
		if (TextUtils.isEmpty(text))
		{
			return "";
		}

		Matcher matcher = mentionPattern.matcher(text);
		SpannableBuilder spannableBuilder = new SpannableBuilder();
		int lastMatchEnd = 0;
		while (matcher.find(lastMatchEnd))
		{
			spannableBuilder.appendString(text.substring(lastMatchEnd, matcher.start()));
			int numSpanEnds = 0;
			if (userInternalIds == null || userInternalIds.length == 0 || Utilities.containsObject(userInternalIds, Long.parseLong(matcher.group(1))))
			{
				// highlight every mention when no users were given, otherwise only mentions of the given users
				spannableBuilder.startSpanWithFlags(new ForegroundColorSpan(color), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				numSpanEnds++;
			}

			String name = matcher.group(2);
			spannableBuilder.appendString("@" + ApiUtils.nameOrAnonymous(VoiceStormApp.getInstance(), name));

			while (numSpanEnds > 0)
			{
				spannableBuilder.endSpan();
				numSpanEnds--;
			}

			lastMatchEnd = matcher.end();
		}

		spannableBuilder.appendString(text.substring(lastMatchEnd));
		return spannableBuilder.build();
	}

	@Override
	public void onMenuItemClick(int tag, String label, View view, int index)
	{
		view.setTag(binding.getPayload());
		switch (tag)
		{
			case R.string.context_menu_edit:
				binding.getItem().onEdit(view);
				break;
			case R.string.context_menu_delete:
				binding.getItem().onDelete(view);
				break;
			case R.string.context_menu_reply:
				binding.getItem().onReply(view);
				break;
		}
	}


	/**
	 * A null comment hides every section and returns before listeners or this.comment are touched.
	 * hideRepliesButton suppresses the reply-count line even when the comment has replies.
	 */
	public void bind(DsApiDiscussionComment comment, boolean hideRepliesButton)
	{
		if (null == comment)
		{
			ViewUtils.hide(binding.nameView, binding.rightBar, binding.leftBar, binding.avatarFrame, binding.flagView, binding.contentFrame, binding.avatarView);
			return;
		}

		binding.getRoot().setOnClickListener(this::onRootClick);

		this.comment = comment;
		// Only Visible comments get the long-click menu; BlockedByManager and every other status
		// clear it and show a placeholder.
		switch (comment.getVisibilityStatus())
		{
			case Visible:
				binding.container.setOnLongClickListener(this);
				ViewUtils.hide(binding.nameView, binding.rightBar, binding.leftBar);
				binding.avatarFrame.setVisibility(View.VISIBLE);
				binding.avatarView.setVisibility(View.VISIBLE);
				binding.avatarView.setOnClickListener(view -> onProfileClick(comment, view));
				ViewUtils.setPaddingStart(0, binding.flagView, binding.contentFrame);
				ImageLoader.loadUserAvatar(binding.avatarView, comment.creatorInfo);
				binding.avatarView.setVisibility(View.VISIBLE);
				// LinkMovementMethod lets the ClickableSpans in the built text receive taps;
				// Linkify then adds web URL links to the same text.
				binding.timeView.setMovementMethod(LinkMovementMethod.getInstance());
				binding.timeView.setText(buildCommentText(comment));
				Linkify.addLinks(binding.timeView, Linkify.WEB_URLS);

				// Runs after this.comment is assigned because the like checks read it.
				updateLikeState();

				if (canModerateComment())
				{
					binding.deleteView.setVisibility(View.VISIBLE);
					// dateView copies the visibility that updateLikeState has just given moreView,
					// and is hidden whenever moderation is not allowed.
					binding.dateView.setVisibility(binding.moreView.getVisibility());
				} else
				{
					binding.deleteView.setVisibility(View.GONE);
					binding.dateView.setVisibility(View.GONE);
				}

				// The actions container stays visible only while the like label or the delete view
				// is shown.
				if (binding.moreView.getVisibility() == View.VISIBLE || binding.deleteView.getVisibility() == View.VISIBLE)
				{
					binding.actionsContainer.setVisibility(View.VISIBLE);
				} else
				{
					binding.actionsContainer.setVisibility(View.GONE);
				}

				// An edited comment shows its modified date and both edited markers; otherwise the
				// creation date shows and the markers are hidden.
				if (null != comment.modifiedDate)
				{
					binding.messageView.setText(DateFormatter.format(binding.getRoot().getContext(), comment.modifiedDate.getTime()));
					binding.replyCountView.setVisibility(View.VISIBLE);
					binding.editedView.setVisibility(View.VISIBLE);
				} else
				{
					binding.messageView.setText(DateFormatter.format(binding.getRoot().getContext(), comment.createdDate.getTime()));
					binding.replyCountView.setVisibility(View.GONE);
					binding.editedView.setVisibility(View.GONE);
				}
				break;
			case BlockedByManager:
				binding.container.setOnLongClickListener(null);
				showPlaceholder(context.getString(R.string.comment_blocked));
				break;
			default:
				binding.container.setOnLongClickListener(null);
				showPlaceholder(context.getString(R.string.comment_deleted));
				break;
		}

		// Runs for every non-null status, so blocked or deleted comments with replies still show
		// the count. With 3 replies the plural form for 3 is picked and 3 is passed as the format
		// argument.
		if (comment.numberOfReplies > 0 && !hideRepliesButton)
		{
			binding.flagView.setVisibility(View.VISIBLE);
			binding.flagView.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
		} else
		{
			binding.flagView.setVisibility(View.GONE);
			binding.flagView.setText(null);
		}
	}

	public CommentItemBinding getBinding()
	{
		return binding;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * The like toggle and like/unlike label appear only when liking is allowed, and the label and
	 * the menu button's enabled state follow isLikedByUser. The like-count footer appears only
	 * when liking is allowed and at least one like exists.
	 */
	void updateLikeState()
	{
		ViewUtils.beginDelayedTransition(binding.footerLayout);

		if (canLikeComment())
		{
			binding.likeToggle.setVisibility(View.VISIBLE);
			binding.moreView.setVisibility(View.VISIBLE);
			binding.likeToggle.setChecked(false);
			if (comment.isLikedByUser)
			{
				binding.moreView.setText(context.getString(R.string.comment_unlike));
				binding.menuButton.setEnabled(true);
			} else
			{
				binding.moreView.setText(context.getString(R.string.comment_like));
				binding.menuButton.setEnabled(false);
			}
		} else
		{
			binding.likeToggle.setVisibility(View.GONE);
			binding.moreView.setVisibility(View.GONE);
		}

		if (canShowLikeCount())
		{
			if (comment.numberOfLikes > 0)
			{
				binding.footerLayout.setVisibility(View.VISIBLE);
				binding.likeCountView.setText(String.valueOf(comment.numberOfLikes));
			} else
			{
				binding.footerLayout.setVisibility(View.GONE);
				binding.likeCountView.setText(null);
			}
		} else
		{
			binding.footerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Matches the replies block in bind but ignores hideRepliesButton and keeps the old text when
	 * the count drops to zero.
	 */
	void updateReplyCount()
	{
		if (comment.numberOfReplies > 0)
		{
			binding.flagView.setVisibility(View.VISIBLE);
			binding.flagView.setText(context.getResources().getQuantityString(R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
		} else
		{
			binding.flagView.setVisibility(View.GONE);
		}
	}


	public void setActionListener(CommentActionListener listener)
	{
		binding.setItem(listener);
	}

	/**
	 * Looks up the comment's post in VoiceStormCache by postId, so bind must have stored a comment
	 * first; canModerateComment does the same.
	 */
	protected boolean canLikeComment()
	{
		return PostHelper.canLikeOnPosts() && PostHelper.isLikeable(VoiceStormCache.getPost(comment.postId));
	}

	/**
	 * Uses the same rule as canLikeComment, so counts are hidden whenever liking is not allowed.
	 */
	protected boolean canShowLikeCount()
	{
		return canLikeComment();
	}

	protected boolean canModerateComment()
	{
		return PostHelper.canCommentOnPosts() && PostHelper.isCommentable(VoiceStormCache.getPost(comment.postId));
	}

	// region View.OnLongClickListener
	@Override
	public boolean onLongClick(View view)
	{
		// Returns false, leaving the long click unconsumed, when there is no comment or commenting
		// on its post is not allowed.
		if (null == comment || !PostHelper.canCommentOnPosts() || !PostHelper.isCommentable(VoiceStormCache.getPost(comment.postId)))
		{
			return false;
		}

		PopupMenuFactory.Builder popupBuilder = PopupMenuFactory.create(view.getContext());
		popupBuilder.addItemRes(R.string.context_menu_reply, R.string.context_menu_reply);
		// Edit and delete appear only for the comment's creator; reply comes first and cancel last
		// for everyone.
		if (comment.creatorInfo != null && comment.creatorInfo.userId == DsApiCurrentUser.getInstance().getUserId())
		{
			popupBuilder.addItemRes(R.string.context_menu_edit, R.string.context_menu_edit);
			popupBuilder.addItemRes(R.string.context_menu_delete, R.string.context_menu_delete);
		}
		popupBuilder.addItemRes(R.string.context_menu_cancel, R.string.context_menu_cancel);
		// The popup is anchored to the comment text view, is 128 dp wide and reports choices to
		// onMenuItemClick.
		popupBuilder.setAnchorView(binding.timeView);
		popupBuilder.setItemListener(this);

		ListPopupWindow popupMenu = popupBuilder.build();
		popupMenu.setWidth(Utilities.dpToPx(view.getContext(), 128.0f));
		popupMenu.show();
		return true;
	}
	// endregion

	private static String mentionRegex = "@\\[User:([0-9]+):([^\\]]+)\\]"; // @[User:123:Sample User] -> g1=123, g2=Sample User
	/**
	 * The local part takes letters, digits and a set of symbols, and the domain letters, digits,
	 * dots and hyphens; no top-level domain is required.
	 */
	private static String emailRegex = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";
	/**
	 * One alternation finds mentions and emails in a single left-to-right pass.
	 */
	private static Pattern mentionOrEmailPattern = Pattern.compile("(" + mentionRegex + ")|(" + emailRegex + ")");
	private static Pattern mentionPattern = Pattern.compile(mentionRegex, Pattern.CASE_INSENSITIVE);

	/**
	 * This class calls onFooterClick for root clicks and onEdit, onDelete and onReply from the
	 * long-press menu; menu calls pass a view tagged with the binding's payload.
	 */
	public interface CommentActionListener
	{
		void onDelete(@NonNull View view);

		void onEdit(@NonNull View view);

		void onReply(@NonNull View view);

		void onFooterClick(@NonNull View view);

		void onCommentClick(@NonNull View view);

		void onShareClick(@NonNull View view);

		void onPrimaryAction(@NonNull View view);
	}
}
