/*
 * Backs a RecyclerView list of conversation summaries. The adapter owns the summary list and
 * offers append, insert, remove, update and replace operations; each one edits the list and then
 * sends the matching RecyclerView change notification. Each row is a SummaryViewHolder that
 * renders one summary: a message preview, an avatar, an unread count or a time, and a participant
 * title. Clicks and long clicks on a row are passed to the ItemClickListener given at
 * construction, along with the row's adapter position. Item ids come from the conversation id, so
 * rows keep their identity across full refreshes.
 */
package com.garlevio.android.voicestorm.messaging;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.badges.BadgeTransformations;
import com.garlevio.android.voicestorm.databinding.ConversationSummaryItemBinding;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

class ConversationSummaryAdapter extends EndlessScrollAdapter {
   /**
    * One builder is shared by every view holder of this adapter, and bind uses it for each title
    * that is not a manager title.
    */
   private final SpannableBuilder textBuilder;
   /**
    * Starts empty. replaceSummaries swaps in the caller's list object itself, and that list may be
    * null, which is why getItemCount checks for null.
    */
   private List<DsApiConversationSummary> summaries = new ArrayList<>();
   private final ItemClickListener clickListener;

   // region interfaces
   @SuppressWarnings({"EmptyMethod", "unused"})
   interface ItemClickListener {
      void onItemClick(View view, int position);

      boolean onItemLongClick(View view, int position);
   }
   // endregion

   // region Public methods
   public ConversationSummaryAdapter(ItemClickListener clickListener) {
      this.clickListener = clickListener;
      this.textBuilder = new SpannableBuilder();
      // Stable ids let RecyclerView match rows by conversation across the notifyDataSetChanged in
      // replaceSummaries, instead of treating every row as new.
      setHasStableIds(true);
   }

   @Override
   public int getItemCount() {
      return summaries != null ? summaries.size() : 0;
   }

   @Override
   public long getItemId(int position) {
      DsApiConversationSummary summary = getSummary(position);
      // The id is the hash of the conversation id, so a conversation keeps the same id wherever it
      // moves in the list. conversationId must be non-null here, or hashCode throws.
      return summary.conversationId.hashCode();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      SummaryViewHolder sVHolder = (SummaryViewHolder) holder;
      // The cast holds because onCreateViewHolder creates only SummaryViewHolder instances.
      sVHolder.bind(getSummary(position));
   }

   @NonNull
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater li = LayoutInflater.from(parent.getContext());
      return new SummaryViewHolder((ConversationSummaryItemBinding) DataBindingUtil.inflate(li, R.layout.item_conversation_summary, parent, false));
   }
   // endregion

   // region User Actions
   public void appendSummaries(List<DsApiConversationSummary> summaries) {
      // The offset is read before adding, so it is the index of the first new row: with 10 rows
      // and 5 appended, rows 10 to 14 are reported as inserted.
      final int offset = this.summaries.size();
      this.summaries.addAll(summaries);
      notifyItemRangeInserted(offset, summaries.size());
   }

   public DsApiConversationSummary getSummary(int index) {
      return summaries.get(index);
   }

   /**
    * index may range from 0 to the current size; a larger one throws from List.add before any
    * notification is sent.
    */
   public void insertSummary(int index, DsApiConversationSummary summary) {
      summaries.add(index, summary);
      notifyItemInserted(index);
   }

   public void removeSummary(int index, DsApiConversationSummary summary) {
      // Removes only when the index is in range and still holds the same conversation id, so a
      // stale index from an earlier list state is ignored rather than removing another row.
      if (index >= 0 && index < summaries.size() && Utilities.equalsNullSafe(getSummary(index).conversationId, summary.conversationId)) {
         summaries.remove(index);
         notifyItemRemoved(index);
      }
   }

   public void replaceSummaries(List<DsApiConversationSummary> result) {
      // The passed list is kept, not copied, so later edits the caller makes to it change what the
      // adapter shows without any notification.
      summaries = result;
      notifyDataSetChanged();
      resetLastBoundPosition();
   }

   public void updateSummary(int index, DsApiConversationSummary conv) {
      // Uses the same guard as removeSummary: an out-of-range index or a different conversation id
      // makes the call do nothing.
      if (index >= 0 && index < summaries.size() && Utilities.equalsNullSafe(getSummary(index).conversationId, conv.conversationId)) {
         summaries.set(index, conv);
         // A null payload asks for a full rebind of the row.
         notifyItemChanged(index, null);
      }
   }
   // endregion

   // region View Holder
   class SummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      ConversationSummaryItemBinding binding;
      DsApiConversationSummary summary;

      public SummaryViewHolder(ConversationSummaryItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
         // Long clicks are wired once here on the root; the plain click listener is set on
         // rootLayout in bind.
         binding.getRoot().setOnLongClickListener(this);
      }

      public void bind(DsApiConversationSummary summary) {
         this.summary = summary;
         binding.getRoot().setVisibility(View.VISIBLE);
         binding.titleView.setText(summary.lastMessage.messageTextPreview);
         if (!TextUtils.isEmpty(summary.lastMessage.postId)) {
            // When the last message carries a post, a hint is appended after the preview text.
            binding.titleView.append(" " + itemView.getContext().getString(R.string.message_post_attached_hint));
         }
         openParticipantAvatar();
         // Both branches set bold and visibility explicitly because holders are recycled and would
         // otherwise keep the previous row's state. With 3 unread, the time view shows "3" and the
         // date subtitle is hidden.
         if (summary.unreadMessageCount > 0) {
            binding.actionView.getPaint().setFakeBoldText(true);
            binding.titleView.getPaint().setFakeBoldText(true);
            binding.timeView.setText(String.valueOf(summary.unreadMessageCount));
            binding.timeView.setVisibility(View.VISIBLE);
            binding.subtitleView.setVisibility(View.GONE);
         } else {
            binding.actionView.getPaint().setFakeBoldText(false);
            binding.titleView.getPaint().setFakeBoldText(false);
            binding.timeView.setVisibility(View.GONE);
            binding.subtitleView.setVisibility(View.VISIBLE);
            binding.subtitleView.setText(DateFormatter.formatTime(itemView.getContext(), summary.lastMessage.createdDate.getTime()));
         }
         binding.rootLayout.setOnClickListener(this);
         binding.rootLayout.setTag(summary.conversationId);
         CharSequence title;
         if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            title = itemView.getContext().getString(R.string.messages_community_managers);
         } else {
            // For non-manager conversations, the title is built from the participants into the
            // shared textBuilder and read back right away.
            ConversationListViewModel.appendTruncatedParticipants(itemView.getContext(), textBuilder, summary.participants);
            title = textBuilder.build();
         }
         binding.actionView.setText(title);
      }

      private boolean openParticipantAvatar() {
         long userId;
         String url;
         CircleCrop corners;
         if (summary.getConversationType() == DsApiEnums.ConversationTypeEnum.ManagerToMember) {
            ImageLoader.loadSphereLogo(binding.avatarView);
         } else {
            // Defaults to the sender of the last message, which is what group threads show.
            url = summary.lastMessage.userProfilePictureSquare40Url;
            userId = summary.lastMessage.userId;
            // in a two-person thread, show the participant who is not the current user
            if (summary.participants.size() == 2) {
               if (summary.participants.get(0).userId != DsApiCurrentUser.getInstance().getUserId()) {
                  userId = summary.participants.get(0).userId;
                  url = summary.participants.get(0).userProfilePictureSquare40Url;
               } else {
                  userId = summary.participants.get(1).userId;
                  url = summary.participants.get(1).userProfilePictureSquare40Url;
               }
            }
            corners = new CircleCrop();
            // Groups with more than two participants get a badge counting the others: 4
            // participants give "+3".
            ImageLoader.loadAvatar(userId, url, binding.avatarView, corners,
                    summary.participants.size() > 2 ? BadgeTransformations.forText("+" + (summary.participants.size() - 1)) : null);
         }
         return true;
      }

      @Override
      public void onClick(View view) {
         // getAdapterPosition can be RecyclerView.NO_POSITION if the row was removed before the
         // click arrived; the listener receives that value unchanged.
         clickListener.onItemClick(view, getAdapterPosition());
      }

      @Override
      public boolean onLongClick(View view) {
         return clickListener.onItemLongClick(view, getAdapterPosition());
      }
   }
   // endregion
}
