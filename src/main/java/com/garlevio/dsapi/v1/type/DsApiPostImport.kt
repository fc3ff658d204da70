package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostImport(
        /**
         * @return the isPotentialDuplicate
         */
        @JvmField var isPotentialDuplicate: Boolean = false,
        /**
         * @return the isSharingBlacklisted
         */
        @JvmField var isSharingBlacklisted: Boolean = false,
        @JvmField var currentTime: Date? = null,

        /**
         * @return the postId
         */
        @JvmField var postId: String? = null,

        /**
         * @return the postSourceId
         */
        @JvmField var postSourceId: Long = 0,

        /**
         * @return the title
         */
        @JvmField var title: String? = null,

        /**
         * @return the description
         */
        @JvmField var description: String? = null,

        /**
         * @return the tagLine
         */
        @JvmField var tagLine: String? = null,

        /**
         * @return the content
         */
        @JvmField var content: String? = null,

        /**
         * @return the rawContent
         */
        @JvmField var rawContent: String? = null,

        /**
         * @return the creatorComments
         */
        @JvmField var creatorComments: String? = null,

        /**
         * @return information about the creator of this asset
         */
        @JvmField var creatorInfo: DsApiUserOverview? = null,

        /**
         * @return the location
         */
        @JvmField var location: String? = null,

        /**
         * @return the properties
         */
        @JvmField var properties: Map<String, String>? = null,
        @JvmField var permaLink: String? = null,

        @JvmField var cleanPermaLink: String? = null,
        @JvmField var postType: String? = null,
        @JvmField var postSourceType: String? = null,
        @JvmField var postBylineType: String? = null,

        /**
         * @return the provider
         */
        @JvmField var provider: String? = null,
        /**
         * @see DsApiEnums.ApprovalStateEnum
         */
        @JvmField var approvalState: String? = null,
        /**
         * @see DsApiEnums.DisplayModeEnum
         */
        @JvmField var displayMode: String? = null,
        /**
         * @see DsApiEnums.StatusEnum
         */
        @JvmField var status: String? = null,
        /**
         * @return  if the user can edit this asset
         */
        @JvmField var userEditable: Boolean = false,

        /**
         * @return if the user can share this asset with others
         */
        @JvmField var userShareable: Boolean = false,

        /**
         * @return if the user can comment on this asset
         */
        @JvmField var userCommentable: Boolean = false,

        /**
         * @return  if the user can like this asset
         */
        @JvmField var userLikeable: Boolean = false,

        /**
         * @return  if the user can translate this asset
         */
        @JvmField var userTranslatable: Boolean = false,

        /**
         * @return  if the user can share this asset
         */
        @JvmField var sharable: Boolean = false,

        /**
         * @return if this post is broadcasted
         */
        @JvmField var broadcasted: Boolean = false,

        /**
         * @return if this post is pinned
         */
        @JvmField var pinned: Boolean = false,
        /**
         * @return the publishDate
         */
        @JvmField var publishDate: Date? = null,
        /**
         * @return the modifiedDate
         */
        @JvmField var modifiedDate: Date? = null,

        /**
         * @return the createdDate
         */
        @JvmField var createdDate: Date? = null,

        /**
         * @return the startDate
         */
        @JvmField var startDate: Date? = null,

        /**
         * @return the endDate
         */
        @JvmField var endDate: Date? = null,

        /**
         * @return the eventStartDate
         */
        @JvmField var eventStartDate: Date? = null,

        /**
         * @return the eventEndDate
         */
        @JvmField var eventEndDate: Date? = null,

        /**
         * @return the providerTimeStamp
         */
        @JvmField var providerTimeStamp: Date? = null,

        /**
         * @return true if the user has received publish points
         */
        @JvmField var receivedPublishPoints: Boolean = false,
        /**
         * @return the suggestedShareText
         */
        @JvmField var suggestedShareText: String? = null,

        /**
         * @return the short suggested share text
         */
        @JvmField var shortSuggestedShareText: String? = null,

        @JvmField var suggestedShareTextList: List<String>? = null,

        @JvmField var shortSuggestedShareTextList: List<String>? = null,

        /**
         * @return  the points of this user's share activity
         */
        @JvmField var sharePoints: Int = 0,
        @JvmField var clickPoints: Int = 0,

        /**
         * @return the providerPostId
         */
        @JvmField var providerPostId: String? = null,
        /**
         * @return  template asset id
         */
        @JvmField var pageTemplateId: String? = null,
        /**
         * @return  template asset name
         */
        @JvmField var pageTemplateName: String? = null,

        @JvmField var urlSlug: String? = null,
        @JvmField var classification: String? = null,

        @JvmField var shareWithImages: Boolean = false,
        @JvmField var shareImagesOnly: Boolean = false,

        @JvmField var actions: String? = null,
        @JvmField var mentions: String? = null,
        /**
         * @return the statistics
         */
        @JvmField var statistics: DsApiPostStatistics? = null,

        /**
         * @return contains user-specific info about sharing this post
         */
        @JvmField var userShareInfo: DsApiPostUserShareInfo? = null,


        /**
         * @return the author
         */
        @JvmField var author: DsApiPostAuthor? = null,

        /**
         * @return The links
         */
        @JvmField var links: List<DsApiPostLinkInfo>? = null,

        /**
         * @return The tags
         */
        @JvmField var tags: List<DsApiPostTag>? = null,

        /**
         * @return The media
         */
        @JvmField var media: List<DsApiPostMedia>? = null,

        /**
         * @return The images
         */
        @JvmField var images: Map<String, DsApiImageInfo>? = null,

        /**
         * @return The images in gallery format
         */
        @JvmField var imageGallery: List<DsApiImageInfo>? = null,

        @JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
        @JvmField var largeImageAssetId: String? = null,
        /**
         * @return the visible attribute
         */
        @JvmField var visible: Boolean = false,

        /**
         * @return disclosures on this post
         */
        @JvmField var shareDisclosures: List<DsApiPostShareDisclosure>? = null,

        /**
         * @return share comment rules on this post
         */
        @JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = null,


        /**
         * @return  the language of this post
         */
        @JvmField var language: String? = null,

        /**
         * @return true if the user has hidden this item
         */
        @JvmField var userHidden: Boolean = false,

        /**
         * @return true if the user has viewed this post
         */
        @JvmField var isViewedByUser: Boolean = false,
        /**
         * @return true if the user has viewed the discussion board for this post
         */
        @JvmField var isDiscussionViewedByUser: Boolean = false,
        /**
         * @return true if the user has liked this post
         */
        @JvmField var isLikedByUser: Boolean = false,
        /**
         * @return true if the user has commented on this post
         */
        @JvmField var isCommentedByUser: Boolean = false,
        /**
         * @return true if the user has bookmarked this post
         */
        @JvmField var isBookmarkedByUser: Boolean = false,
        /**
         * @return true if internal discussions for this post are enabled
         */
        @JvmField var internalDiscussionsEnabled: Boolean = false,
        /**
         * @return true if this post can be liked
         */
        @JvmField var isLikeable: Boolean = false,

        /**
         * @return true if this post is a social post, false otherwise
         */
        @JvmField var isSocialPost: Boolean = false,

        /**
         * @return true if this post comes from a social post provider, false otherwise
         */
        @JvmField var isSocialPostProvider: Boolean = false,

        @JvmField var documents: List<DsApiDocumentInfo>? = null,
        /**
         * @return true if this post was shared by user
         */
        @JvmField var isSharedByUser: Boolean = false,

        @JvmField var targets: List<DsApiTargetOverview>? = null,

        @JvmField var categories: List<DsApiCategoryOverview>? = null,

        /**
         * @return true if a live stream is associated
         */
        @JvmField var isLiveStream: Boolean = false,

        @JvmField var liveStreamState: String? = null,
        /**
         * @return list of social comments
         */
        @JvmField var socialComments: List<DsApiPostSocialComment>? = null,
        /**
         * @return survey id of survey attached to post
         */
        @JvmField var surveyId: Long = 0,
        @JvmField var survey: DsApiSurveyWithAnswers? = null,

        /**
         * @return direct shares
         */
        @JvmField var directShares: List<DsApiDirectShare>? = null) {


    /**
     * @return the approvalStateEnum
     * @see DsApiEnums.ApprovalStateEnum
     */
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? {
        // The stored string is matched against each constant's name exactly and case-sensitively.
        // "PUBLISHED" only matches a constant named PUBLISHED, and "published" matches nothing. A
        // string that names no constant, or a null field, yields null rather than an exception,
        // which is why this loop is used instead of valueOf.
        for (ases in DsApiEnums.ApprovalStateEnum.values()) {
            if (ases.name == approvalState) {
                return ases
            }
        }
        // Null means either that the field is unset or that it holds a name this enum does not
        // define. Callers cannot tell these two cases apart from the return value.
        return null
    }

    // Stores the constant's name, so a value written here is always read back as the same constant
    // by getApprovalState. Passing null clears the field.
    fun setApprovalState(aseEnum: DsApiEnums.ApprovalStateEnum?) {
        approvalState = aseEnum?.name
    }

    /**
     * @return the DisplayModeEnum
     * @see DsApiEnums.DisplayModeEnum
     */
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        // Uses the same exact, case-sensitive name matching as getApprovalState. An unknown or
        // null displayMode returns null.
        for (dmes in DsApiEnums.DisplayModeEnum.values()) {
            if (dmes.name == displayMode) {
                return dmes
            }
        }
        return null
    }

    // Writes the enum name, which getDisplayMode can read back. Null clears the field.
    fun setDisplayMode(dmeEnum: DsApiEnums.DisplayModeEnum?) {
        displayMode = dmeEnum?.name
    }

    /**
     * @return the LiveStreamStateEnum
     * @see DsApiEnums.LiveStreamStateEnum
     */
    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? {
        // The liveStreamState string is compared with each LiveStreamStateEnum name. A value
        // outside that set reads as null, even though the raw string stays in the field.
        for (lsses in DsApiEnums.LiveStreamStateEnum.values()) {
            if (lsses.name == liveStreamState) {
                return lsses
            }
        }
        return null
    }

    // Null clears liveStreamState. Otherwise the field holds exactly the constant's name.
    fun setLiveStreamState(lsseEnum: DsApiEnums.LiveStreamStateEnum?) {
        liveStreamState = lsseEnum?.name
    }

    /**
     * @return the postBylineTypeEnum
     * @see DsApiEnums.ArticleBylineTypeEnum
     */
    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? {
        // Maps the postBylineType string to ArticleBylineTypeEnum by exact name. The field name
        // and the enum name differ ("post" versus "Article"), so both must be kept in step if
        // either is renamed.
        for (abtes in DsApiEnums.ArticleBylineTypeEnum.values()) {
            if (abtes.name == postBylineType) {
                return abtes
            }
        }
        return null
    }

    // Stores the ArticleBylineTypeEnum name in postBylineType. Null clears it.
    fun setPostBylineType(abteEnum: DsApiEnums.ArticleBylineTypeEnum?) {
        postBylineType = abteEnum?.name
    }

    /**
     * @return the postSourceTypeEnum
     */
    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? {
        // Maps the postSourceType string to ArticleSourceTypeEnum by exact name. An unmatched or
        // null value gives null.
        for (astes in DsApiEnums.ArticleSourceTypeEnum.values()) {
            if (astes.name == postSourceType) {
                return astes
            }
        }
        return null
    }

    // Stores the ArticleSourceTypeEnum name in postSourceType. Null clears it.
    fun setPostSourceType(asteEnum: DsApiEnums.ArticleSourceTypeEnum?) {
        postSourceType = asteEnum?.name
    }

    /**
     * @return the postTypeEnum
     * @see DsApiEnums.ArticleTypeEnum
     */
    fun getPostType(): DsApiEnums.ArticleTypeEnum? {
        // Maps the postType string to ArticleTypeEnum by exact name. An unmatched or null value
        // gives null.
        for (ates in DsApiEnums.ArticleTypeEnum.values()) {
            if (ates.name == postType) {
                return ates
            }
        }
        return null
    }

    // Stores the ArticleTypeEnum name in postType. Null clears it.
    fun setPostType(ateEnum: DsApiEnums.ArticleTypeEnum?) {
        postType = ateEnum?.name
    }

    /**
     * @return the statusEnum
     * @see DsApiEnums.StatusEnum
     */
    fun getStatus(): DsApiEnums.StatusEnum? {
        // Maps the status string to StatusEnum by exact name. An unmatched or null value gives
        // null.
        for (ses in DsApiEnums.StatusEnum.values()) {
            if (ses.name == status) {
                return ses
            }
        }
        return null
    }

    // Stores the StatusEnum name in status, so getStatus reads back the same constant. Null clears
    // the field.
    fun setStatus(seEnum: DsApiEnums.StatusEnum?) {
        status = seEnum?.name
    }
}
