/*
 * Shows who shared a post as a RecyclerView list: row 0 is a summary header and every later row is
 * a user. setUsers and appendUsers store the user overviews in VoiceStormCache and keep only the
 * ids it returns. setShareSummary supplies the header counts and the current user's own share
 * details. Each of the three redraws the whole list, and binding looks each user back up by id, so
 * a user's row position is their index in the id list plus one.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import g.c.a.k.TextViewBuilder;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.databinding.ItemUserBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists users who shared a post. Row 0 is always a summary header, and each later row is a user id
 * looked up in VoiceStormCache.
 */
public class ShareListAdapter extends EndlessScrollAdapter {
  /**
   * Compared with each row's userId to mark the viewer's own row and add their share details.
   */
  private final long currentUserId;
  private Context context;

  /**
   * Total passed in with the latest page of users. The header uses the single-user wording when it
   * is 1.
   */
  private int totalCount;
  /**
   * Set from the first argument of setShareSummary and shown by the header; 0 selects the
   * empty-list text.
   */
  private int shareCount;
  /**
   * Set from the second argument of setShareSummary. When it is positive, the current user's row
   * shows it as a share count with sharedDate's date, so sharedDate must then be non-null.
   */
  private int totalShares;
  private Date sharedDate;
  /**
   * Empty until setUsers runs, so the list shows only the header before the first page arrives.
   */
  private List<Long> userIds = new ArrayList<>();

  public ShareListAdapter(@NonNull final long currentUserId, @NonNull final Context context) {
    this.currentUserId = currentUserId;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // The extra row is the header, so an empty id list still gives one row.
    return userIds.size() + 1;
  }

  @Override
  public long getItemId(int position) {
    if (position == 0) return 0; // This is header view
    // Example: position 3 maps to userIds index 2, and that user id becomes the row id.
    return userIds.get(position - 1);
  }

  void appendUsers(final List<DsApiUserOverview> users, final int totalCount) {
    this.totalCount = totalCount;
    // The overviews stay in the cache; this list holds only the ids that putUserOverviews returns.
    userIds.addAll(VoiceStormCache.putUserOverviews(users));
    notifyDataSetChanged();
  }

  void setUsers(final List<DsApiUserOverview> users, final int totalCount) {
    this.totalCount = totalCount;
    // Replaces the id list with the returned one, dropping earlier pages.
    userIds = VoiceStormCache.putUserOverviews(users);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    if (holder instanceof ShareHeaderViewHolder) {
      ((ShareHeaderViewHolder) holder).bind(totalCount, shareCount);
    } else if (holder instanceof ShareUserViewHolder) {
      // Row positions are offset by one for the header.
      DsApiUserOverview overview = VoiceStormCache.getUserOverview(userIds.get(position - 1));
      String display = ApiUtils.overviewDisplayName(context, overview);
      if (overview.userId == currentUserId) {
        display += " " + context.getString(R.string.share_list_self_mark);
        if (totalShares > 0) {
          Resources resources = context.getResources();
          // The quantity string picks its plural form from totalShares and also takes it as the
          // format argument.
          String shareText = resources.getQuantityString(R.plurals.share_list_self_description, totalShares, totalShares);
          String postedText = context.getString(R.string.post_byline_posted_date, "", DateFormatter.format(context, sharedDate.getTime()));
          ((ShareUserViewHolder) holder).binding.setHandle(shareText + " " + postedText);
        }
      } else {
        ((ShareUserViewHolder) holder).binding.setHandle(null);
      }
      ((ShareUserViewHolder) holder).binding.setName(display);
      ((ShareUserViewHolder) holder).binding.setImages(overview.profilePictureImages);
      ((ShareUserViewHolder) holder).binding.setId(overview.userId);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Only the two types returned by getItemViewType are built; any other value throws.
    switch (viewType) {
      case 11110:
        TextView tv = TextViewBuilder.create(context, "");
        return new ShareHeaderViewHolder(tv);
      case 999999:
        ItemUserBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_user, parent,
            false);
        ShareUserViewHolder holder = new ShareUserViewHolder(binding);
        return holder;
    }
    throw new RuntimeException("No match for " + viewType);
  }

  void setShareSummary(int count, int shareCount, Date latestShareDate) {
    // The argument named count goes to shareCount, and the one named shareCount goes to
    // totalShares.
    this.shareCount = count;
    this.totalShares = shareCount;
    this.sharedDate = latestShareDate;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) return 11110;
    return 999999;
  }


  class ShareUserViewHolder extends RecyclerView.ViewHolder {
    ItemUserBinding binding;

    public ShareUserViewHolder(ItemUserBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  class ShareHeaderViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public ShareHeaderViewHolder(TextView itemView) {
      super(itemView);
      this.textView = itemView;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      this.textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
    }

    public void bind(final int totalCount, final int likeCount) {
      // Here likeCount is the shareCount field. When it is zero, the header shows the empty-list
      // text instead of counts.
      if (likeCount == 0) {
        this.textView.setText(context.getString(R.string.empty_share_list_text));
        this.textView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
      } else {
        // Example: totalCount 1 with likeCount 2 uses the single-user plural with 2; totalCount 4
        // with likeCount 2 formats both numbers into share_list_description.
        if (totalCount == 1) {
          Resources resources = context.getResources();
          this.textView.setText(resources.getQuantityString(R.plurals.share_list_single_user_description, likeCount,
              likeCount));
        } else {
          this.textView.setText(context.getString(R.string.share_list_description, totalCount, likeCount));
        }
        // Both branches use 8dp left padding and 18dp top padding.
        this.textView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
      }
    }
  }
}
