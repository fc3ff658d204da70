/*
 * A horizontal layout that shows a post's author as separate pieces (handle, avatar, name and
 * provider icon), choosing which pieces appear from the provider string. The child views are found
 * once in onFinishInflate, so every bind method must run after inflation. bindAuthor is the main
 * entry, reached directly, through bindPost, or through the data-binding adapter setAuthor. It
 * hides the whole view for a missing author or a URL-type provider, and otherwise runs each part
 * binder and stays visible if any part bound. Taps on the name or avatar open the stored profile
 * URL in WebActivity, and visibility changes are copied to an optional container.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostAuthor;
import com.toyota.one.R;

import java.util.List;

public class AuthorView extends LinearLayout implements View.OnClickListener {

    private ViewGroup container;
    private TextView authorNameView;
    private TextView authorHandleView;
    private ImageView avatarView;
    private TextView handlerView;
    private ImageView providerIconView;
    private LinearLayout channelIconContainer;

    public AuthorView(Context context) {
        super(context);
    }

    public AuthorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static boolean bindAuthorText(DsApiPostAuthor author, String provider, TextView authorTextView) {
        if (authorTextView != null) {
            String text = null;

            if (author != null && !PostHelper.isInAppProvider(provider)) {
                switch (ChannelTypeHelper.parseChannelType(provider)) {
                    case Twitter:
                        text = "@" + Utilities.nullToEmpty(author.providerUserName);
                        break;
                    case Facebook:
                    case FacebookPage:
                    case LinkedIn:
                    case LinkedInGroup:
                    case LinkedInPage:
                        text = Utilities.firstNonEmpty(author.providerUserName, author.author);
                        break;
                    case YouTube:
                        text = Utilities.nullToEmpty(author.author);
                        break;
                    default:
                        text = author.author;
                        break;
                }
            }

            if (author != null) {
                authorTextView.setText(text);
                authorTextView.setVisibility(VISIBLE);
                return true;
            } else {
                authorTextView.setVisibility(GONE);
            }
        }

        return false;
    }

    /**
     * Data-binding entry that needs both attributes set; it delegates to bindAuthor and drops its
     * result.
     */
    @BindingAdapter(value = {"author", "provider"})
    public static void setAuthor(AuthorView view, DsApiPostAuthor author, String provider) {
        view.bindAuthor(author, provider);
    }

    private void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    public void bindAuthorDetails(long communityId, @NonNull String author, String authorHandleOrTitle, String authorUsername, String avatarUrl, List<String> channelProviders) {
        authorNameView.setText(author);
        authorNameView.setTextAppearance(getContext(), R.style.AuthorName);

        if (authorHandleOrTitle == null) {
            authorHandleView.setVisibility(View.INVISIBLE);
        } else {
            String handleText = "(" + "@" + authorHandleOrTitle + ")";
            authorHandleView.setVisibility(View.VISIBLE);
            authorHandleView.setText(handleText);
        }

        if (authorUsername == null || authorUsername.trim().length() == 0) {
            handlerView.setVisibility(View.GONE);
        } else {
            handlerView.setVisibility(VISIBLE);
            handlerView.setText(authorUsername);
            handlerView.setTextAppearance(getContext(), R.style.UserComment);
        }

        if (avatarUrl == null) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(VISIBLE);
            ImageLoader.loadAvatarUrl(avatarView, avatarUrl, communityId);
        }

        if (channelProviders == null || channelProviders.size() == 0) {
            channelIconContainer.setVisibility(GONE);
            providerIconView.setVisibility(GONE);
        } else {
            // Old icons are cleared first so that binding again does not stack duplicates; the
            // single provider icon stays hidden in both branches.
            channelIconContainer.removeAllViews();
            ChannelTypeHelper.addChannelIcons(getContext(), channelIconContainer, channelProviders, true);
            channelIconContainer.setVisibility(VISIBLE);
            providerIconView.setVisibility(GONE);
        }
    }

    public boolean bindPost(DsApiPost post) {
        return bindAuthor(post.author, post.provider);
    }

    /**
     * A null author hides the view and returns false. GenericUrl and SyndicatedUrl also hide it
     * but return true, so callers count them as handled.
     */
    public boolean bindAuthor(DsApiPostAuthor author, String provider) {
        if (author == null) {
            setVisibility(GONE);
            return false;
        }

        switch (ChannelTypeHelper.parseChannelType(provider)) {
            case GenericUrl:
            case SyndicatedUrl:
                setVisibility(GONE);
                return true;
        }

        // Non-short-circuit OR so that every part gets bound
        boolean result = bindHandler(author, provider)
                | bindAvatar(author, provider)
                | bindName(author, provider)
                | bindProviderIcon(author, provider);

        // The view is hidden only when all four parts report false.
        setVisibility(result ? VISIBLE : GONE);
        return result;
    }

    /**
     * Needs a non-in-app, supported channel. The channel's icon resource goes to the loader
     * alongside profileImageUrl, and the tag keeps profileUrl for onClick.
     */
    public boolean bindAvatar(DsApiPostAuthor author, String provider) {
        if (avatarView == null) return false;
        if (author == null
                || PostHelper.isInAppProvider(provider)
                || !ChannelTypeHelper.isSupportedChannel(provider)) {
            avatarView.setVisibility(View.GONE);
            return false;
        }

        int drawableId = ChannelTypeHelper.getIconResId(getContext(), provider, true);
        ImageLoader.loadImageOrPlaceholder(avatarView, author.profileImageUrl, drawableId);
        avatarView.setTag(author.profileUrl);
        avatarView.setOnClickListener(this);
        avatarView.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Shows providerUserName, or postSourceName when that is empty; the view is hidden when both
     * are empty.
     */
    public boolean bindName(DsApiPostAuthor author, String provider) {
        if (authorNameView == null) return false;
        if (author == null
                || PostHelper.isInAppProvider(provider)
                || (TextUtils.isEmpty(author.providerUserName) && TextUtils.isEmpty(author.postSourceName))) {
            authorNameView.setVisibility(View.GONE);
            return false;
        } else {
            authorNameView.setText(!TextUtils.isEmpty(author.providerUserName) ? author.providerUserName : author.postSourceName);
        }

        authorNameView.setVisibility(VISIBLE);
        authorNameView.setTag(author.profileUrl);
        authorNameView.setOnClickListener(this);
        return true;
    }

    /**
     * Shown only when the author has a non-empty profileImageUrl and the provider is not in-app.
     */
    public boolean bindProviderIcon(DsApiPostAuthor author, String provider) {
        if (providerIconView == null) return false;
        if (author == null
                || PostHelper.isInAppProvider(provider)
                || TextUtils.isEmpty(author.profileImageUrl)) {
            providerIconView.setVisibility(GONE);
            return false;
        }

        int drawableId = ChannelTypeHelper.getIconResId(getContext(), provider, true);
        providerIconView.setImageResource(drawableId);
        providerIconView.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Only Twitter providers show the handle. author is dereferenced without a null check, so
     * callers must pass a non-null author, as bindAuthor does.
     */
    public boolean bindHandler(DsApiPostAuthor author, String provider) {
        if (ChannelTypeHelper.isTwitter(provider)) {
            handlerView.setTag(author.profileUrl);
            handlerView.setOnClickListener(this);
            return bindAuthorText(author, provider, handlerView);
        } else {
            handlerView.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Acts only for the name and avatar ids. The tag is cast straight to String, as set to
        // profileUrl by bindName and bindAvatar.
        if ((view.getId() == R.id.post_author_name || view.getId() == R.id.post_provider_author_image) && view.getTag() != null) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("com.garlevio.android.voicestorm.PostUrl", (String) view.getTag());
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views missing from the inflated layout stay null, which is why most bind methods return
        // false early on a null view.
        authorNameView = findViewById(R.id.post_author_name);
        authorHandleView = findViewById(R.id.post_author_twitter_display);
        avatarView = findViewById(R.id.post_provider_author_image);
        handlerView = findViewById(R.id.post_twitter_handler);
        providerIconView = findViewById(R.id.channel_provider_icon);
        channelIconContainer = findViewById(R.id.channel_provider_icon_container);
    }

    @Override
    public void setVisibility(int visibility) {
        // The container, when set, is hidden or shown together with this view.
        super.setVisibility(visibility);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }
}
