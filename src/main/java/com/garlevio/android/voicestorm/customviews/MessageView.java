/*
 * Lays out one conversation message. After inflation it looks up its child views and adds a
 * translucent overlay over the message container. bind then fills the name, text, date, avatar and
 * optional post snippet from a message and its participant. Enabled state follows whether the
 * participant is active, and disabling shows the overlay to dim the bubble. A positive maxWidth,
 * set through setMaxWidth, caps the container's width both at once and on later measure passes,
 * and it is also the width given to a bound post snippet.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

/**
 * Message bubble used within DM conversations.
 */
public class MessageView extends RelativeLayout implements View.OnClickListener {
    TextView messageText;
    TextView dateText;
    TextView userNameText;
    ImageView senderImage;
    CardView postSnippetCard;
    PostSnippetView postSnippetView;
    ViewGroup container;
    TextView postAttachPrefix;
    View dimOverlay;
    /**
     * Upper bound in pixels on the container width; zero or less means no cap is applied.
     */
    int maxWidth;

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public MessageView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    private void initView(Context c, AttributeSet attrs, int defStyle) {
        // Built with the same attributes as this view, but only attached in onFinishInflate, once
        // the container exists to align against.
        dimOverlay = new View(c, attrs, defStyle);
        dimOverlay.setBackground(new ColorDrawable(0x99ffffff));
    }

    /**
     * Hides the user name and its dot, and drops the reference to the user name view.
     *
     * @param hide whether or not to hide this element from the view.
     */
    public void clearUserName(boolean hide) {
        // With hide false nothing changes. Once cleared, the name field is null, so a later bind
        // passes null to ViewUtils.setTextOrHide for the name.
        if (hide) {
            userNameText.setVisibility(GONE);
            findViewById(R.id.dot).setVisibility(GONE);
            userNameText = null;
        }
    }

    public void bind(DsApiConversationMessage message, DsApiConversationParticipant participant) {
        // A null message or participant leaves the view showing whatever was bound before.
        if (message == null || participant == null) {
            return;
        }

        // Goes through the overridden setEnabled, so an inactive participant's message is dimmed
        // by the overlay.
        setEnabled(participant.isActive);
        ViewUtils.setTextOrHide(userNameText, ApiUtils.participantDisplayName(getContext(), participant));
        ViewUtils.setTextOrHide(messageText, message.messageText);
        ViewUtils.setTextOrHide(dateText, DateFormatter.instance.formatDate(getContext(), message.createdDate));
        if (senderImage != null) {  // the sender image is optional in the layout
            ImageLoader.loadAvatarUrl(senderImage, message.userProfilePictureSquare40Url, message.userId);
            // The participant's id is stored on the avatar so onClick can read it back as a Long
            // and open that profile.
            senderImage.setTag(participant.userId);
            senderImage.setOnClickListener(this);
        }

        DsApiPost post = message.post;
        // The snippet, its card and its prefix label are shown or hidden together; the snippet is
        // bound using the current maxWidth, so a width set later does not reach an already bound
        // snippet.
        if (post != null) {
            postSnippetView.bindPostToWidth(post, maxWidth);
            postSnippetView.setVisibility(VISIBLE);
            postSnippetCard.setVisibility(VISIBLE);
            postAttachPrefix.setVisibility(VISIBLE);
        } else {
            postSnippetView.setVisibility(GONE);
            postSnippetCard.setVisibility(GONE);
            postAttachPrefix.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar registers this listener, in bind, and its tag holds the participant id
        // set there.
        if (v.getId() == R.id.message_view_sender_image) {
            ActivityNavigator.openProfile(getContext(), (Long) v.getTag());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.message_view_container);
        messageText = findViewById(R.id.message_view_message);
        senderImage = findViewById(R.id.message_view_sender_image);
        dateText = findViewById(R.id.message_view_date);
        postSnippetCard = findViewById(R.id.include_post_snippet_view);
        postAttachPrefix = findViewById(R.id.message_post_attach_prefix);
        postSnippetView = findViewById(R.id.post_snippet_view);
        userNameText = findViewById(R.id.message_view_user_name);
        // The overlay matches the parent's width and spans exactly the container's height by
        // aligning to its top and bottom; added last, it draws above the other children.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_TOP, R.id.message_view_container);
        params.addRule(ALIGN_BOTTOM, R.id.message_view_container);
        addView(dimOverlay, params);

        // Checked after the lookups because onMeasure, setMaxWidth and setBackgroundTintList all
        // dereference the container.
        if (container == null) {
            throw new IllegalArgumentException(MessageView.class.getName() + " must have one immediate child with id " + R.id.message_view_container + " so that setMaxWidth() works correctly");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap applies only when positive and when this view is at least maxWidth wide.
        // Example: maxWidth 600, view 800 and container 700 make the container's layout width 600,
        // and the second pass measures with it.
        if (maxWidth <= 0) {
            return;
        }

        if (this.getMeasuredWidth() < maxWidth) {
            return;
        }

        final boolean needsRemeasure = container.getMeasuredWidth() > maxWidth;

        if (needsRemeasure) {
            container.getLayoutParams().width = maxWidth;
        }

        // Measures again so a changed layout param takes effect in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        // Tint goes to the container and message text backgrounds instead of this view's own
        // background.
        container.setBackgroundTintList(tint);
        messageText.setBackgroundTintList(tint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The overlay is visible only while the view is disabled.
        dimOverlay.setVisibility(enabled ? GONE : VISIBLE);
        messageText.setEnabled(enabled);
        if (senderImage != null) {
            senderImage.setEnabled(enabled);
        }
    }

    public void setMaxWidth(int maxWidth) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            // Applies the cap at once only if the container was already measured wider; otherwise
            // onMeasure applies it on the next pass.
            if (this.maxWidth > 0 && container.getMeasuredWidth() > this.maxWidth) {
                container.getLayoutParams().width = this.maxWidth;
                requestLayout();
            }
        }
    }
}
