/*
 * Carries a DsApiPost through an Android Parcel by writing every field in one fixed order and
 * reading the fields back in exactly that order. writeToParcel and CREATOR.createFromParcel each
 * start a fresh IdentityCollection and hand it to the static write and read. The same collection
 * is passed to every nested `$$Parcelable` helper, so a post met again while writing is written
 * only as its integer key and rebuilt as the same instance when read. Nullable lists and maps are
 * prefixed by their size, with -1 standing for null; booleans travel as the ints 1 and 0, and
 * dates as Serializable values. The parcel carries no field names, so any change to order or type
 * in write must be made at the same place in read, or every later field is misread.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the post being parceled; getParcel returns this same instance, which for a wrapper built
 * by CREATOR is the post that read rebuilt.
 */
class `DsApiPost$$Parcelable`(private var dsApiPost: DsApiPost) : Parcelable, ParcelWrapper<DsApiPost> {
    override fun getParcel(): DsApiPost = dsApiPost

    /**
     * Returns 0, declaring that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    /**
     * A new IdentityCollection per call means key sharing spans only this one top-level write, so
     * the same post parceled in two separate calls is written in full both times.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiPost, parcel, flags, IdentityCollection())
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcel looks
         * for the creator when it rebuilds this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPost$$Parcelable`> = object : Parcelable.Creator<`DsApiPost$$Parcelable`> {
            override fun newArray(size: Int): Array<`DsApiPost$$Parcelable`?> {
                // Returns an array of the requested size with every slot null; callers fill it
                // themselves.
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): `DsApiPost$$Parcelable` {
                // Starts a fresh IdentityCollection to match writeToParcel, so the keys read here
                // line up with the keys that write handed out.
                return `DsApiPost$$Parcelable`(read(parcel, IdentityCollection()))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): DsApiPost {
            val id = parcel.readInt()
            // A known key means this post was already read earlier in this same unparceling, so
            // only the key was written for it.
            if (context.containsKey(id)) {

                // A key that is reserved but has no instance yet cannot be handed back, so reading
                // stops here with an exception instead of returning a half-built object.
                if (context.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                // Returning the stored instance keeps shared references shared: a post written
                // twice in one parcel comes back as one object, not two copies.
                return context.get(id) as DsApiPost
            }

            // Reserve a slot so nested references to this post resolve while its fields are read
            val holder = context.reserve()
            // The post is created empty and then filled field by field through its setters, in
            // parcel order rather than through a constructor.
            val t = DsApiPost()
            context.put(holder, t)

            // Booleans come back as ints; only 1 gives true, so any other value read here gives
            // false.
            t.shareImagesOnly = parcel.readInt() == 1

            t.postBylineType = parcel.readString()

            // A size of -1 restores null, while 0 restores an empty list, so the two cases written
            // by write stay distinct; for example, a null imageGallery is written as -1 and read
            // back as null.
            var size = parcel.readInt()
            val galleryList: ArrayList<DsApiImageInfo>?
            if (size < 0) {
                galleryList = null
            } else {
                galleryList = ArrayList(size)
                // Reads exactly size elements, each through the image helper with the shared
                // context, so nested references keep their identity.
                for (i in 0..<size) {
                    galleryList.add(`DsApiImageInfo$$Parcelable`.read(parcel, context))
                }
            }
            t.imageGallery = galleryList

            // Read as a long to match writeLong; reading a different width here would shift every
            // field after it.
            t.surveyId = parcel.readLong()

            t.isLiveStream = parcel.readInt() == 1

            t.postSourceId = parcel.readLong()

            // readSerializable gives null back when null was written, so the cast to a nullable
            // Date keeps missing dates as null.
            t.endDate = parcel.readSerializable() as Date?

            size = parcel.readInt()
            val documentList: ArrayList<DsApiDocumentInfo>?
            if (size < 0) {
                documentList = null
            } else {
                documentList = ArrayList(size)
                for (i in 0..<size) {
                    documentList.add(`DsApiDocumentInfo$$Parcelable`.read(parcel, context))
                }
            }
            t.documents = documentList

            t.tagLine = parcel.readString()

            t.publishDate = parcel.readSerializable() as Date?

            t.isSharedByUser = parcel.readInt() == 1

            t.sharable = parcel.readInt() == 1

            t.broadcasted = parcel.readInt() == 1

            t.language = parcel.readString()

            t.rawContent = parcel.readString()

            // Plain ints need no encoding and are read back exactly as written.
            t.clickPoints = parcel.readInt()

            size = parcel.readInt()
            val socialCommentList: ArrayList<DsApiPostSocialComment>?
            if (size < 0) {
                socialCommentList = null
            } else {
                socialCommentList = ArrayList(size)
                for (i in 0..<size) {
                    // The element is asserted non-null, so a null returned by the comment helper
                    // throws here instead of being added to the list.
                    socialCommentList.add(`DsApiPostSocialComment$$Parcelable`.read(parcel, context)!!)
                }
            }
            t.socialComments = socialCommentList

            size = parcel.readInt()
            val linkList: ArrayList<DsApiPostLinkInfo>?
            if (size < 0) {
                linkList = null
            } else {
                linkList = ArrayList(size)
                for (i in 0..<size) {
                    linkList.add(`DsApiPostLinkInfo$$Parcelable`.read(parcel, context))
                }
            }
            t.links = linkList

            // A single nested object is read with the same context; whatever null encoding it uses
            // is handled inside its helper.
            t.userShareInfo = `DsApiPostUserShareInfo$$Parcelable`.read(parcel, context)

            t.liveStreamState = parcel.readString()

            size = parcel.readInt()
            // Keys may be null, because the writer emits whatever the map holds.
            val imageMap: HashMap<String?, DsApiImageInfo>?
            if (size < 0) {
                imageMap = null
            } else {
                // MapsUtil sizes the map up front from the entry count, so filling it in the loop
                // does not force repeated resizing.
                imageMap = HashMap(MapsUtil.initialHashMapCapacity(size))
                for (i in 0..<size) {
                    // Each entry is read as the key first and then the value, the same order in
                    // which write emits them.
                    val key = parcel.readString()
                    val value: DsApiImageInfo = `DsApiImageInfo$$Parcelable`.read(parcel, context)
                    imageMap.put(key, value)
                }
            }
            t.images = imageMap

            t.visible = parcel.readInt() == 1

            t.isLikedByUser = parcel.readInt() == 1

            t.userLikeable = parcel.readInt() == 1

            // The author is read at this position because write emits it right after the three
            // like and visibility flags.
            t.author = `DsApiPostAuthor$$Parcelable`.read(parcel, context)

            t.providerTimeStamp = parcel.readSerializable() as Date?

            t.largeImageAssetId = parcel.readString()

            t.pageTemplateName = parcel.readString()

            t.userHidden = parcel.readInt() == 1

            t.postId = parcel.readString()

            t.classification = parcel.readString()

            t.displayMode = parcel.readString()

            size = parcel.readInt()
            val disclosureList: ArrayList<DsApiPostShareDisclosure>?
            if (size < 0) {
                disclosureList = null
            } else {
                disclosureList = ArrayList(size)
                for (i in 0..<size) {
                    disclosureList.add(`DsApiPostShareDisclosure$$Parcelable`.read(parcel, context))
                }
            }
            t.shareDisclosures = disclosureList

            size = parcel.readInt()
            val tagList: ArrayList<DsApiPostTag>?
            if (size < 0) {
                tagList = null
            } else {
                tagList = ArrayList(size)
                for (i in 0..<size) {
                    tagList.add(`DsApiPostTag$$Parcelable`.read(parcel, context))
                }
            }
            t.tags = tagList

            t.isCommentedByUser = parcel.readInt() == 1

            t.receivedPublishPoints = parcel.readInt() == 1

            t.currentTime = parcel.readSerializable() as Date?

            t.mentions = parcel.readString()

            t.modifiedDate = parcel.readSerializable() as Date?

            t.survey = `DsApiSurveyWithAnswers$$Parcelable`.read(parcel, context)

            t.actions = parcel.readString()

            t.startDate = parcel.readSerializable() as Date?

            t.eventStartDate = parcel.readSerializable() as Date?

            t.status = parcel.readString()

            t.pinned = parcel.readInt() == 1

            t.isSocialPost = parcel.readInt() == 1

            t.creatorComments = parcel.readString()

            t.permaLink = parcel.readString()

            t.isLikeable = parcel.readInt() == 1

            t.suggestedShareText = parcel.readString()

            size = parcel.readInt()
            val candidateImageList: ArrayList<DsApiPostCandidateImage>?
            if (size < 0) {
                candidateImageList = null
            } else {
                candidateImageList = ArrayList(size)
                for (i in 0..<size) {
                    candidateImageList.add(`DsApiPostCandidateImage$$Parcelable`.read(parcel, context))
                }
            }
            t.candidateImages = candidateImageList

            t.description = parcel.readString()

            t.pageTemplateId = parcel.readString()

            t.isSocialPostProvider = parcel.readInt() == 1

            size = parcel.readInt()
            val mediaList: ArrayList<DsApiPostMedia>?
            if (size < 0) {
                mediaList = null
            } else {
                mediaList = ArrayList(size)
                for (i in 0..<size) {
                    mediaList.add(`DsApiPostMedia$$Parcelable`.read(parcel, context))
                }
            }
            t.media = mediaList

            t.title = parcel.readString()

            size = parcel.readInt()
            // Elements are plain strings and may be null, because write passes each element
            // straight to writeString.
            val shortShareTextList: ArrayList<String?>?
            if (size < 0) {
                shortShareTextList = null
            } else {
                shortShareTextList = ArrayList(size)
                for (i in 0..<size) {
                    shortShareTextList.add(parcel.readString())
                }
            }
            t.shortSuggestedShareTextList = shortShareTextList

            size = parcel.readInt()
            val targetList: ArrayList<DsApiTargetOverview>?
            if (size < 0) {
                targetList = null
            } else {
                targetList = ArrayList(size)
                for (i in 0..<size) {
                    targetList.add(`DsApiTargetOverview$$Parcelable`.read(parcel, context))
                }
            }
            t.targets = targetList

            t.content = parcel.readString()

            t.sharePoints = parcel.readInt()

            t.isDiscussionViewedByUser = parcel.readInt() == 1

            t.cleanPermaLink = parcel.readString()

            size = parcel.readInt()
            val shareTextList: ArrayList<String?>?
            if (size < 0) {
                shareTextList = null
            } else {
                shareTextList = ArrayList(size)
                for (i in 0..<size) {
                    shareTextList.add(parcel.readString())
                }
            }
            t.suggestedShareTextList = shareTextList

            t.provider = parcel.readString()

            size = parcel.readInt()
            val categoryList: ArrayList<DsApiCategoryOverview>?
            if (size < 0) {
                categoryList = null
            } else {
                categoryList = ArrayList(size)
                for (i in 0..<size) {
                    categoryList.add(`DsApiCategoryOverview$$Parcelable`.read(parcel, context))
                }
            }
            t.categories = categoryList

            t.urlSlug = parcel.readString()

            t.shareWithImages = parcel.readInt() == 1

            t.isBookmarkedByUser = parcel.readInt() == 1

            t.eventEndDate = parcel.readSerializable() as Date?

            t.shortSuggestedShareText = parcel.readString()

            t.userShareable = parcel.readInt() == 1

            t.postType = parcel.readString()

            // The creator is read with the same context, so if the same user object was written
            // elsewhere in this post it comes back as the same instance.
            t.creatorInfo = `DsApiUserOverview$$Parcelable`.read(parcel, context)

            t.internalDiscussionsEnabled = parcel.readInt() == 1

            t.approvalState = parcel.readString()

            t.userCommentable = parcel.readInt() == 1

            size = parcel.readInt()
            val directShareList: ArrayList<DsApiDirectShare>?
            if (size < 0) {
                directShareList = null
            } else {
                directShareList = ArrayList(size)
                for (i in 0..<size) {
                    directShareList.add(`DsApiDirectShare$$Parcelable`.read(parcel, context))
                }
            }
            t.directShares = directShareList

            t.postSourceType = parcel.readString()

            t.userTranslatable = parcel.readInt() == 1

            t.userEditable = parcel.readInt() == 1

            t.createdDate = parcel.readSerializable() as Date?

            t.providerPostId = parcel.readString()

            t.location = parcel.readString()

            size = parcel.readInt()
            val commentRuleList: ArrayList<DsApiPostShareCommentRules>?
            if (size < 0) {
                commentRuleList = null
            } else {
                commentRuleList = ArrayList(size)
                for (i in 0..<size) {
                    commentRuleList.add(`DsApiPostShareCommentRules$$Parcelable`.read(parcel, context))
                }
            }
            t.shareCommentRules = commentRuleList

            size = parcel.readInt()
            // Unlike images, this map's keys are typed non-null, while its values may be null.
            val propertyMap: HashMap<String, String?>?
            if (size < 0) {
                propertyMap = null
            } else {
                propertyMap = HashMap(MapsUtil.initialHashMapCapacity(size))
                for (i in 0..<size) {
                    // The key is asserted non-null, so a null key read back here throws a
                    // NullPointerException and the rest of the read stops.
                    val key = parcel.readString()!!
                    val value = parcel.readString()
                    propertyMap.put(key, value)
                }
            }
            t.properties = propertyMap

            t.isViewedByUser = parcel.readInt() == 1

            // Statistics is the last field write emits, so after it the parcel position sits just
            // past this post.
            t.statistics = `DsApiPostStatistics$$Parcelable`.read(parcel, context)

            // Records the finished post under the key taken from the parcel, so any later
            // occurrence of that key in this read returns this instance.
            context.put(id, t)
            return t
        }

        @JvmStatic
        fun write(t: DsApiPost, parcel: Parcel, flags: Int, context: IdentityCollection) {
            // getKey returns -1 for an object that has not been registered in this context yet.
            val id = context.getKey(t)
            // Already written once: only its identity key goes into the parcel
            if (id != -1) {
                parcel.writeInt(id)
                return
            }
            // Registering the post before any field is written means a nested path that reaches
            // this same post again takes the key-only branch above instead of recursing without
            // end.
            parcel.writeInt(context.put(t))

            // Booleans are written as 1 or 0 because read turns them back by comparing with 1.
            parcel.writeInt(if (t.shareImagesOnly) 1 else 0)

            parcel.writeString(t.postBylineType)

            // -1 marks a null list; an empty list writes 0 and no elements, so read can tell the
            // two apart.
            if (t.imageGallery == null) {
                parcel.writeInt(-1)
            } else {
                // The size comes before the elements so that read knows how many element records
                // follow.
                parcel.writeInt(t.imageGallery!!.size)
                for (image in t.imageGallery!!.iterator()) {
                    `DsApiImageInfo$$Parcelable`.write(image, parcel, flags, context)
                }
            }

            // Written as a long; read must call readLong at this same position.
            parcel.writeLong(t.surveyId)

            parcel.writeInt(if (t.isLiveStream) 1 else 0)

            parcel.writeLong(t.postSourceId)

            // The date goes in as a Serializable; null is accepted and read back as null.
            parcel.writeSerializable(t.endDate)

            if (t.documents == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.documents!!.size)
                for (document in t.documents!!.iterator()) {
                    `DsApiDocumentInfo$$Parcelable`.write(document, parcel, flags, context)
                }
            }

            parcel.writeString(t.tagLine)

            parcel.writeSerializable(t.publishDate)

            parcel.writeInt(if (t.isSharedByUser) 1 else 0)

            parcel.writeInt(if (t.sharable) 1 else 0)

            parcel.writeInt(if (t.broadcasted) 1 else 0)

            parcel.writeString(t.language)

            parcel.writeString(t.rawContent)

            // Written as a raw int with no null marker, so it always takes exactly one int in the
            // parcel.
            parcel.writeInt(t.clickPoints)

            if (t.socialComments == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.socialComments!!.size)
                for (comment in t.socialComments!!.iterator()) {
                    `DsApiPostSocialComment$$Parcelable`.write(comment, parcel, flags, context)
                }
            }

            if (t.links == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.links!!.size)
                for (link in t.links!!.iterator()) {
                    `DsApiPostLinkInfo$$Parcelable`.write(link, parcel, flags, context)
                }
            }

            // A single nested object is delegated with the same flags and context, and its helper
            // decides how a null value is encoded.
            `DsApiPostUserShareInfo$$Parcelable`.write(t.userShareInfo, parcel, flags, context)

            parcel.writeString(t.liveStreamState)

            if (t.images == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.images!!.size)
                // Entries go out in the map's own iteration order; read puts them into a new
                // HashMap, so the order carries no meaning.
                for (entry in t.images!!.entries) {
                    val key = entry.key
                    parcel.writeString(key)
                    val value = entry.value
                    `DsApiImageInfo$$Parcelable`.write(value, parcel, flags, context)
                }
            }

            parcel.writeInt(if (t.visible) 1 else 0)

            parcel.writeInt(if (t.isLikedByUser) 1 else 0)

            parcel.writeInt(if (t.userLikeable) 1 else 0)

            // The author is emitted at this position; read expects it right after the userLikeable
            // flag.
            `DsApiPostAuthor$$Parcelable`.write(t.author, parcel, flags, context)

            parcel.writeSerializable(t.providerTimeStamp)

            parcel.writeString(t.largeImageAssetId)

            parcel.writeString(t.pageTemplateName)

            parcel.writeInt(if (t.userHidden) 1 else 0)

            parcel.writeString(t.postId)

            parcel.writeString(t.classification)

            parcel.writeString(t.displayMode)

            if (t.shareDisclosures == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.shareDisclosures!!.size)
                for (disclosure in t.shareDisclosures!!.iterator()) {
                    `DsApiPostShareDisclosure$$Parcelable`.write(disclosure, parcel, flags, context)
                }
            }

            if (t.tags == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.tags!!.size)
                for (tag in t.tags!!.iterator()) {
                    `DsApiPostTag$$Parcelable`.write(tag, parcel, flags, context)
                }
            }

            parcel.writeInt(if (t.isCommentedByUser) 1 else 0)

            parcel.writeInt(if (t.receivedPublishPoints) 1 else 0)

            parcel.writeSerializable(t.currentTime)

            parcel.writeString(t.mentions)

            parcel.writeSerializable(t.modifiedDate)

            // The survey is written through its helper with the shared context, keeping identity
            // across any objects it shares with the post.
            `DsApiSurveyWithAnswers$$Parcelable`.write(t.survey, parcel, flags, context)

            parcel.writeString(t.actions)

            parcel.writeSerializable(t.startDate)

            parcel.writeSerializable(t.eventStartDate)

            parcel.writeString(t.status)

            parcel.writeInt(if (t.pinned) 1 else 0)

            parcel.writeInt(if (t.isSocialPost) 1 else 0)

            parcel.writeString(t.creatorComments)

            parcel.writeString(t.permaLink)

            parcel.writeInt(if (t.isLikeable) 1 else 0)

            parcel.writeString(t.suggestedShareText)

            if (t.candidateImages == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.candidateImages!!.size)
                for (candidateImage in t.candidateImages!!.iterator()) {
                    `DsApiPostCandidateImage$$Parcelable`.write(candidateImage, parcel, flags, context)
                }
            }

            parcel.writeString(t.description)

            parcel.writeString(t.pageTemplateId)

            parcel.writeInt(if (t.isSocialPostProvider) 1 else 0)

            if (t.media == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.media!!.size)
                for (mediaItem in t.media!!.iterator()) {
                    `DsApiPostMedia$$Parcelable`.write(mediaItem, parcel, flags, context)
                }
            }

            parcel.writeString(t.title)

            if (t.shortSuggestedShareTextList == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.shortSuggestedShareTextList!!.size)
                // Each string is written directly, with null allowed, so the list may contain null
                // elements when read back.
                for (shortShareText in t.shortSuggestedShareTextList!!) {
                    parcel.writeString(shortShareText)
                }
            }

            if (t.targets == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.targets!!.size)
                for (target in t.targets!!) {
                    `DsApiTargetOverview$$Parcelable`.write(target, parcel, flags, context)
                }
            }

            parcel.writeString(t.content)

            parcel.writeInt(t.sharePoints)

            parcel.writeInt(if (t.isDiscussionViewedByUser) 1 else 0)

            parcel.writeString(t.cleanPermaLink)

            if (t.suggestedShareTextList == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.suggestedShareTextList!!.size)
                for (shareText in t.suggestedShareTextList!!) {
                    parcel.writeString(shareText)
                }
            }

            parcel.writeString(t.provider)

            if (t.categories == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.categories!!.size)
                for (category in t.categories!!.iterator()) {
                    `DsApiCategoryOverview$$Parcelable`.write(category, parcel, flags, context)
                }
            }

            parcel.writeString(t.urlSlug)

            parcel.writeInt(if (t.shareWithImages) 1 else 0)

            parcel.writeInt(if (t.isBookmarkedByUser) 1 else 0)

            parcel.writeSerializable(t.eventEndDate)

            parcel.writeString(t.shortSuggestedShareText)

            parcel.writeInt(if (t.userShareable) 1 else 0)

            parcel.writeString(t.postType)

            // Creator info shares the context, so a user object met earlier in this write is
            // emitted only as its key.
            `DsApiUserOverview$$Parcelable`.write(t.creatorInfo, parcel, flags, context)

            parcel.writeInt(if (t.internalDiscussionsEnabled) 1 else 0)

            parcel.writeString(t.approvalState)

            parcel.writeInt(if (t.userCommentable) 1 else 0)

            if (t.directShares == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.directShares!!.size)
                for (directShare in t.directShares!!.iterator()) {
                    `DsApiDirectShare$$Parcelable`.write(directShare, parcel, flags, context)
                }
            }

            parcel.writeString(t.postSourceType)

            parcel.writeInt(if (t.userTranslatable) 1 else 0)

            parcel.writeInt(if (t.userEditable) 1 else 0)

            parcel.writeSerializable(t.createdDate)

            parcel.writeString(t.providerPostId)

            parcel.writeString(t.location)

            if (t.shareCommentRules == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.shareCommentRules!!.size)
                for (commentRules in t.shareCommentRules!!.iterator()) {
                    `DsApiPostShareCommentRules$$Parcelable`.write(commentRules, parcel, flags, context)
                }
            }

            // A null map writes -1; otherwise the entry count is followed by one key string and
            // one value string per entry.
            if (t.properties == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(t.properties!!.size)
                for (propertyEntry in t.properties!!.entries) {
                    val propertyKey = propertyEntry.key
                    // The key is written as it stands; read asserts it non-null, so the map must
                    // hold no null key if it is to be read back.
                    parcel.writeString(propertyKey)
                    val propertyValue = propertyEntry.value
                    parcel.writeString(propertyValue)
                }
            }

            parcel.writeInt(if (t.isViewedByUser) 1 else 0)

            // Statistics is the final field, matching the last read before read registers the
            // finished post.
            `DsApiPostStatistics$$Parcelable`.write(t.statistics, parcel, flags, context)
        }
    }
}
