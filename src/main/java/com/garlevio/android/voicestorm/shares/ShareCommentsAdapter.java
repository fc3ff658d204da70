/*
 * Nested list adapter that draws one row per shared comment, scheduled share or social comment,
 * picking its data source by the ShareListType given at construction. The parent row sets the
 * matching list through a setter and then calls notifyDataSetChanged. Every row fills the item's
 * shareIcon view through bindAuthorDetails with an author id, a display name, the first channel's
 * display name, the comment text and sorted provider names. Shared rows also show statistics and a
 * formatted creation time.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.databinding.ShareOverviewListItemBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiPostSocialComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.toyota.one.R;

import java.util.List;

public class ShareCommentsAdapter extends RecyclerView.Adapter<ShareCommentsAdapter.CommentViewHolder> {

  /**
   * Only the list matching listType is read; the other two may stay null.
   */
  private List<DsApiPostComment> comments;
  private List<DsApiScheduledShare> scheduledShares;
  private List<DsApiPostSocialComment> socialComments;
  private Context context;
  private ShareListType listType;

  public ShareCommentsAdapter(Context context, ShareListType listType){
    this.context = context;
    this.listType = listType;
  }

  @Override
  public int getItemCount() {
    // For SHARED and SCHEDULED the matching setter must run before rows are counted; only APPROVED
    // treats a missing list as zero rows.
    switch (listType){
      case SHARED:
        return comments.size();
      case SCHEDULED:
        return scheduledShares.size();
      case APPROVED:
        if(socialComments == null || socialComments.size() == 0){
          return 0;
        }
        return socialComments.size();
      }
    return 0;
  }

  @Override
  public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
    if(listType == ShareListType.SHARED){
      // Shared and scheduled rows show the signed-in session user's display name, while approved
      // rows use the comment creator's own name and profile image.
      String displayName = DsApiHelper.getInstance(context).getSession().getUser().displayName;
      DsApiPostComment comment = comments.get(position);
      holder.bindStatistics(comment);
      // The first channel supplies the channel display name, so each shared comment needs at least
      // one channel.
      holder.binding.shareIcon.getRoot().
              bindAuthorDetails(comment.postUserId, displayName,
                      ChannelTypeHelper.getTwitterDisplayName(comment.channels.get(0)), comment.comment, null,
                      ChannelTypeHelper.getSortedCommentProviderNames(comment.channels));
      holder.binding.shareLabel.setText(DateFormatter.formatTimestamp(context, comment.createdDate.getTime()));
    }else if(listType == ShareListType.SCHEDULED){
      String displayName = DsApiHelper.getInstance(context).getSession().getUser().displayName;
      DsApiScheduledShare share = scheduledShares.get(position);

      // Scheduled shares carry only channel ids, so they are resolved against the current user's
      // channels; an empty result passes null as the channel name instead of reading index 0.
      List<DsApiUserChannel> channelList = DsApiCurrentUser.getInstance().getChannelsByIds(share.userChannelIds);
      holder.binding.shareIcon.getRoot().
              bindAuthorDetails(share.userId, displayName,
                      !channelList.isEmpty() ?  ChannelTypeHelper.getTwitterDisplayName( channelList.get(0)): null, share.comment, null,
                      ChannelTypeHelper.getSortedUserProviderNames(channelList));
    }else if(listType == ShareListType.APPROVED){
      DsApiPostSocialComment comment = socialComments.get(position);

      DsApiPostCommentChannel channel = null;

      if(comment.channels.size() > 0){
        channel = comment.channels.get(0);
      }

      // A social comment without channels returns early, before anything is bound.
      if(channel == null){
        return;
      }

      holder.binding.shareIcon.getRoot().bindAuthorDetails(comment.creator.id, comment.creator.displayName, ChannelTypeHelper.getTwitterDisplayName(channel), comment.comment, comment.creator.profileImage,  ChannelTypeHelper.getSortedCommentProviderNames(comment.channels));
    }
  }

  @NonNull
  @Override
  public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ShareOverviewListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.item_share_overview_list, parent, false);
    return new CommentViewHolder(binding);
  }

  public void setComments(List<DsApiPostComment> comments){
    this.comments = comments;
  }

  public void setScheduledShares(List<DsApiScheduledShare> scheduledShares){
    this.scheduledShares = scheduledShares;
  }

  public void setSocialComments(List<DsApiPostSocialComment> socialComments){
    this.socialComments = socialComments;
  }

  class CommentViewHolder extends RecyclerView.ViewHolder{

    ShareOverviewListItemBinding binding;

    public CommentViewHolder(ShareOverviewListItemBinding binding){
      super(binding.getRoot());
      this.binding = binding;
      // Hands the list type to the layout's data binding once per holder, as the type never
      // changes for this adapter.
      this.binding.setShareItem(listType);
    }

    public void bindStatistics(DsApiPostComment comment){
      binding.shareStatus.setStatistics(comment.statistics);
    }

  }
}
