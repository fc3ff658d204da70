/*
 * Maps layout resource ids and view tags to the data binding classes built for them, and maps
 * numeric binding-variable ids to their names. The static layoutIndexById table turns an R.layout
 * id into a local index from 1 to 172. getDataBinder switches on that index across a chain of four
 * methods covering 1–50, 51–100, 101–150 and 151–172. Each case checks that the root view's tag
 * equals the expected "layout/<name>_0" string and constructs the matching binding. getLayoutId
 * runs the other way, from such a tag back to the R.layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. All tables are filled once in static initializers and
 * this class only reads them afterwards.
 */
package com.garlevio.android.voicestorm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.databinding.AboutBinding;
import com.garlevio.android.voicestorm.databinding.ActivityBroadcastPopupBinding;
import com.garlevio.android.voicestorm.databinding.ActivityDebugBinding;
import com.garlevio.android.voicestorm.databinding.ActivityDiscussionCommentLikesBinding;
import com.garlevio.android.voicestorm.databinding.ActivityInviteBinding;
import com.garlevio.android.voicestorm.databinding.ActivityLayoutBinding;
import com.garlevio.android.voicestorm.databinding.ActivityLiveStreamBinding2;
import com.garlevio.android.voicestorm.databinding.ActivityLiveStreamWaitingRoomBinding;
import com.garlevio.android.voicestorm.databinding.AwardIconViewBinding;
import com.garlevio.android.voicestorm.databinding.BranchDialogBinding2;
import com.garlevio.android.voicestorm.databinding.BroadcastReportChartBinding;
import com.garlevio.android.voicestorm.databinding.ControllerViewDiscussionCommentsBinding;
import com.garlevio.android.voicestorm.databinding.CreatorViewBinding2;
import com.garlevio.android.voicestorm.databinding.CustomDialogBinding;
import com.garlevio.android.voicestorm.databinding.AddChannelPickerBindingImpl;
import com.garlevio.android.voicestorm.databinding.FragmentBookmarkBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBottomSheetBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBottomTextSuggestionsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastComposeBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastDivisionSelectBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastSelectOrganizationBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastSelectRecipientsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastSelectReportingManagerBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentChannelsBinding;
import com.garlevio.android.voicestorm.databinding.InviteEditorBinding;
import com.garlevio.android.voicestorm.databinding.FragmentCommentBarBinding;
import com.garlevio.android.voicestorm.databinding.FragmentCommentReplyListBinding;
import com.garlevio.android.voicestorm.databinding.FragmentConversationMessageDetailBinding;
import com.garlevio.android.voicestorm.databinding.FragmentConversationSummaryListBinding;
import com.garlevio.android.voicestorm.databinding.FragmentCustomPageBinding;
import com.garlevio.android.voicestorm.databinding.FragmentDebugTextBinding;
import com.garlevio.android.voicestorm.databinding.FragmentDivisionsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentDsWebBinding2;
import com.garlevio.android.voicestorm.databinding.LoginSsoBinding;
import com.garlevio.android.voicestorm.databinding.FragmentEditDescriptionBinding;
import com.garlevio.android.voicestorm.databinding.EmailAlertBinding;
import com.garlevio.android.voicestorm.databinding.FragmentFeedBinding;
import com.garlevio.android.voicestorm.databinding.FragmentImageCropBinding;
import com.garlevio.android.voicestorm.databinding.InvitedContactsBinding;
import com.garlevio.android.voicestorm.databinding.RecyclerViewBindingImpl;
import com.garlevio.android.voicestorm.databinding.FragmentLanguageSettingBinding;
import com.garlevio.android.voicestorm.databinding.FragmentLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.FragmentLeaderboardHeaderBinding;
import com.garlevio.android.voicestorm.databinding.FragmentManageFeedSubscriptionsBinding;
import com.garlevio.android.voicestorm.databinding.LowerBroadcastBinding;
import com.garlevio.android.voicestorm.databinding.BroadcastReportBinding;
import com.garlevio.android.voicestorm.databinding.FragmentManagerBroadcastReportStatsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentManagerSubmitListBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitPostBinding;
import com.garlevio.android.voicestorm.databinding.MessageBarBinding;
import com.garlevio.android.voicestorm.databinding.FragmentMobileHomeBinding;
import com.garlevio.android.voicestorm.databinding.FragmentMucDeclineBinding;
import com.garlevio.android.voicestorm.databinding.FragmentMucGateBinding;
import com.garlevio.android.voicestorm.databinding.FragmentNewCommentBinding;
import com.garlevio.android.voicestorm.databinding.MessageBarBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentNotificationBinding;
import com.garlevio.android.voicestorm.databinding.ChangePasswordBindingImpl;
import com.garlevio.android.voicestorm.databinding.FragmentProfileBinding;
import com.garlevio.android.voicestorm.databinding.ProfileEditBinding2;
import com.garlevio.android.voicestorm.databinding.FragmentPublicNewsFeedBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSettingsBinding;
import com.garlevio.android.voicestorm.databinding.FragmentShareMoreBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSharePostBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSharePostV8Binding;
import com.garlevio.android.voicestorm.databinding.FragmentShowCardBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitCategoryBottomBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitListBinding;
import com.garlevio.android.voicestorm.databinding.SubmitPostFragmentBinding;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitPreviewBinding;
import com.garlevio.android.voicestorm.databinding.SubmitSettingsBindingImpl;
import com.garlevio.android.voicestorm.databinding.SurveyQuestionsBinding;
import com.garlevio.android.voicestorm.databinding.DirectoryBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryFiveBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryFourBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryThreeBinding;
import com.garlevio.android.voicestorm.databinding.IncludeImageGalleryTwoBinding;
import com.garlevio.android.voicestorm.databinding.IncludeInternalDiscussionHeaderBinding;
import com.garlevio.android.voicestorm.databinding.IncludeLoginFooterBinding;
import com.garlevio.android.voicestorm.databinding.IncludePostAuthorViewBinding;
import com.garlevio.android.voicestorm.databinding.PostSnippetBinding;
import com.garlevio.android.voicestorm.databinding.IncludeShareTopBinding;
import com.garlevio.android.voicestorm.databinding.ShareOptionsBindingImpl;
import com.garlevio.android.voicestorm.databinding.ManagerSubmitPostBinding;
import com.garlevio.android.voicestorm.databinding.PostStatisticsBinding;
import com.garlevio.android.voicestorm.databinding.ListItemOptionBinding;
import com.garlevio.android.voicestorm.databinding.WebViewPopupBindingImpl;
import com.garlevio.android.voicestorm.databinding.ItemAddChannelHorizontalBinding;
import com.garlevio.android.voicestorm.databinding.ItemAddChannelPickerBinding;
import com.garlevio.android.voicestorm.databinding.ItemAllLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ItemAwardBadgeBinding;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastDetailStatsBinding;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastReportRecipientsBinding;
import com.garlevio.android.voicestorm.databinding.ItemBroadcastSearchPostBinding;
import com.garlevio.android.voicestorm.databinding.ItemCarouselPostBinding;
import com.garlevio.android.voicestorm.databinding.ChannelItemBinding2;
import com.garlevio.android.voicestorm.databinding.ItemChannelVerticalBinding2;
import com.garlevio.android.voicestorm.databinding.ItemConnectedChannelBinding;
import com.garlevio.android.voicestorm.databinding.ItemContactsBinding;
import com.garlevio.android.voicestorm.databinding.ItemConversationSummaryBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageCardViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageCardsBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageCarouselViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageDocumentViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageMediaViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageStockTickerViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageTopPostsBinding;
import com.garlevio.android.voicestorm.databinding.ItemCustomPageWebViewBinding;
import com.garlevio.android.voicestorm.databinding.DivisionCheckBoxBinding;
import com.garlevio.android.voicestorm.databinding.ItemDocumentBinding;
import com.garlevio.android.voicestorm.databinding.ItemFeedBinding;
import com.garlevio.android.voicestorm.databinding.ItemFeedNoPostsBinding;
import com.garlevio.android.voicestorm.databinding.ItemHeroBinding;
import com.garlevio.android.voicestorm.databinding.ItemImagePickerBinding;
import com.garlevio.android.voicestorm.databinding.ItemInternalDiscussionCommentBinding;
import com.garlevio.android.voicestorm.databinding.ItemInvitedContactBinding;
import com.garlevio.android.voicestorm.databinding.ItemLanguageSelectionBinding;
import com.garlevio.android.voicestorm.databinding.ItemLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ItemManagerBroadcastBinding;
import com.garlevio.android.voicestorm.databinding.ItemManagerBroadcastReportRecipientBinding;
import com.garlevio.android.voicestorm.databinding.ItemNavMenuViewBinding;
import com.garlevio.android.voicestorm.databinding.NotificationItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemNotificationCompositeBinding;
import com.garlevio.android.voicestorm.databinding.ItemParentCategoryBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerBoldBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerCommunityLinksBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerGreyBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerSmallBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileCommunityNavDrawerSwitchCommunityBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileEditNextBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileEditTextBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileFieldBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileLeaderboardBinding;
import com.garlevio.android.voicestorm.databinding.ItemQuickLinkBinding;
import com.garlevio.android.voicestorm.databinding.RecipientItemBinding2;
import com.garlevio.android.voicestorm.databinding.ItemRecipientsEmptyBinding2;
import com.garlevio.android.voicestorm.databinding.ItemScheduledBinding;
import com.garlevio.android.voicestorm.databinding.ItemSearchBinding;
import com.garlevio.android.voicestorm.databinding.ItemSeeAllHeaderViewBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareMoreBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareOverviewBinding;
import com.garlevio.android.voicestorm.databinding.ItemShareOverviewListBinding;
import com.garlevio.android.voicestorm.databinding.SubscriptionCategoryBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryBlockBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitCategoryListBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitManagerCategoryListBinding;
import com.garlevio.android.voicestorm.databinding.OverviewCheckBinding;
import com.garlevio.android.voicestorm.databinding.SubmitTagItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitTargetAllUserBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitTargetListBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmittedBinding;
import com.garlevio.android.voicestorm.databinding.SurveyQuestionOptionBinding;
import com.garlevio.android.voicestorm.databinding.ItemTextSuggestionBinding;
import com.garlevio.android.voicestorm.databinding.ItemTopPostBinding;
import com.garlevio.android.voicestorm.databinding.ItemUserBinding2;
import com.garlevio.android.voicestorm.databinding.BookmarkItemBinding2;
import com.garlevio.android.voicestorm.databinding.ItemUserDirectoryBinding;
import com.garlevio.android.voicestorm.databinding.ItemViewCreateContentBarBinding;
import com.garlevio.android.voicestorm.databinding.ItemViewSubmitPostBarBinding;
import com.garlevio.android.voicestorm.databinding.LeaderboardUserRowBinding;
import com.garlevio.android.voicestorm.databinding.LoginHelperBinding;
import com.garlevio.android.voicestorm.databinding.MemberAwardFragmentBinding;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityFooterBindingImpl;
import com.garlevio.android.voicestorm.databinding.ProfileCommunityHeaderBinding;
import com.garlevio.android.voicestorm.databinding.ProfileHeaderBinding;
import com.garlevio.android.voicestorm.databinding.ShareV8ConnectedChannelBinding;
import com.garlevio.android.voicestorm.databinding.ShareV8SelectedChannelBinding;
import com.garlevio.android.voicestorm.databinding.SurveyQuestionBinding;
import com.garlevio.android.voicestorm.databinding.TermsDialogViewBinding;
import com.garlevio.android.voicestorm.databinding.TranslateViewBinding2;
import com.garlevio.android.voicestorm.databinding.ViewCustomPageBinding;
import com.garlevio.android.voicestorm.databinding.QuickLinksBinding;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method here only reads static tables, so all instances behave alike and need no
 * setup. A successful getDataBinder call allocates only the binding it returns. Unknown input
 * yields null or 0 rather than an exception; the exception is a known layout whose root view
 * carries a missing or wrong tag, which throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices begin at 1 because SparseIntArray.get returns 0 for a key it lacks. getDataBinder
   * reads 0 as an unknown layout and returns null, so no layout may be given index 0, or its
   * binding could never be built.
   */
  private static final int LAYOUT_ABOUT = 1;

  /**
   * Only uniqueness and positivity of these values matter, because the switches and the
   * layoutIndexById puts refer to the names, so renumbering keeps them in step. Two equal values
   * inside one switch would not compile. Across two group methods, the earlier method's case would
   * win and the later one would never run.
   */
  private static final int LAYOUT_ACTIVITYBROADCASTPOPUP = 2;

  private static final int LAYOUT_ACTIVITYDEBUG = 3;

  /**
   * Index 4. Like most entries, its binding class, ActivityDiscussionCommentLikesBinding, is named
   * after the layout, so searching by layout name finds both the constant and the case.
   */
  private static final int LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES = 4;

  private static final int LAYOUT_ACTIVITYINVITE = 5;

  private static final int LAYOUT_ACTIVITYLAYOUT = 6;

  /**
   * Index 7. The first switch builds ActivityLiveStreamBinding2 for it, so the class name carries
   * a suffix the layout name lacks. The index and the tag, not the class name, select this case.
   */
  private static final int LAYOUT_ACTIVITYLIVESTREAM = 7;

  private static final int LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM = 8;

  private static final int LAYOUT_AWARDICONVIEW = 9;

  private static final int LAYOUT_BRANCHDIALOG = 10;

  /**
   * Index 11 builds BroadcastReportChartBinding for broadcast_report_chart_view, dropping the View
   * ending of the layout name from the class name.
   */
  private static final int LAYOUT_BROADCASTREPORTCHARTVIEW = 11;

  private static final int LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS = 12;

  /**
   * Index 13. creator_view is one of three layouts whose binding constructor takes a View array.
   * It appears both in the single-view switch, which wraps the root in a one-element array, and in
   * the View[] overload of getDataBinder.
   */
  private static final int LAYOUT_CREATORVIEW = 13;

  /**
   * Index 14 builds CustomDialogBinding for custom_dialog_view, again without the View ending, and
   * with an ordinary single-View constructor.
   */
  private static final int LAYOUT_CUSTOMDIALOGVIEW = 14;

  /**
   * Index 15. Its case builds AddChannelPickerBindingImpl, so a change to that class affects the
   * fragment_add_channel_picker layout; item_add_channel_picker at 88 uses its own
   * ItemAddChannelPickerBinding.
   */
  private static final int LAYOUT_FRAGMENTADDCHANNELPICKER = 15;

  private static final int LAYOUT_FRAGMENTBOOKMARK = 16;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 17;

  private static final int LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS = 18;

  private static final int LAYOUT_FRAGMENTBROADCASTCOMPOSE = 19;

  /**
   * Index 20 is bound to BroadcastDivisionSelectBinding, whose word order differs from the layout
   * name fragment_broadcast_select_divisions.
   */
  private static final int LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS = 20;

  private static final int LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION = 21;

  private static final int LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS = 22;

  private static final int LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER = 23;

  private static final int LAYOUT_FRAGMENTCHANNELS = 24;

  /**
   * Index 25. fragment_choose_contacts is bound to InviteEditorBinding, while
   * fragment_invited_contacts at index 39 gets InvitedContactsBinding, so the two contact screens
   * use class names unlike each other and unlike their layouts.
   */
  private static final int LAYOUT_FRAGMENTCHOOSECONTACTS = 25;

  private static final int LAYOUT_FRAGMENTCOMMENTBAR = 26;

  private static final int LAYOUT_FRAGMENTCOMMENTREPLYLIST = 27;

  private static final int LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL = 28;

  private static final int LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST = 29;

  private static final int LAYOUT_FRAGMENTCUSTOMPAGE = 30;

  private static final int LAYOUT_FRAGMENTDEBUGTEXT = 31;

  private static final int LAYOUT_FRAGMENTDIVISIONS = 32;

  /**
   * Index 33 builds FragmentDsWebBinding2. Its neighbour at 34 shares the fragment_ds_web prefix
   * but is matched by a longer tag, so neither tag can satisfy the other's case.
   */
  private static final int LAYOUT_FRAGMENTDSWEB = 33;

  /**
   * Index 34 builds LoginSsoBinding, whereas index 33 builds FragmentDsWebBinding2. The two
   * layouts share a name prefix and nothing else in this class.
   */
  private static final int LAYOUT_FRAGMENTDSWEBBROWSER = 34;

  private static final int LAYOUT_FRAGMENTEDITDESCRIPTION = 35;

  /**
   * Index 36. fragment_email_setting yields EmailAlertBinding, a name that does not follow the
   * layout.
   */
  private static final int LAYOUT_FRAGMENTEMAILSETTING = 36;

  private static final int LAYOUT_FRAGMENTFEED = 37;

  private static final int LAYOUT_FRAGMENTIMAGECROP = 38;

  private static final int LAYOUT_FRAGMENTINVITEDCONTACTS = 39;

  /**
   * Index 40. fragment_language_selection yields RecyclerViewBindingImpl, while the neighbouring
   * fragment_language_setting at 41 yields FragmentLanguageSettingBinding, which follows its
   * layout name.
   */
  private static final int LAYOUT_FRAGMENTLANGUAGESELECTION = 40;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTING = 41;

  private static final int LAYOUT_FRAGMENTLEADERBOARD = 42;

  private static final int LAYOUT_FRAGMENTLEADERBOARDHEADER = 43;

  private static final int LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS = 44;

  /**
   * Indices 45 and 46 build LowerBroadcastBinding and BroadcastReportBinding, and 47 builds
   * FragmentManagerBroadcastReportStatsBinding. Only the last of the three follows its layout
   * name.
   */
  private static final int LAYOUT_FRAGMENTMANAGERBROADCAST = 45;

  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORT = 46;

  private static final int LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS = 47;

  private static final int LAYOUT_FRAGMENTMANAGERSUBMITLIST = 48;

  /**
   * Index 49 builds FragmentSubmitPostBinding, even though the layout is
   * fragment_manager_submit_post. The layout fragment_submit_post at index 68 builds
   * SubmitPostFragmentBinding instead, so the two class names are easy to swap by mistake when
   * editing either case.
   */
  private static final int LAYOUT_FRAGMENTMANAGERSUBMITPOST = 49;

  /**
   * Index 50 is the last one resolved by the switch inside getDataBinder itself; any higher index
   * misses every case there and continues into createSecondGroupBinding. It builds
   * MessageBarBinding, while fragment_new_message at 55 builds MessageBarBinding2.
   */
  private static final int LAYOUT_FRAGMENTMESSAGEBAR = 50;

  /**
   * Index 51 is the first case of createSecondGroupBinding. A lookup for it misses all 50 cases in
   * getDataBinder before reaching this one.
   */
  private static final int LAYOUT_FRAGMENTMOBILEHOME = 51;

  private static final int LAYOUT_FRAGMENTMUCDECLINE = 52;

  private static final int LAYOUT_FRAGMENTMUCGATE = 53;

  /**
   * Index 54. fragment_new_comment builds FragmentNewCommentBinding. The next index, 55, belongs
   * to a message layout whose binding shares no prefix with it.
   */
  private static final int LAYOUT_FRAGMENTNEWCOMMENT = 54;

  private static final int LAYOUT_FRAGMENTNEWMESSAGE = 55;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 56;

  /**
   * Index 57. fragment_password_setting builds ChangePasswordBindingImpl.
   */
  private static final int LAYOUT_FRAGMENTPASSWORDSETTING = 57;

  private static final int LAYOUT_FRAGMENTPROFILE = 58;

  /**
   * Index 59. fragment_profile_edit builds ProfileEditBinding2, while fragment_profile at 58
   * builds FragmentProfileBinding.
   */
  private static final int LAYOUT_FRAGMENTPROFILEEDIT = 59;

  private static final int LAYOUT_FRAGMENTPUBLICNEWSFEED = 60;

  private static final int LAYOUT_FRAGMENTSETTINGS = 61;

  private static final int LAYOUT_FRAGMENTSHAREMORE = 62;

  private static final int LAYOUT_FRAGMENTSHAREPOST = 63;

  /**
   * Index 64. fragment_share_post_v8 sorts right after fragment_share_post at 63 because the
   * shorter name is a prefix of the longer. Their tags differ, so each case matches only its own
   * layout.
   */
  private static final int LAYOUT_FRAGMENTSHAREPOSTV8 = 64;

  private static final int LAYOUT_FRAGMENTSHOWCARD = 65;

  private static final int LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM = 66;

  private static final int LAYOUT_FRAGMENTSUBMITLIST = 67;

  /**
   * Index 68. The plain submit-post layout builds SubmitPostFragmentBinding, the reverse word
   * order of the FragmentSubmitPostBinding built for the manager layout at 49.
   */
  private static final int LAYOUT_FRAGMENTSUBMITPOST = 68;

  private static final int LAYOUT_FRAGMENTSUBMITPREVIEW = 69;

  /**
   * Index 70 builds SubmitSettingsBindingImpl. Index 71 builds SurveyQuestionsBinding, plural,
   * which is a different class from SurveyQuestionBinding at index 168.
   */
  private static final int LAYOUT_FRAGMENTSUBMITSETTINGS = 70;

  private static final int LAYOUT_FRAGMENTSURVEYQUESTIONS = 71;

  /**
   * Index 72. fragment_user_directory builds DirectoryBinding, while item_user_directory at 157
   * builds ItemUserDirectoryBinding.
   */
  private static final int LAYOUT_FRAGMENTUSERDIRECTORY = 72;

  /**
   * The four gallery layouts take 73 to 76 in alphabetical order, so five has the lowest index and
   * two the highest. Nothing here relies on the count in the name matching the order of the index.
   */
  private static final int LAYOUT_INCLUDEIMAGEGALLERYFIVE = 73;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYFOUR = 74;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYTHREE = 75;

  private static final int LAYOUT_INCLUDEIMAGEGALLERYTWO = 76;

  private static final int LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER = 77;

  private static final int LAYOUT_INCLUDELOGINFOOTER = 78;

  private static final int LAYOUT_INCLUDEPOSTAUTHORVIEW = 79;

  /**
   * Index 80. include_post_snippet_view builds PostSnippetBinding.
   */
  private static final int LAYOUT_INCLUDEPOSTSNIPPETVIEW = 80;

  private static final int LAYOUT_INCLUDESHARETOP = 81;

  /**
   * Indices 82 to 84 build ShareOptionsBindingImpl, ManagerSubmitPostBinding and
   * PostStatisticsBinding for include_share_view, include_single_media and
   * include_statistics_banner, and none matches its layout name. ManagerSubmitPostBinding here is
   * not the binding used for fragment_manager_submit_post at 49.
   */
  private static final int LAYOUT_INCLUDESHAREVIEW = 82;

  private static final int LAYOUT_INCLUDESINGLEMEDIA = 83;

  private static final int LAYOUT_INCLUDESTATISTICSBANNER = 84;

  /**
   * Index 85 is the second of the three View-array layouts. include_survey_option_views builds
   * ListItemOptionBinding in both getDataBinder overloads.
   */
  private static final int LAYOUT_INCLUDESURVEYOPTIONVIEWS = 85;

  /**
   * Index 86 builds WebViewPopupBindingImpl for include_web_view_popup.
   */
  private static final int LAYOUT_INCLUDEWEBVIEWPOPUP = 86;

  /**
   * Index 87 starts the run of item_ layouts, which stretches to index 159 and is split across the
   * second, third and fourth group methods.
   */
  private static final int LAYOUT_ITEMADDCHANNELHORIZONTAL = 87;

  private static final int LAYOUT_ITEMADDCHANNELPICKER = 88;

  private static final int LAYOUT_ITEMALLLEADERBOARD = 89;

  private static final int LAYOUT_ITEMAWARDBADGE = 90;

  private static final int LAYOUT_ITEMBROADCASTDETAILSTATS = 91;

  private static final int LAYOUT_ITEMBROADCASTREPORTRECIPIENTS = 92;

  private static final int LAYOUT_ITEMBROADCASTSEARCHPOST = 93;

  private static final int LAYOUT_ITEMCAROUSELPOST = 94;

  /**
   * Index 95. item_channel_horizontal builds ChannelItemBinding2, and item_channel_vertical at 96
   * builds ItemChannelVerticalBinding2.
   */
  private static final int LAYOUT_ITEMCHANNELHORIZONTAL = 95;

  private static final int LAYOUT_ITEMCHANNELVERTICAL = 96;

  private static final int LAYOUT_ITEMCONNECTEDCHANNEL = 97;

  private static final int LAYOUT_ITEMCONTACTS = 98;

  private static final int LAYOUT_ITEMCONVERSATIONSUMMARY = 99;

  /**
   * Index 100 is the last case of createSecondGroupBinding. From 101 on, a lookup has missed 100
   * cases and goes on to createThirdGroupBinding.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGECARDVIEW = 100;

  /**
   * Index 101 is the first case of createThirdGroupBinding. item_custom_page_cards sorts after
   * item_custom_page_card_view at 100 because the underscore in card_view comes before the s in
   * cards.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGECARDS = 101;

  private static final int LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW = 102;

  private static final int LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW = 103;

  private static final int LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW = 104;

  /**
   * Indices 100 to 107 are the eight item_custom_page layouts. They are split across two group
   * methods, 100 in the second and the rest in the third.
   */
  private static final int LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW = 105;

  private static final int LAYOUT_ITEMCUSTOMPAGETOPPOSTS = 106;

  private static final int LAYOUT_ITEMCUSTOMPAGEWEBVIEW = 107;

  /**
   * Index 108. item_division builds DivisionCheckBoxBinding.
   */
  private static final int LAYOUT_ITEMDIVISION = 108;

  private static final int LAYOUT_ITEMDOCUMENT = 109;

  private static final int LAYOUT_ITEMFEED = 110;

  private static final int LAYOUT_ITEMFEEDNOPOSTS = 111;

  private static final int LAYOUT_ITEMHERO = 112;

  private static final int LAYOUT_ITEMIMAGEPICKER = 113;

  private static final int LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT = 114;

  private static final int LAYOUT_ITEMINVITEDCONTACT = 115;

  private static final int LAYOUT_ITEMLANGUAGESELECTION = 116;

  private static final int LAYOUT_ITEMLEADERBOARD = 117;

  private static final int LAYOUT_ITEMMANAGERBROADCAST = 118;

  private static final int LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT = 119;

  private static final int LAYOUT_ITEMNAVMENUVIEW = 120;

  /**
   * Index 121. item_notification builds NotificationItemBinding, with the word order reversed,
   * while item_notification_composite at 122 keeps the layout order.
   */
  private static final int LAYOUT_ITEMNOTIFICATION = 121;

  private static final int LAYOUT_ITEMNOTIFICATIONCOMPOSITE = 122;

  private static final int LAYOUT_ITEMPARENTCATEGORY = 123;

  /**
   * Indices 124 to 128 are the five item_profile_community_nav_drawer layouts, in the alphabetical
   * order bold, community_links, grey, small, switch_community, and each builds a class named
   * after its layout.
   */
  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD = 124;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS = 125;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY = 126;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL = 127;

  private static final int LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY = 128;

  private static final int LAYOUT_ITEMPROFILEEDITNEXT = 129;

  private static final int LAYOUT_ITEMPROFILEEDITTEXT = 130;

  private static final int LAYOUT_ITEMPROFILEFIELD = 131;

  private static final int LAYOUT_ITEMPROFILELEADERBOARD = 132;

  private static final int LAYOUT_ITEMQUICKLINK = 133;

  /**
   * Indices 134 and 135 build RecipientItemBinding2 and ItemRecipientsEmptyBinding2.
   */
  private static final int LAYOUT_ITEMRECIPIENT = 134;

  private static final int LAYOUT_ITEMRECIPIENTSEMPTY = 135;

  private static final int LAYOUT_ITEMSCHEDULED = 136;

  private static final int LAYOUT_ITEMSEARCH = 137;

  private static final int LAYOUT_ITEMSEEALLHEADERVIEW = 138;

  private static final int LAYOUT_ITEMSHARE = 139;

  private static final int LAYOUT_ITEMSHAREMORE = 140;

  private static final int LAYOUT_ITEMSHAREOVERVIEW = 141;

  private static final int LAYOUT_ITEMSHAREOVERVIEWLIST = 142;

  /**
   * Index 143. item_sub_category builds SubscriptionCategoryBinding.
   */
  private static final int LAYOUT_ITEMSUBCATEGORY = 143;

  private static final int LAYOUT_ITEMSUBMITCATEGORYBLOCK = 144;

  private static final int LAYOUT_ITEMSUBMITCATEGORYLIST = 145;

  private static final int LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST = 146;

  /**
   * Index 147 builds OverviewCheckBinding and 148 builds SubmitTagItemBinding; neither name
   * follows its layout.
   */
  private static final int LAYOUT_ITEMSUBMITSEARCHTARGET = 147;

  private static final int LAYOUT_ITEMSUBMITTAGSLIST = 148;

  private static final int LAYOUT_ITEMSUBMITTARGETALLUSER = 149;

  /**
   * Index 150 is the last case of createThirdGroupBinding. Indices 151 to 172 are left to
   * createFourthGroupBinding.
   */
  private static final int LAYOUT_ITEMSUBMITTARGETLIST = 150;

  /**
   * Index 151 is the first case of createFourthGroupBinding, reached after missing the 150 cases
   * of the three earlier switches.
   */
  private static final int LAYOUT_ITEMSUBMITTED = 151;

  /**
   * Index 152. item_survey_option builds SurveyQuestionOptionBinding.
   */
  private static final int LAYOUT_ITEMSURVEYOPTION = 152;

  private static final int LAYOUT_ITEMTEXTSUGGESTION = 153;

  private static final int LAYOUT_ITEMTOPPOST = 154;

  /**
   * Indices 155 and 156 build ItemUserBinding2 and BookmarkItemBinding2 for item_user and
   * item_user_bookmark.
   */
  private static final int LAYOUT_ITEMUSER = 155;

  private static final int LAYOUT_ITEMUSERBOOKMARK = 156;

  private static final int LAYOUT_ITEMUSERDIRECTORY = 157;

  private static final int LAYOUT_ITEMVIEWCREATECONTENTBAR = 158;

  private static final int LAYOUT_ITEMVIEWSUBMITPOSTBAR = 159;

  /**
   * Index 160. leaderboard_header_ranking builds LeaderboardUserRowBinding, and login_title_helper
   * at 161 builds LoginHelperBinding.
   */
  private static final int LAYOUT_LEADERBOARDHEADERRANKING = 160;

  private static final int LAYOUT_LOGINTITLEHELPER = 161;

  private static final int LAYOUT_MEMBERAWARDFRAGMENT = 162;

  /**
   * Index 163 builds ProfileCommunityFooterBindingImpl, while profile_community_header at 164
   * builds ProfileCommunityHeaderBinding without the Impl ending.
   */
  private static final int LAYOUT_PROFILECOMMUNITYFOOTER = 163;

  private static final int LAYOUT_PROFILECOMMUNITYHEADER = 164;

  private static final int LAYOUT_PROFILEHEADER = 165;

  /**
   * Indices 166 and 167, the share_v8 channel layouts, build ShareV8ConnectedChannelBinding and
   * ShareV8SelectedChannelBinding. item_connected_channel at 97 is a separate layout with its own
   * ItemConnectedChannelBinding.
   */
  private static final int LAYOUT_SHAREV8CONNECTEDCHANNEL = 166;

  private static final int LAYOUT_SHAREV8SELECTEDCHANNEL = 167;

  /**
   * Index 168. survey_question_layout builds SurveyQuestionBinding.
   */
  private static final int LAYOUT_SURVEYQUESTIONLAYOUT = 168;

  private static final int LAYOUT_TERMSDIALOGVIEW = 169;

  /**
   * Index 170 is the third View-array layout. translate_view builds TranslateViewBinding2 in both
   * getDataBinder overloads.
   */
  private static final int LAYOUT_TRANSLATEVIEW = 170;

  /**
   * Index 171. view_custom_page builds ViewCustomPageBinding.
   */
  private static final int LAYOUT_VIEWCUSTOMPAGE = 171;

  /**
   * Index 172 is the highest value. It equals the count of layouts, which is also the initial
   * capacity given to layoutIndexById and to InnerLayoutIdLookup's map. It builds
   * QuickLinksBinding, while item_quick_link at 133 builds ItemQuickLinkBinding.
   */
  private static final int LAYOUT_VIEWQUICKLINK = 172;

  /**
   * Maps each R.layout id to its local index. SparseIntArray keeps keys sorted and finds them by
   * binary search, so a lookup among 172 keys takes about eight comparisons. The initial capacity
   * of 172 holds every put below without growing. get returns 0 for an id that is not present,
   * which is the signal getDataBinder tests.
   */
  private static final SparseIntArray layoutIndexById = new SparseIntArray(172);

  static {
    // Put order does not matter, because SparseIntArray inserts each key at its sorted position.
    // Each R.layout id appears once. A repeated id would overwrite the earlier value and leave one
    // layout without a route to its binding.
    layoutIndexById.put(R.layout.about, LAYOUT_ABOUT);
    layoutIndexById.put(R.layout.activity_broadcast_popup, LAYOUT_ACTIVITYBROADCASTPOPUP);
    layoutIndexById.put(R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    layoutIndexById.put(R.layout.activity_discussion_comment_likes, LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES);
    layoutIndexById.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    layoutIndexById.put(R.layout.activity_layout, LAYOUT_ACTIVITYLAYOUT);
    // Each put stores the named constant, not a literal, so a renumbered constant carries its new
    // value into this table with no edit here.
    layoutIndexById.put(R.layout.activity_live_stream, LAYOUT_ACTIVITYLIVESTREAM);
    layoutIndexById.put(R.layout.activity_live_stream_waiting_room, LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM);
    layoutIndexById.put(R.layout.award_icon_view, LAYOUT_AWARDICONVIEW);
    layoutIndexById.put(R.layout.branch_dialog, LAYOUT_BRANCHDIALOG);
    layoutIndexById.put(R.layout.broadcast_report_chart_view, LAYOUT_BROADCASTREPORTCHARTVIEW);
    layoutIndexById.put(R.layout.controller_view_discussion_comments, LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS);
    layoutIndexById.put(R.layout.creator_view, LAYOUT_CREATORVIEW);
    layoutIndexById.put(R.layout.custom_dialog_view, LAYOUT_CUSTOMDIALOGVIEW);
    // A layout listed in a switch but missing from these puts cannot be reached. Its id would read
    // as 0, and getDataBinder would return null instead of a binding.
    layoutIndexById.put(R.layout.fragment_add_channel_picker, LAYOUT_FRAGMENTADDCHANNELPICKER);
    layoutIndexById.put(R.layout.fragment_bookmark, LAYOUT_FRAGMENTBOOKMARK);
    layoutIndexById.put(R.layout.fragment_bottom_sheet, LAYOUT_FRAGMENTBOTTOMSHEET);
    layoutIndexById.put(R.layout.fragment_bottom_text_suggestions, LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS);
    layoutIndexById.put(R.layout.fragment_broadcast_compose, LAYOUT_FRAGMENTBROADCASTCOMPOSE);
    layoutIndexById.put(R.layout.fragment_broadcast_select_divisions, LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS);
    layoutIndexById.put(R.layout.fragment_broadcast_select_organization, LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION);
    layoutIndexById.put(R.layout.fragment_broadcast_select_recipients, LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS);
    layoutIndexById.put(R.layout.fragment_broadcast_select_reporting_manager, LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER);
    layoutIndexById.put(R.layout.fragment_channels, LAYOUT_FRAGMENTCHANNELS);
    layoutIndexById.put(R.layout.fragment_choose_contacts, LAYOUT_FRAGMENTCHOOSECONTACTS);
    layoutIndexById.put(R.layout.fragment_comment_bar, LAYOUT_FRAGMENTCOMMENTBAR);
    layoutIndexById.put(R.layout.fragment_comment_reply_list, LAYOUT_FRAGMENTCOMMENTREPLYLIST);
    layoutIndexById.put(R.layout.fragment_conversation_message_detail, LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL);
    layoutIndexById.put(R.layout.fragment_conversation_summary_list, LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST);
    layoutIndexById.put(R.layout.fragment_custom_page, LAYOUT_FRAGMENTCUSTOMPAGE);
    layoutIndexById.put(R.layout.fragment_debug_text, LAYOUT_FRAGMENTDEBUGTEXT);
    layoutIndexById.put(R.layout.fragment_divisions, LAYOUT_FRAGMENTDIVISIONS);
    layoutIndexById.put(R.layout.fragment_ds_web, LAYOUT_FRAGMENTDSWEB);
    layoutIndexById.put(R.layout.fragment_ds_web_browser, LAYOUT_FRAGMENTDSWEBBROWSER);
    layoutIndexById.put(R.layout.fragment_edit_description, LAYOUT_FRAGMENTEDITDESCRIPTION);
    layoutIndexById.put(R.layout.fragment_email_setting, LAYOUT_FRAGMENTEMAILSETTING);
    layoutIndexById.put(R.layout.fragment_feed, LAYOUT_FRAGMENTFEED);
    layoutIndexById.put(R.layout.fragment_image_crop, LAYOUT_FRAGMENTIMAGECROP);
    layoutIndexById.put(R.layout.fragment_invited_contacts, LAYOUT_FRAGMENTINVITEDCONTACTS);
    layoutIndexById.put(R.layout.fragment_language_selection, LAYOUT_FRAGMENTLANGUAGESELECTION);
    layoutIndexById.put(R.layout.fragment_language_setting, LAYOUT_FRAGMENTLANGUAGESETTING);
    layoutIndexById.put(R.layout.fragment_leaderboard, LAYOUT_FRAGMENTLEADERBOARD);
    layoutIndexById.put(R.layout.fragment_leaderboard_header, LAYOUT_FRAGMENTLEADERBOARDHEADER);
    layoutIndexById.put(R.layout.fragment_manage_feed_subscriptions, LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS);
    layoutIndexById.put(R.layout.fragment_manager_broadcast, LAYOUT_FRAGMENTMANAGERBROADCAST);
    layoutIndexById.put(R.layout.fragment_manager_broadcast_report, LAYOUT_FRAGMENTMANAGERBROADCASTREPORT);
    layoutIndexById.put(R.layout.fragment_manager_broadcast_report_stats, LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS);
    layoutIndexById.put(R.layout.fragment_manager_submit_list, LAYOUT_FRAGMENTMANAGERSUBMITLIST);
    layoutIndexById.put(R.layout.fragment_manager_submit_post, LAYOUT_FRAGMENTMANAGERSUBMITPOST);
    // Last put whose index, 50, is handled by getDataBinder's own switch.
    layoutIndexById.put(R.layout.fragment_message_bar, LAYOUT_FRAGMENTMESSAGEBAR);
    // From index 51 on, entries are routed through the chained group methods.
    layoutIndexById.put(R.layout.fragment_mobile_home, LAYOUT_FRAGMENTMOBILEHOME);
    layoutIndexById.put(R.layout.fragment_muc_decline, LAYOUT_FRAGMENTMUCDECLINE);
    layoutIndexById.put(R.layout.fragment_muc_gate, LAYOUT_FRAGMENTMUCGATE);
    layoutIndexById.put(R.layout.fragment_new_comment, LAYOUT_FRAGMENTNEWCOMMENT);
    layoutIndexById.put(R.layout.fragment_new_message, LAYOUT_FRAGMENTNEWMESSAGE);
    layoutIndexById.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    layoutIndexById.put(R.layout.fragment_password_setting, LAYOUT_FRAGMENTPASSWORDSETTING);
    layoutIndexById.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    layoutIndexById.put(R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
    layoutIndexById.put(R.layout.fragment_public_news_feed, LAYOUT_FRAGMENTPUBLICNEWSFEED);
    layoutIndexById.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIndexById.put(R.layout.fragment_share_more, LAYOUT_FRAGMENTSHAREMORE);
    layoutIndexById.put(R.layout.fragment_share_post, LAYOUT_FRAGMENTSHAREPOST);
    layoutIndexById.put(R.layout.fragment_share_post_v8, LAYOUT_FRAGMENTSHAREPOSTV8);
    layoutIndexById.put(R.layout.fragment_show_card, LAYOUT_FRAGMENTSHOWCARD);
    layoutIndexById.put(R.layout.fragment_submit_category_bottom, LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM);
    layoutIndexById.put(R.layout.fragment_submit_list, LAYOUT_FRAGMENTSUBMITLIST);
    layoutIndexById.put(R.layout.fragment_submit_post, LAYOUT_FRAGMENTSUBMITPOST);
    layoutIndexById.put(R.layout.fragment_submit_preview, LAYOUT_FRAGMENTSUBMITPREVIEW);
    layoutIndexById.put(R.layout.fragment_submit_settings, LAYOUT_FRAGMENTSUBMITSETTINGS);
    layoutIndexById.put(R.layout.fragment_survey_questions, LAYOUT_FRAGMENTSURVEYQUESTIONS);
    layoutIndexById.put(R.layout.fragment_user_directory, LAYOUT_FRAGMENTUSERDIRECTORY);
    // The four gallery puts follow the same alphabetical sequence as their indices, five first and
    // two last.
    layoutIndexById.put(R.layout.include_image_gallery_five, LAYOUT_INCLUDEIMAGEGALLERYFIVE);
    layoutIndexById.put(R.layout.include_image_gallery_four, LAYOUT_INCLUDEIMAGEGALLERYFOUR);
    layoutIndexById.put(R.layout.include_image_gallery_three, LAYOUT_INCLUDEIMAGEGALLERYTHREE);
    layoutIndexById.put(R.layout.include_image_gallery_two, LAYOUT_INCLUDEIMAGEGALLERYTWO);
    layoutIndexById.put(R.layout.include_internal_discussion_header, LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER);
    layoutIndexById.put(R.layout.include_login_footer, LAYOUT_INCLUDELOGINFOOTER);
    layoutIndexById.put(R.layout.include_post_author_view, LAYOUT_INCLUDEPOSTAUTHORVIEW);
    layoutIndexById.put(R.layout.include_post_snippet_view, LAYOUT_INCLUDEPOSTSNIPPETVIEW);
    layoutIndexById.put(R.layout.include_share_top, LAYOUT_INCLUDESHARETOP);
    layoutIndexById.put(R.layout.include_share_view, LAYOUT_INCLUDESHAREVIEW);
    layoutIndexById.put(R.layout.include_single_media, LAYOUT_INCLUDESINGLEMEDIA);
    layoutIndexById.put(R.layout.include_statistics_banner, LAYOUT_INCLUDESTATISTICSBANNER);
    layoutIndexById.put(R.layout.include_survey_option_views, LAYOUT_INCLUDESURVEYOPTIONVIEWS);
    layoutIndexById.put(R.layout.include_web_view_popup, LAYOUT_INCLUDEWEBVIEWPOPUP);
    layoutIndexById.put(R.layout.item_add_channel_horizontal, LAYOUT_ITEMADDCHANNELHORIZONTAL);
    layoutIndexById.put(R.layout.item_add_channel_picker, LAYOUT_ITEMADDCHANNELPICKER);
    layoutIndexById.put(R.layout.item_all_leaderboard, LAYOUT_ITEMALLLEADERBOARD);
    layoutIndexById.put(R.layout.item_award_badge, LAYOUT_ITEMAWARDBADGE);
    layoutIndexById.put(R.layout.item_broadcast_detail_stats, LAYOUT_ITEMBROADCASTDETAILSTATS);
    layoutIndexById.put(R.layout.item_broadcast_report_recipients, LAYOUT_ITEMBROADCASTREPORTRECIPIENTS);
    layoutIndexById.put(R.layout.item_broadcast_search_post, LAYOUT_ITEMBROADCASTSEARCHPOST);
    layoutIndexById.put(R.layout.item_carousel_post, LAYOUT_ITEMCAROUSELPOST);
    layoutIndexById.put(R.layout.item_channel_horizontal, LAYOUT_ITEMCHANNELHORIZONTAL);
    layoutIndexById.put(R.layout.item_channel_vertical, LAYOUT_ITEMCHANNELVERTICAL);
    layoutIndexById.put(R.layout.item_connected_channel, LAYOUT_ITEMCONNECTEDCHANNEL);
    layoutIndexById.put(R.layout.item_contacts, LAYOUT_ITEMCONTACTS);
    layoutIndexById.put(R.layout.item_conversation_summary, LAYOUT_ITEMCONVERSATIONSUMMARY);
    layoutIndexById.put(R.layout.item_custom_page_card_view, LAYOUT_ITEMCUSTOMPAGECARDVIEW);
    layoutIndexById.put(R.layout.item_custom_page_cards, LAYOUT_ITEMCUSTOMPAGECARDS);
    layoutIndexById.put(R.layout.item_custom_page_carousel_view, LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW);
    layoutIndexById.put(R.layout.item_custom_page_document_view, LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW);
    layoutIndexById.put(R.layout.item_custom_page_media_view, LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW);
    layoutIndexById.put(R.layout.item_custom_page_stock_ticker_view, LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW);
    layoutIndexById.put(R.layout.item_custom_page_top_posts, LAYOUT_ITEMCUSTOMPAGETOPPOSTS);
    layoutIndexById.put(R.layout.item_custom_page_web_view, LAYOUT_ITEMCUSTOMPAGEWEBVIEW);
    layoutIndexById.put(R.layout.item_division, LAYOUT_ITEMDIVISION);
    layoutIndexById.put(R.layout.item_document, LAYOUT_ITEMDOCUMENT);
    layoutIndexById.put(R.layout.item_feed, LAYOUT_ITEMFEED);
    layoutIndexById.put(R.layout.item_feed_no_posts, LAYOUT_ITEMFEEDNOPOSTS);
    layoutIndexById.put(R.layout.item_hero, LAYOUT_ITEMHERO);
    layoutIndexById.put(R.layout.item_image_picker, LAYOUT_ITEMIMAGEPICKER);
    layoutIndexById.put(R.layout.item_internal_discussion_comment, LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT);
    layoutIndexById.put(R.layout.item_invited_contact, LAYOUT_ITEMINVITEDCONTACT);
    layoutIndexById.put(R.layout.item_language_selection, LAYOUT_ITEMLANGUAGESELECTION);
    layoutIndexById.put(R.layout.item_leaderboard, LAYOUT_ITEMLEADERBOARD);
    layoutIndexById.put(R.layout.item_manager_broadcast, LAYOUT_ITEMMANAGERBROADCAST);
    layoutIndexById.put(R.layout.item_manager_broadcast_report_recipient, LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT);
    layoutIndexById.put(R.layout.item_nav_menu_view, LAYOUT_ITEMNAVMENUVIEW);
    layoutIndexById.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    layoutIndexById.put(R.layout.item_notification_composite, LAYOUT_ITEMNOTIFICATIONCOMPOSITE);
    layoutIndexById.put(R.layout.item_parent_category, LAYOUT_ITEMPARENTCATEGORY);
    // The five nav-drawer puts map to the consecutive indices 124 to 128, all resolved in
    // createThirdGroupBinding.
    layoutIndexById.put(R.layout.item_profile_community_nav_drawer_bold, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD);
    layoutIndexById.put(R.layout.item_profile_community_nav_drawer_community_links, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS);
    layoutIndexById.put(R.layout.item_profile_community_nav_drawer_grey, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY);
    layoutIndexById.put(R.layout.item_profile_community_nav_drawer_small, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL);
    layoutIndexById.put(R.layout.item_profile_community_nav_drawer_switch_community, LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY);
    layoutIndexById.put(R.layout.item_profile_edit_next, LAYOUT_ITEMPROFILEEDITNEXT);
    layoutIndexById.put(R.layout.item_profile_edit_text, LAYOUT_ITEMPROFILEEDITTEXT);
    layoutIndexById.put(R.layout.item_profile_field, LAYOUT_ITEMPROFILEFIELD);
    layoutIndexById.put(R.layout.item_profile_leaderboard, LAYOUT_ITEMPROFILELEADERBOARD);
    layoutIndexById.put(R.layout.item_quick_link, LAYOUT_ITEMQUICKLINK);
    layoutIndexById.put(R.layout.item_recipient, LAYOUT_ITEMRECIPIENT);
    layoutIndexById.put(R.layout.item_recipients_empty, LAYOUT_ITEMRECIPIENTSEMPTY);
    layoutIndexById.put(R.layout.item_scheduled, LAYOUT_ITEMSCHEDULED);
    layoutIndexById.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    layoutIndexById.put(R.layout.item_see_all_header_view, LAYOUT_ITEMSEEALLHEADERVIEW);
    layoutIndexById.put(R.layout.item_share, LAYOUT_ITEMSHARE);
    layoutIndexById.put(R.layout.item_share_more, LAYOUT_ITEMSHAREMORE);
    layoutIndexById.put(R.layout.item_share_overview, LAYOUT_ITEMSHAREOVERVIEW);
    layoutIndexById.put(R.layout.item_share_overview_list, LAYOUT_ITEMSHAREOVERVIEWLIST);
    layoutIndexById.put(R.layout.item_sub_category, LAYOUT_ITEMSUBCATEGORY);
    layoutIndexById.put(R.layout.item_submit_category_block, LAYOUT_ITEMSUBMITCATEGORYBLOCK);
    layoutIndexById.put(R.layout.item_submit_category_list, LAYOUT_ITEMSUBMITCATEGORYLIST);
    layoutIndexById.put(R.layout.item_submit_manager_category_list, LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST);
    layoutIndexById.put(R.layout.item_submit_search_target, LAYOUT_ITEMSUBMITSEARCHTARGET);
    layoutIndexById.put(R.layout.item_submit_tags_list, LAYOUT_ITEMSUBMITTAGSLIST);
    layoutIndexById.put(R.layout.item_submit_target_all_user, LAYOUT_ITEMSUBMITTARGETALLUSER);
    layoutIndexById.put(R.layout.item_submit_target_list, LAYOUT_ITEMSUBMITTARGETLIST);
    layoutIndexById.put(R.layout.item_submitted, LAYOUT_ITEMSUBMITTED);
    layoutIndexById.put(R.layout.item_survey_option, LAYOUT_ITEMSURVEYOPTION);
    layoutIndexById.put(R.layout.item_text_suggestion, LAYOUT_ITEMTEXTSUGGESTION);
    layoutIndexById.put(R.layout.item_top_post, LAYOUT_ITEMTOPPOST);
    layoutIndexById.put(R.layout.item_user, LAYOUT_ITEMUSER);
    layoutIndexById.put(R.layout.item_user_bookmark, LAYOUT_ITEMUSERBOOKMARK);
    layoutIndexById.put(R.layout.item_user_directory, LAYOUT_ITEMUSERDIRECTORY);
    layoutIndexById.put(R.layout.item_view_create_content_bar, LAYOUT_ITEMVIEWCREATECONTENTBAR);
    layoutIndexById.put(R.layout.item_view_submit_post_bar, LAYOUT_ITEMVIEWSUBMITPOSTBAR);
    layoutIndexById.put(R.layout.leaderboard_header_ranking, LAYOUT_LEADERBOARDHEADERRANKING);
    layoutIndexById.put(R.layout.login_title_helper, LAYOUT_LOGINTITLEHELPER);
    layoutIndexById.put(R.layout.member_award_fragment, LAYOUT_MEMBERAWARDFRAGMENT);
    layoutIndexById.put(R.layout.profile_community_footer, LAYOUT_PROFILECOMMUNITYFOOTER);
    layoutIndexById.put(R.layout.profile_community_header, LAYOUT_PROFILECOMMUNITYHEADER);
    layoutIndexById.put(R.layout.profile_header, LAYOUT_PROFILEHEADER);
    layoutIndexById.put(R.layout.share_v8_connected_channel, LAYOUT_SHAREV8CONNECTEDCHANNEL);
    layoutIndexById.put(R.layout.share_v8_selected_channel, LAYOUT_SHAREV8SELECTEDCHANNEL);
    layoutIndexById.put(R.layout.survey_question_layout, LAYOUT_SURVEYQUESTIONLAYOUT);
    layoutIndexById.put(R.layout.terms_dialog_view, LAYOUT_TERMSDIALOGVIEW);
    layoutIndexById.put(R.layout.translate_view, LAYOUT_TRANSLATEVIEW);
    layoutIndexById.put(R.layout.view_custom_page, LAYOUT_VIEWCUSTOMPAGE);
    // Last of 172 puts, one for each constant declared above.
    layoutIndexById.put(R.layout.view_quick_link, LAYOUT_VIEWQUICKLINK);
  }

  /**
   * Returns further mappers for the data binding runtime to use next to this one. The list holds
   * only the base adapters mapper from the data binding library, so bindings declared there are
   * looked up through that mapper rather than here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; this class caches no mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout inflated with one root view: the R.layout id becomes a local
   * index, 0 ends in null, and otherwise the root's tag must be present and equal the case's
   * string. Example: R.layout.item_feed maps to 110, misses the cases here and in
   * createSecondGroupBinding, and in createThirdGroupBinding a tag of layout/item_feed_0 yields a
   * new ItemFeedBinding, while layout/item_feed_1 throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id comes back as 0 from SparseIntArray.get, not as an exception.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    // Only indices 1 to 172 are stored, so this test separates known layouts from any other id.
    // Other ids skip the tag read entirely and reach the final return.
    if(localizedLayoutId > 0) {
      // Only the view passed in is read. Its tag is the same string that getLayoutId maps back to
      // this R.layout id.
      final Object tag = view.getTag();
      // The null check runs before the switch. A known layout with an untagged root therefore
      // fails with RuntimeException at any index, while an unknown layout with an untagged root
      // still returns null, since this block is never entered.
      if(tag == null) {
        // This message is fixed and does not name the layout, unlike the tag-mismatch messages in
        // the cases below.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string and either returns a new binding or
      // throws. An index that matches a case therefore never continues to the group methods; only
      // indices with no case here fall out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT: {
          // equals is called on the literal, so a tag of any type is accepted as input. Anything
          // other than this exact String fails the test and leads to the throw below.
          if ("layout/about_0".equals(tag)) {
            // component and view go to the constructor as given; this method neither inspects nor
            // stores the component.
            return new AboutBinding(component, view);
          }
          // The message names the layout and echoes the received tag, which shows at once whether
          // another layout's tag or a differently numbered one reached this case.
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBROADCASTPOPUP: {
          if ("layout/activity_broadcast_popup_0".equals(tag)) {
            return new ActivityBroadcastPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_broadcast_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEBUG: {
          if ("layout/activity_debug_0".equals(tag)) {
            return new ActivityDebugBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISCUSSIONCOMMENTLIKES: {
          if ("layout/activity_discussion_comment_likes_0".equals(tag)) {
            return new ActivityDiscussionCommentLikesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_discussion_comment_likes is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINVITE: {
          if ("layout/activity_invite_0".equals(tag)) {
            return new ActivityInviteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAYOUT: {
          if ("layout/activity_layout_0".equals(tag)) {
            return new ActivityLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVESTREAM: {
          if ("layout/activity_live_stream_0".equals(tag)) {
            return new ActivityLiveStreamBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVESTREAMWAITINGROOM: {
          if ("layout/activity_live_stream_waiting_room_0".equals(tag)) {
            return new ActivityLiveStreamWaitingRoomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_stream_waiting_room is invalid. Received: " + tag);
        }
        case  LAYOUT_AWARDICONVIEW: {
          if ("layout/award_icon_view_0".equals(tag)) {
            return new AwardIconViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for award_icon_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BRANCHDIALOG: {
          if ("layout/branch_dialog_0".equals(tag)) {
            return new BranchDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for branch_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BROADCASTREPORTCHARTVIEW: {
          if ("layout/broadcast_report_chart_view_0".equals(tag)) {
            return new BroadcastReportChartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for broadcast_report_chart_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLLERVIEWDISCUSSIONCOMMENTS: {
          if ("layout/controller_view_discussion_comments_0".equals(tag)) {
            return new ControllerViewDiscussionCommentsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controller_view_discussion_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATORVIEW: {
          if ("layout/creator_view_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in a
            // one-element array. The View[] overload below builds the same class from the caller's
            // array.
            return new CreatorViewBinding2(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMDIALOGVIEW: {
          if ("layout/custom_dialog_view_0".equals(tag)) {
            return new CustomDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_dialog_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCHANNELPICKER: {
          if ("layout/fragment_add_channel_picker_0".equals(tag)) {
            // The tag checked is the layout's own name, fragment_add_channel_picker, even though
            // the class built is AddChannelPickerBindingImpl; renaming the class needs no change
            // to the tag.
            return new AddChannelPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_channel_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKMARK: {
          if ("layout/fragment_bookmark_0".equals(tag)) {
            return new FragmentBookmarkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEET: {
          if ("layout/fragment_bottom_sheet_0".equals(tag)) {
            return new FragmentBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMTEXTSUGGESTIONS: {
          if ("layout/fragment_bottom_text_suggestions_0".equals(tag)) {
            return new FragmentBottomTextSuggestionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_text_suggestions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCASTCOMPOSE: {
          if ("layout/fragment_broadcast_compose_0".equals(tag)) {
            return new FragmentBroadcastComposeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCASTSELECTDIVISIONS: {
          if ("layout/fragment_broadcast_select_divisions_0".equals(tag)) {
            // As with most cases whose class name differs from the layout, only the index and the
            // tag string tie this layout to BroadcastDivisionSelectBinding.
            return new BroadcastDivisionSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_select_divisions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCASTSELECTORGANIZATION: {
          if ("layout/fragment_broadcast_select_organization_0".equals(tag)) {
            return new FragmentBroadcastSelectOrganizationBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_select_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCASTSELECTRECIPIENTS: {
          if ("layout/fragment_broadcast_select_recipients_0".equals(tag)) {
            return new FragmentBroadcastSelectRecipientsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_select_recipients is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBROADCASTSELECTREPORTINGMANAGER: {
          if ("layout/fragment_broadcast_select_reporting_manager_0".equals(tag)) {
            return new FragmentBroadcastSelectReportingManagerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_broadcast_select_reporting_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELS: {
          if ("layout/fragment_channels_0".equals(tag)) {
            return new FragmentChannelsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSECONTACTS: {
          if ("layout/fragment_choose_contacts_0".equals(tag)) {
            // The only place in this class that creates InviteEditorBinding, for the
            // fragment_choose_contacts tag.
            return new InviteEditorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENTBAR: {
          if ("layout/fragment_comment_bar_0".equals(tag)) {
            return new FragmentCommentBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENTREPLYLIST: {
          if ("layout/fragment_comment_reply_list_0".equals(tag)) {
            return new FragmentCommentReplyListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comment_reply_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATIONMESSAGEDETAIL: {
          if ("layout/fragment_conversation_message_detail_0".equals(tag)) {
            return new FragmentConversationMessageDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation_message_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATIONSUMMARYLIST: {
          if ("layout/fragment_conversation_summary_list_0".equals(tag)) {
            return new FragmentConversationSummaryListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation_summary_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMPAGE: {
          if ("layout/fragment_custom_page_0".equals(tag)) {
            return new FragmentCustomPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGTEXT: {
          if ("layout/fragment_debug_text_0".equals(tag)) {
            return new FragmentDebugTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIVISIONS: {
          if ("layout/fragment_divisions_0".equals(tag)) {
            return new FragmentDivisionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_divisions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDSWEB: {
          if ("layout/fragment_ds_web_0".equals(tag)) {
            return new FragmentDsWebBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ds_web is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDSWEBBROWSER: {
          if ("layout/fragment_ds_web_browser_0".equals(tag)) {
            // LoginSsoBinding is created only here, for the fragment_ds_web_browser tag.
            return new LoginSsoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ds_web_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITDESCRIPTION: {
          if ("layout/fragment_edit_description_0".equals(tag)) {
            return new FragmentEditDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_description is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILSETTING: {
          if ("layout/fragment_email_setting_0".equals(tag)) {
            return new EmailAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEED: {
          if ("layout/fragment_feed_0".equals(tag)) {
            return new FragmentFeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGECROP: {
          if ("layout/fragment_image_crop_0".equals(tag)) {
            return new FragmentImageCropBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITEDCONTACTS: {
          if ("layout/fragment_invited_contacts_0".equals(tag)) {
            return new InvitedContactsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invited_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESELECTION: {
          if ("layout/fragment_language_selection_0".equals(tag)) {
            // RecyclerViewBindingImpl is created only for fragment_language_selection; no other
            // layout in these switches returns it.
            return new RecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESETTING: {
          if ("layout/fragment_language_setting_0".equals(tag)) {
            return new FragmentLanguageSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEADERBOARD: {
          if ("layout/fragment_leaderboard_0".equals(tag)) {
            return new FragmentLeaderboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leaderboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEADERBOARDHEADER: {
          if ("layout/fragment_leaderboard_header_0".equals(tag)) {
            return new FragmentLeaderboardHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leaderboard_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEFEEDSUBSCRIPTIONS: {
          if ("layout/fragment_manage_feed_subscriptions_0".equals(tag)) {
            return new FragmentManageFeedSubscriptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_feed_subscriptions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERBROADCAST: {
          if ("layout/fragment_manager_broadcast_0".equals(tag)) {
            return new LowerBroadcastBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERBROADCASTREPORT: {
          if ("layout/fragment_manager_broadcast_report_0".equals(tag)) {
            return new BroadcastReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERBROADCASTREPORTSTATS: {
          if ("layout/fragment_manager_broadcast_report_stats_0".equals(tag)) {
            return new FragmentManagerBroadcastReportStatsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERSUBMITLIST: {
          if ("layout/fragment_manager_submit_list_0".equals(tag)) {
            return new FragmentManagerSubmitListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_submit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGERSUBMITPOST: {
          if ("layout/fragment_manager_submit_post_0".equals(tag)) {
            // Returns FragmentSubmitPostBinding for the manager layout. The plain
            // fragment_submit_post tag is matched in createSecondGroupBinding and gives
            // SubmitPostFragmentBinding.
            return new FragmentSubmitPostBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manager_submit_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEBAR: {
          if ("layout/fragment_message_bar_0".equals(tag)) {
            // Last return in this switch. fragment_message_bar gives MessageBarBinding, while
            // fragment_new_message in the next group gives MessageBarBinding2.
            return new MessageBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_bar is invalid. Received: " + tag);
        }
      }
      // Indices above 50 are handled by the following group methods in turn.
      return createSecondGroupBinding(component, view, localizedLayoutId, tag);
    }
    // Reached only when the layout id is not in layoutIndexById. The caller receives null, and no
    // tag is read.
    return null;
  }

  /**
   * Second link of the chain, handling indices 51 to 100 with the same tag test and passing every
   * other index on to createThirdGroupBinding. The tag arrives already checked for null by
   * getDataBinder. A null tag passed in from elsewhere would make a known index throw
   * IllegalArgumentException here instead of RuntimeException.
   */
  private ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Indices below 51 never arrive here, since getDataBinder returns or throws for all of them;
    // they would simply miss every case and move on.
    switch (localizedLayoutId) {
      case  LAYOUT_FRAGMENTMOBILEHOME: {
        if ("layout/fragment_mobile_home_0".equals(tag)) {
          return new FragmentMobileHomeBinding(component, view);
        }
        // As in getDataBinder, a wrong tag for a known layout throws rather than returning null,
        // so callers can tell a mismatch from an unknown layout, which gives null.
        throw new IllegalArgumentException("The tag for fragment_mobile_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUCDECLINE: {
        if ("layout/fragment_muc_decline_0".equals(tag)) {
          return new FragmentMucDeclineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_decline is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUCGATE: {
        if ("layout/fragment_muc_gate_0".equals(tag)) {
          return new FragmentMucGateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_gate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWCOMMENT: {
        if ("layout/fragment_new_comment_0".equals(tag)) {
          return new FragmentNewCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWMESSAGE: {
        if ("layout/fragment_new_message_0".equals(tag)) {
          // fragment_new_message builds MessageBarBinding2, a different class from the
          // MessageBarBinding built for fragment_message_bar at index 50.
          return new MessageBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPASSWORDSETTING: {
        if ("layout/fragment_password_setting_0".equals(tag)) {
          // ChangePasswordBindingImpl is the binding for fragment_password_setting, at index 57.
          return new ChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_password_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEEDIT: {
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new ProfileEditBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPUBLICNEWSFEED: {
        if ("layout/fragment_public_news_feed_0".equals(tag)) {
          return new FragmentPublicNewsFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_news_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREMORE: {
        if ("layout/fragment_share_more_0".equals(tag)) {
          return new FragmentShareMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREPOST: {
        if ("layout/fragment_share_post_0".equals(tag)) {
          return new FragmentSharePostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREPOSTV8: {
        if ("layout/fragment_share_post_v8_0".equals(tag)) {
          return new FragmentSharePostV8Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post_v8 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOWCARD: {
        if ("layout/fragment_show_card_0".equals(tag)) {
          return new FragmentShowCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITCATEGORYBOTTOM: {
        if ("layout/fragment_submit_category_bottom_0".equals(tag)) {
          return new FragmentSubmitCategoryBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_category_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITLIST: {
        if ("layout/fragment_submit_list_0".equals(tag)) {
          return new FragmentSubmitListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITPOST: {
        if ("layout/fragment_submit_post_0".equals(tag)) {
          // Counterpart of the manager case at index 49: this tag builds
          // SubmitPostFragmentBinding.
          return new SubmitPostFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_post is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITPREVIEW: {
        if ("layout/fragment_submit_preview_0".equals(tag)) {
          return new FragmentSubmitPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUBMITSETTINGS: {
        if ("layout/fragment_submit_settings_0".equals(tag)) {
          return new SubmitSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSURVEYQUESTIONS: {
        if ("layout/fragment_survey_questions_0".equals(tag)) {
          // SurveyQuestionsBinding here is distinct from SurveyQuestionBinding, which
          // createFourthGroupBinding builds for survey_question_layout.
          return new SurveyQuestionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_survey_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERDIRECTORY: {
        if ("layout/fragment_user_directory_0".equals(tag)) {
          return new DirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_directory is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYFIVE: {
        if ("layout/include_image_gallery_five_0".equals(tag)) {
          // The four gallery cases follow their indices 73 to 76, five first; each returns a class
          // named after its own layout.
          return new IncludeImageGalleryFiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_five is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYFOUR: {
        if ("layout/include_image_gallery_four_0".equals(tag)) {
          return new IncludeImageGalleryFourBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_four is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYTHREE: {
        if ("layout/include_image_gallery_three_0".equals(tag)) {
          return new IncludeImageGalleryThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_three is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEIMAGEGALLERYTWO: {
        if ("layout/include_image_gallery_two_0".equals(tag)) {
          return new IncludeImageGalleryTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_two is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEINTERNALDISCUSSIONHEADER: {
        if ("layout/include_internal_discussion_header_0".equals(tag)) {
          return new IncludeInternalDiscussionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_internal_discussion_header is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDELOGINFOOTER: {
        if ("layout/include_login_footer_0".equals(tag)) {
          return new IncludeLoginFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_login_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEPOSTAUTHORVIEW: {
        if ("layout/include_post_author_view_0".equals(tag)) {
          return new IncludePostAuthorViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_author_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEPOSTSNIPPETVIEW: {
        if ("layout/include_post_snippet_view_0".equals(tag)) {
          return new PostSnippetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_snippet_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESHARETOP: {
        if ("layout/include_share_top_0".equals(tag)) {
          return new IncludeShareTopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_top is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESHAREVIEW: {
        if ("layout/include_share_view_0".equals(tag)) {
          // ShareOptionsBindingImpl is built for the include_share_view tag, at index 82.
          return new ShareOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESINGLEMEDIA: {
        if ("layout/include_single_media_0".equals(tag)) {
          // ManagerSubmitPostBinding is built for include_single_media, not for either submit-post
          // fragment layout.
          return new ManagerSubmitPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_single_media is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESTATISTICSBANNER: {
        if ("layout/include_statistics_banner_0".equals(tag)) {
          // PostStatisticsBinding is built for include_statistics_banner, at index 84.
          return new PostStatisticsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_statistics_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESURVEYOPTIONVIEWS: {
        if ("layout/include_survey_option_views_0".equals(tag)) {
          // Same array wrapping as creator_view: ListItemOptionBinding takes a View array, here
          // with the single root as its only element.
          return new ListItemOptionBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEWEBVIEWPOPUP: {
        if ("layout/include_web_view_popup_0".equals(tag)) {
          return new WebViewPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_web_view_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDCHANNELHORIZONTAL: {
        if ("layout/item_add_channel_horizontal_0".equals(tag)) {
          return new ItemAddChannelHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDCHANNELPICKER: {
        if ("layout/item_add_channel_picker_0".equals(tag)) {
          return new ItemAddChannelPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMALLLEADERBOARD: {
        if ("layout/item_all_leaderboard_0".equals(tag)) {
          return new ItemAllLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_all_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAWARDBADGE: {
        if ("layout/item_award_badge_0".equals(tag)) {
          return new ItemAwardBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_award_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTDETAILSTATS: {
        if ("layout/item_broadcast_detail_stats_0".equals(tag)) {
          return new ItemBroadcastDetailStatsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_detail_stats is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTREPORTRECIPIENTS: {
        if ("layout/item_broadcast_report_recipients_0".equals(tag)) {
          return new ItemBroadcastReportRecipientsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_report_recipients is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBROADCASTSEARCHPOST: {
        if ("layout/item_broadcast_search_post_0".equals(tag)) {
          return new ItemBroadcastSearchPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_search_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCAROUSELPOST: {
        if ("layout/item_carousel_post_0".equals(tag)) {
          return new ItemCarouselPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELHORIZONTAL: {
        if ("layout/item_channel_horizontal_0".equals(tag)) {
          // item_channel_horizontal yields ChannelItemBinding2, and the vertical variant below
          // yields ItemChannelVerticalBinding2.
          return new ChannelItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHANNELVERTICAL: {
        if ("layout/item_channel_vertical_0".equals(tag)) {
          return new ItemChannelVerticalBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_vertical is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONNECTEDCHANNEL: {
        if ("layout/item_connected_channel_0".equals(tag)) {
          return new ItemConnectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_connected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONTACTS: {
        if ("layout/item_contacts_0".equals(tag)) {
          return new ItemContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONVERSATIONSUMMARY: {
        if ("layout/item_conversation_summary_0".equals(tag)) {
          return new ItemConversationSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGECARDVIEW: {
        if ("layout/item_custom_page_card_view_0".equals(tag)) {
          // Last case of this group, index 100. It is the only item_custom_page layout handled
          // here; the other seven follow in createThirdGroupBinding.
          return new ItemCustomPageCardViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_card_view is invalid. Received: " + tag);
      }
    }
    // Any index this switch did not claim continues down the chain. The call is the method's last
    // statement, so its result returns unchanged through getDataBinder.
    return createThirdGroupBinding(component, view, localizedLayoutId, tag);
  }

  /**
   * Third link, handling indices 101 to 150 with the same tag rule and then handing off to
   * createFourthGroupBinding.
   */
  private ViewDataBinding createThirdGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case  LAYOUT_ITEMCUSTOMPAGECARDS: {
        if ("layout/item_custom_page_cards_0".equals(tag)) {
          // First case of this group, index 101, reached after missing the 100 cases of the two
          // earlier switches.
          return new ItemCustomPageCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_cards is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGECAROUSELVIEW: {
        if ("layout/item_custom_page_carousel_view_0".equals(tag)) {
          return new ItemCustomPageCarouselViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_carousel_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEDOCUMENTVIEW: {
        if ("layout/item_custom_page_document_view_0".equals(tag)) {
          return new ItemCustomPageDocumentViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_document_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEMEDIAVIEW: {
        if ("layout/item_custom_page_media_view_0".equals(tag)) {
          return new ItemCustomPageMediaViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_media_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGESTOCKTICKERVIEW: {
        if ("layout/item_custom_page_stock_ticker_view_0".equals(tag)) {
          return new ItemCustomPageStockTickerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_stock_ticker_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGETOPPOSTS: {
        if ("layout/item_custom_page_top_posts_0".equals(tag)) {
          return new ItemCustomPageTopPostsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_top_posts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMPAGEWEBVIEW: {
        if ("layout/item_custom_page_web_view_0".equals(tag)) {
          return new ItemCustomPageWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIVISION: {
        if ("layout/item_division_0".equals(tag)) {
          // item_division yields DivisionCheckBoxBinding, at index 108.
          return new DivisionCheckBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_division is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENT: {
        if ("layout/item_document_0".equals(tag)) {
          return new ItemDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEED: {
        if ("layout/item_feed_0".equals(tag)) {
          // The item_feed example ends here: index 110 reaches this case after the first two
          // switches, and the tag layout/item_feed_0 produces the binding.
          return new ItemFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEEDNOPOSTS: {
        if ("layout/item_feed_no_posts_0".equals(tag)) {
          return new ItemFeedNoPostsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_no_posts is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHERO: {
        if ("layout/item_hero_0".equals(tag)) {
          return new ItemHeroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hero is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGEPICKER: {
        if ("layout/item_image_picker_0".equals(tag)) {
          return new ItemImagePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINTERNALDISCUSSIONCOMMENT: {
        if ("layout/item_internal_discussion_comment_0".equals(tag)) {
          return new ItemInternalDiscussionCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_internal_discussion_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVITEDCONTACT: {
        if ("layout/item_invited_contact_0".equals(tag)) {
          return new ItemInvitedContactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invited_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLANGUAGESELECTION: {
        if ("layout/item_language_selection_0".equals(tag)) {
          return new ItemLanguageSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_language_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLEADERBOARD: {
        if ("layout/item_leaderboard_0".equals(tag)) {
          return new ItemLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMANAGERBROADCAST: {
        if ("layout/item_manager_broadcast_0".equals(tag)) {
          return new ItemManagerBroadcastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMANAGERBROADCASTREPORTRECIPIENT: {
        if ("layout/item_manager_broadcast_report_recipient_0".equals(tag)) {
          return new ItemManagerBroadcastReportRecipientBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast_report_recipient is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNAVMENUVIEW: {
        if ("layout/item_nav_menu_view_0".equals(tag)) {
          return new ItemNavMenuViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nav_menu_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          // item_notification yields NotificationItemBinding, while the composite layout below
          // keeps the layout's word order.
          return new NotificationItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATIONCOMPOSITE: {
        if ("layout/item_notification_composite_0".equals(tag)) {
          return new ItemNotificationCompositeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_composite is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPARENTCATEGORY: {
        if ("layout/item_parent_category_0".equals(tag)) {
          return new ItemParentCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_parent_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERBOLD: {
        if ("layout/item_profile_community_nav_drawer_bold_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerBoldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_bold is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERCOMMUNITYLINKS: {
        if ("layout/item_profile_community_nav_drawer_community_links_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerCommunityLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_community_links is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERGREY: {
        if ("layout/item_profile_community_nav_drawer_grey_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerGreyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_grey is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSMALL: {
        if ("layout/item_profile_community_nav_drawer_small_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSmallBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_small is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILECOMMUNITYNAVDRAWERSWITCHCOMMUNITY: {
        if ("layout/item_profile_community_nav_drawer_switch_community_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSwitchCommunityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_switch_community is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEEDITNEXT: {
        if ("layout/item_profile_edit_next_0".equals(tag)) {
          return new ItemProfileEditNextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_next is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEEDITTEXT: {
        if ("layout/item_profile_edit_text_0".equals(tag)) {
          return new ItemProfileEditTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILEFIELD: {
        if ("layout/item_profile_field_0".equals(tag)) {
          return new ItemProfileFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_field is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROFILELEADERBOARD: {
        if ("layout/item_profile_leaderboard_0".equals(tag)) {
          return new ItemProfileLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_leaderboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUICKLINK: {
        if ("layout/item_quick_link_0".equals(tag)) {
          return new ItemQuickLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_link is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECIPIENT: {
        if ("layout/item_recipient_0".equals(tag)) {
          // item_recipient yields RecipientItemBinding2, and item_recipients_empty below yields
          // ItemRecipientsEmptyBinding2.
          return new RecipientItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipient is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECIPIENTSEMPTY: {
        if ("layout/item_recipients_empty_0".equals(tag)) {
          return new ItemRecipientsEmptyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipients_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCHEDULED: {
        if ("layout/item_scheduled_0".equals(tag)) {
          return new ItemScheduledBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scheduled is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCH: {
        if ("layout/item_search_0".equals(tag)) {
          return new ItemSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEEALLHEADERVIEW: {
        if ("layout/item_see_all_header_view_0".equals(tag)) {
          return new ItemSeeAllHeaderViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_see_all_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHARE: {
        if ("layout/item_share_0".equals(tag)) {
          return new ItemShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREMORE: {
        if ("layout/item_share_more_0".equals(tag)) {
          return new ItemShareMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREOVERVIEW: {
        if ("layout/item_share_overview_0".equals(tag)) {
          return new ItemShareOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHAREOVERVIEWLIST: {
        if ("layout/item_share_overview_list_0".equals(tag)) {
          return new ItemShareOverviewListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBCATEGORY: {
        if ("layout/item_sub_category_0".equals(tag)) {
          // item_sub_category yields SubscriptionCategoryBinding, at index 143.
          return new SubscriptionCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITCATEGORYBLOCK: {
        if ("layout/item_submit_category_block_0".equals(tag)) {
          return new ItemSubmitCategoryBlockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_block is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITCATEGORYLIST: {
        if ("layout/item_submit_category_list_0".equals(tag)) {
          return new ItemSubmitCategoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITMANAGERCATEGORYLIST: {
        if ("layout/item_submit_manager_category_list_0".equals(tag)) {
          return new ItemSubmitManagerCategoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_manager_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITSEARCHTARGET: {
        if ("layout/item_submit_search_target_0".equals(tag)) {
          // item_submit_search_target yields OverviewCheckBinding.
          return new OverviewCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_search_target is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTAGSLIST: {
        if ("layout/item_submit_tags_list_0".equals(tag)) {
          // item_submit_tags_list yields SubmitTagItemBinding.
          return new SubmitTagItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_tags_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTARGETALLUSER: {
        if ("layout/item_submit_target_all_user_0".equals(tag)) {
          return new ItemSubmitTargetAllUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_all_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBMITTARGETLIST: {
        if ("layout/item_submit_target_list_0".equals(tag)) {
          // Last case of this group, index 150; all higher indices go on to
          // createFourthGroupBinding.
          return new ItemSubmitTargetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_list is invalid. Received: " + tag);
      }
    }
    // Indices above 150 continue to the last group.
    return createFourthGroupBinding(component, view, localizedLayoutId, tag);
  }

  /**
   * Last link, handling indices 151 to 172. Every index layoutIndexById can hold has a case in
   * exactly one of the four switches, so the final null is reached only by an index outside 1 to
   * 172.
   */
  private ViewDataBinding createFourthGroupBinding(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case  LAYOUT_ITEMSUBMITTED: {
        if ("layout/item_submitted_0".equals(tag)) {
          // First case of this group, index 151, reached after missing the 150 cases of the three
          // earlier switches.
          return new ItemSubmittedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submitted is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSURVEYOPTION: {
        if ("layout/item_survey_option_0".equals(tag)) {
          // item_survey_option yields SurveyQuestionOptionBinding.
          return new SurveyQuestionOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_survey_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEXTSUGGESTION: {
        if ("layout/item_text_suggestion_0".equals(tag)) {
          return new ItemTextSuggestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text_suggestion is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOPPOST: {
        if ("layout/item_top_post_0".equals(tag)) {
          return new ItemTopPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_top_post is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSER: {
        if ("layout/item_user_0".equals(tag)) {
          return new ItemUserBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERBOOKMARK: {
        if ("layout/item_user_bookmark_0".equals(tag)) {
          // item_user_bookmark yields BookmarkItemBinding2, while item_user above yields
          // ItemUserBinding2.
          return new BookmarkItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_bookmark is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERDIRECTORY: {
        if ("layout/item_user_directory_0".equals(tag)) {
          return new ItemUserDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_directory is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWCREATECONTENTBAR: {
        if ("layout/item_view_create_content_bar_0".equals(tag)) {
          return new ItemViewCreateContentBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_create_content_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWSUBMITPOSTBAR: {
        if ("layout/item_view_submit_post_bar_0".equals(tag)) {
          return new ItemViewSubmitPostBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_submit_post_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LEADERBOARDHEADERRANKING: {
        if ("layout/leaderboard_header_ranking_0".equals(tag)) {
          // leaderboard_header_ranking yields LeaderboardUserRowBinding.
          return new LeaderboardUserRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_header_ranking is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINTITLEHELPER: {
        if ("layout/login_title_helper_0".equals(tag)) {
          // login_title_helper yields LoginHelperBinding.
          return new LoginHelperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_title_helper is invalid. Received: " + tag);
      }
      case  LAYOUT_MEMBERAWARDFRAGMENT: {
        if ("layout/member_award_fragment_0".equals(tag)) {
          return new MemberAwardFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for member_award_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECOMMUNITYFOOTER: {
        if ("layout/profile_community_footer_0".equals(tag)) {
          // profile_community_footer yields ProfileCommunityFooterBindingImpl; the header below
          // has no Impl ending.
          return new ProfileCommunityFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECOMMUNITYHEADER: {
        if ("layout/profile_community_header_0".equals(tag)) {
          return new ProfileCommunityHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEHEADER: {
        if ("layout/profile_header_0".equals(tag)) {
          return new ProfileHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_header is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREV8CONNECTEDCHANNEL: {
        if ("layout/share_v8_connected_channel_0".equals(tag)) {
          return new ShareV8ConnectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_connected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREV8SELECTEDCHANNEL: {
        if ("layout/share_v8_selected_channel_0".equals(tag)) {
          return new ShareV8SelectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_selected_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_SURVEYQUESTIONLAYOUT: {
        if ("layout/survey_question_layout_0".equals(tag)) {
          // survey_question_layout yields SurveyQuestionBinding, singular, not the
          // SurveyQuestionsBinding built at index 71.
          return new SurveyQuestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for survey_question_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TERMSDIALOGVIEW: {
        if ("layout/terms_dialog_view_0".equals(tag)) {
          return new TermsDialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for terms_dialog_view is invalid. Received: " + tag);
      }
      case  LAYOUT_TRANSLATEVIEW: {
        if ("layout/translate_view_0".equals(tag)) {
          // The third array layout: TranslateViewBinding2 receives a one-element array holding the
          // single root, as in the creator_view and survey-option cases.
          return new TranslateViewBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCUSTOMPAGE: {
        if ("layout/view_custom_page_0".equals(tag)) {
          return new ViewCustomPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_page is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWQUICKLINK: {
        if ("layout/view_quick_link_0".equals(tag)) {
          // Last case of the chain, index 172. view_quick_link yields QuickLinksBinding.
          return new QuickLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_quick_link is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside every group; the caller then receives null, as for an
    // unknown layout id.
    return null;
  }

  /**
   * Builds the binding for a layout whose binding takes several root views. Only creator_view,
   * include_survey_option_views and translate_view are handled. Any other known layout returns
   * null here rather than throwing; for example R.layout.about maps to index 1, matches no case
   * below and yields null even with a correct tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before the table is read, which also keeps views[0] below
    // in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an unknown id reads as 0 and ends in the final
    // null.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked. Tags on the remaining views play no part in
      // choosing or checking the binding.
      final Object tag = views[0].getTag();
      // Unlike a null array, which returns null, a null tag on a known layout throws
      // RuntimeException, matching the single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only three cases, each passing the caller's array as given to the binding constructor.
      switch(localizedLayoutId) {
        case  LAYOUT_CREATORVIEW: {
          if ("layout/creator_view_0".equals(tag)) {
            // Same tag string as the single-view case for creator_view, so either overload accepts
            // the same inflated root.
            return new CreatorViewBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESURVEYOPTIONVIEWS: {
          if ("layout/include_survey_option_views_0".equals(tag)) {
            // Same tag as the single-view case; here ListItemOptionBinding receives every view of
            // the array, not a wrapped single root.
            return new ListItemOptionBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSLATEVIEW: {
          if ("layout/translate_view_0".equals(tag)) {
            // Same tag as the single-view case for translate_view, with the full array passed on.
            return new TranslateViewBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known layouts other than the three above.
    return null;
  }

  /**
   * Does the reverse of the tag check, turning a tag string such as layout/item_feed_0 into
   * R.layout.item_feed through InnerLayoutIdLookup. It returns 0 for a null or unlisted tag, so 0
   * again means the tag is not handled by this mapper.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map would also answer null for a null key, giving the same 0. Returning early skips the
    // lookup and, if the map has not been used yet, leaves InnerLayoutIdLookup uninitialized.
    if (tag == null) {
      return 0;
    }
    // The first use here runs InnerLayoutIdLookup's static initializer, which fills all 172
    // entries; later calls only read the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing, because returning tmpVal directly for an unlisted
    // tag would throw NullPointerException. Example: layout/item_feed_1 is not a key, so the
    // result is 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name, for example 50 into post and 74 into
   * viewModel. Ids outside 0 to 76 are absent; SparseArray.get then returns null, which is passed
   * on unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call runs InnerBrLookup's static initializer; nothing else in this class touches
    // that table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Held in a nested class so the 77-entry table is built only when convertBrIdToString is first
   * called, under the JVM's one-time class initialization, rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 77 equals the number of entries, ids 0 through 76 with no gaps, so the puts below
     * never grow the arrays.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(77);

    static {
      // Id 0 maps to _all, the only name that begins with an underscore. The remaining ids carry
      // names in sorted order starting from 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "accentColor");
      sKeys.put(2, "actionBarColor");
      sKeys.put(3, "adapter");
      sKeys.put(4, "allowInvalidSslCert");
      sKeys.put(5, "authServiceUrl");
      sKeys.put(6, "backgroundColor");
      sKeys.put(7, "bookmark");
      sKeys.put(8, "broadcast");
      // canSharePrivilege sorts before cancelButton because the order compares character codes,
      // and uppercase S precedes lowercase c.
      sKeys.put(9, "canSharePrivilege");
      sKeys.put(10, "cancelButton");
      sKeys.put(11, "category");
      sKeys.put(12, "channel");
      sKeys.put(13, "channelHolder");
      sKeys.put(14, "checked");
      sKeys.put(15, "contact");
      sKeys.put(16, "currentUser");
      sKeys.put(17, "customImage");
      sKeys.put(18, "date");
      sKeys.put(19, "details");
      sKeys.put(20, "directoryUser");
      sKeys.put(21, "disableCopyPaste");
      sKeys.put(22, "division");
      sKeys.put(23, "divisionError");
      sKeys.put(24, "divisions");
      sKeys.put(25, "editable");
      sKeys.put(26, "email");
      sKeys.put(27, "enableBoxerEmail");
      sKeys.put(28, "eventHandler");
      sKeys.put(29, "fragment");
      sKeys.put(30, "hasBadge");
      sKeys.put(31, "imageSize");
      sKeys.put(32, "images");
      sKeys.put(33, "isCurrentUser");
      sKeys.put(34, "isInEditMode");
      sKeys.put(35, "isInline");
      sKeys.put(36, "isTagVisible");
      sKeys.put(37, "isTwitter");
      sKeys.put(38, "leaderboard");
      sKeys.put(39, "leaderboardAdapter");
      sKeys.put(40, "leaderboardUser");
      sKeys.put(41, "likesCount");
      sKeys.put(42, "member");
      sKeys.put(43, "messageEnabled");
      sKeys.put(44, "mode");
      sKeys.put(45, "name");
      sKeys.put(46, "navigationItem");
      sKeys.put(47, "option");
      sKeys.put(48, "parentId");
      sKeys.put(49, "path");
      // Example: convertBrIdToString(50) returns post, an exact integer match with no range or
      // prefix logic.
      sKeys.put(50, "post");
      sKeys.put(51, "postTag");
      sKeys.put(52, "profilePictureUrl");
      sKeys.put(53, "question");
      sKeys.put(54, "questionIndex");
      sKeys.put(55, "questionType");
      sKeys.put(56, "rankingUsers");
      sKeys.put(57, "recipient");
      sKeys.put(58, "selected");
      sKeys.put(59, "selectedUser");
      sKeys.put(60, "sharedStatus");
      // sharedStatus at 60 and sharesStatus at 61 differ by one letter and are separate ids; each
      // id returns only its own spelling.
      sKeys.put(61, "sharesStatus");
      sKeys.put(62, "state");
      sKeys.put(63, "statistics");
      sKeys.put(64, "survey");
      sKeys.put(65, "tag");
      sKeys.put(66, "target");
      sKeys.put(67, "textColor");
      sKeys.put(68, "title");
      sKeys.put(69, "user");
      sKeys.put(70, "userAward");
      sKeys.put(71, "userId");
      sKeys.put(72, "userOverview");
      sKeys.put(73, "usersEnvironmentSettings");
      // viewModel at 74 and viewmodel at 75 differ only in case. They are separate entries, and
      // uppercase M sorts first.
      sKeys.put(74, "viewModel");
      sKeys.put(75, "viewmodel");
      // 76 is the highest id. An id of 77 or above, or any negative id, returns null from
      // convertBrIdToString.
      sKeys.put(76, "widthRelativeToParent");
    }
  }

  /**
   * Like InnerBrLookup, held in a nested class so the map is built on the first getLayoutId call
   * with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 172 up to a table of 256 slots with a resize
     * threshold of 192 at the default load factor 0.75, so the 172 puts below never trigger a
     * rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(172);

    static {
      // Each key is the same tag string that the matching case in the group methods checks, and
      // each value is the R.layout id that layoutIndexById maps to an index. The three tables must
      // therefore name the same layouts.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_broadcast_popup_0", R.layout.activity_broadcast_popup);
      sKeys.put("layout/activity_debug_0", R.layout.activity_debug);
      sKeys.put("layout/activity_discussion_comment_likes_0", R.layout.activity_discussion_comment_likes);
      sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
      sKeys.put("layout/activity_layout_0", R.layout.activity_layout);
      sKeys.put("layout/activity_live_stream_0", R.layout.activity_live_stream);
      sKeys.put("layout/activity_live_stream_waiting_room_0", R.layout.activity_live_stream_waiting_room);
      sKeys.put("layout/award_icon_view_0", R.layout.award_icon_view);
      sKeys.put("layout/branch_dialog_0", R.layout.branch_dialog);
      sKeys.put("layout/broadcast_report_chart_view_0", R.layout.broadcast_report_chart_view);
      sKeys.put("layout/controller_view_discussion_comments_0", R.layout.controller_view_discussion_comments);
      // creator_view is listed like any other layout; getLayoutId does not set apart the three
      // array layouts from the rest.
      sKeys.put("layout/creator_view_0", R.layout.creator_view);
      sKeys.put("layout/custom_dialog_view_0", R.layout.custom_dialog_view);
      sKeys.put("layout/fragment_add_channel_picker_0", R.layout.fragment_add_channel_picker);
      sKeys.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
      sKeys.put("layout/fragment_bottom_sheet_0", R.layout.fragment_bottom_sheet);
      sKeys.put("layout/fragment_bottom_text_suggestions_0", R.layout.fragment_bottom_text_suggestions);
      sKeys.put("layout/fragment_broadcast_compose_0", R.layout.fragment_broadcast_compose);
      sKeys.put("layout/fragment_broadcast_select_divisions_0", R.layout.fragment_broadcast_select_divisions);
      sKeys.put("layout/fragment_broadcast_select_organization_0", R.layout.fragment_broadcast_select_organization);
      sKeys.put("layout/fragment_broadcast_select_recipients_0", R.layout.fragment_broadcast_select_recipients);
      sKeys.put("layout/fragment_broadcast_select_reporting_manager_0", R.layout.fragment_broadcast_select_reporting_manager);
      sKeys.put("layout/fragment_channels_0", R.layout.fragment_channels);
      sKeys.put("layout/fragment_choose_contacts_0", R.layout.fragment_choose_contacts);
      sKeys.put("layout/fragment_comment_bar_0", R.layout.fragment_comment_bar);
      sKeys.put("layout/fragment_comment_reply_list_0", R.layout.fragment_comment_reply_list);
      sKeys.put("layout/fragment_conversation_message_detail_0", R.layout.fragment_conversation_message_detail);
      sKeys.put("layout/fragment_conversation_summary_list_0", R.layout.fragment_conversation_summary_list);
      sKeys.put("layout/fragment_custom_page_0", R.layout.fragment_custom_page);
      sKeys.put("layout/fragment_debug_text_0", R.layout.fragment_debug_text);
      sKeys.put("layout/fragment_divisions_0", R.layout.fragment_divisions);
      sKeys.put("layout/fragment_ds_web_0", R.layout.fragment_ds_web);
      sKeys.put("layout/fragment_ds_web_browser_0", R.layout.fragment_ds_web_browser);
      sKeys.put("layout/fragment_edit_description_0", R.layout.fragment_edit_description);
      sKeys.put("layout/fragment_email_setting_0", R.layout.fragment_email_setting);
      sKeys.put("layout/fragment_feed_0", R.layout.fragment_feed);
      sKeys.put("layout/fragment_image_crop_0", R.layout.fragment_image_crop);
      sKeys.put("layout/fragment_invited_contacts_0", R.layout.fragment_invited_contacts);
      sKeys.put("layout/fragment_language_selection_0", R.layout.fragment_language_selection);
      sKeys.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
      sKeys.put("layout/fragment_leaderboard_0", R.layout.fragment_leaderboard);
      sKeys.put("layout/fragment_leaderboard_header_0", R.layout.fragment_leaderboard_header);
      sKeys.put("layout/fragment_manage_feed_subscriptions_0", R.layout.fragment_manage_feed_subscriptions);
      sKeys.put("layout/fragment_manager_broadcast_0", R.layout.fragment_manager_broadcast);
      sKeys.put("layout/fragment_manager_broadcast_report_0", R.layout.fragment_manager_broadcast_report);
      sKeys.put("layout/fragment_manager_broadcast_report_stats_0", R.layout.fragment_manager_broadcast_report_stats);
      sKeys.put("layout/fragment_manager_submit_list_0", R.layout.fragment_manager_submit_list);
      sKeys.put("layout/fragment_manager_submit_post_0", R.layout.fragment_manager_submit_post);
      sKeys.put("layout/fragment_message_bar_0", R.layout.fragment_message_bar);
      sKeys.put("layout/fragment_mobile_home_0", R.layout.fragment_mobile_home);
      sKeys.put("layout/fragment_muc_decline_0", R.layout.fragment_muc_decline);
      sKeys.put("layout/fragment_muc_gate_0", R.layout.fragment_muc_gate);
      sKeys.put("layout/fragment_new_comment_0", R.layout.fragment_new_comment);
      sKeys.put("layout/fragment_new_message_0", R.layout.fragment_new_message);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      // Keys are compared with String.equals through their hash, so
      // layout/fragment_password_setting_0 must match the tag exactly, including case and the _0
      // ending.
      sKeys.put("layout/fragment_password_setting_0", R.layout.fragment_password_setting);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_edit_0", R.layout.fragment_profile_edit);
      sKeys.put("layout/fragment_public_news_feed_0", R.layout.fragment_public_news_feed);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_share_more_0", R.layout.fragment_share_more);
      sKeys.put("layout/fragment_share_post_0", R.layout.fragment_share_post);
      sKeys.put("layout/fragment_share_post_v8_0", R.layout.fragment_share_post_v8);
      sKeys.put("layout/fragment_show_card_0", R.layout.fragment_show_card);
      sKeys.put("layout/fragment_submit_category_bottom_0", R.layout.fragment_submit_category_bottom);
      sKeys.put("layout/fragment_submit_list_0", R.layout.fragment_submit_list);
      sKeys.put("layout/fragment_submit_post_0", R.layout.fragment_submit_post);
      sKeys.put("layout/fragment_submit_preview_0", R.layout.fragment_submit_preview);
      sKeys.put("layout/fragment_submit_settings_0", R.layout.fragment_submit_settings);
      sKeys.put("layout/fragment_survey_questions_0", R.layout.fragment_survey_questions);
      sKeys.put("layout/fragment_user_directory_0", R.layout.fragment_user_directory);
      sKeys.put("layout/include_image_gallery_five_0", R.layout.include_image_gallery_five);
      sKeys.put("layout/include_image_gallery_four_0", R.layout.include_image_gallery_four);
      sKeys.put("layout/include_image_gallery_three_0", R.layout.include_image_gallery_three);
      sKeys.put("layout/include_image_gallery_two_0", R.layout.include_image_gallery_two);
      sKeys.put("layout/include_internal_discussion_header_0", R.layout.include_internal_discussion_header);
      sKeys.put("layout/include_login_footer_0", R.layout.include_login_footer);
      sKeys.put("layout/include_post_author_view_0", R.layout.include_post_author_view);
      sKeys.put("layout/include_post_snippet_view_0", R.layout.include_post_snippet_view);
      sKeys.put("layout/include_share_top_0", R.layout.include_share_top);
      sKeys.put("layout/include_share_view_0", R.layout.include_share_view);
      sKeys.put("layout/include_single_media_0", R.layout.include_single_media);
      sKeys.put("layout/include_statistics_banner_0", R.layout.include_statistics_banner);
      // Another array layout listed without special handling; getLayoutId returns its R.layout id
      // whichever getDataBinder overload the caller uses afterwards.
      sKeys.put("layout/include_survey_option_views_0", R.layout.include_survey_option_views);
      sKeys.put("layout/include_web_view_popup_0", R.layout.include_web_view_popup);
      sKeys.put("layout/item_add_channel_horizontal_0", R.layout.item_add_channel_horizontal);
      sKeys.put("layout/item_add_channel_picker_0", R.layout.item_add_channel_picker);
      sKeys.put("layout/item_all_leaderboard_0", R.layout.item_all_leaderboard);
      sKeys.put("layout/item_award_badge_0", R.layout.item_award_badge);
      sKeys.put("layout/item_broadcast_detail_stats_0", R.layout.item_broadcast_detail_stats);
      sKeys.put("layout/item_broadcast_report_recipients_0", R.layout.item_broadcast_report_recipients);
      sKeys.put("layout/item_broadcast_search_post_0", R.layout.item_broadcast_search_post);
      sKeys.put("layout/item_carousel_post_0", R.layout.item_carousel_post);
      sKeys.put("layout/item_channel_horizontal_0", R.layout.item_channel_horizontal);
      sKeys.put("layout/item_channel_vertical_0", R.layout.item_channel_vertical);
      sKeys.put("layout/item_connected_channel_0", R.layout.item_connected_channel);
      sKeys.put("layout/item_contacts_0", R.layout.item_contacts);
      sKeys.put("layout/item_conversation_summary_0", R.layout.item_conversation_summary);
      sKeys.put("layout/item_custom_page_card_view_0", R.layout.item_custom_page_card_view);
      sKeys.put("layout/item_custom_page_cards_0", R.layout.item_custom_page_cards);
      sKeys.put("layout/item_custom_page_carousel_view_0", R.layout.item_custom_page_carousel_view);
      sKeys.put("layout/item_custom_page_document_view_0", R.layout.item_custom_page_document_view);
      sKeys.put("layout/item_custom_page_media_view_0", R.layout.item_custom_page_media_view);
      sKeys.put("layout/item_custom_page_stock_ticker_view_0", R.layout.item_custom_page_stock_ticker_view);
      sKeys.put("layout/item_custom_page_top_posts_0", R.layout.item_custom_page_top_posts);
      sKeys.put("layout/item_custom_page_web_view_0", R.layout.item_custom_page_web_view);
      sKeys.put("layout/item_division_0", R.layout.item_division);
      sKeys.put("layout/item_document_0", R.layout.item_document);
      // The item_feed example in reverse: getLayoutId with layout/item_feed_0 returns this
      // R.layout id, which layoutIndexById turns into 110.
      sKeys.put("layout/item_feed_0", R.layout.item_feed);
      sKeys.put("layout/item_feed_no_posts_0", R.layout.item_feed_no_posts);
      sKeys.put("layout/item_hero_0", R.layout.item_hero);
      sKeys.put("layout/item_image_picker_0", R.layout.item_image_picker);
      sKeys.put("layout/item_internal_discussion_comment_0", R.layout.item_internal_discussion_comment);
      sKeys.put("layout/item_invited_contact_0", R.layout.item_invited_contact);
      sKeys.put("layout/item_language_selection_0", R.layout.item_language_selection);
      sKeys.put("layout/item_leaderboard_0", R.layout.item_leaderboard);
      sKeys.put("layout/item_manager_broadcast_0", R.layout.item_manager_broadcast);
      sKeys.put("layout/item_manager_broadcast_report_recipient_0", R.layout.item_manager_broadcast_report_recipient);
      sKeys.put("layout/item_nav_menu_view_0", R.layout.item_nav_menu_view);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_notification_composite_0", R.layout.item_notification_composite);
      sKeys.put("layout/item_parent_category_0", R.layout.item_parent_category);
      sKeys.put("layout/item_profile_community_nav_drawer_bold_0", R.layout.item_profile_community_nav_drawer_bold);
      sKeys.put("layout/item_profile_community_nav_drawer_community_links_0", R.layout.item_profile_community_nav_drawer_community_links);
      sKeys.put("layout/item_profile_community_nav_drawer_grey_0", R.layout.item_profile_community_nav_drawer_grey);
      sKeys.put("layout/item_profile_community_nav_drawer_small_0", R.layout.item_profile_community_nav_drawer_small);
      sKeys.put("layout/item_profile_community_nav_drawer_switch_community_0", R.layout.item_profile_community_nav_drawer_switch_community);
      sKeys.put("layout/item_profile_edit_next_0", R.layout.item_profile_edit_next);
      sKeys.put("layout/item_profile_edit_text_0", R.layout.item_profile_edit_text);
      sKeys.put("layout/item_profile_field_0", R.layout.item_profile_field);
      sKeys.put("layout/item_profile_leaderboard_0", R.layout.item_profile_leaderboard);
      sKeys.put("layout/item_quick_link_0", R.layout.item_quick_link);
      sKeys.put("layout/item_recipient_0", R.layout.item_recipient);
      sKeys.put("layout/item_recipients_empty_0", R.layout.item_recipients_empty);
      sKeys.put("layout/item_scheduled_0", R.layout.item_scheduled);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/item_see_all_header_view_0", R.layout.item_see_all_header_view);
      sKeys.put("layout/item_share_0", R.layout.item_share);
      sKeys.put("layout/item_share_more_0", R.layout.item_share_more);
      sKeys.put("layout/item_share_overview_0", R.layout.item_share_overview);
      sKeys.put("layout/item_share_overview_list_0", R.layout.item_share_overview_list);
      sKeys.put("layout/item_sub_category_0", R.layout.item_sub_category);
      sKeys.put("layout/item_submit_category_block_0", R.layout.item_submit_category_block);
      sKeys.put("layout/item_submit_category_list_0", R.layout.item_submit_category_list);
      sKeys.put("layout/item_submit_manager_category_list_0", R.layout.item_submit_manager_category_list);
      sKeys.put("layout/item_submit_search_target_0", R.layout.item_submit_search_target);
      sKeys.put("layout/item_submit_tags_list_0", R.layout.item_submit_tags_list);
      sKeys.put("layout/item_submit_target_all_user_0", R.layout.item_submit_target_all_user);
      sKeys.put("layout/item_submit_target_list_0", R.layout.item_submit_target_list);
      sKeys.put("layout/item_submitted_0", R.layout.item_submitted);
      sKeys.put("layout/item_survey_option_0", R.layout.item_survey_option);
      sKeys.put("layout/item_text_suggestion_0", R.layout.item_text_suggestion);
      sKeys.put("layout/item_top_post_0", R.layout.item_top_post);
      sKeys.put("layout/item_user_0", R.layout.item_user);
      sKeys.put("layout/item_user_bookmark_0", R.layout.item_user_bookmark);
      sKeys.put("layout/item_user_directory_0", R.layout.item_user_directory);
      sKeys.put("layout/item_view_create_content_bar_0", R.layout.item_view_create_content_bar);
      sKeys.put("layout/item_view_submit_post_bar_0", R.layout.item_view_submit_post_bar);
      sKeys.put("layout/leaderboard_header_ranking_0", R.layout.leaderboard_header_ranking);
      sKeys.put("layout/login_title_helper_0", R.layout.login_title_helper);
      sKeys.put("layout/member_award_fragment_0", R.layout.member_award_fragment);
      sKeys.put("layout/profile_community_footer_0", R.layout.profile_community_footer);
      sKeys.put("layout/profile_community_header_0", R.layout.profile_community_header);
      sKeys.put("layout/profile_header_0", R.layout.profile_header);
      sKeys.put("layout/share_v8_connected_channel_0", R.layout.share_v8_connected_channel);
      sKeys.put("layout/share_v8_selected_channel_0", R.layout.share_v8_selected_channel);
      sKeys.put("layout/survey_question_layout_0", R.layout.survey_question_layout);
      sKeys.put("layout/terms_dialog_view_0", R.layout.terms_dialog_view);
      // translate_view, the last array layout, maps here to its R.layout id like the rest.
      sKeys.put("layout/translate_view_0", R.layout.translate_view);
      sKeys.put("layout/view_custom_page_0", R.layout.view_custom_page);
      // Last of 172 tag entries, matching the last case of createFourthGroupBinding; each key ends
      // in _0, the same form every case in the group methods expects.
      sKeys.put("layout/view_quick_link_0", R.layout.view_quick_link);
    }
  }
}
