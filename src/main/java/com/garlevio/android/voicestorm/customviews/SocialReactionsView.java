/*
 * Shows up to three reaction buttons under a post, each with a label and a provider-specific icon,
 * and turns a tap on one into a reaction-type callback. Every constructor inflates the layout and
 * caches the three slot views before bindReactions can run. bindReactions clears all slots, then
 * fills slot i from reaction i and sizes each slot's parent by channel type. Icons come from a
 * flat table with three entries per channel. A tap on a slot or its parent passes that view's tag
 * to the listener set through setOnClickReactionListener.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.toyota.one.R;

/**
 * Lets the user reply, retweet or like a social media post.
 */
public class SocialReactionsView extends FrameLayout implements View.OnClickListener {

    /**
     * Row order here sets the row order of REACTION_ICONS, so both arrays must change together.
     */
    private final static String[] CHANNEL_NAMES = new String[]{
            DsApiEnums.ChannelTypeEnum.Twitter.name(),
            DsApiEnums.ChannelTypeEnum.Facebook.name(),
            DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
            DsApiEnums.ChannelTypeEnum.YouTube.name(),
            DsApiEnums.ChannelTypeEnum.Instagram.name()
    };

    /**
     * Three entries per channel, in the order the slot comments give. The last row covers
     * providers that match no CHANNEL_NAMES entry. Entries holding 0 name no drawable resource.
     */
    private final static int[] REACTION_ICONS = new int[]{
            // Twitter
            R.drawable.reaction_reply, //ProviderReactionTypeEnum.Reply
            R.drawable.reaction_retweet, //ProviderReactionTypeEnum.Retweeted
            R.drawable.reaction_heart, //ProviderReactionTypeEnum.Like
            // Facebook
            0, //ProviderReactionTypeEnum.Reply
            0, //ProviderReactionTypeEnum.Retweeted
            0, //ProviderReactionTypeEnum.Like
            // LinkedIn
            R.drawable.reaction_comment, //ProviderReactionTypeEnum.Reply
            0, //ProviderReactionTypeEnum.Retweeted
            R.drawable.reaction_like, //ProviderReactionTypeEnum.Like
            // YouTube
            R.drawable.reaction_comment, //ProviderReactionTypeEnum.Reply
            0, //ProviderReactionTypeEnum.Retweeted
            R.drawable.reaction_like, //ProviderReactionTypeEnum.Like
            // Instagram
            0, //ProviderReactionTypeEnum.Reply
            0, //ProviderReactionTypeEnum.Retweeted
            R.drawable.reaction_heart, //ProviderReactionTypeEnum.Like
            // Any provider not listed above
            R.drawable.reaction_comment, //ProviderReactionTypeEnum.Reply
            R.drawable.reaction_reply, //ProviderReactionTypeEnum.Retweeted
            R.drawable.reaction_heart //ProviderReactionTypeEnum.Like
    };

    /**
     * The three slot views, found once in initViews and reused on every bind.
     */
    private TextView[] reactionViews;
    private ReactionClickListener clickListener;
    private ViewGroup reactionContainer;

    /**
     * Interface definition for a callback to be invoked when the user
     * clicks on a Social Reaction.
     */
    public interface ReactionClickListener {
        /**
         * Called when the user clicks on a Social Reaction.
         *
         * @param v             The reactions view holding the clicked reaction.
         * @param reactionEnum  Reaction Type of the clicked reaction.
         */
        void onReactionClick(SocialReactionsView v, DsApiEnums.ProviderReactionTypeEnum reactionEnum);
    }

    public SocialReactionsView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public SocialReactionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Mutates and returns the given params. Listed channels size to their content with a 10dp end
     * gap. Any other channel gets width 0 and weight 1, so its slots split the row evenly.
     */
    public static LinearLayout.LayoutParams applyChannelLayoutParams(TextView v, LinearLayout.LayoutParams lp, String channelType) {
        switch (ChannelTypeHelper.parseChannelType(channelType)) {
            case FacebookPage:
            case Facebook:
            case YouTube:
            case LinkedInPage:
            case LinkedInGroup:
            case LinkedIn:
            case Instagram:
                lp.weight = 0;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.setMarginEnd(Utilities.dpToPx(v.getContext(), 10));
                return lp;
            default:
                lp.weight = 1;
                lp.width = 0;
                lp.setMarginEnd(0);
                return lp;
        }
    }

    /**
     * Scans CHANNEL_NAMES for the provider after alias resolution. If nothing matches, the loop
     * ends with i equal to the array length (5), which selects the fallback row.
     */
    public static int getReactionIconRes(String provider, DsApiEnums.ProviderReactionTypeEnum reactionType) {
        int i;
        for (i = 0; i < CHANNEL_NAMES.length; i++) {
            if (CHANNEL_NAMES[i].equals(PostHelper.resolveProviderAlias(provider))) {
                break;
            }
        }
        // Row start plus reaction ordinal. With the slot order from the table comments, a LinkedIn
        // Like gives 2*3+2 = 8 (reaction_like), and an unknown provider's Reply gives 5*3+0 = 15
        // (reaction_comment).
        i = (i * 3) + reactionType.ordinal();
        // Development check, if it crashes here, we have to add reaction icons above
        return REACTION_ICONS[i];
    }

    private void initViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attaching to this view means the lookups below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_social_reactions, this, true);

        reactionContainer = findViewById(R.id.social_reactions_container);

        reactionViews = new TextView[3];
        reactionViews[0] = reactionContainer.findViewById(R.id.post_reaction_0);
        reactionViews[1] = reactionContainer.findViewById(R.id.post_reaction_1);
        reactionViews[2] = reactionContainer.findViewById(R.id.post_reaction_2);
    }

    /**
     * Resets every slot first, so a reused view shows nothing from an earlier post when the new
     * post has fewer reactions or none.
     */
    public void bindReactions(DsApiPost post) {
        for (TextView reactionView : reactionViews) {
            reactionView.setVisibility(View.GONE);
            reactionView.setContentDescription(null);
            reactionView.setOnClickListener(null);
            reactionView.setClickable(false);
            reactionView.setTag(null);
        }

        // A null post or one that cannot be shared outside hides both this view and its container.
        if (post == null || !PostHelper.isExternallySharable(post)) {
            setVisibility(View.GONE);
            reactionContainer.setVisibility(View.GONE);
            return;
        }

        DsApiProviderReaction[] reactions = PostHelper.getReactions(getContext(), post);
        if (reactions.length > 0) {
            // Reaction i always goes into slot i, so slots fill from the left.
            for (int i = 0; i < reactions.length; i++) {
                TextView reactionView = reactionViews[i];
                reactionView.setVisibility(View.VISIBLE);
                reactionView.setText(reactions[i].displayText);
                reactionView.setContentDescription(reactions[i].displayText);
                reactionView.setCompoundDrawablesWithIntrinsicBounds(getReactionDrawable(post.provider, reactions[i]), null, null, null);
                // The tag holds the reaction type that onClick casts back and reports.
                reactionView.setTag(reactions[i].getReactionType());
                reactionView.setOnClickListener(this);
                // The parent copies the slot's visibility, tag and listener, so a tap anywhere in
                // the wrapper reports the same reaction.
                ViewGroup parent = (ViewGroup) reactionView.getParent();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
                lp = applyChannelLayoutParams(reactionView, lp, post.provider);
                parent.setLayoutParams(lp);
                parent.setVisibility(reactionView.getVisibility());
                parent.setTag(reactionView.getTag());
                parent.setOnClickListener(this);
            }
            setVisibility(View.VISIBLE);
            reactionContainer.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            reactionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the reaction's type through the icon table for this provider and loads the result as
     * a drawable.
     */
    public Drawable getReactionDrawable(String provider, DsApiProviderReaction reaction) {
        return Utilities.getDrawableCompat(getContext(), getReactionIconRes(provider, reaction.getReactionType()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_reaction_1:
            default:
                break;
        }
        Utilities.pressParentFeedback(view);
        if (clickListener != null) {
            // Works the same whether the tapped view is the text slot or its parent, because
            // bindReactions gave both the same tag.
            clickListener.onReactionClick(this, (DsApiEnums.ProviderReactionTypeEnum) view.getTag());
        }
    }

    public void setOnClickReactionListener(ReactionClickListener listener) {
        this.clickListener = listener;
    }
}
