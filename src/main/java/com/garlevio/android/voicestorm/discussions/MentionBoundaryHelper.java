/*
 * Supplies the token rules used while typing mentions. A query token starts at '@', ends at a
 * word-breaking character and never reaches into a MentionSpan already in the text. findTokenStart
 * and findTokenEnd use findMentionEnd and findMentionStart to cap their scans at the nearest
 * existing mention on each side.
 */
package com.garlevio.android.voicestorm.discussions;

import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.linkedin.android.spyglass.mentions.MentionSpan;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

public class MentionBoundaryHelper implements Tokenizer
{
	/**
	 * Returns the start of the first mention span found from offset to the end of the text, or the
	 * text length when there is none or the text carries no spans.
	 */
	public static int findMentionStart(CharSequence editableText, int offset)
	{
		int mentionStart = editableText.length();
		if (editableText instanceof Spanned) // Including instances of Editable
		{
			Spanned spannedEditable = (Spanned)editableText;
			MentionSpan[] mentions = ViewUtils.getSortedSpans(spannedEditable, offset, editableText.length(), MentionSpan.class);
			if (mentions.length > 0)
			{
				mentionStart = spannedEditable.getSpanStart(mentions[0]);
			}
		}
		return mentionStart;
	}

	/**
	 * Returns the end of the last mention span found from 0 to offset, or 0 when there is none.
	 */
	public static int findMentionEnd(CharSequence editableText, int offset)
	{
		int mentionEnd = 0;
		if (editableText instanceof Spanned) // Including instances of Editable
		{
			Spanned spannedEditable = (Spanned)editableText;
			MentionSpan[] mentions = ViewUtils.getSortedSpans(spannedEditable, 0, offset, MentionSpan.class);
			if (mentions.length > 0)
			{
				mentionEnd = spannedEditable.getSpanEnd(mentions[mentions.length - 1]);
			}
		}
		return mentionEnd;
	}

	@Override
	public boolean isWordBreakingChar(char c)
	{
		return ". \n\r".indexOf(c) != -1;
	}

	@Override
	public boolean isValidMention(@NonNull Spanned editableText, int start, int end)
	{
		// Needs at least two characters starting with '@': "@j" is valid and "@" alone is not.
		return !TextUtils.isEmpty(editableText) && editableText.length() >= end && 2 <= end - start && isExplicitChar(editableText.charAt(start));
	}

	@Override
	public int findTokenEnd(@NonNull Spanned editableText, int offset)
	{
		int mentionStart = findMentionStart(editableText, offset);
		int index;
		// Returns the first word-breaking character before the next mention, or offset when none
		// is found.
		for (index = offset; index < mentionStart; index++)
		{
			char currentCharacter = editableText.charAt(index);
			if (currentCharacter != '@' && isWordBreakingChar(currentCharacter))
			{
				return index;
			}
		}
		return offset;
	}

	@Override
	public int findTokenStart(@NonNull Spanned editableText, int offset)
	{
		int mentionEnd = findMentionEnd(editableText, offset);
		int index;
		// Scans back toward the previous mention's end. In "hi @jo" with offset 6 it passes 'o'
		// and 'j' and returns 3; a space or other breaking character first means there is no
		// token, reported as offset.
		for (index = offset - 1; mentionEnd <= index; index--)
		{
			char currentCharacter = editableText.charAt(index);
			if (currentCharacter == '@')
			{
				return index;
			}
			if (isWordBreakingChar(currentCharacter))
			{
				return offset;
			}
		}
		return offset;
	}

	@Override
	public boolean isExplicitChar(char c)
	{
		return (c == '@');
	}

	@NonNull
	@Override
	public Spanned terminateToken(@NonNull Spanned text)
	{
		// A query needs no terminating text of its own.
		return text;
	}
}
