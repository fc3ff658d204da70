/*
 * Shows a horizontally scrolling row of link items and opens a link's target. setLinks inflates
 * one item per DsApiCustomLink into the container found in onFinishInflate, tags each item root
 * with its link, and sends its clicks through onClick to the registered OnLinkClickListener. The
 * static openLink records an analytics event, then picks one target: a custom page, an email
 * chooser, a routed in-app destination or a browser.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked;
import com.garlevio.android.voicestorm.databinding.QuickLinkItemBinding;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.android.voicestorm.util.DeepLinkRouter;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.List;

public class QuickLinkView extends HorizontalScrollView implements View.OnClickListener {
    private OnLinkClickListener linkClickListener;
    private LinearLayout linksParent;


    public interface OnLinkClickListener {
        void onLinkClick(View view);
    }

    public QuickLinkView(Context context) {
        this(context, null);
    }

    public QuickLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QuickLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static ActivityNavigator.Destination resolvePageType(DsApiCustomLink link) {
        // Popup maps to the sheet destination and every other mode to the full page; a null mode
        // makes this enum switch throw NullPointerException.
        switch (link.getDisplayMode()) {
            case Popup:
                return ActivityNavigator.Destination.CustomPageSheet;
            default:
                return ActivityNavigator.Destination.CustomPage;
        }
    }

    public static void openLink(Context context, DsApiCustomLink link, DsApiEnums.CustomLinkTypeEnum linkLocationEnum) {
        AnalyticsDispatcher.INSTANCE.trackEvent(new CustomLinkClicked(link.id, linkLocationEnum, DsApiEnums.UserActivityReasonEnum.Organic, null));

        // A non-empty customPageId wins over the url, so the url is read only when no custom page
        // is set, and then it must be non-null for contains to run.
        if(!TextUtils.isEmpty(link.customPageId)) {
            ActivityNavigator.Destination pageType = resolvePageType(link);
            BundleBuilder data = BundleBuilder.of();
            data.putString("com.garlevio.android.voicestorm.CustomPageId", link.customPageId);
            data.putString("com.garlevio.android.voicestorm.CustomPageName", link.name);
            // The flag is true only when the context passed in is itself a PublicFeedActivity.
            data.putBooleanValue("com.garlevio.android.voicestorm.PublicFeed", (context instanceof PublicFeedActivity));

            ActivityNavigator.openDestinationWithExtras(context,
                    pageType,
                    data.getBundle());
        } else {
            // A url containing "mailto:" anywhere, not only at its start, goes to an email
            // chooser.
            if (link.url.contains("mailto:")) {
                context.startActivity(Intent.createChooser(
                        ShareIntents.createEmailToIntent(context, link.url), null));
            } else {
                if (DeepLinkRouter.getInstance().route(link.url)) {
                    // Page type and params are read from the same router instance after route
                    // returns true for this url.
                    ActivityNavigator.openDestinationWithExtras(context,
                            DeepLinkRouter.getInstance().getPageType(),
                            DeepLinkRouter.getInstance().getParams().getBundle());

                } else {
                    Intent browserIntent = ShareIntents.createBrowserChooser(context, link.url);
                    if (browserIntent == null) {
                        CustomTabsLauncher.openUrl(link.url);
                    } else {
                        // setFlags replaces any flags already on the intent;
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
                        // not an Activity.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(browserIntent);
                    }
                }
            }
        }
    }

    public void setLinks(List<DsApiCustomLink> links) {
        // Null or empty input returns before removeAllViews, so the items already shown stay; a
        // non-empty list replaces them all. linksParent is set in onFinishInflate, so calling this
        // earlier throws NullPointerException.
        if(links == null || links.size() <= 0) return;

        linksParent.removeAllViews();

        for(DsApiCustomLink link : links) {
            QuickLinkItemBinding view =
                    QuickLinkItemBinding.inflate(LayoutInflater.from(getContext()),linksParent, true);
            view.label.setText(link.name);
            view.label.setTextColor(ContextCompat.getColor(getContext(),R.color.carousel_post_title));

            // Memory and disk caching are both off, so every icon is fetched again each time links
            // are set.
            Glide.with(getContext())
                    .load(link.image)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new ImageLoader.RoundedBitmapTransform()))
                    .into(view.icon);
            // The root's tag holds the link so an OnLinkClickListener can get it back from the
            // clicked view with getTag.
            view.getRoot().setTag(link);
            view.getRoot().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(linkClickListener != null) {
            linkClickListener.onLinkClick(v);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        linksParent = (LinearLayout)findViewById(R.id.quick_links_parent);

        // Only the layout editor preview gets this single sample item.
        if(isInEditMode()) {
            QuickLinkItemBinding view =
                    QuickLinkItemBinding.inflate(LayoutInflater.from(getContext()),linksParent, true);
            view.label.setText("Quick Link Title");
            view.label.setTextColor(ViewUtils.getPrimaryColor(this));
            view.icon.setImageResource(R.drawable.ic_image);
        }
    }

    public void setLinkClickListener(OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

}
