package com.garlevio.dsapi.v1.type

/**
 * This is a plain holder for nested enums. Kotlin nested enums are static, so callers write
 * DsApiEnums.UserRoleEnum.Admin and never need an instance of this class.
 */
class DsApiEnums {
    /**
     * Many constants here may be referenced only by name, through reflection or serialization, and
     * never directly in Kotlin. This suppression keeps the IDE from flagging them as unused. It
     * does not change what is compiled.
     */
    @Suppress("UNUSED")
    enum class CommunityIncludesEnum {
        /**
         * Everything except the Base64 encoded avatar image data
         */
        All,
        /**
         * Default break point icon image sets for use when building custom navigation
         */
        Breakpoints,
        /**
         * The currently logged in user
         */
        CurrentUser,
        /**
         * Dedicated areas, when enabled
         */
        DedicatedAreas,
        /**
         * Basic community info
         */
        Info,
        /**
         * Localizable language strings in js TTML format
         */
        Languages,
        /**
         * This constant has no doc comment. Its name is the only contract shown for it.
         */
        Legal,
        /**
         * Custom links
         */
        Links,
        /**
         * Same as Languages
         */
        Localizations,
        /**
         * Auto-pickup list of new social post providers, if any
         */
        OtherSharingOptions,
        /**
         * Active social post providers
         */
        Providers,
        /**
         * Registration settings for public users
         */
        Registration,
        /**
         * Security access settings
         */
        Security,
        /**
         * DS5 compatible community settings
         */
        Settings,
        /**
         * Colors and icons for changing app's theme
         */
        Theme,
        /**
         * Time zone settings
         */
        TimeZones
    }

    /**
     * Exactly two conversation kinds exist. A when over this type can be exhaustive without an
     * else branch, and adding a constant breaks such whens at compile time.
     */
    @Suppress("UNUSED")
    enum class ConversationTypeEnum {
        /**
         * Conversation involves an end user and a content manager
         */
        ManagerToMember,
        /**
         * Conversation involves two end users
         */
        MemberToMember
    }

    /**
     * Constant names are what name() and valueOf() use, so renaming one changes the text it maps
     * to. Reordering changes ordinal(). For example, Unknown.ordinal is 0 and Android.ordinal is 5
     * today.
     */
    @Suppress("UNUSED")
    enum class UserActivitySourceEnum {
        /**
         * Default for unspecified source
         */
        Unknown,
        /**
         * Responsive web view on a desktop or mobile device
         */
        Web,
        /**
         * Responsive web view on a Desktop based device
         */
        DesktopWeb,
        /**
         * Responsive web view on a Mobile device
         */
        MobileWeb,

        /**
         * Any iOS based device or platform
         */
        IOS,
        /**
         * Any Android based device or platform
         */
        Android,
        /**
         * Used to denote an action taken using the desktop Manager app
         */
        ManagerApp,
        /**
         * Used to denote an internal action (e.g. system takes an action like logging a user out after a configurable time period)
         */
        Internal,
        /**
         * Used to denote an action that was taken in the self service microsite
         */
        SelfService,
        /**
         * Used to denote an action taken through the API
         */
        Api,
        /**
         * Used to denote an action taken through the public API
         */
        PublicApi,
        /**
         * Used to denote an action taken through SMS
         */
        SMS,
        /**
         * used to denote an action taken in the SalesForce Chatter client
         */
        Salesforce,
        /**
         * used to denote an action taken in the Jive client
         */
        Jive,
        /**
         * used to denote an action taken during data migration
         */
        Migrated,
        /**
         * used to denote an action taken in the SAP Jam client
         */
        SapJam,

        /**
         * any desktop based app that is not a web or web wrapper
         */
        DesktopApp,
        /**
         * used for the article view report
         */
        All,
        /**
         * used to denote an action taken in the SharePoint client
         */
        SharePoint,
        /**
         * used to denote an action taken through touchpoint
         */
        Touchpoint,
        /**
         * used to denote an action taken through a native admin app
         */
        AdminApp
    }

    /**
     * Unknown is first, so its ordinal is 0. It is the fallback for an unspecified reason. SMS and
     * Touchpoint reuse names from UserActivitySourceEnum, but they are distinct types and never
     * equal across enums.
     */
    @Suppress("UNUSED")
    enum class UserActivityReasonEnum {
        /**
         * Default for unspecified reasons
         */
        Unknown,
        /**
         * Article views via push or purposeful selection off the CMS
         */
        Broadcast,
        /**
         * Article views via a direct notification (not recommended)
         */
        Notification,
        /**
         * Article views via an SMS notification (not recommended)
         */
        SMS,
        /**
         * Article views via TC organic content promotion (basic feeds)
         */
        Organic,
        /**
         * Article views via a daily pre-scheduled email digest
         */
        Digest,
        /**
         * Article shares derived from the Share Follow Up feature
         */
        ShareFollowup,
        /**
         * Article shares derived from the Takes Pending Approval feature
         */
        PostApproval,
        /**
         * Actions related to the Inactive User Reengagement feature
         */
        InactiveMemberRetention,
        /**
         * Actions related to MESSAGE ALERT notifications
         */
        MessageAlert,
        /**
         * Actions related to USER MENTION notifications
         */
        UserMention,
        /**
         * Actions taken from a Recommended (AI) feed
         */
        Recommendation,
        /**
         * Actions won't originate from this in any source other than email
         */
        Invitation,
        /**
         * Actions won't originate from this in any source other than email
         */
        InvitationReminder,
        /**
         * Actions won't originate from this in any source other than email
         */
        InvitationLink,
        /**
         * Actions related to the POST AUTO NOTIFICATION feature
         */
        PostAutoNotification,
        /**
         * Actions related to the BIRTHDAY MILESTONE feature
         */
        BirthdayMilestone,
        /**
         * Actions related to the WORK ANNIVERSARY MILESTONE feature
         */
        WorkAnniversaryMilestone,
        /**
         * Actions related to workflow notifications
         */
        WorkflowNotification,
        /**
         * used to denote an action taken through touchpoint
         */
        Touchpoint
    }

    /**
     * None is documented as unusable when an event truly happened. The percent milestones step 25,
     * 50 and 75. Reaching the end is reported by PlaybackEnded, not by a 100 percent constant.
     */
    @Suppress("UNUSED")
    enum class MediaViewEventTypeEnum {
        /**
         * Do not use if an event truly took place
         */
        None,
        /**
         * Video playback started
         */
        PlaybackStarted,
        /**
         * Video playback paused
         */
        PlaybackPaused,
        /**
         * Video playback reached the end
         */
        PlaybackEnded,
        /**
         * Video playback stopped before reaching the end (i.e. a user closed the view)
         */
        PlaybackStopped,
        /**
         * Video playback has gone 25 percent
         */
        PlaybackTwentyFivePercent,
        /**
         * Video playback has gone 50 percent
         */
        PlaybackFiftyPercent,
        /**
         * Video playback has gone 75 percent
         */
        PlaybackSeventyFivePercent,

        /**
         * Video playback seeked forward
         */
        PlaybackSeekedForward,
        /**
         * Video playback seeked back
         */
        PlaybackSeekedBackward,

        /**
         * Livestream playback started
         */
        LivestreamStarted,
        /**
         * Livestream paused
         */
        LivestreamPaused,
        /**
         * Livestream playback reached the end
         */
        LivestreamEnded,
        /**
         * Livestream playback stopped before reaching the end (i.e. a user closed the view)
         */
        LivestreamStopped
    }

    /**
     * QuickLinksWeb and RelatedLinksWeb are documented as read-only. They can arrive in responses
     * but cannot be saved back through the resource.
     */
    @Suppress("UNUSED")
    enum class CustomLinkTypeEnum {
        /**
         * No specific type
         */
        None,
        /**
         * Header link
         */
        Header,
        /**
         * Footer link
         */
        Footer,
        /**
         * Footer social account
         */
        SocialAccount,
        /**
         * Mobile navigation menu link
         */
        MobileMenu,
        /**
         * Link used in QUICK LINKS sections
         */
        QuickLinks,
        /**
         * Link used in QUICK LINKS sections on desktop/web feeds

This value can not be saved via the resource, it is currently returned with calls to Get Community Settings Page
         */
        QuickLinksWeb,
        /**
         * Link used in RELATED LINKS sections on desktop/web feeds

This value can not be saved via the resource, it is currently returned with calls to Get Community Settings Page
         */
        RelatedLinksWeb
    }

    /**
     * Exactly two target kinds exist, the registration flow or a download page.
     */
    @Suppress("UNUSED")
    enum class InviteLinkTypeEnum {
        /**
         * Link users to the reg flow
         */
        Registration,
        /**
         * Link users to a download page
         */
        Downloads
    }

    /**
     * Each constant selects an optional block of user data to include in a response.
     */
    @Suppress("UNUSED")
    enum class UserIncludesEnum {
        /**
         * Channel info
         */
        Channels,
        /**
         * Content image info
         */
        Images,
        /**
         * Manager & reports
         */
        Affiliations,
        /**
         * Schedule settings
         */
        ScheduleSettings
    }

    /**
     * Only JoinDateDescending fixes a direction, newest first. Rank and AlphabeticalByUserName do
     * not state one here.
     */
    @Suppress("UNUSED")
    enum class LeaderboardSortModeEnum {
        /**
         * Sort by Rank
         */
        Rank,
        /**
         * Sort by Join Date (Newest to Oldest)
         */
        JoinDateDescending,
        /**
         * Sort by Alpha Order
         */
        AlphabeticalByUserName
    }

    /**
     * Only these four connection kinds are representable. Anything else would have to map to
     * Unknown.
     */
    @Suppress("UNUSED")
    enum class LiveStreamConnectionType {
        Unknown,
        /**
         * A Kotlin identifier cannot start with a digit, so the leading underscore is needed.
         * name() therefore returns "_3G", not "3G", and valueOf("3G") throws
         * IllegalArgumentException.
         */
        _3G,
        LTE,
        Wifi
    }

    /**
     * IOS and Android are log sources here. They are unrelated to the same-named constants in
     * other enums.
     */
    @Suppress("UNUSED")
    enum class LogTypeEnum {
        /**
         * Member App Log
         */
        MemberApp,
        /**
         * DS Server Application Log
         */
        MemberAppServer,
        /**
         * API Log
         */
        Api,
        /**
         * Registration Log
         */
        RegFlow,
        /**
         * iOS Log
         */
        IOS,
        /**
         * Android Log
         */
        Android
    }

    /**
     * Constants are declared in rising severity, so Enum.compareTo follows it. Debug has ordinal 0
     * and Critical has ordinal 4, and level >= Warning selects Warning, Error and Critical.
     * Inserting a level anywhere but its severity position breaks such comparisons.
     */
    @Suppress("UNUSED")
    enum class LogLevelEnum {
        /**
         * Aggressive logging for troubleshooting
         */
        Debug,
        /**
         * General processing messages
         */
        Info,
        /**
         * Non-critical issues for tuning down the road
         */
        Warning,
        /**
         * Event processing errors that can force a message to be skipped
         */
        Error,
        /**
         * System level errors that stop processing
         */
        Critical
    }

    /**
     * Declared from lowest to highest priority, so ordinal comparison orders them. Low is 0 and
     * Urgent is 3.
     */
    @Suppress("UNUSED")
    enum class UserNotificationPriorityEnum {
        /**
         * Low priority
         */
        Low,
        /**
         * Normal priority
         */
        Normal,
        /**
         * High priority
         */
        High,
        /**
         * Urgent priority
         */
        Urgent
    }

    /**
     * The scope grows down the list: DirectReports, then ExtendedReports, then FullOrganization.
     */
    @Suppress("UNUSED")
    enum class OrganizationalSearchTypeEnum {
        DirectReports,
        ExtendedReports,
        FullOrganization
    }

    /**
     * Content and RawContent both include the body. RawContent is the untransformed form.
     */
    @Suppress("UNUSED")
    enum class PostIncludesEnum {
        /**
         * Post content
         */
        Content,
        /**
         * Post content (with no transformations)
         */
        RawContent,
        /**
         * Post images
         */
        Images,
        /**
         * Watchable video URL
         */
        WatchVideo,
        /**
         * This constant has no doc comment.
         */
        Documents,
        /**
         * Post source
         */
        Source,
        /**
         * Included survey
         */
        Survey
    }

    /**
     * Only FreeText is open-ended. The other two restrict answers to a supplied list and require
     * an answer.
     */
    @Suppress("UNUSED")
    enum class ProfileQuestionTypeEnum {
        /**
         * Select a single value from a list of possible values (answer required)
         */
        SingleAnswer,
        /**
         * Select one or many values from a list of possible values (answer required)
         */
        MultipleAnswer,
        /**
         * Enter an open ended answer
         */
        FreeText
    }

    /**
     * All sits last here, so its ordinal is 2, not 0 as in CommunityIncludesEnum.
     */
    @Suppress("UNUSED")
    enum class ProviderListTypeEnum {
        AddChannel,
        LoginRegistration,
        All
    }

    /**
     * Post is documented as the value assumed when the type is missing. All requests every result
     * kind.
     */
    @Suppress("UNUSED")
    enum class SearchRequestType {
        /**
         * Set by default when type is missing
         */
        Post,
        User,
        Group,
        Tag,
        Email,
        /**
         * Set this to fetch everything
         */
        All
    }

    /**
     * The two date modes are opposite directions, DateNewest newest first and DateOldest oldest
     * first. Relevance has no date order.
     */
    @Suppress("UNUSED")
    enum class ArticleSearchSortModeEnum {
        /**
         * Sort by Relevance
         */
        Relevance,
        /**
         * Sort by Date (Newest to Oldest)
         */
        DateNewest,
        /**
         * Sort by Date (Oldest to Newest)
         */
        DateOldest
    }

    /**
     * Archived hides a comment from everyone. HideOnArticleDetails hides it in only one place.
     */
    @Suppress("UNUSED")
    enum class FeedCommentVisibilityStatusEnum {
        /**
         * Comment is visible to both members and managers in all areas
         */
        Everywhere,
        /**
         * Comment is visible to both members and managers but hidden on article details
         */
        HideOnArticleDetails,
        /**
         * Comment is archived, visible to no one
         */
        Archived,
        /**
         * Comment is blocked by manager
         */
        BlockedByManager
    }

    /**
     * Auto takes its timing from the division's operational settings instead of from a value given
     * with the request.
     */
    @Suppress("UNUSED")
    enum class ScheduleTypeEnum {
        Now,
        Manual,
        /**
         * Use the operational settings defined for the division
         */
        Auto
    }

    /**
     * Comment records a reaction from a social network. It does not replace the regular
     * comment-posting call.
     */
    @Suppress("UNUSED")
    enum class ProviderReactionTypeEnum {
        /**
         * A 'Comment' (or response from a social network); do not use in place of the regular API for posting a comment
         */
        Comment,
        /**
         * A share message
         */
        Share,
        /**
         * A 'Like'
         */
        Like
    }

    /**
     * Each constant labels the share path a short URL was created for. They are not
     * interchangeable.
     */
    @Suppress("UNUSED")
    enum class ShortUrlTypeEnum {
        /**
         * User/Channel specific short URLs
         */
        UserChannel,
        /**
         * Short URLs used when creating Share By Email links
         */
        Email,
        /**
         * Short URLs used when creating Cut & Paste Links
         */
        CutAndPaste,
        /**
         * Short URLs used when creating Facebook share links
         */
        Facebook,
        /**
         * Short URLs used when creating Twitter share links
         */
        Twitter,
        /**
         * Short URLs used when creating Xing share links
         */
        Xing,
        /**
         * Short URLs used when creating share links from mobile share sheets
         */
        ShareSheet,
        /**
         * Short URLs used when creating LinkedIn share links
         */
        LinkedIn,
        /**
         * Short URLs used when creating Instagram share links
         */
        Instagram,
        /**
         * Short URLs used when creating WordPress article share links
         */
        WordPress
    }

    /**
     * None is documented as reserved and not to be used. The other four choose how a script action
     * runs: manually, on a schedule, from a webhook, or inside workflows.
     */
    @Suppress("UNUSED")
    enum class DysilScriptType {
        /**
         * Not specified. Reserved for internal use; do not use.
         */
        None,
        /**
         * Script action will run only when triggered manually from a feed UI
         */
        OnDemand,
        /**
         * Script action will automatically run on the desired schedule
         */
        Scheduled,
        /**
         * Script action will automatically run upon receiving a webhook payload
         */
        Webhook,
        /**
         * Script action will be available for use in the workflows
         */
        Workflow
    }

    /**
     * Default is the primary source. NotificationBar marks actions taken from the notification
     * bar.
     */
    @Suppress("UNUSED")
    enum class NotificationActionSource {
        /**
         * The primary source (default)
         */
        Default,
        /**
         * The notification bar
         */
        NotificationBar
    }

    /**
     * These are notification states. No transition order between them is enforced by this type.
     */
    @Suppress("UNUSED")
    enum class UserNotificationState {
        New,
        Acknowledged,
        Read,
        Hidden
    }

    /**
     * Contains matches anywhere in a value and StartsWith matches only a prefix.
     */
    @Suppress("UNUSED")
    enum class UserDirectorySearchType {
        Contains,
        StartsWith
    }

    /**
     * Post is the only concrete bookmark kind. Unknown sits at ordinal 0.
     */
    @Suppress("UNUSED")
    enum class BookmarkTypeEnum {
        Unknown,
        Post
    }

    /**
     * Unknown comes first, so ordinal 0 carries no gender.
     */
    @Suppress("UNUSED")
    enum class GenderEnum {
        Unknown,
        Male,
        Female
    }

    /**
     * Sunday has ordinal 0 and Saturday has ordinal 6. java.time.DayOfWeek starts at MONDAY with
     * getValue() 1, so mapping by ordinal or by value gives off-by-one days. Convert by name
     * instead.
     */
    @Suppress("UNUSED")
    enum class DayOfWeek {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday
    }

    /**
     * Text is the standard article type. Survey and Gallery carry extra content beyond the text.
     */
    @Suppress("UNUSED")
    enum class ArticleTypeEnum {
        /**
         * Standard article type
         */
        Text,
        /**
         * A video
         */
        Video,
        /**
         * A survey
         */
        Survey,
        /**
         * slideshow gallery
         */
        Gallery
    }

    /**
     * Author is the default byline. Source shows only if source display is enabled, and Hidden
     * shows none.
     */
    @Suppress("UNUSED")
    enum class ArticleBylineTypeEnum {
        /**
         * Display the author per normal (default)
         */
        Author,
        /**
         * Display the source information (if enabled)
         */
        Source,
        /**
         * Display no byline
         */
        Hidden
    }

    /**
     * Draft articles have not yet moved to Pending. The declaration order is not the workflow
     * order.
     */
    @Suppress("UNUSED")
    enum class ApprovalStateEnum {
        /**
         * Articles needing to be approved
         */
        Pending,
        /**
         * Articles already approved
         */
        Published,
        /**
         * Rejected articles
         */
        Excluded,
        /**
         * Articles in draft that have not been moved to pending
         */
        Draft
    }

    /**
     * DisplayInApp keeps the link in an in-app modal web view. OpenExternally hands it to the OS
     * default browser.
     */
    @Suppress("UNUSED")
    enum class DisplayModeEnum {
        /**
         * Open link in-app (i.e. a modal web view to the parent member app)
         */
        DisplayInApp,
        /**
         * Leverage app binding to open the link to the proper browser (i.e. OS default, not in app)
         */
        OpenExternally
    }

    /**
     * Score is a weighted activity value. The other four rank by a single raw count each.
     */
    @Suppress("UNUSED")
    enum class TrendingTypeEnum {
        /**
         * Return trending list based on the weighted activity score
         */
        Score,
        /**
         * Return trending list based on view count
         */
        Views,
        /**
         * Return trending list based on like count
         */
        Likes,
        /**
         * Return trending list based on comment count
         */
        Comments,
        /**
         * Return trending list based on share count
         */
        Shares
    }

    /**
     * Content and LinkTitle are arrays with one entry per rendition or link. The other items are
     * single values.
     */
    @Suppress("UNUSED")
    enum class TranslationItemEnum {
        /**
         * The title property
         */
        Title,
        /**
         * The description property
         */
        Description,
        /**
         * Array of content, one for each rendition
         */
        Content,
        /**
         * Array of link text, one for each link
         */
        LinkTitle,
        /**
         * Suggested share text
         */
        SuggestedShareText
    }

    /**
     * SMS and Web are registration sources here, not device platforms.
     */
    @Suppress("UNUSED")
    enum class MobileDeviceTypeEnum {
        /**
         * This is a registration coming from the Android app
         */
        Android,
        /**
         * This is a registration coming from the iOS app
         */
        IOS,
        /**
         * This is a registration coming through group invite messaging
         */
        SMS,
        /**
         * This is a user accessing DS from a web session
         */
        Web
    }

    /**
     * The three delivery routes are independent constants.
     */
    @Suppress("UNUSED")
    enum class PostNotificationTypeEnum {
        /**
         * In-app notification
         */
        InApp,
        /**
         * Email notification
         */
        Email,
        /**
         * Mobile notification
         */
        Mobile
    }

    /**
     * Disconnected is documented to stay pending while it waits for a resume. Completed is the
     * final state.
     */
    @Suppress("UNUSED")
    enum class LiveStreamStateEnum {
        /**
         * Livestream session meta info created but not actually ever broadcast to our AMS
         */
        Pending,
        /**
         * Livestream session broadcast in progress but not yet conveyed to members
         */
        PreparingToRun,
        /**
         * Livestream session broadcasting
         */
        Running,
        /**
         * Livestream session final state, session browadcast to end
         */
        Completed,
        /**
         * Livestream session stopped before completion; will remain in pending state waiting for a resume
         */
        Disconnected
    }

    /**
     * Ordinal order is not size order. Square80 comes after Box320, and Box100, Box80 and Box40
     * come last. Pick a size by its name, not by comparing ordinals. AspectRatio191 crops to 95 by
     * 50, about 1.9:1. EmailLargeImage uses 1200 by 660, about 1.82:1.
     */
    @Suppress("UNUSED")
    enum class CdnArticleImageSizeEnum {
        /**
         * Original size image (far too large for feeds or list views, but great for a splash image)
         */
        Original,
        /**
         * Crop images ratios to fit (no larger than 1440px in any dimension)
         */
        Box1440,
        /**
         * Crop images ratios to fit (no larger than 1280px in any dimension)
         */
        Box1280,
        /**
         * Crop images ratios to fit (no larger than 960px in any dimension)
         */
        Box960,
        /**
         * Crop images ratios to fit (no larger than 640px in any dimension)
         */
        Box640,
        /**
         * Crop images ratios to fit (no larger than 320px in any dimension)
         */
        Box320,
        /**
         * Fit image into a square (80px on each side)
         */
        Square80,
        /**
         * Fit image into a square (240px on each side)
         */
        Square240,
        /**
         * Fit image into a square (320px on each side)
         */
        Square320,
        /**
         * Crop images ratio to fit (no larger than 100px in any dimension)
         */
        Box100,
        /**
         * Crop images ratio to fit (no larger than 80px in any dimension)
         */
        Box80,
        /**
         * Crop images ratio to fit (no larger than 40px in any dimension)
         */
        Box40,
        /**
         * Crop images ratio to fit (95*50)
         */
        AspectRatio191,
        /**
         * Crop images ratio to fit 1200*660
         */
        EmailLargeImage
    }

    /**
     * Plain SquareN constants fill the square. ConstrainedSquareN keeps the original ratio inside
     * an N-pixel square, so one side may be shorter. For example, a 2:1 image in
     * ConstrainedSquare320 comes out 320 by 160.
     */
    @Suppress("UNUSED")
    enum class CdnAssetImageSizeEnum {
        /**
         * Original size image
         */
        Original,
        /**
         * This size has no doc comment.
         */
        Square640,
        Square320,
        Square160,
        Square80,
        Square40,
        Square20,
        /**
         * Do not mangle the ratio from the original, just fit the original within a square at this size
         */
        ConstrainedSquare640,
        /**
         * Do not mangle the ratio from the original, just fit the original within a square at this size
         */
        ConstrainedSquare320,
        /**
         * Do not mangle the ratio from the original, just fit the original within a square at this size
         */
        ConstrainedSquare160,
        /**
         * Do not mangle the ratio from the original, just fit the original within a square at this size
         */
        ConstrainedSquare80
    }

    /**
     * Each constant names the participation ratings used to populate article sources.
     */
    @Suppress("UNUSED")
    enum class ArticleSourceTypeEnum {
        /**
         * Population from roster participation ratings
         */
        Member,
        /**
         * Population from editorial participation ratings
         */
        Manager,
        /**
         * Population from brand promotion participation ratings
         */
        Brand
    }

    /**
     * Only two statuses exist. Archived is the alternative to Active.
     */
    @Suppress("UNUSED")
    enum class StatusEnum {
        /**
         * Used by rendered messages and other resources with TC status
         */
        Active,
        /**
         * Used by rendered messages and other resources with TC status
         */
        Archived
    }

    /**
     * Several constants below are marked deprecated, discontinued or "do not use". They stay in
     * place because removing one would shift the ordinal of every later constant and break
     * valueOf() for its name.
     */
    @Suppress("UNUSED")
    enum class ChannelTypeEnum {
        None,
        Twitter,
        Blog,
        Facebook,
        Yelp,
        Flickr,
        Foursquare,
        SMS,
        WordPress,
        TypePad,
        LiveJournal,
        Blogger,
        FacebookPage,
        /**
         * This type was used temporarily to enable customer channels, don't use it
         */
        GenericUrl,
        YouTube,
        SyndicatedUrl,
        Email,
        Tumblr,
        GooglePlus,
        /**
         * Publisher
         */
        SquareSpace,
        LinkedIn,
        /**
         * Discontinued
         */
        Posterous,
        Joomla,
        Drupal,
        /**
         * Use generic blog
         */
        MovableType,
        Reddit,
        VK,
        /**
         * Use Google Photos, if it matters
         */
        Picasa,
        Vimeo,
        Instagram,
        Sonico,
        Odnoklassniki,
        /**
         * Deprecated
         */
        GetGlue,
        /**
         * RSS feed, does not support social actions
         */
        LastFM,
        /**
         * Deprecated
         */
        BazaarVoice,
        LinkedInGroup,
        Chatter,
        Weibo,
        Tencent,
        Pinterest,
        LinkedInPage,
        /**
         * Copy content from clipboard
         */
        CutAndPaste,
        /**
         * URL shortening -- do not use
         */
        Bitly,
        /**
         * Intranet
         */
        Jive,
        GoogleContact,
        Office365,
        JivePlace,
        Xing,
        /**
         * Intranet provider
         */
        SapJam,
        /**
         * Intranet provider
         */
        SalesforceSocialStudio,
        Slack,
        Yammer,
        /**
         * For sharing content from my mobile URL/rich content to the group in the provider immediately (no UI)
         */
        SmartContent,
        CiscoSpark,
        FacebookWorkplace,
        InstagramBusiness,
        /**
         * Uses the Facebook Native API
         */
        FacebookNative,
        /**
         * Uses the Twitter Native API
         */
        TwitterNative,
        SocialDm,
        MicrosoftTeams,
        /**
         * For reporting back that liked/reacted/replied within the DS app
         */
        InApp,
        /**
         * Uses the Xing Native API
         */
        XingNative,
        /**
         * For triggering native share sheets; not for use with post channel linking
         */
        MobileShareSheet,
        LinkedInNative,
        /**
         * Copying the post's link
         */
        CopyUrl,
        /**
         * Sharing through the device's own share chooser
         */
        MobileNative
    }

    /**
     * Responses can be saved only while the survey is Active. Finished allows viewing results, and
     * Archived hides the survey entirely.
     */
    @Suppress("UNUSED")
    enum class SurveyStatusEnum {
        /**
         * The Survey is created, but not active and responses cannot be saved
         */
        Created,
        /**
         * The Survey is active, and responses canbe saved
         */
        Active,
        /**
         * The Survey is completed, and results can be viewed, but responses can not be saved
         */
        Finished,
        /**
         * The Survey is archived, and will not be shown to any users
         */
        Archived
    }

    /**
     * Only Standard has a doc comment. QuickPoll is the alternative.
     */
    @Suppress("UNUSED")
    enum class SurveyType {
        /**
         * Standard surveys type
         */
        Standard,
        QuickPoll
    }

    /**
     * Ranking scores by position. With 3 answers, first gets 3 points and last gets 1. Rating
     * spans 1 to 5 and NetPromoterScore spans 1 to 10.
     */
    @Suppress("UNUSED")
    enum class SurveyQuestionTypeEnum {
        /**
         * A simple question type, the user supplies the answer as a string typed into a textbox
         */
        FreeForm,
        /**
         * A list of possible answers is presented to the user. Only one can be selected.
         */
        MultipleChoice,
        /**
         * A list of possible answers is presented to the user. Multiple items can be selected.
         */
        MultiSelect,
        /**
         * A list of possible answers is presented to the user and the user is required to specify a preference order in which the responses take effect. For example, the most preferred response gets 3 points, the middle response 2 points, and the least preferred gets 1 point.
         */
        Ranking,
        /**
         * The user can select a response on a numeric scale from 1 to 5
         */
        Rating,
        /**
         * The user can select a response on a numeric scale from 1 to 10
         */
        NetPromoterScore
    }

    /**
     * Each constant names a reserved spot in either the mobile or the web app.
     */
    @Suppress("UNUSED")
    enum class DedicatedAreaEnum {
        /**
         * A 4th tab on the mobile app
         */
        MobileHomeTab,
        /**
         * A special space reserved on the mobile app feeds to highlight articles
         */
        MobileFeedShowcase,
        /**
         * A special space reserved on the web/desktop app feeds to highlight articles
         */
        WebFeedShowcase,
        /**
         * A sidebar scroller that exists on the right side of all feeds
         */
        WebFeedSidebar
    }

    /**
     * Only two display-name forms exist, full or short.
     */
    @Suppress("UNUSED")
    enum class UserDisplayNameEnum {
        Full,
        Short
    }

    /**
     * New is the initial state of every end-user account. Approval or verification is required
     * before it changes. Rejected and PendingApproval concern manager approval.
     */
    @Suppress("UNUSED")
    enum class UserStatusEnum {
        /**
         * New account status, initial state for all end user accounts when first created; approval or verification is required before it changes
         */
        New,
        /**
         * Active end user account status; allows the end user to access the community as defined there
         */
        Active,
        /**
         * Archived end user account status; account has been removed from the community but the history remains
         */
        Archived,
        /**
         * Suspended end user account status; account is temporarily blocked from accessing the community but the registration is retained
         */
        Suspended,
        /**
         * Pre-registered end user account status; occurs with a manual creation of a user
         */
        Preregistered,
        /**
         * End user account awaiting approval from community manager
         */
        PendingApproval,
        /**
         * End user account rejected by community manager during approval
         */
        Rejected
    }

    /**
     * Admin has unlimited control. ArticleAuthor can create articles but cannot reach the admin
     * and manager apps. Manager has no doc comment.
     */
    @Suppress("UNUSED")
    enum class UserRoleEnum {
        /**
         * Content manager role, allowing unlimited administrative control of all content and user data
         */
        Admin,
        /**
         * Content manager role, allowing the creation and management of articles but no access to the admin and manager side apps
         */
        ArticleAuthor,
        /**
         * End user content role, allowing access to content for its divisions but not allowing the creation of articles
         */
        Member,
        /**
         * This constant has no doc comment.
         */
        Manager
    }

    /**
     * AuthRequired marks a channel that needs the user to authorize again.
     */
    @Suppress("UNUSED")
    enum class UserChannelStatusEnum {
        Active,
        Archived,
        AuthRequired
    }

    /**
     * Exactly two share states exist.
     */
    @Suppress("UNUSED")
    enum class PostSharingStateEnum {
        Shareable,
        NonShareable
    }

    /**
     * None is distinct from Default, and Custom is a third mode.
     */
    @Suppress("UNUSED")
    enum class MobileAppModeEnum {
        None,
        Default,
        Custom
    }

    /**
     * Beta and Stable are release tracks. Disabled turns the desktop app off.
     */
    @Suppress("UNUSED")
    enum class MemberDesktopAppEnum {
        Disabled,
        Stable,
        Beta
    }

    /**
     * Only LinkOnly is documented. It redirects straight to platform-specific files.
     */
    @Suppress("UNUSED")
    enum class MemberDesktopAppDownload {
        Disabled,
        /**
         * Download link redirect directly to platform-specific files
         */
        LinkOnly,
        DownloadsPage
    }

    /**
     * Exactly two update behaviours exist.
     */
    @Suppress("UNUSED")
    enum class MemberDesktopAppUpdates {
        Disabled,
        AutoUpdate
    }

    /**
     * Navigate opens the link in place and Popup opens it in a popup.
     */
    @Suppress("UNUSED")
    enum class CustomLinkDisplayMode {
        /**
         * Open this link by navigating
         */
        Navigate,
        /**
         * Open this link in a popup
         */
        Popup
    }

    /**
     * Exactly two states exist. Enabled is at ordinal 0.
     */
    @Suppress("UNUSED")
    enum class AllowImageSubmissionEnum {
        Enabled,
        Disabled
    }

    /**
     * Disabled ignores any submitted email. Optional updates the account email when one is given.
     */
    @Suppress("UNUSED")
    enum class AllowOrRequireEnum {
        /**
         * No email is required, and submitting an email won't change anything
         */
        Disabled,
        /**
         * An email is optional, and if one is submitted it will update the email associated with the account in the admin side
         */
        Optional,
        Required
    }

    /**
     * Determines if end users may be auto pickup email in domain registration flows
     */
    @Suppress("UNUSED")
    enum class VerificationOptionEnum {
        /**
         * Always seek verification or approval
         */
        Always,
        /**
         * Seek verification or approval when the user attempts to use an email not on record with DS or a registration Context
         */
        Mismatch,
        /**
         * End users may be auto picked-up into communities
         */
        Off
    }

    /**
     * Never hides the address only where the app shows it. Mail services may still display it in
     * the sender field.
     */
    @Suppress("UNUSED")
    enum class EmailVisibilityEnum {
        /**
         * If an email address exists for a user, display that address to other users
         */
        ShowIfAvailable,
        /**
         * This overrides displaying any email address. Gmail and other email services may still display the user's registration email in the "from address", which cannot be controlled by DS.
         */
        Never
    }

    /**
     * The middle option excludes only Facebook channels.
     */
    @Suppress("UNUSED")
    enum class EnableSuggestedShareTextEnum {
        /**
         * Users with any channel type can add suggested share text to articles
         */
        EnabledAllChannels,
        /**
         * Users with all channels except Facebook can add suggested share text to articles
         */
        EnabledAllExceptFacebook,
        Disabled
    }

    /**
     * Both behaviours must be supported by the AMS. FlushCookies resets authentication on every
     * page.
     */
    @Suppress("UNUSED")
    enum class ExternalAuthenticationBehaviorEnum {
        /**
         * This setting must be supported by the AMS, behaves as normal
         */
        RetainCookies,
        /**
         * This setting must be supported by the AMS, authentication is reset for each page
         */
        FlushCookies
    }

    /**
     * Only two privacy types exist.
     */
    @Suppress("UNUSED")
    enum class RegistrationPrivacyTypeEnum {
        Public,
        Whitelist
    }

    /**
     * Each constant names a form that divisions can take in SCIM data.
     */
    @Suppress("UNUSED")
    enum class ScimDivisionTypeEnum {
        Group,
        UserExtensionString,
        UserExtensionArray
    }

    /**
     * Only Default and V8 exist.
     */
    @Suppress("UNUSED")
    enum class ShareDialogVersions {
        Default,
        V8
    }

    /**
     * Unlike AllowOrRequireEnum, this type has Forbidden instead of Disabled, and Required comes
     * first.
     */
    @Suppress("UNUSED")
    enum class EmailCollectionModeEnum {
        Required,
        Optional,
        Forbidden
    }

    /**
     * Three layout choices are available.
     */
    @Suppress("UNUSED")
    enum class MemberAppFeedLayout {
        Grid,
        Column,
        Row
    }

    /**
     * Each constant is a distinct section kind. Order here is declaration order only.
     */
    @Suppress("UNUSED")
    enum class CustomPageSectionTypeEnum {
        /**
         * Standard custom page content
         */
        Content,
        /**
         * Feature entry that can email a link, show as a checkbox
         */
        Checkbox,
        /**
         * A video module
         */
        Video,
        /**
         * A static card
         */
        StaticCard,
        /**
         * A module that displays information from an external source
         */
        DynamicModule,
        /**
         * A module that displays the contents of a webpage
         */
        UrlModule,
        /**
         * A module that displays html card based on REST API
         */
        ScriptCard,
        /**
         * A module that provide download link for documents
         */
        DocumentModule,
        /**
         * Floating carousel module
         */
        Carousel,
        /**
         * An inline script
         */
        InlineScript,
        /**
         * A welcome banner
         */
        WelcomeBanner,
        /**
         * A static list of posts for the user to scroll through
         */
        PostList
    }

    /**
     * Only RecommendedPost and FeaturedCategory are documented.
     */
    @Suppress("UNUSED")
    enum class CarouselTypeEnum {
        Category,
        TrendingPost,
        /**
         * Recommended post(s)
         */
        RecommendedPost,
        /**
         * Post(s) curated by manager
         */
        FeaturedCategory
    }

    /**
     * MemberDeleted and BlockedByManager record who removed a comment.
     */
    @Suppress("UNUSED")
    enum class CommentVisibilityStatus {
        Visible,
        MemberDeleted,
        BlockedByManager
    }

    /**
     * ParticipantsOnly limits viewing to participants.
     */
    @Suppress("UNUSED")
    enum class LeaderboardPrivacySettingEnum {
        /**
         * All Members can view this leaderboard
         */
        AllMembers,
        /**
         * Only Participants can view this leaderboard
         */
        ParticipantsOnly
    }

    /**
     * None disables the threshold. Top and Bottom choose which end of the ranking it applies to.
     */
    @Suppress("UNUSED")
    enum class LeaderboardRankingThresholdTypeEnum {
        None,
        Top,
        Bottom
    }

    /**
     * None and Reset sit at the ends around the period lengths, and AllTime is not a fixed period.
     */
    @Suppress("UNUSED")
    enum class DurationEnum {
        /**
         * None
         */
        None,
        /**
         * All-Time
         */
        AllTime,
        /**
         * Daily
         */
        Daily,
        /**
         * Weekly
         */
        Weekly,
        /**
         * Monthly
         */
        Monthly,
        /**
         * Quarterly
         */
        Quarterly,
        /**
         * Yearly
         */
        Yearly,
        /**
         * Reset
         */
        Reset
    }

    /**
     * This mirrors SearchRequestType without Post's default role and without All. Responses carry
     * one concrete kind each.
     */
    @Suppress("UNUSED")
    enum class SearchRequestResponseType {
        /**
         * The result is an article
         */
        Post,
        /**
         * The result is a user
         */
        User,
        /**
         * The result is a group
         */
        Group,
        Tag,
        Email
    }

    /**
     * Every match kind refers to a post field.
     */
    @Suppress("UNUSED")
    enum class MatchTypeEnum {
        PostTitle,
        PostDescription,
        PostAuthor,
        PostContent
    }

    /**
     * Article is the only constant, so its ordinal is 0.
     */
    @Suppress("UNUSED")
    enum class SharableItemTypeEnum {
        /**
         * Only thing that is currently sharable
         */
        Article
    }

    /**
     * PubDateDesc and Popularity order descending. Title gives no direction.
     */
    @Suppress("UNUSED")
    enum class ArticleStreamSortOrderEnum {
        /**
         * Return results so that the newest articles are first, oldest articles are last
         */
        PubDateDesc,
        /**
         * Return results sorted by title
         */
        Title,
        /**
         * Return results such that the most popular articles are first, least popular articles are last
         */
        Popularity
    }

    /**
     * ShareArticle depends on the channel info that comes with it.
     */
    @Suppress("UNUSED")
    enum class ActivityActionEnum {
        /**
         * Create an article
         */
        SubmitArticle,
        /**
         * Share an article, referencing the channel info below
         */
        ShareArticle,
        /**
         * Hash Tag seach
         */
        HashTag,
        /**
         * Curated post
         */
        CuratedPost,
        /**
         * Survey
         */
        Survey
    }

    /**
     * Unknown sits at ordinal 0. This list must keep its order, because ordinal() of every later
     * constant depends on the position of those before it.
     */
    @Suppress("UNUSED")
    enum class NotificationEventType {
        /**
         * Unknown event type
         */
        Unknown,
        /**
         * Article broadcast to learners (does not include ALL FEED or MY FEED posts)
         */
        ArticleBroadcast,
        /**
         * Invitation from another member (system auto-generated)
         */
        InvitationFromMember,
        /**
         * Member daily digest (system auto-generated)
         */
        MemberDigest,
        /**
         * Member welcome message (sent upon creating a new account)
         */
        MemberWelcome,
        /**
         * User message alert (auto-notification filter triggered, manager message to member)
         */
        MessageAlert,
        /**
         * Password reset request
         */
        ResetPassword,
        /**
         * Forgot username reminder
         */
        ForgotUserName,
        /**
         * Submit By Email error (system auto-generated)
         */
        SubmitByEmailError,
        /**
         * Submit By Email success (system auto-generated)
         */
        SubmitByEmailSuccess,
        /**
         * Verify account (sent after a manual member registration)
         */
        VerifyAccount,
        /**
         * Share follow up (system auto-generated, article shared to a network via feed sharing controls)
         */
        ShareFollowup,
        /**
         * Global layout change (system auto-generated)
         */
        GlobalLayout,
        /**
         * Operating system level login grant request
         */
        LoginGrantRequest,
        /**
         * Autogenerated reminder to finish registration user
         */
        CompleteRegistrationReminder,
        /**
         * Invite users reminder
         */
        InvitationReminder,
        /**
         * Share by email, used for anonymous email sharing of articles
         */
        ShareByEmail,
        /**
         * Community statistics summary (system auto-generated)
         */
        CommunityStatisticsSummary,
        /**
         * Post approval (system auto-generated)
         */
        PostApproval,
        /**
         * Post submit (system auto-generated)
         */
        PostSubmit,
        /**
         * Inactive member retention (system auto-generated)
         */
        InactiveMemberRetention,
        /**
         * User creation complete (system auto-generated)
         */
        UserCreationComplete,
        /**
         * Chat push
         */
        ChatPush,
        /**
         * Article/Comment like (system auto-generated)
         */
        ArticleCommentLike,
        /**
         * Article/Comment reply (system auto-generated)
         */
        ArticleCommentReply,
        /**
         * User mention (system auto-generated)
         */
        UserMention,
        /**
         * Mention push
         */
        MentionPush,
        /**
         * Sms verification (system auto-generated)
         */
        SmsVerification,
        /**
         * New comments on your article (system auto-generated)
         */
        NewComments,
        /**
         * Manual approval email for approving users
         */
        ManualApproval,
        /**
         * Report has been generated and is ready for download
         */
        ReportGenerated,
        /**
         * Send reminder to users who haven't used the mobile app in a while
         */
        MobileUsageLapseReminder,
        /**
         * Send an alert that a user channel has lost it credentials and the user need to reconnect their channel
         */
        UserChannelDisconnected,
        /**
         * Send an alert that we have failed to direct share article to the networks
         */
        DirectShareError,
        /**
         * Push notification sent to users when a post is triggered for delivery
         */
        PostAutoNotification,
        /**
         * The feed for this notification has been archived
         */
        ExpiredFeed,
        /**
         * Live stream push notification
         */
        LiveStreamPush,
        /**
         * Navigation test/debug using the notification interface
         */
        Navigation,
        /**
         * Birthday alert
         */
        Birthday,
        /**
         * Work anniversary alert
         */
        WorkAnniversary,
        /**
         * Award alert, used for manual awards
         */
        AwardEarned,
        /**
         * Autogenerated email updated notification to preuser
         */
        EmailUpdated,
        /**
         * DysilScript scheduled support
         */
        Workflow,
        /**
         * Award available alert
         */
        AwardAvailable,
        /**
         * System has determined a provider channel has nearly depleted its quota
         */
        ExternalOverage,
        /**
         * System has determined a provider channel consumed more quota than allocated during a previous run
         */
        InternalOverageDigest
    }

    /**
     * These are icon names only. They carry no ordering.
     */
    @Suppress("UNUSED")
    enum class AwardIconEnum {
        Award,
        BirthdayCake,
        BullseyeArrow,
        Comments,
        CommentLines,
        Rocket,
        Star,
        ThumbsUp
    }

    /**
     * Each constant names the kind of an award: manual, milestone or engagement.
     */
    @Suppress("UNUSED")
    enum class AwardDisplayTypeEnum {
        /**
         * This award is a manual award
         */
        Manual,
        /**
         * This award is a milestone award
         */
        Milestone,
        /**
         * This award is an engagement award
         */
        Engagement
    }

    /**
     * Unknown comes first at ordinal 0. The remaining constants are events that can start a
     * workflow.
     */
    @Suppress("UNUSED")
    enum class WorkflowTriggerEnum {
        /**
         * Unknown
         */
        Unknown,
        /**
         * Birthday
         */
        Birthday,
        /**
         * Work anniversary
         */
        WorkAnniversary,
        /**
         * Article view
         */
        ArticleView,
        /**
         * Article like
         */
        ArticleLike,
        /**
         * Article comment
         */
        ArticleComment,
        /**
         * Article shared
         */
        ArticleShare,
        /**
         * Login
         */
        Login
    }

    /**
     * Constants are listed in alphabetical order here. A new one added out of order still works,
     * but it shifts the ordinals that follow it.
     */
    @Suppress("UNUSED")
    enum class UserDetailsTypeEnum {
        Attribute,
        Division,
        Email,
        Identifier,
        OrganizationalManager,
        OrganizationalReports,
        PhoneNumber,
        ProfileQuestion,
        Tags,
        Target,
        TimeZone
    }

    /**
     * This list is alphabetical after Unknown, unlike UserActivitySourceEnum. Equal names in the
     * two types do not share ordinals.
     */
    @Suppress("UNUSED")
    enum class SessionDeviceType {
        /**
         * Unknown
         */
        Unknown,
        /**
         * Android
         */
        Android,
        /**
         * Desktop App
         */
        DesktopApp,
        /**
         * IOS
         */
        IOS,
        /**
         * Manager App
         */
        ManagerApp,
        /**
         * Other
         */
        Other,
        /**
         * Web
         */
        Web
    }

    /**
     * Both levels enforce acceptance in the registration flow.
     */
    @Suppress("UNUSED")
    enum class TermsAndConditionsLevelEnum {
        /**
         * Enforced via checkbox on the reg flow
         */
        Checkbox,
        /**
         * Enforced via scroller and accept link on the reg flow
         */
        ScrollAndAccept
    }

    /**
     * Only Ok means success. The other three are reasons the contact was not merged.
     */
    @Suppress("UNUSED")
    enum class MergedContactResultEnum {
        /**
         * Success
         */
        Ok,
        /**
         * Email is not in the customers domain
         */
        NotInDomain,
        /**
         * Contact is already registered with the community
         */
        AlreadyExists,
        /**
         * Contact is already invited with the community
         */
        AlreadyInvited
    }

    /**
     * Disabled leaves push delivery to community managers.
     */
    @Suppress("UNUSED")
    enum class PostAutoNotificationStatusEnum {
        /**
         * The content item will be automatically publish via push
         */
        Enabled,
        /**
         * The content item will not be automatically publish via push and will need to be delivered manually by community managers
         */
        Disabled
    }
}
