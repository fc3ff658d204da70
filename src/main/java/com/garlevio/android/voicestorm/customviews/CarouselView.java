/*
 * Shows a horizontal, scrollable row of post cards. onFinishInflate sets up the layout manager,
 * the 8 dp divider and the adapter, so setPosts and setListener only work after inflation. Each
 * card shows a thumbnail and a title and passes clicks to the CarouselItemListener. openPostById
 * is a separate helper that opens a post screen, choosing the full or public variant by login
 * state.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.HorizontalDividerDecoration;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.databinding.PostCarouselItemBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;

import java.util.List;

public class CarouselView extends RecyclerView {
    private PostAdapter adapter;

    public interface CarouselItemListener {
        void onItemClick(View view);
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void openPostById(Context context, String postId) {
        BundleBuilder builder = BundleBuilder.of();
        builder.putString("com.garlevio.android.voicestorm.PostId", postId);
        Bundle bundle = builder.getBundle();
        // Logged-in users go to the full post view and everyone else to the public one. The post
        // id travels as a string extra.
        ActivityNavigator.Destination destination = DsApiCurrentUser.getInstance().isLoggedIn() ?
                ActivityNavigator.Destination.ViewPostFull : ActivityNavigator.Destination.PublicPostFull;
        ActivityNavigator.openDestinationWithExtras(context, destination, bundle);
    }

    /**
     * A null or empty list returns early and keeps the posts already shown. channelId is not read.
     */
    public void setPosts(List<DsApiPost> posts, int channelId) {
        if (posts == null || posts.size() <= 0) {
            return;
        }

        adapter.setPosts(posts);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fixed size tells RecyclerView that adapter changes don't alter this view's own size.
        setHasFixedSize(true);

        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        HorizontalDividerDecoration divider = new HorizontalDividerDecoration(Utilities.dpToPx(getContext(), 8.0F));
        // Leading dividers also put 8 dp of space before the first card, not only between cards.
        divider.setDrawLeading(true);
        addItemDecoration(divider);

        adapter = new PostAdapter();
        // Stable ids must be enabled before the adapter is attached. They come from getItemId
        // below.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    public void setListener(CarouselItemListener listener) {
        adapter.setListener(listener);
    }

    private static class PostAdapter extends RecyclerView.Adapter {

        List<DsApiPost> posts;
        CarouselItemListener listener;
        @Override
        public int getItemCount() {
            return posts != null ? posts.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The id is the hash of the post id string, so the same post keeps the same id when
            // the list is replaced.
            return getItem(position).postId.hashCode();
        }

        public DsApiPost getItem(int position) {
            return this.posts != null ? posts.get(position) : null;
        }

        public void setListener(CarouselItemListener listener) {
            this.listener = listener;
        }

        public void setPosts(List<DsApiPost> posts) {
            this.posts = posts;
            // Any new list triggers a full rebind, since no diff is computed.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((PostViewHolder) holder).bind(getItem(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PostViewHolder(PostCarouselItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            PostCarouselItemBinding binding;

            private PostViewHolder(@NonNull PostCarouselItemBinding itemView) {
                super(itemView.getRoot());
                binding = itemView;
            }

            private void bind(DsApiPost post) {
                binding.thumbnailImage.setPost(post);
                binding.titleText.setText(getDisplayTitle(post));
                // The post is stored as the root's tag, so the listener, which only receives the
                // clicked view, can read the post from it.
                binding.getRoot().setTag(post);
                binding.getRoot().setOnClickListener(this);
            }

            /**
             * Social posts that are not from Twitter and have at least one link use the first
             * link's title. All other posts use post.title.
             */
            private String getDisplayTitle(DsApiPost post) {
                if (post.isSocialPost && !ChannelTypeHelper.isTwitter(post.provider)) {
                    List<DsApiPostLinkInfo> links = post.links;
                    if (links != null && links.size() > 0) {
                        return post.links.get(0).title;
                    }
                }
                return post.title;
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        }
    }
}
