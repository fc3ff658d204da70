/*
 * Checks that a post author layout has the expected structure. The root must be an AuthorView, and
 * seven descendant views, from the channel provider icon to the Twitter handle text, must be found
 * by id. On success it returns a binding whose only exposed view is the AuthorView root, through
 * getRoot. On the first missing id it throws a NullPointerException naming that resource.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.AuthorView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public final class PostAuthorBinding implements ViewBinding {
    @NonNull
    private final AuthorView root;

    private PostAuthorBinding(@NonNull AuthorView rootView, @NonNull ImageView channelProviderIcon, @NonNull LinearLayout channelProviderIconContainer, @NonNull DsTextView postAuthorName, @NonNull LinearLayout postAuthorNameContainer, @NonNull DsTextView postAuthorTwitterDisplay, @NonNull AuthorView postAuthorView, @NonNull ImageView postProviderAuthorImage, @NonNull DsTextView postTwitterHandler) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public AuthorView getRoot() {
        return this.root;
    }

    @NonNull
    public static PostAuthorBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so that when a lookup returns null and control drops
        // to the break, the exception below reports the view that was missing.
        missingId:
        {
            id = R.id.channel_provider_icon;
            // findViewById also matches the root itself, so these ids may sit on the root or on
            // any descendant.
            ImageView channelProviderIcon = (ImageView) rootView.findViewById(R.id.channel_provider_icon);
            if (channelProviderIcon != null) {
                id = R.id.channel_provider_icon_container;
                LinearLayout channelProviderIconContainer = (LinearLayout) rootView.findViewById(R.id.channel_provider_icon_container);
                if (channelProviderIconContainer != null) {
                    id = R.id.post_author_name;
                    DsTextView postAuthorName = (DsTextView) rootView.findViewById(R.id.post_author_name);
                    if (postAuthorName != null) {
                        id = R.id.post_author_name_container;
                        LinearLayout postAuthorNameContainer = (LinearLayout) rootView.findViewById(R.id.post_author_name_container);
                        if (postAuthorNameContainer != null) {
                            id = R.id.post_author_twitter_display;
                            DsTextView postAuthorTwitterDisplay = (DsTextView) rootView.findViewById(R.id.post_author_twitter_display);
                            if (postAuthorTwitterDisplay != null) {
                                // The author view is the root itself, so it needs no lookup and
                                // sets no id; the cast throws ClassCastException if the root is
                                // another type.
                                AuthorView postAuthorView = (AuthorView) rootView;
                                id = R.id.post_provider_author_image;
                                ImageView postProviderAuthorImage = (ImageView) rootView.findViewById(R.id.post_provider_author_image);
                                if (postProviderAuthorImage != null) {
                                    id = R.id.post_twitter_handler;
                                    DsTextView postTwitterHandler = (DsTextView) rootView.findViewById(R.id.post_twitter_handler);
                                    if (postTwitterHandler != null) {
                                        return new PostAuthorBinding((AuthorView) rootView, channelProviderIcon, channelProviderIconContainer, postAuthorName, postAuthorNameContainer, postAuthorTwitterDisplay, postAuthorView, postProviderAuthorImage, postTwitterHandler);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        // getResourceName yields the package:type/entry form, so a missing post_twitter_handler
        // appears as id/post_twitter_handler after the package name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
