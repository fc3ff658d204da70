/*
 * Outer list adapter for the share screens: each row is a shared-comment group, a scheduled-share
 * group or an approved post, chosen by the ShareListType fixed at construction. Every row hosts a
 * nested RecyclerView driven by its own ShareCommentsAdapter, fed the group's comments, the
 * group's scheduled shares or the post's social comments. When the list set last is empty, the
 * adapter shows a single message row instead. Taps on row controls are forwarded to an optional
 * ShareActionListener, and all nested lists draw their views from one shared RecycledViewPool.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.DividerItemDecoration;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.databinding.ShareOverviewItemBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.toyota.one.R;

import java.util.List;

public class SharesAdapter extends EndlessScrollAdapter {

  private List<DsApiPostComments> comments;
  private List<DsApiScheduledShares> scheduledShares;
  private List<DsApiPost> posts;
  private List<String> captions;
  private Context context;
  private ShareListType listType;
  /**
   * Set by whichever list setter ran last, so the setter matching listType must be the last one
   * called; for example setComments with an empty list after setPosts with three posts leaves an
   * APPROVED adapter showing one message row.
   */
  private boolean isEmpty;
  /**
   * Shared by all nested comment lists so their row views can be reused across outer rows.
   */
  private RecyclerView.RecycledViewPool viewPool;
  private ShareActionListener listener;

  /**
   * Callbacks for row actions; the adapter always passes a null reaction, so only the post id and
   * which method is called carry meaning.
   */
  public interface ShareActionListener {
    void onPostReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);
    void onCommentReactionSelected(String postId, DsApiEnums.ProviderReactionTypeEnum reaction);
    void onScheduledShareEdited(DsApiScheduledShares share);
    void onScheduledShareDeleted(DsApiScheduledShares share);
  }

  public SharesAdapter(Context context, ShareListType listType){
    this.context = context;
    this.listType = listType;
    viewPool = new RecyclerView.RecycledViewPool();
  }

  /**
   * Share taps, from a post or from a shared comment, go to onPostReactionSelected, while like and
   * reply taps go to onCommentReactionSelected; each is ignored while no listener is set.
   */
  private void onPostShareClicked(DsApiPost post, View view){
    if(listener != null){
      listener.onPostReactionSelected(post.postId, null);
    }

  }

  private void onCommentLikeClicked(DsApiPostComment comment, View view){
    if(listener != null){
      listener.onCommentReactionSelected(comment.postId, null);
    }

  }

  private void onCommentReplyClicked(DsApiPostComment comment, View view){
    if(listener != null){
      listener.onCommentReactionSelected(comment.postId, null);
    }
  }

  private void onCommentShareClicked(DsApiPostComment comment, View view){
    if(listener != null){
      listener.onPostReactionSelected(comment.postId, null);
    }

  }

  private void onScheduledShareEdit(DsApiScheduledShares share, View view){
    if(listener != null){
      listener.onScheduledShareEdited(share);
    }
  }

  private void onScheduledShareDelete(final DsApiScheduledShares share, View view){
    if(listener != null){
      listener.onScheduledShareDeleted(share);
    }
  }

  private void onPostLikeClicked(DsApiPost post, View view){
    if(listener != null){
      listener.onCommentReactionSelected(post.postId, null);
    }

  }

  public void setPosts(List<DsApiPost> posts){
    this.posts = posts;
    this.isEmpty = posts.isEmpty();
  }

  public void setComments(List<DsApiPostComments> comments){
    this.comments = comments;
    this.isEmpty = comments.isEmpty();
  }

  /**
   * Optional per-position titles that replace the row title after the type-specific binding.
   */
  public void setCaptions(List<String> captions){
    this.captions = captions;
  }

  public void setScheduledShares(List<DsApiScheduledShares> scheduledShares){
    this.scheduledShares = scheduledShares;
    this.isEmpty = scheduledShares.isEmpty();
  }

  public void setListener(ShareActionListener listener){
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    if(listType == ShareListType.SHARED){
      // An empty list still yields one row, the message row.
      return isEmpty ? 1 : comments.size();
    }else if (listType == ShareListType.SCHEDULED){
      return isEmpty ? 1 : scheduledShares.size();
    }else if (listType == ShareListType.APPROVED){
      return isEmpty ? 1 : posts.size();
    }
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // View type 301 marks the single empty-message row and 302 every data row; onCreateViewHolder
    // builds holders from these two values.
    if(isEmpty && position == 0){
      return 301;
    }
    return 302;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);

    if(holder instanceof EmptyViewHolder){
      @StringRes int message = 0;
      switch (listType){
        case APPROVED:
          message = R.string.submitted_post_empty;
          break;
        case SHARED:
          message = R.string.shares_shares_empty;
          break;
        case SCHEDULED:
          message = R.string.shares_scheduled_empty;
          break;
      }

      // Guards against an unset message resource id, so no string lookup is made with zero.
      if(message == 0){
        return;
      }

      ((EmptyViewHolder) holder).setMessage(context.getResources().getString(message));
    }else if(holder instanceof PostViewHolder){
      if(listType == ShareListType.SHARED){
        // The group's first comment supplies the post id for the title and click targets, so each
        // group needs at least one comment and its post must be in VoiceStormCache, which
        // ShareRepository checks before storing comments.
        DsApiPostComment comment = comments.get(position).comments.get(0);
        ((PostViewHolder) holder).bindComments(comments.get(position).comments);
        ((PostViewHolder) holder).binding.editText.setText(VoiceStormCache.getPost(comment.postId).title);

        ((PostViewHolder) holder).binding.titleText.setOnClickListener(view -> onCommentLikeClicked(comment, view));
        ((PostViewHolder) holder).binding.channelList.setOnClickListener(view -> onCommentReplyClicked(comment, view));
        ((PostViewHolder) holder).binding.selectCheckBox.setOnClickListener(view -> onCommentShareClicked(comment, view));
      }


      if(listType == ShareListType.SCHEDULED){
        // The date shown is the first share's next share date, so each group needs at least one
        // share.
        DsApiScheduledShares share = scheduledShares.get(position);
        ((PostViewHolder) holder).bindScheduledShares(scheduledShares.get(position).shares);
        ((PostViewHolder) holder).binding.editText.setText(DateFormatter.Companion.formatDate(context, share.shares.get( 0).nextShareDate));

        ((PostViewHolder) holder).binding.leftButton.setOnClickListener(view -> onScheduledShareEdit(share, view));
        ((PostViewHolder) holder).binding.rightButton.setOnClickListener(view -> onScheduledShareDelete(share, view));
      }

      if(listType == ShareListType.APPROVED){
        DsApiPost post = posts.get(position);
        ((PostViewHolder) holder).bindPost(post);

        ((PostViewHolder) holder).binding.titleText.setOnClickListener(view -> onPostLikeClicked(post, view));
        ((PostViewHolder) holder).binding.selectCheckBox.setOnClickListener(view -> onPostShareClicked(post, view));
      }

      // Captions apply only when the list reaches this position and run last, replacing the title
      // bound above; with three captions, position 5 keeps its bound title.
      if(captions != null && captions.size() > position){
        ((PostViewHolder) holder).binding.titleText.setText(captions.get(position));
      }

    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case 301:
        // The "No posts" item cell
        TextView view = g.c.a.k.TextViewBuilder.create(context, "");
        return new EmptyViewHolder(view);
      case 302:
        // The share overview item cell
        ShareOverviewItemBinding binding = DataBindingUtil.
                inflate(LayoutInflater.from(context), R.layout.item_share_overview, parent, false);
        return new PostViewHolder(binding);
      default:
        // Any view type other than 301 or 302 is a programming error.
        throw new RuntimeException("No match for " + viewType);
    }
  }

  class PostViewHolder extends RecyclerView.ViewHolder{

    ShareOverviewItemBinding binding;
    ShareCommentsAdapter commentsAdapter;
    RecyclerView.LayoutManager layoutManager;
    DividerItemDecoration divider;

    /**
     * Each holder builds its nested adapter, layout manager and divider once; rebinding only swaps
     * the nested adapter's data.
     */
    public PostViewHolder(ShareOverviewItemBinding binding){
      super(binding.getRoot());

      this.binding = binding;
      this.commentsAdapter = new ShareCommentsAdapter(context, listType);
      this.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
      this.divider = new DividerItemDecoration(Utilities.dpToPx(context, 1.0F), ContextCompat.getColor(context, R.color.divider));

      // Approved posts draw a divider above the first social comment; every type omits the divider
      // after the last row.
      if(listType == ShareListType.APPROVED){
        divider.setDrawFirst(true);
      }

      divider.setOmitLast(true);
      binding.channelList.setRecycledViewPool(viewPool);
      binding.channelList.setAdapter(commentsAdapter);
      binding.channelList.setLayoutManager(layoutManager);
      binding.channelList.addItemDecoration(divider);
      binding.setShare(listType);
    }

    public void bindPost(DsApiPost post){
      binding.topBar.setStatistics(post.statistics);
      binding.titleText.setText(post.title);
      binding.editText.setText(DateFormatter.Companion.formatDate(context, post.publishDate));

      // The share control is hidden for posts the user may not share, and a post the user already
      // shared shows it checked with the share-again label.
      if(post.userShareable){
        binding.selectCheckBox.setVisibility(View.VISIBLE);
      }else{
        binding.selectCheckBox.setVisibility(View.GONE);
      }

      if(post.isSharedByUser){
        binding.selectCheckBox.setText(R.string.post_share_again);
        binding.selectCheckBox.setChecked(true);
      }else{
        binding.selectCheckBox.setText(R.string.post_share);
        binding.selectCheckBox.setChecked(false);
      }

      commentsAdapter.setSocialComments(post.socialComments);
      commentsAdapter.notifyDataSetChanged();
    }

    public void bindScheduledShares(List<DsApiScheduledShare> scheduledShares) {
      commentsAdapter.setScheduledShares(scheduledShares);
      commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Shared comments are shares the user already made, so the control is always checked with the
     * share-again label.
     */
    public void bindComments(List<DsApiPostComment> comments) {
      binding.selectCheckBox.setChecked(true);
      binding.selectCheckBox.setText(R.string.post_share_again);
      commentsAdapter.setComments(comments);
      commentsAdapter.notifyDataSetChanged();
    }
  }

  class EmptyViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public EmptyViewHolder(TextView view) {
      // Styles the message as 12sp gray text padded 20dp from the left and 18dp from the top.
      super(view);
      textView = view;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
      textView.setPadding(Utilities.dpToPx(context, 20.0F), Utilities.dpToPx(context, 18.0F), 0, 0);
    }

    public void setMessage(CharSequence message) {
      textView.setText(message);
    }

  }

}
