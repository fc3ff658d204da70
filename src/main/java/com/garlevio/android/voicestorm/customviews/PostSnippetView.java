/*
 * Binds a DsApiPost into a title, a description and an image that onFinishInflate looks up in the
 * inflated layout. bindPost hands the image view's current width to bindPostToWidth, which sets
 * the texts and loads, through Glide, the image entry that ApiUtils picks.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

public class PostSnippetView extends LinearLayout implements View.OnClickListener {
    ImageView image;
    TextView title;
    TextView description;

    ClickListener listener;

    public PostSnippetView(Context context) {
        this(context, null);
    }

    public PostSnippetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostSnippetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindPost(DsApiPost post) {
        // Before layout getWidth returns 0, and before onFinishInflate image is still null, so
        // this call throws.
        int imageWidth = image.getWidth();

        bindPostToWidth(post, imageWidth);
    }

    public void bindPostToWidth(DsApiPost post, int imageWidth) {
        ViewUtils.setTextOrHide(title, post.title);
        ViewUtils.setTextOrHide(description, post.description);

        DsApiImageInfo postImageInfo = ApiUtils.getPostImage(post, imageWidth);
        // With no image entry, the image view keeps whatever it showed before.
        if(postImageInfo != null) {
            // Height is capped at Utilities.dpToPx of 200: if that gives 400, a 1200x900 entry is
            // requested at 1200x400.
            int height = Math.min(Utilities.dpToPx(getContext(), 200), postImageInfo.height);
            Glide.with(this).load(postImageInfo.url)
                    .apply(new RequestOptions().override(postImageInfo.width, height))
                    .into(image);
        }
    }

    @Override
    public void onClick(View v) {
        // A view with id 1 triggers onAction; any other view reports this snippet, not the clicked
        // child, to onClick.
        if(v.getId() == 1) {
            if(listener != null) listener.onAction();
        } else {
            if(listener != null) listener.onClick(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView)findViewById(R.id.post_snippet_title);
        description = (TextView)findViewById(R.id.post_snippet_description);
        image = (ImageView)findViewById(R.id.post_snippet_image);
    }

    interface ClickListener {
        void onClick(View v);
        void onAction();
    }
}
