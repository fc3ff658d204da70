/*
 * Feeds a RecyclerView with the messages of one conversation plus optional end-description and
 * warning text rows, all held as MessageItem entries in one list. Each MessageItem resolves its
 * view type and sender participant from the ConversationViewModel when it is built, and the
 * holders only copy that data onto views. setMessages must run before any append or insert,
 * because the list starts as an immutable empty list and only setMessages replaces it with a
 * mutable one.
 */
package com.garlevio.android.voicestorm.messaging;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the messages of a conversation, plus end-description and warning rows.
 */
public class MessageAdapter extends EndlessScrollAdapter {
  
  private ConversationViewModel messageSource;
  private List<MessageItem> items;

  private OnMessageClickListener clickListener;

  public MessageAdapter(ConversationViewModel viewModel, @NonNull OnMessageClickListener listener) {
    messageSource = viewModel;
    clickListener = listener;
    items = Collections.emptyList();
    // Stable ids come from MessageItem.itemId, so every row needs a distinct id.
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    return items.get(position).itemId;
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).viewType;
  }

  /**
   * Adds a real {@link DsApiConversationMessage} to the list.
   */
  private void appendMessage(DsApiConversationMessage message) {
    items.add(new MessageItem(message));
  }

  /**
   * Adds a real {@link DsApiConversationMessage} to the list.
   */
  private void appendMessageItem(DsApiConversationMessage message) {
    items.add(new MessageItem(message));
  }

  public void insertMessage(int position, DsApiConversationMessage message) {
    // Messages from another conversation are ignored, so only the conversation the view model
    // holds is shown.
    if (Utilities.equalsNullSafe(messageSource.getConversationId(), message.conversationId)) {
      items.add(position, new MessageItem(message));
      notifyItemInserted(position);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    if (holder instanceof MessageHolder) {
      ((MessageHolder) holder).bind(items.get(position));
    } else if (holder instanceof TextHolder) {
      ((TextHolder) holder).bind(items.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    MessageView view;
    // Bubbles may take three quarters of the parent's width, so a 1080-pixel parent caps them at
    // 810 pixels.
    int maxWidth = (int) (parent.getWidth() * 0.75);
    // View types come from MessageItem: 1 for the current user's messages, 0 for everyone else, 2
    // and 3 for the text rows.
    switch (viewType) {
      case 1: // User
        view = (MessageView) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_conversation_message_user, parent, false);
        view.setMaxWidth(maxWidth);
        // Only the current user's bubbles are tinted with the app accent colour.
        view.setBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.getAccentColor()));
        return new MessageHolder(view);
      case 2:
        View descriptionView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_conversation_messages_end_description, parent, false);
        return new TextHolder((TextView) descriptionView.findViewById(R.id.item_conversation_messages_start_message));
      case 3:
        View warningView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_conversation_messages_warning_text, parent, false);
        return new TextHolder((TextView) warningView.findViewById(R.id.item_conversation_messages_warning_text));
      default:
        view = (MessageView) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_conversation_message_default, parent, false);
        view.setMaxWidth(maxWidth);
        // The view model's direct-conversation flag is read once per created holder, and recycled
        // holders keep it.
        view.clearUserName(messageSource.isDirectConversation());
        return new MessageHolder(view);
    }
  }

  public void addMessages(List<DsApiConversationMessage> messages) {
    int start = items.size();
    Utilities.consumeAll(messages, this::appendMessage);
    // The inserted range starts at the old size and spans all given messages, since each message
    // adds exactly one item.
    notifyItemRangeInserted(start, messages.size());
  }

  public void addEndDescription(CharSequence text) {
    // The fixed id -1 and view type 2 route this row to the end-description layout in
    // onCreateViewHolder.
    MessageItem item = new MessageItem(-1, text);
    item.viewType = 2;
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  public void addWarningText(CharSequence text) {
    MessageItem item = new MessageItem(-2, text);
    item.viewType = 3;
    items.add(item);
    notifyItemInserted(items.size() - 1);
  }

  /**
   * Returns null for text rows, which carry no message.
   */
  DsApiConversationMessage getMessageAt(int position) {
    return items.get(position).message;
  }

  /**
   * Participants are set before the items are built because each MessageItem constructor looks its
   * sender up in the view model.
   */
  public void setMessages(@NonNull List<DsApiConversationMessage> messages, @NonNull List<DsApiConversationParticipant> participants) {
    items = new ArrayList<>();
    messageSource.setParticipants(participants);
    Utilities.consumeAll(messages, this::appendMessageItem);
    resetLastBoundPosition();
    notifyDataSetChanged();
  }

  class MessageItem {
    int itemId;
    DsApiConversationMessage message;
    DsApiConversationParticipant participant;
    CharSequence text;
    int viewType;

    MessageItem(DsApiConversationMessage message) {
      this.message = message;
      // The id is the hash of the message id, so a null message id throws here.
      this.itemId = message.conversationMessageId.hashCode();
      this.viewType = messageSource.isCurrentUser(message.userId) ? 1 : 0;
      
      this.participant = messageSource.findParticipant(message.userId);
      // In manager-to-member conversations an unknown sender is added to the participants from the
      // message itself; otherwise participant stays null.
      if (this.participant == null && messageSource.isManagerToMember()) {
        this.participant = messageSource.addParticipantFrom(message);
      }
    }

    MessageItem(int itemId, CharSequence text) {
      this.itemId = itemId;
      this.text = text;
    }
  }

  class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    MessageView messageView;

    MessageHolder(MessageView itemView) {
      super(itemView);
      this.messageView = itemView;
      itemView.setOnClickListener(this);
    }

    public void bind(MessageItem item) {
      messageView.bind(item.message, item.participant);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being removed, so
      // listeners can receive -1.
      clickListener.onItemClick(v, getAdapterPosition());
    }
  }

  class TextHolder extends RecyclerView.ViewHolder {
    TextView textView;

    TextHolder(TextView itemView) {
      super(itemView);
      this.textView = itemView;
    }

    public void bind(MessageItem item) {
      textView.setText(item.text);
    }
  }

  public interface OnMessageClickListener {
    void onItemClick(View v, int position);
  }
}
