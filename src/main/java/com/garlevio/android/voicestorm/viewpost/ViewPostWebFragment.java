/*
 * Hosts a child WebFragment that shows a post from its permalink and HTML content. A discussion
 * header sits above it for posts from the normal feed and is hidden for public-feed posts. When
 * the web page asks for a full-screen custom view, such as video, that view is moved into the
 * activity's full-screen container, and the toolbar and header are hidden until it exits. After
 * the view is created, the fragment is passed to ViewPostFullActivity when that is the host, so
 * the activity can apply its intent extras.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedRepository;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.WebFragment;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

public class ViewPostWebFragment extends HelperFragment {

    private WebView webView;

    private DiscussionHeaderView headerView;
    private Runnable finishRunnable;

    /**
     * All values go into the arguments bundle, so they survive recreation; the keys must match the
     * reads in onCreateView.
     */
    public static ViewPostWebFragment newInstance(String postGuid, String postPermalink, String postHtmlContent, boolean isPublicFeed) {
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postGuid);
        args.putString("com.garlevio.android.voicestorm.PostUrl", postPermalink);
        args.putString("com.garlevio.android.voicestorm.HtmlContent", postHtmlContent);
        args.putBoolean("com.garlevio.android.voicestorm.PublicFeed", isPublicFeed);

        ViewPostWebFragment fragment = new ViewPostWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        boolean isPublicFeed = getArguments().getBoolean("com.garlevio.android.voicestorm.PublicFeed");

        // Normal-feed posts come from VoiceStormCache, public-feed posts from
        // PublicFeedRepository, both by the same id.
        DsApiPost post = !isPublicFeed ?
                VoiceStormCache.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"))
                : PublicFeedRepository.INSTANCE.getPost(getArguments().getString("com.garlevio.android.voicestorm.PostId"));

        View rootView = inflater.inflate(R.layout.fragment_view_post_full_web, container, false);

        // After recreation the child fragment manager has already restored the WebFragment, so it
        // is reused here instead of adding a second one.
        WebFragment webFragment = (WebFragment) getChildFragmentManager().findFragmentById(R.id.fragment_post_view_web_container);
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(getArguments().getString("com.garlevio.android.voicestorm.PostUrl"), getArguments().getString("com.garlevio.android.voicestorm.HtmlContent"));
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though that add can then be lost on restore.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_post_view_web_container, webFragment)
                    .commitAllowingStateLoss();
        }

        // The callback is set on every onCreateView, including on a reused WebFragment, so it
        // always points at this fragment's header. The listener reads headerView only when it
        // fires, after this method has assigned it below.
        webFragment.setChromeCallback(new FullScreenChromeClient.FullScreenListener() {
            @Override
            public boolean shouldAllowFullScreen(View customView) {
                // show the custom view full screen in the activity's container, hiding the toolbar and header while it is visible
                WindowManager.LayoutParams attributes = getHelperActivity().getWindow().getAttributes();
                // The |= adds these window flags without clearing others; onExitFullScreen clears
                // the same two bits with &= ~.
                attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHelperActivity().getWindow().setAttributes(attributes);

                getHelperActivity().setToolbarVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                customView.setBackgroundColor(Color.BLACK);
                // MATCH_PARENT on both sides makes the custom view fill the full-screen container.
                getHelperActivity().getBinding().fullScreenContainer.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return true;
            }

            @Override
            public void onExitFullScreen(View customView) {
                // The view is removed before the flags, toolbar and header are restored, reversing
                // the steps taken in shouldAllowFullScreen.
                getHelperActivity().getBinding().fullScreenContainer.removeView(customView);
                WindowManager.LayoutParams attributes = getHelperActivity().getWindow().getAttributes();
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getHelperActivity().getWindow().setAttributes(attributes);

                getHelperActivity().setToolbarVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            }
        });

        headerView = rootView.findViewById(R.id.post_discussion_header_view);

        // Header actions go to the activity only when it implements the listener; otherwise no
        // callback is set.
        if (getActivity() instanceof DiscussionHeaderView.ActionListener) {
            headerView.setCallback((DiscussionHeaderView.ActionListener) getActivity());
        }

        // Public-feed posts get no header, so bindPost only ever receives a post from
        // VoiceStormCache.
        if (!isPublicFeed) {
            headerView.bindPost(post, true);
            headerView.setHorizontalMarginsForTopBorder(0);
        } else {
            headerView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // if enable cleaning up the cookies when you leave the screen
        if (Boolean.parseBoolean("false")) {
            if (headerView != null) {
                headerView.removeCallbacks(finishRunnable);
            }
            WebViewUtils.clearWebStorageScripts(webView);
            WebViewUtils.clearCookies();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The WebView belongs to the WebFragment's layout, so it is looked up through the activity
        // once the fragment has started.
        webView = getHelperActivity().findViewById(R.id.post_web_view);

        if (Boolean.parseBoolean("false")) {
            if (headerView != null) {
                headerView.removeCallbacks(finishRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        if (Boolean.parseBoolean("false")) {
            if (finishRunnable == null) {
                finishRunnable = () -> closeAndCleanUp();
            }
            if (headerView != null) {
                headerView.postDelayed(finishRunnable, 1500000L);
            }
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists, so the activity can act on this fragment's header and web
        // content.
        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHelperActivity()).handleIntentExtras(this);
        }
    }

    private void closeAndCleanUp() {
        // Checked because the fragment may no longer be attached to a HelperActivity when this
        // runs.
        if (getHelperActivity() != null) {
            WebViewUtils.clearWebStorageScripts(webView);
            WebViewUtils.clearCookies();
            getHelperActivity().finish();
        }
    }
}
