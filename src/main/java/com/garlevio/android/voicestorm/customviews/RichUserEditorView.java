/*
 * Wraps a spyglass MentionsEditText in a MaxHeightFrameLayout so its text can hold user mentions
 * built from contacts, type-ahead results or API users. Each insert method turns its source into a
 * UserMention and passes it to insertMention. Each remove method finds mention spans by user id
 * through getMentionSpans and deletes both the span and its text. The MentionTokenizer set in
 * initView takes token bounds from MentionBoundaryHelper, and most other methods forward to the
 * editor that initView creates during construction.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.discussions.MentionBoundaryHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichUserEditorView extends MaxHeightFrameLayout {

    /**
     * The isExplicitChar and isWordBreakingChar overrides always return false, so no character is
     * treated as special by this tokenizer.
     */
    public static class MentionTokenizer implements Tokenizer {
        @Override
        public boolean isExplicitChar(char c) {
            return false;
        }

        @Override
        public boolean isWordBreakingChar(char c) {
            return false;
        }

        @NonNull
        @Override
        public Spanned terminateToken(@NonNull Spanned text) {
            return text;
        }

        @Override
        public int findTokenEnd(@NonNull Spanned text, int cursor) {
            // If the mention start lies before the cursor, the token runs to the end of the text;
            // otherwise it ends at that start. With cursor 5 and start 2, the result is
            // text.length().
            int start = MentionBoundaryHelper.findMentionStart(text, cursor);
            return start < cursor ? text.length() : start;
        }

        @Override
        public int findTokenStart(@NonNull Spanned text, int cursor) {
            int end = MentionBoundaryHelper.findMentionEnd(text, cursor);
            // An end at or past the length is pulled back to the last index, so length 10 and end
            // 10 give 9; for empty text, any non-negative end gives -1.
            return end >= text.length() ? text.length() - 1 : end;
        }

        @Override
        public boolean isValidMention(@NonNull Spanned text, int start, int end) {
            // Needs non-blank text, an end no greater than the length and at least one character,
            // so start 3 with end 3 is rejected.
            return TextUtils.getTrimmedLength(text) > 0
                    && text.length() >= end
                    && end - start >= 1;
        }
    }

    public static class UserMention implements Mentionable {
        private long userId;

        private String displayName;

        /**
         * images is never written to the parcel, so a UserMention rebuilt from a Parcel has null
         * images.
         */
        private Map<String, DsApiImageInfo> images;

        UserMention(long userId, String displayName) {
            this.userId = userId;
            this.displayName = displayName;
        }

        public UserMention(long userId, String displayName, Map<String, DsApiImageInfo> userImages) {
            this(userId, displayName);
            this.images = userImages;
        }


        public String getDisplayName() {
            return displayName;
        }

        public long getUserId() {
            return userId;
        }

        // Mentionable implementation
        @Override
        public int getSuggestibleId() {
            // The cast keeps only the low 32 bits of the id, so 4294967297 becomes 1, and ids that
            // differ only above that range share a suggestible id.
            return (int) userId;
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return displayName;
        }

        @Override
        @NonNull
        public String getTextForDisplayMode(Mentionable.MentionDisplayMode MentionDelimitator) {
            switch (MentionDelimitator) {
                case FULL:
                    // Full mode adds a comma and a space after the name; every other mode shows
                    // nothing.
                    return getDisplayName() + ", ";
                default:
                    return "";
            }
        }

        @Override
        public MentionDeleteStyle getDeleteStyle() {
            return MentionDeleteStyle.FULL_DELETE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // UserMention(Parcel) must read in this same order: the long first, then the string.
            parcel.writeLong(userId);
            parcel.writeString(displayName);
        }

        UserMention(Parcel in) {
            userId = in.readLong();
            displayName = in.readString();
        }

        public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel parcel) {
                return new UserMention(parcel);
            }

            @Override
            public UserMention[] newArray(int i) {
                return new UserMention[i];
            }
        };

    }

    private MentionsEditText editor;

    public RichUserEditorView(Context context) {
        super(context);

        initView(context, null, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    public void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_rich_user_editor, this, true);

        editor = (MentionsEditText)findViewById(R.id.text_editor);
        ViewUtils.applyCustomFont(editor);

        editor.setTokenizer(new MentionTokenizer());
        MentionSpanConfig.Builder builder = new MentionSpanConfig.Builder();
        builder.setMentionTextColor(ContextCompat.getColor(context,
            R.color.link));
        editor.setMentionSpanConfig(builder.build());

        // Passes the pixel value Utilities.dpToPx gives for 150 to the inherited setMaxHeight.
        setMaxHeight(Utilities.dpToPx(getContext(), 150));
    }

    public void addMentionsListener(@NonNull MentionsEditText.MentionWatcher listener) {
        editor.addMentionWatcher(listener);
    }

    public void addTextWatcher(@Nullable TextWatcher watcher) {
        editor.addTextChangedListener(watcher);
    }

    public void focusEditor() {
        editor.requestFocus();
        editor.setSelection(editor.length());
    }

    private int indexOfContact(@NonNull MentionSpan span, @NonNull List<Contact> contacts) {
        // Scanning from the end returns the last contact index with the span's user id, or -1; a
        // span not holding a UserMention makes the cast throw ClassCastException.
        for (int i = contacts.size() - 1; i > -1; i--) {
            if (((UserMention)span.getMention()).getUserId() == contacts.get(i).contactId) {
                return i;
            }
        }

        return -1;
    }

    private boolean removeMentionById(long id) {
        SpannableStringBuilder editable = editor.getMentionsText();
        MentionSpan[] spans = getMentionSpans();
        // Only the first span in getMentionSpans order with this id is removed, along with its
        // text; false means no span matched.
        for (MentionSpan span : spans) {
            if (((UserMention)span.getMention()).getUserId() == id) {
                // Start and end are read before removeSpan, because a removed span no longer
                // reports a position.
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                editable.delete(start, end);
                return true;
            }
        }
        return false;
    }

    public void removeContactMentions(@NonNull List<Contact> contacts) {
        SpannableStringBuilder editable = editor.getMentionsText();
        MentionSpan[] spans = getMentionSpans();
        // Working on a copy leaves the caller's list unchanged while matched entries are taken out
        // of it.
        List<Contact> contactsCopy = new ArrayList<>(contacts);
        for (MentionSpan span : spans) {
            // Each contact entry removes at most one span: with contacts [A] and A mentioned
            // twice, only the first span goes. Positions are read just before each deletion, so
            // earlier deletions that shift the text do not throw them off.
            int index = indexOfContact(span, contactsCopy);
            if (index > -1) {
                contactsCopy.remove(index);
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                editable.delete(start, end);
            }
        }
    }

    public boolean removeContactMention(@NonNull Contact contact) {
        return removeMentionById(contact.contactId);
    }

    public boolean removeResultMention(@NonNull DsApiTypeAheadResult result) {
        return removeMentionById(Long.valueOf(result.id));
    }

    public boolean removeUserMention(DsApiUser user) {
        return removeMentionById(user.id);
    }

    /**
     * Removes the current token from the end of the text.
     * @return always false.
     */
    public boolean removeCurrentToken() {
        SpannableStringBuilder editable = editor.getMentionsText();

        // Below API 28 a space is appended first, and the token length is measured afterwards
        // against the extended text.
        if (Build.VERSION.SDK_INT < 28) {
            editable.append(" ");
        }

        // Deletes as many trailing characters as the token has: "Hi jo" with token "jo" leaves "Hi
        // ", and an empty token deletes nothing.
        editable.delete(editable.length() - getCurrentTokenString().length(), editable.length());

        return false;
    }

    @NonNull
    public String getCurrentTokenString() {
        try {
            // Any exception from the editor is printed and turned into an empty string, so it
            // never reaches the caller.
            return editor.getCurrentTokenString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @NonNull
    public MentionSpan[] getMentionSpans() {
        // Without an editor, an empty array is returned instead of reading spans.
        return editor != null ? ViewUtils.getSortedSpans(editor.getMentionsText(),
                0,
                editor.getMentionsText().length(),
                MentionSpan.class)
                : new MentionSpan[0];
    }

    @NonNull
    public MentionsEditable getText() {
        return (MentionsEditable)editor.getText();
    }

    private void insertMention(@NonNull UserMention contact) {
        // The editor is called directly here, so its exceptions are not caught as they are in
        // getCurrentTokenString. A blank token selects insertMentionWithoutToken; anything else
        // selects insertMention.
        if (TextUtils.isEmpty(editor.getCurrentTokenString().trim()))
            editor.insertMentionWithoutToken(contact);
        else
            editor.insertMention(contact);
    }

    public void insertContactMention(@NonNull Contact contact) {
        String contactName;
        // A null or whitespace-only name falls back to the contact's address as the mention text.
        if (contact.name == null || contact.name.toString().trim().isEmpty()) {
            contactName = contact.address.toString();
        } else {
            contactName = contact.name.toString();
        }
        insertMention(new UserMention(contact.contactId, contactName));
    }

    public void insertResultMention(@NonNull DsApiTypeAheadResult result) {
        long userId = Long.valueOf(result.id);
        // Result and user mentions keep their image maps, though these are not parceled.
        insertMention(new UserMention(userId, ApiUtils.typeAheadDisplayName(getContext(), result), result.images));
    }

    public void insertUserMention(@NonNull DsApiUser user) {
        insertMention(new UserMention(user.id, user.displayName, user.profilePictureImages));
    }

    public void setHint(@StringRes int resourceId) {
        editor.setHint(resourceId);
    }

    public void setMaxLines(int lines) {
        editor.setMaxLines(lines);
    }

    public void setQueryTokenReceiver(@Nullable QueryTokenReceiver receiver) {
        editor.setQueryTokenReceiver(receiver);
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager suggestionsVisibilityManager) {
        editor.setSuggestionsVisibilityManager(suggestionsVisibilityManager);
    }

    public void setText(@Nullable CharSequence text) {
        editor.setText(text);
    }

}
