/*
 * Turns HTML text in a TextView into tappable links that report their URL to a data-binding
 * listener. bindOnLinkClick parses the view's text, replaces each URLSpan with a
 * TouchHighlightSpan and installs a LinkTouchMethod. At the first layout pass that has a Layout,
 * the movement method computes a padded hit rectangle for each span and stores it in that span's
 * boundsInfo. onTouchEvent hit-tests those rectangles and drives the span's pressed state. On
 * ACTION_UP the span reaches the listener back through the view's movement method.
 */
package com.garlevio.android.voicestorm.customviews;

import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.garlevio.android.voicestorm.util.Utilities;

public class TextLinkBindings
{
	/**
	 * The movement method and text are only replaced when the parsed HTML holds at least one link;
	 * otherwise the view keeps its text unchanged.
	 */
	@BindingAdapter("onLinkClick")
	public static void bindOnLinkClick(TextView view, LinkClickListener listener)
	{
		// setTextIsSelectable exists only from API 11, so older releases turn off the focus and
		// click flags one by one instead.
		if (Build.VERSION.SDK_INT < 11)
		{
			view.setFocusableInTouchMode(false);
			view.setFocusable(false);
			view.setClickable(false);
			view.setLongClickable(false);
		}
		else
		{
			view.setTextIsSelectable(false);
		}

		// The text is read as a plain string, so any spans already on the view are dropped and
		// only markup written in the string itself produces links.
		SpannableStringBuilder markup = SpannableStringBuilder.valueOf(Html.fromHtml(view.getText().toString()));
		URLSpan[] spans = markup.getSpans(0, markup.length(), URLSpan.class);
		if (spans != null && spans.length > 0)
		{
			for (URLSpan span : spans)
			{
				// Offsets are read before removeSpan, because a removed span no longer reports its
				// start and end.
				int linkStart = markup.getSpanStart(span);
				int linkEnd = markup.getSpanEnd(span);
				markup.removeSpan(span);
				markup.setSpan(new TouchHighlightSpan(view, span.getURL()), linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Replace spaces inside the link with non-breaking spaces.
				int startIndex = linkStart;
				// Each space in the link is replaced one character for one, so linkEnd and the
				// span's offsets stay valid. When no space is left, TextUtils.indexOf returns -1,
				// which is below startIndex and ends the loop. For a link "a b c" at 10..15,
				// spaces at 11 and 13 are replaced, then the search from 14 finds none. This keeps
				// a link on one line, which matters because computeSpanRect gives a wrapped span
				// an empty, untouchable rect.
				do
				{
					int spaceIndex = TextUtils.indexOf(markup, ' ', startIndex, linkEnd);
					if (startIndex <= spaceIndex)
					{
						markup.replace(spaceIndex, spaceIndex + 1, "\u00A0");
						startIndex = spaceIndex + 1;
					}
					else
					{
						break;
					}
				}
				while (startIndex < linkEnd);
			}

			// Creating the movement method registers its layout listener before setText, so the
			// bounds are computed from the layout of the new text.
			view.setMovementMethod(new LinkTouchMethod(view, listener));
			view.setText(markup);
		}
	}

	/**
	 * Invoked with the URL of a link only when a press that began on it is released inside its
	 * bounds.
	 */
	public interface LinkClickListener
	{
		void onLinkClicked(TextView view, String linkUrl);
	}

	private static class LinkTouchMethod extends LinkMovementMethod implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private TextView textView;
		private TouchHighlightSpan pressedSpan = null;
		private LinkClickListener clickListener;
		/**
		 * Half the text size in pixels by which each link's hit rect grows on every side; set in
		 * onGlobalLayout.
		 */
		private int hitPadding;
		/**
		 * Pointer id of the touch that started the current press; later events from another first
		 * pointer are not applied to the pressed span.
		 */
		private int activePointerId;
		/**
		 * Two density-independent pixels, in pixels, kept clear at the view's edges when clipping
		 * hit rects.
		 */
		private int viewInset;

		public LinkTouchMethod(TextView textView, LinkClickListener listener)
		{
			this.textView = textView;
			this.clickListener = listener;

			textView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}

		/**
		 * Builds the hit rect in view coordinates. For example, with textSize 40 the padding is
		 * 20. A span at x 100..200 on a line spanning 0..50, with left padding 16 and top padding
		 * 8, becomes 116..216 by 8..58. It then grows to 96..236 by -12..78 and is clipped to the
		 * view shrunk by viewInset, so its top becomes 6 at density 3.
		 */
		private Rect computeSpanRect(Layout layout, Spanned text, Object span)
		{
			int startOffset = text.getSpanStart(span);
			int startLine = layout.getLineForOffset(startOffset);
			int endOffset = text.getSpanEnd(span);
			int endLine = layout.getLineForOffset(endOffset);

			// An empty Rect contains no point, so a link that wraps onto a second line can never
			// be pressed.
			if (startLine < endLine)
			{
				// Spans that cover multiple lines get an empty rect.
				return new Rect();
			}

			int top = layout.getLineTop(startLine);
			int startX = (int) layout.getPrimaryHorizontal(startOffset);
			int bottom = layout.getLineBottom(startLine);
			int endX = (int) layout.getPrimaryHorizontal(endOffset);

			Rect rect = new Rect(startX, top, endX, bottom);

			// Adjust for text margins, then pad the touch area.
			rect.offset(textView.getTotalPaddingLeft(), textView.getTotalPaddingTop());
			rect.inset(-hitPadding, -hitPadding);

			// Clip so that the enlarged rect is constrained to the view itself.
			Rect bounds = new Rect(0, 0, textView.getWidth(), textView.getHeight());
			bounds.inset(viewInset, viewInset);
			rect.intersect(bounds);
			return rect;
		}

		/**
		 * Spans are taken in the order getSpans returns them, and each is compared only with the
		 * one before it.
		 */
		private void assignSpanBounds(Layout layout)
		{
			CharSequence text = textView.getText();
			if (!(text instanceof Spanned))
			{
				return;
			}

			// Find all spans we are interested in.
			Spanned spannedText = (Spanned) text;
			TouchHighlightSpan[] spans = spannedText.getSpans(0, spannedText.length(), TouchHighlightSpan.class);
			if (spans == null || spans.length == 0)
			{
				return;
			}

			// Compute each span's rect bounds.
			TouchHighlightSpan previousSpan = null;
			Rect previousSpanBounds = null;

			for (TouchHighlightSpan span : spans)
			{
				Rect bounds = computeSpanRect(layout, spannedText, span);

				if (previousSpan != null)
				{
					// If previous bounds overlap current bounds, split the difference.
					if (bounds.top == previousSpanBounds.top && bounds.bottom == previousSpanBounds.bottom
							&& bounds.left < previousSpanBounds.right)
					{
						// For example, if the previous right edge is 236 and the current left edge
						// is 220, the difference is 16 and the shift is 8, so both edges meet at
						// 228.
						int difference = previousSpanBounds.right - bounds.left;
						// Round up so that it favors the latter span.
						int shift = (difference + 1) / 2;
						previousSpanBounds.right -= shift;
						bounds.left += shift;
					}

					previousSpan.boundsInfo = previousSpanBounds;
				}

				span.boundsInfo = bounds;
				previousSpan = span;
				previousSpanBounds = bounds;
			}
		}

		/**
		 * A null listener makes the click a no-op.
		 */
		public void notifyLinkClicked(String url)
		{
			if (clickListener != null)
			{
				clickListener.onLinkClicked(textView, url);
			}
		}

		/**
		 * Runs on each layout pass until the TextView has a Layout. The bounds are then computed
		 * once and this listener is handed to Utilities.removeLayoutListener.
		 */
		@Override
		public void onGlobalLayout()
		{
			// Configure hit tolerance.

			// 1/2 free space around text hit area, but avoid overlapping with the non-text areas.
			hitPadding = (int) (textView.getTextSize() / 2.0f);
			// For example, at density 3 this gives 6 pixels.
			viewInset = (int) (textView.getResources().getDisplayMetrics().density * 2.0f);

			Layout layout = textView.getLayout();
			if (layout != null)
			{
				assignSpanBounds(layout);
				Utilities.removeLayoutListener(textView, this);
			}
		}

		/**
		 * While a press is active, every event from the same first pointer is consumed here and
		 * never reaches LinkMovementMethod. A new press is only sought on ACTION_DOWN.
		 */
		@Override
		public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event)
		{
			int action = event.getActionMasked();
			int x = (int) event.getX();
			int y = (int) event.getY();

			if (pressedSpan != null && event.getPointerId(0) == activePointerId)
			{
				// One of the links is actively being pressed (could have transitioned out).  Update it using the current event.
				if (pressedSpan.boundsInfo.contains(x, y))
				{
					// Events outside the rect pass null, which unpresses the span without
					// clicking. A finger that slides back inside presses it again on ACTION_MOVE.
					pressedSpan.updateTouchState(widget, event);
				}
				else
				{
					pressedSpan.updateTouchState(widget, null);
				}

				if (action == MotionEvent.ACTION_UP)
				{
					// Clearing on ACTION_UP lets the next ACTION_DOWN search for a link afresh.
					pressedSpan = null;
				}

				return true;
			}
			else if (action == MotionEvent.ACTION_DOWN)
			{
				// None active.  Locate a link to activate based on the hit position.
				TouchHighlightSpan[] spans = buffer.getSpans(0, buffer.length(), TouchHighlightSpan.class);
				if (spans != null && spans.length > 0)
				{
					for (TouchHighlightSpan span : spans)
					{
						// The first span whose rect holds the touch point wins, and the rest are
						// not checked.
						if (span.boundsInfo.contains(x, y))
						{
							activePointerId = event.getPointerId(0);
							pressedSpan = span;
							span.updateTouchState(widget, event);
							return true;
						}
					}
				}
			}

			// Not pressing a link, delegate to super class.
			return super.onTouchEvent(widget, buffer, event);
		}
	}

	// Link span that paints in the link color and underlines its text while pressed.
	private static class TouchHighlightSpan extends CharacterStyle implements UpdateAppearance
	{
		/**
		 * Read by updateDrawState; it controls only whether the link is underlined.
		 */
		private boolean pressed;
		private TextView view;
		private String url;
		/**
		 * Hit rect written by LinkTouchMethod.assignSpanBounds and read in its onTouchEvent.
		 */
		private Rect boundsInfo;

		TouchHighlightSpan(TextView view, String url)
		{
			this.view = view;
			this.url = url;
		}

		/**
		 * Press state driven by the touch stream. Actions other than DOWN, MOVE and UP leave the
		 * state unchanged. UP notifies the listener while unpressing after a delay.
		 */
		void updateTouchState(TextView containerView, MotionEvent event)
		{
			if (event == null)
			{
				setPressed(false);
			}
			else
			{
				int action = event.getActionMasked();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						setPressed(true);
						break;

					case MotionEvent.ACTION_MOVE:
						setPressed(true);
						break;

					case MotionEvent.ACTION_UP:
						releasePressedDelayed();
						// The listener is reached through the view's current movement method. If
						// another movement method has replaced it, no click is reported.
						MovementMethod movementMethod = view.getMovementMethod();
						if (movementMethod instanceof LinkTouchMethod)
						{
							((LinkTouchMethod) movementMethod).notifyLinkClicked(url);
						}
						break;
				}
			}
		}

		/**
		 * The view is only invalidated when the state actually flips, so repeated MOVE events do
		 * not cause redraws.
		 */
		void setPressed(boolean pressed)
		{
			if (this.pressed != pressed)
			{
				this.pressed = pressed;

				// Invalidate the view on state change so the rendering can be repainted.
				view.invalidate();
			}
		}

		/**
		 * Waits android.R.integer.config_longAnimTime milliseconds before unpressing, so the
		 * underline stays visible briefly after the tap.
		 */
		void releasePressedDelayed()
		{
			view.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setPressed(false);
				}
			}, view.getResources().getInteger(android.R.integer.config_longAnimTime));
		}

		/**
		 * Links always take the default link colour, and they are underlined only while pressed.
		 */
		@Override
		public void updateDrawState(TextPaint tp)
		{
			tp.setColor(view.getLinkTextColors().getDefaultColor());
			tp.setUnderlineText(pressed);
		}
	}
}
