/*
 * Shows how much of a character limit an attached EditText uses, measured by the twitter-text
 * parser's weighted length. Once attachEditText has run, every text change and every invalidate
 * call runs updateCounter. updateCounter recomputes the percentage, picks a colour band, notifies
 * listeners, highlights the overflowing tail of the EditText, and refreshes the counter text and
 * progress bar. updateCounter reads editText, so it relies on attachEditText having been called.
 * Limit and warning changes take effect at the next update.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.toyota.one.R;
import com.twitter.twittertext.TwitterTextParseResults;
import com.twitter.twittertext.TwitterTextParser;

public class TwitterCharProgressView extends FrameLayout implements TextWatcher
{
	private EditText editText;
	private ProgressBar progressBar;
	private TextView countView;
	/**
	 * The single background span currently on the EditText; it is removed and replaced at each
	 * update.
	 */
	private BackgroundColorSpan overLimitSpan;
	private int validColor;
	private int nearLimitColor;
	private int overLimitColor;
	/**
	 * Weighted length as a percentage of charLimit; it goes above 100 once the text is over the
	 * limit.
	 */
	private float charPercentage;
	private float warnPercentage;
	private int charLimit;
	private TwitterTextParseResults twitterText;
	private int currentColor;
	private SpannableStringBuilder countText;
	/**
	 * Visibility given to the counter in the near and over bands, taken from the boolean attribute
	 * at index 1.
	 */
	private int hiddenVisibility;
	private int counterVisibility;

	private OnCharPercentageChangedListener charPercentageListener;
	private OnTextValidityChangedListener validityListener;

	public TwitterCharProgressView(@NonNull Context context)
	{
		super(context);
		initView(context, null, 0);
	}

	public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public TwitterCharProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
	int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_twitter_char_progress, this, true);

		progressBar = (ProgressBar) view.findViewById(R.id
		.remaining_character_count_progress);
		countView = (TextView) view.findViewById(R.id.remaining_character_count);

		// Attributes are read by index into R.styleable.TwitterCharProgressView, so the indices
		// must match that array's order.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
		.TwitterCharProgressView);

		validColor = typedArray.getColor(2, getResources().getColor
		(R.color.twitter_character_count_valid));

		nearLimitColor = typedArray.getColor(0, getResources()
		.getColor(R.color.twitter_character_count_near_invalid));

		overLimitColor = typedArray.getColor(3, getResources().getColor
		(R.color.twitter_character_count_invalid));

		// When the attribute is false, the counter stays INVISIBLE in every band.
		boolean show = typedArray.getBoolean(1, true);
		hiddenVisibility = show ? View.VISIBLE : View.INVISIBLE;

		// With these defaults the warning band starts at weighted length 260, since 260/280 is
		// 92.86% while 259/280 is 92.5%.
		warnPercentage = 92.8f;
		charLimit = 280;

		countText = new SpannableStringBuilder();
	}

	private void updateCounter()
	{
		float prevPercentage = charPercentage;

		twitterText = TwitterTextParser.parseTweet(editText.getText().toString());
		// For example, a weighted length of 140 gives 50%, and 300 gives about 107.1%.
		charPercentage = ((float) (twitterText.weightedLength) / charLimit) * 100f;

		if (charPercentage < warnPercentage)
		{
			currentColor = validColor;
			// Below the warning threshold the counter is always hidden, whatever the attribute
			// says.
			counterVisibility = INVISIBLE;
		}
		else if (charPercentage < 100f)
		{
			currentColor = nearLimitColor;
			counterVisibility = hiddenVisibility;
		}
		else
		{
			currentColor = overLimitColor;
			counterVisibility = hiddenVisibility;
		}

		if (charPercentageListener != null)
		{
			charPercentageListener.onCharPercentageChanged(charPercentage);
		}

		if (validityListener != null)
		{
			// Sending change events all the time is noisy.
			// Send change events between zero/non-zero and valid/invalid.
			if ((prevPercentage <= 0f && 0f < charPercentage)
			|| (charPercentage <= 0f && 0f < prevPercentage)
			|| (prevPercentage <= 100f && 100f < charPercentage)
			|| (charPercentage <= 100f && 100f < prevPercentage))
			{
				// For example, going from 0% to 5% or from 99% to 101% fires, while going from 5%
				// to 50% does not.
				validityListener.onTextValidityChanged(charPercentage);
			}
		}

		editText.getText().removeSpan(overLimitSpan);
		int charsRemaining = charLimit - twitterText.weightedLength;
		if (charsRemaining < 0)
		{
			// The tail highlighted has as many characters as the weighted excess. For example, 290
			// characters with weighted length 300 give a remaining of -20, so 270..290 is
			// highlighted. The max clamps the start to 0 when the excess exceeds the text length.
			int negativeOffset = Math.max(0, editText.length() + charsRemaining);
			if (editText.length() > negativeOffset)
			{
				overLimitSpan = new BackgroundColorSpan(getResources().getColor(R
				.color.bg_twitter_over_limit_characters));
				editText.getText().setSpan(overLimitSpan, negativeOffset,
				editText.getText().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		countView.setText(buildCountText());
		countView.setVisibility(counterVisibility);

		// The percentage is truncated, so 92.86 becomes 92.
		progressBar.setProgress((int) charPercentage);
		progressBar.getProgressDrawable().setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
	}

	public void attachEditText(@NonNull EditText editText)
	{
		this.editText = editText;
		this.editText.addTextChangedListener(this);

		updateCounter();
	}

	/**
	 * Reuses the shared countText builder, so the sequence returned earlier changes on the next
	 * call. A remaining count of exactly zero takes the negative colour.
	 */
	public CharSequence buildCountText()
	{
		int remaining = charLimit - twitterText.weightedLength;
		int charColorRes = (remaining > 0) ? R.color.positive_chars_remaining :
		R.color.negative_chars_remaining;

		ForegroundColorSpan counterSpan = new ForegroundColorSpan(ContextCompat
		.getColor(getContext(), charColorRes));
		countText.clear();
		countText.append(Integer.toString(remaining));
		countText.setSpan(counterSpan, 0, countText.length(), android.text.Spanned
		.SPAN_EXCLUSIVE_EXCLUSIVE);

		return countText;
	}

	public float getTwitterCharPercentage()
	{
		return charPercentage;
	}

	public float getTwitterCharWarnPercentage()
	{
		return warnPercentage;
	}

	/**
	 * Every invalidation, including framework-driven ones, recomputes the counter.
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();
		updateCounter();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (getContext() != null)
			updateCounter();
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	public void setOnCharPercentageChangedListener(OnCharPercentageChangedListener charPercentatgeListener)
	{
		this.charPercentageListener = charPercentatgeListener;
	}

	public void setOnTextValidityChangedListener(OnTextValidityChangedListener validityListener)
	{
		this.validityListener = validityListener;
	}

	/**
	 * No update runs here; the new limit applies at the next text change or invalidate call.
	 */
	public void setTwitterCharLimit(int charLimit)
	{
		this.charLimit = charLimit;
	}

	public void setTwitterCharWarnPercentage(float warnPercentage)
	{
		this.warnPercentage = warnPercentage;
	}

	public interface OnCharPercentageChangedListener
	{
		void onCharPercentageChanged(float charPercentage);
	}

	public interface OnTextValidityChangedListener
	{
		void onTextValidityChanged(float charPercentage);
	}

}
