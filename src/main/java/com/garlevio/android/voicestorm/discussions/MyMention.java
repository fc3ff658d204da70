/*
 * Holds one mentionable user for the mention editor: an id, a display name and an optional image
 * map. It is used to build suggestions and stays attached to the inserted text span. Display text
 * follows the requested mode and deletion removes part of the name. The parcel form keeps only the
 * id and name, so images is null after unparceling.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.linkedin.android.spyglass.mentions.Mentionable;

import java.util.Map;

/**
 * Mentionable implementation to build from a typeahead query and store with a text span.
 */
public class MyMention implements Mentionable {

    private long userId;
    private String name;
    private Map<String, DsApiImageInfo> images;

    public MyMention(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public MyMention(long userId, String name, Map<String, DsApiImageInfo> images) {
        this(userId, name);
        this.images = images;
    }

    public Map<String, DsApiImageInfo> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return name;
    }

    @Override
    @NonNull
    public String getTextForDisplayMode(MentionDisplayMode displayStyle) {
        // FULL gives '@' plus the whole name. PARTIAL gives '@' plus the text before the first
        // space, so "Ann Lee" becomes "@Ann", while a one-word name such as "Ann" falls through.
        // Any other case returns an empty string.
        switch (displayStyle) {

            case FULL: {
                return Character.toString('@') + name;
            }
            case PARTIAL: {
                // first space becomes split point (exclusive)
                int n = name.indexOf(' ');
                if (n != -1) {
                    return Character.toString('@') + name.substring(0, n);
                }
                break;
            }
        }
        return "";
    }

    @Override
    public MentionDeleteStyle getDeleteStyle() {
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int getSuggestibleId() {
        // The long id is narrowed to int, so ids above Integer.MAX_VALUE lose their high bits
        // here; getUserId keeps the full value.
        return (int) userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields back in this order; images is not written.
        dest.writeLong(userId);
        dest.writeString(name);
    }

    public MyMention(Parcel in) {
        userId = in.readLong();
        name = in.readString();
    }

    public static final Parcelable.Creator<MyMention> CREATOR = new Parcelable.Creator<MyMention>() {
        public MyMention createFromParcel(Parcel in) {
            return new MyMention(in);
        }

        public MyMention[] newArray(int size) {
            return new MyMention[size];
        }
    };
}
