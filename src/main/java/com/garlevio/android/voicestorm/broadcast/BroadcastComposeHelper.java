/*
 * Holds the state of a broadcast being composed and turns it into short summaries with a bold
 * prefix. PostBroadcastParams collects user, group, tag and division IDs along with message text,
 * schedule and priority. Its fields are the ones the Parcelable wrapper in this package writes and
 * reads. The static helpers each clear the SpannableBuilder they are given before writing into it,
 * so one builder can be reused. openComposeFragment validates the params and then swaps the
 * compose fragment into the container, adding it to the back stack.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.garlevio.android.voicestorm.SpannableBuilder;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.google.android.gms.common.annotation.KeepName;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BroadcastComposeHelper {
  private final static String logTag = BroadcastComposeHelper.class.getName() + "TAG";

  final static String sendBroadcastArgsKey = logTag + ".sendBroadcastArgs";

  public final static String waitUntilReadyKey = logTag + ".waitUntilReady";

  /**
   * Gives a count only when recipients are of a single kind. Users alone give the recipient count,
   * so 3 user IDs yield the plural string for 3, and divisions alone give the division count.
   * Mixed users, groups and tags, or groups or tags alone, return null. In those cases the builder
   * has still been cleared and given the bold prefix, and only the returning branches call
   * build().
   */
  static SpannableBuilder appendRecipientSummary(final Context context, final SpannableBuilder sb, final PostBroadcastParams postParams) {
    sb.clear();
    sb.startSpan(new StyleSpan(Typeface.BOLD));
    sb.appendString(context.getString(R.string.broadcast_compose_recipient_count_prefix));
    sb.endSpan();
    sb.appendString("");

    if (postParams.hasMultipleRecipientTypes()) {
      return null;
    }
    else if (postParams.hasUsers()) {
      sb.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_recipients_count, postParams.userIds.size(), postParams.userIds.size()));
      sb.build();
      return sb;
    }
    else if (!postParams.hasGroups() && !postParams.hasTags() && postParams.hasDivisions()) {
      sb.appendString(context.getResources().getQuantityString(R.plurals.broadcast_compose_divisions_count, postParams.divisionIds.size(), postParams.divisionIds.size()));
      sb.build();
      return sb;
    }

    return null;
  }

  static SpannableBuilder appendDivisions(final Context context, final SpannableBuilder spb, final List<DsApiDivision> existingDivisions) {
    spb.clear();

    spb.startSpan(new StyleSpan(Typeface.BOLD));
    spb.appendString(context.getString(R.string.broadcast_selected_divisions_prefix));
    spb.appendString("");
    spb.endSpan();

    // existingDivisions must be non-null; names are appended in list order.
    for (DsApiDivision div : existingDivisions) {
      spb.appendString(div.name);
      spb.appendString("");
    }
    return spb;
  }

  static SpannableBuilder appendRecipients(final Context context, final SpannableBuilder spb, final List<DsApiTypeAheadResult> selectedTypeAheadItems) {
    spb.clear();

    spb.startSpan(new StyleSpan(Typeface.BOLD));
    spb.appendString(context.getString(R.string.broadcast_selected_recipients_prefix));
    spb.appendString("");
    spb.endSpan();

    // A null or empty selection leaves just the bold prefix.
    if (selectedTypeAheadItems != null && !selectedTypeAheadItems.isEmpty()) {
      for (DsApiTypeAheadResult defaultUser : selectedTypeAheadItems) {
        spb.appendString(defaultUser.name);
        spb.appendString("");
      }
    }

    return spb;
  }

  static void openComposeFragment(final HelperActivity activity, boolean isScheduledPost, PostBroadcastParams postParams) {
    // An unscheduled post needs at least one user, group or tag, a division, or message text; text
    // alone with no recipients passes. Scheduled posts skip this check.
    if (!isScheduledPost && postParams.getRecipientCount() < 1 && !postParams.hasDivisions() && !postParams.hasMessage()) {
      GenericDialogFragment.showSimpleDialog(activity, activity.getString(R.string.broadcast_compose_no_recipients_error), false);
      return;
    }

    // The four animations cover enter, exit, pop-enter and pop-exit. The back-stack entry lets
    // Back return to the previous fragment.
    activity.getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit)
            .replace(sdk.pendo.io.R.id.container, BroadcastComposeFragment.newInstance(postParams), BroadcastComposeFragment.TAG)
            .addToBackStack(BroadcastComposeFragment.TAG)
            .commit();
  }

  @KeepName
  public static class PostBroadcastParams {
    long timestamp;
    /**
     * Taken from the current-user singleton whenever an instance is constructed, including when
     * the parcel reader creates one and then overwrites the field.
     */
    Long currentUserId = DsApiCurrentUser.getInstance().getUserId();

    String priority = DsApiEnums.UserNotificationPriorityEnum.Normal.toString();
    boolean allowReply;
    boolean isScheduled;
    Date sendDate;

    String text;
    String footer;
    String subject;
    String name;

    Uri attachmentUri;

    List<Long> divisionIds = new ArrayList<>();
    List<Long> userIds = new ArrayList<>();
    List<Long> groupIds = new ArrayList<>();
    List<Long> tagIds = new ArrayList<>();
    Boolean[] flags = new Boolean[5];

    PostBroadcastParams() {
      // Preload default flags
      flags[0] = true;
      flags[1] = false;
      flags[2] = false;
      flags[3] = false;
      flags[4] = false;
    }

    static PostBroadcastParams copyOf(PostBroadcastParams params) {
      return Utilities.deepCopy(params);
    }

    /**
     * The ID is parsed from the result's string id, so a non-numeric id throws
     * NumberFormatException, and other result types are ignored. There is no duplicate check, so
     * adding the same user twice counts twice in getRecipientCount.
     */
    void addRecipient(DsApiTypeAheadResult user) {
      switch (user.getType()) {
        case User:
          this.userIds.add(Long.parseLong(user.id));
          break;
        case Group:
          this.groupIds.add(Long.parseLong(user.id));
          break;
        case Tag:
          this.tagIds.add(Long.parseLong(user.id));
          break;
        default:
          break;
      }
    }

    /**
     * Division IDs are left in place.
     */
    void clearRecipients() {
      userIds.clear();
      tagIds.clear();
      groupIds.clear();
    }

    DsApiEnums.UserNotificationPriorityEnum getPriority() {
      try {
        // valueOf throws for null or for a name that matches no constant; both cases return null.
        return DsApiEnums.UserNotificationPriorityEnum.valueOf(priority);
      } catch (Exception e) {
        return null;
      }
    }

    boolean hasDivisions() {
      return !Utilities.isEmptyList(divisionIds);
    }

    boolean hasGroups() {
      return !Utilities.isEmptyList(this.groupIds);
    }

    /**
     * True when any two of users, groups and tags are non-empty; divisions are not considered.
     */
    boolean hasMultipleRecipientTypes() {
      return
              (!Utilities.isEmptyList(this.userIds) && !Utilities.isEmptyList(this.groupIds))
                      || (!Utilities.isEmptyList(this.groupIds) && !Utilities.isEmptyList(this.tagIds))
                      || (!Utilities.isEmptyList(this.tagIds) && !Utilities.isEmptyList(this.userIds));
    }

    boolean hasMessage() {
      return !TextUtils.isEmpty(this.text);
    }

    boolean hasTags() {
      return !Utilities.isEmptyList(this.tagIds);
    }

    boolean hasUsers() {
      return !Utilities.isEmptyList(this.userIds);
    }

    /**
     * Divisions are not counted. Unlike the has methods, this calls size() directly, so it expects
     * all three lists to be non-null.
     */
    int getRecipientCount() {
      return userIds.size() + groupIds.size() + tagIds.size();
    }
  }
}
