/*
 * Shows a secondary share bar for a post, with optional share points and buttons for Twitter,
 * LinkedIn, Facebook and share-all. bind hides the whole view unless the post can show the second
 * share level and the community has enhancedSharingFlow on. Otherwise it fills the points text and
 * shows each network row based on the global DsApiSettings. onFinishInflate wires the four buttons
 * to handlers that forward to a ShareListener, passing this view so one listener can serve several
 * views.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.List;

/**
 * Secondary share block in a post.
 */
public class ShareView extends LinearLayout {

    /**
     * Each method receives the view that was tapped. Calls happen only while a callback is set.
     */
    public interface ShareListener {
        void onLinkedInShare(@NonNull ShareView self);
        void onTwitterShare(@NonNull ShareView self);
        void onFacebookShare(@NonNull ShareView self);
        void onShareAll(@NonNull ShareView self);
    }
    private ShareListener callback;

    public ShareView(Context context) {
        this(context, null);
    }

    /**
     * Looks the provider up by name in the settings map. An unknown name, or a provider with
     * canShare false, gives false.
     */
    private boolean isProviderShareable(@NonNull String supportedProvider) {
        DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(supportedProvider);

        return provider != null && provider.canShare;
    }

    /**
     * True when any configured other sharing option has the FacebookNative channel type. An empty
     * list gives false.
     */
    private boolean hasFacebookChannel() {
        boolean hasFacebookChannel = false;

        List<DsApiOtherSharingOptionConfig> otherSharingOptions = DsApiSettings.getInstance().getOtherSharingOptions();
        for (DsApiOtherSharingOptionConfig otherSharingOption: otherSharingOptions) {
            if (otherSharingOption.getChannelType() == DsApiEnums.ChannelTypeEnum.FacebookNative) {
                hasFacebookChannel = true;
            }
        }

        return hasFacebookChannel;
    }

    private boolean isLinkedInEnabled() {
        // The enum constant's name is the key used in the providers map.
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.LinkedIn.name());
    }

    private boolean isTwitterEnabled() {
        return isProviderShareable(DsApiEnums.ChannelTypeEnum.Twitter.name());
    }

    private void onTwitterClick(View v) {
        // With a null callback the tap does nothing; the other three handlers work the same way.
        if (callback != null) {
            callback.onTwitterShare(this);
        }
    }

    private void onLinkedInClick(View v) {
        if (callback != null) {
            callback.onLinkedInShare(this);
        }
    }

    private void onFacebookClick(View v) {
        if (callback != null) {
            callback.onFacebookShare(this);
        }
    }

    private void onShareAllClick(View v) {
        if (callback != null) {
            callback.onShareAll(this);
        }
    }

    public void bind(@NonNull DsApiPost post) {
        // Failing either check hides the view and skips every lookup below, so the child views are
        // only touched when the bar is shown.
        if (!PostHelper.canShowShareLevelTwo(post)
            || !DsApiSettings.getInstance().getCommunitySettings().enhancedSharingFlow) {
            setVisibility(GONE);
        }
        else {

            setVisibility(VISIBLE);

            // Share flow exposes points if given for sharing

            DsTextView shareTextView = (DsTextView)findViewById(R.id.share_text);
            TextView shareWithPointsView  = (DsTextView)findViewById(R.id.share_points);

            // A sharePoints of 0 uses the plain text and hides the points label. Any other value,
            // for example 5, switches to the with-points text and formats 5 into the label.
            if (post.sharePoints == 0) {
                shareTextView.setText(R.string.post_share_without_points);
                shareWithPointsView.setVisibility(GONE);
            }
            else {
                shareTextView.setText(R.string.post_share_with_points);
                shareWithPointsView.setVisibility(VISIBLE);
                shareWithPointsView.setText(getContext().getString(R.string.post_share_pts, post.sharePoints));
            }

            LinearLayout twitterBtn = (LinearLayout)findViewById(R.id.share_twitter_container);
            twitterBtn.setVisibility(isTwitterEnabled() ? VISIBLE : GONE);

            LinearLayout linkedinBtn = (LinearLayout)findViewById(R.id.share_linkedin_container);
            // LinkedIn is hidden for posts with video media even when the provider can share. It
            // shows only for a shareable provider and no video.
            boolean urlCardAvailable = PostVideoUtils.hasVideoMedia(post);
            linkedinBtn.setVisibility(urlCardAvailable || !isLinkedInEnabled() ? GONE : VISIBLE);

            LinearLayout facebookBtn = (LinearLayout)findViewById(R.id.share_facebook_container);
            // Facebook depends on the other sharing options rather than the providers map used for
            // Twitter and LinkedIn.
            facebookBtn.setVisibility(hasFacebookChannel() ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Listeners are attached once the XML children exist. bind never changes the share-all
        // button's visibility.
        super.onFinishInflate();

        ImageButton button = (ImageButton)findViewById(R.id.share_twitter_button);
        button.setOnClickListener(v -> onTwitterClick(v));

        button = (ImageButton)findViewById(R.id.share_linkedin_button);
        button.setOnClickListener(v -> onLinkedInClick(v));

        button = (ImageButton)findViewById(R.id.share_facebook_button);
        button.setOnClickListener(v -> onFacebookClick(v));

        button = (ImageButton)findViewById(R.id.share_all_button);
        button.setOnClickListener(v -> onShareAllClick(v));
    }

    /**
     * Passing null turns the taps into no-ops.
     */
    public void setCallback(@Nullable ShareListener callback) {
        this.callback = callback;
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here. initViews does no setup, so the children come only from the
     * layout and are reached in onFinishInflate and bind.
     */
    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
    }
}
