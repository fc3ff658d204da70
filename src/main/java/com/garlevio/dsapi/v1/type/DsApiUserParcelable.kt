/*
 * Converts a DsApiUser to an Android Parcel and back, using Parceler's IdentityCollection so that
 * an object met twice in one pass is written once and afterwards referenced by its integer id.
 * write emits an id and then every field in a fixed order, and read consumes the id and the same
 * fields in that same order. The stream carries no field tags, so changing one method without the
 * other misreads every later field. Nested types go through their own helpers with the same
 * IdentityCollection, which keeps ids consistent across the whole user graph.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.MapsUtil

/**
 * Wraps a possibly null user. writeToParcel serialises it through the companion's write, and
 * getParcel hands back the same reference.
 */
class `DsApiUser$$Parcelable`(private val dsApiUser: DsApiUser?) : Parcelable, ParcelWrapper<DsApiUser> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUser$$Parcelable`> = object : Parcelable.Creator<`DsApiUser$$Parcelable`> {
            // Android calls this to rebuild the wrapper from a parcel. A fresh IdentityCollection
            // means ids are resolved only within this one parcel.
            override fun createFromParcel(parcel: Parcel): `DsApiUser$$Parcelable` = `DsApiUser$$Parcelable`(read(parcel, IdentityCollection()))
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<`DsApiUser$$Parcelable`?> = arrayOfNulls(size)
        }

        /**
         * Returns an instance already built in this pass when the leading id is known. Otherwise
         * it builds a new DsApiUser and fills it in exactly the order write produced.
         */
        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): DsApiUser? {
            // Pairs with write's first int, which is either the id of an instance already written
            // earlier in this parcel or a new id followed by the full field list.
            val id = parcel.readInt()
            if (identityCollection.containsKey(id)) {
                // An id that is present but still reserved belongs to an instance whose
                // construction has not finished, so it cannot be handed out, and reading stops
                // with an exception.
                if (identityCollection.isReserved(id)) {
                        throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                    }
                // The id was fully read earlier in this pass, so the same object is returned and
                // no fields follow in the stream for it.
                return identityCollection.get(id) as DsApiUser?
            }

            // The empty instance is registered under a freshly reserved slot before any field or
            // nested object is read.
            val reservedId = identityCollection.reserve()
            val obj = DsApiUser()
            identityCollection.put(reservedId, obj)

            // Each nested helper reads its own id and fields from the same parcel position and
            // shares identityCollection, so repeated references resolve to one instance.
            obj.privileges = `DsApiUserPrivileges$$Parcelable`.read(parcel, identityCollection)
            val hasPasswordValue = parcel.readInt()
            // Booleans travel as ints. Only exactly 1 reads as true, so write's 1/0 round-trips,
            // and any other value would read as false.
            obj.hasPassword = hasPasswordValue == 1
            obj.canBroadcast = parcel.readInt() == 1
            obj.canSharePosts = parcel.readInt() == 1
            // Lists are a count followed by that many items. write sends -1 for a null list, and
            // any negative count here yields null, while 0 yields an empty list, so null and empty
            // remain distinct after the round trip.
            val divisionsValue = parcel.readInt()
            if (divisionsValue >= 0) {
                val divisions = ArrayList<DsApiDivision>(divisionsValue)
                for (i in 0 until divisionsValue) {
                    divisions.add(`DsApiDivision$$Parcelable`.read(parcel, identityCollection))
                }
                obj.divisions = divisions
            } else {
                obj.divisions = null
            }
            // Dates go through Java serialisation. The nullable cast accepts the null that write
            // stores for an unset date.
            obj.lastActivityDate = parcel.readSerializable() as Date?
            obj.permissions = `DsApiUserPermissions$$Parcelable`.read(parcel, identityCollection)
            obj.id = parcel.readLong()
            obj.organizationName = parcel.readString()
            obj.profileCompleted = parcel.readInt() == 1
            obj.timeZone = parcel.readString()
            obj.mustChangePassword = parcel.readInt() == 1
            obj.handle = parcel.readString()
            obj.apiInfo = parcel.readString()
            obj.canSubmitPosts = parcel.readInt() == 1
            val tagsValue = parcel.readInt()
            if (tagsValue >= 0) {
                // The capacity comes from MapsUtil.initialHashMapCapacity applied to the entry count rather than the raw
                // count; each entry is a key string followed by its value.
                val tags = HashMap<String, DsApiUserTag>(MapsUtil.initialHashMapCapacity(tagsValue))
                for (i in 0 until tagsValue) {
                    // Each key is read before its value, matching write. The `!!` reflects the
                    // non-null key type. The entries go into a HashMap, so iteration order may
                    // differ from the map that was written.
                    tags.put(parcel.readString()!!, `DsApiUserTag$$Parcelable`.read(parcel, identityCollection))
                }
                obj.tags = tags
            } else {
                obj.tags = null
            }
            obj.employmentStartDate = parcel.readSerializable() as Date?
            obj.firstName = parcel.readString()
            obj.phoneNumber = `DsApiPhoneNumber$$Parcelable`.read(parcel, identityCollection)
            val channelsValue = parcel.readInt()
            if (channelsValue >= 0) {
                val channels = ArrayList<DsApiUserChannel>(channelsValue)
                for (i in 0 until channelsValue) {
                    // Elements must come back non-null here, as the list's element type requires;
                    // `!!` throws otherwise.
                    channels.add(`DsApiUserChannel$$Parcelable`.read(parcel, identityCollection)!!)
                }
                obj.channels = channels
            } else {
                obj.channels = null
            }
            obj.defaults = `DsApiUserDefaults$$Parcelable`.read(parcel, identityCollection)
            obj.scheduleSettings = `DsApiUserScheduleSettings$$Parcelable`.read(parcel, identityCollection)
            obj.redeemedPoints = parcel.readLong()
            obj.canCommentPosts = parcel.readInt() == 1
            obj.modifiedDate = parcel.readSerializable() as Date?
            obj.selectedTimeZone = parcel.readString()
            val profileUrlsValue = parcel.readInt()
            if (profileUrlsValue >= 0) {
                val profileUrls = ArrayList<String>(profileUrlsValue)
                for (i in 0 until profileUrlsValue) {
                    // URLs are plain strings with no per-item marker; exactly the counted number
                    // is read.
                    profileUrls.add(parcel.readString()!!)
                }
                obj.profileUrls = profileUrls
            } else {
                obj.profileUrls = null
            }
            obj.status = parcel.readString()
            obj.birthday = parcel.readSerializable() as Date?
            obj.lastName = parcel.readString()
            obj.gender = parcel.readString()
            obj.displayName = parcel.readString()
            val profilePictureImagesValue = parcel.readInt()
            if (profilePictureImagesValue >= 0) {
                val profilePictureImages = HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(profilePictureImagesValue))
                for (i in 0 until profilePictureImagesValue) {
                    profilePictureImages.put(parcel.readString()!!, `DsApiImageInfo$$Parcelable`.read(parcel, identityCollection))
                }
                obj.profilePictureImages = profilePictureImages
            } else {
                obj.profilePictureImages = null
            }
            val affiliationsValue = parcel.readInt()
            if (affiliationsValue >= 0) {
                val affiliations = ArrayList<DsApiUserAffiliation>(affiliationsValue)
                for (i in 0 until affiliationsValue) {
                    affiliations.add(`DsApiUserAffiliation$$Parcelable`.read(parcel, identityCollection)!!)
                }
                obj.affiliations = affiliations
            } else {
                obj.affiliations = null
            }
            obj.title = parcel.readString()
            val targetsValue = parcel.readInt()
            if (targetsValue >= 0) {
                val targets = ArrayList<DsApiTargetOverview>(targetsValue)
                for (i in 0 until targetsValue) {
                    targets.add(`DsApiTargetOverview$$Parcelable`.read(parcel, identityCollection))
                }
                obj.targets = targets
            } else {
                obj.targets = null
            }
            obj.isEmailVerified = parcel.readInt() == 1
            obj.aboutMe = parcel.readString()
            obj.isPublic = parcel.readInt() == 1
            obj.theme = `DsApiUserTheme$$Parcelable`.read(parcel, identityCollection)
            // Ints and longs use their own widths, so followerCount (Int) and pointBalance (Long)
            // must keep matching readInt/readLong and writeInt/writeLong pairs or all later fields
            // shift.
            obj.followerCount = parcel.readInt()
            obj.email = parcel.readString()
            obj.pointBalance = parcel.readLong()
            obj.address = `DsApiUserAddress$$Parcelable`.read(parcel, identityCollection)
            val languagesValue = parcel.readInt()
            if (languagesValue >= 0) {
                val languages = ArrayList<String>(languagesValue)
                for (i in 0 until languagesValue) {
                    languages.add(parcel.readString()!!)
                }
                obj.languages = languages
            } else {
                obj.languages = null
            }
            val identifiersValue = parcel.readInt()
            if (identifiersValue >= 0) {
                val identifiers = ArrayList<DsApiWhitelistIdentifiers>(identifiersValue)
                for (i in 0 until identifiersValue) {
                    identifiers.add(`DsApiWhitelistIdentifiers$$Parcelable`.read(parcel, identityCollection)!!)
                }
                obj.identifiers = identifiers
            } else {
                obj.identifiers = null
            }
            obj.fullName = parcel.readString()
            obj.employeeId = parcel.readString()
            obj.userName = parcel.readString()
            obj.unredeemedPoints = parcel.readLong()
            val badgesValue = parcel.readInt()
            if (badgesValue >= 0) {
                val badges = HashMap<String, DsApiUserBadge>(MapsUtil.initialHashMapCapacity(badgesValue))
                for (i in 0 until badgesValue) {
                    badges.put(parcel.readString()!!, `DsApiUserBadge$$Parcelable`.read(parcel, identityCollection))
                }
                obj.badges = badges
            } else {
                obj.badges = null
            }
            obj.externalApiUserId = parcel.readString()
            obj.createdDate = parcel.readSerializable() as Date?
            obj.postsRequireApproval = parcel.readInt() == 1
            obj.managerUserId = parcel.readLong()
            obj.welcomeBannerDismissed = parcel.readInt() == 1
            obj.isSso = parcel.readInt() == 1
            obj.location = parcel.readString()
            obj.isAccountVerified = parcel.readInt() == 1
            val securityGroupsValue = parcel.readInt()
            if (securityGroupsValue >= 0) {
                val securityGroups = ArrayList<String>(securityGroupsValue)
                for (i in 0 until securityGroupsValue) {
                    securityGroups.add(parcel.readString()!!)
                }
                obj.securityGroups = securityGroups
            } else {
                obj.securityGroups = null
            }
            obj.displayNameFormat = parcel.readString()
            // age is the only Double and pairs with writeDouble in write.
            obj.age = parcel.readDouble()
            obj.primaryLanguage = parcel.readString()
            // statistics is the last field read. A field appended to write must be appended here
            // at the same position.
            obj.statistics = `DsApiPostStatistics$$Parcelable`.read(parcel, identityCollection)

            // The finished instance is also stored under the id taken from the parcel, so a later
            // occurrence of that id in this pass returns this object.
            identityCollection.put(id, obj)
            return obj
        }

        @JvmStatic
        fun write(`object`: DsApiUser?, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // getKey gives -1 for an object not yet written in this pass; any other value is the
            // id already assigned to it.
            val temp = identityCollection.getKey(`object`)
            if (temp != -1) {
                // If this object has already been seen we write out the id
                parcel.writeInt(temp)
            } else {
                // Otherwise I write out a new id and continue the serialisation
                parcel.writeInt(identityCollection.put(`object`))
                // On this branch `!!` requires a non-null object. Fields then follow in exactly
                // the order read expects, starting with privileges.
                `DsApiUserPrivileges$$Parcelable`.write(`object`!!.privileges, parcel, flags, identityCollection)
                // Example: hasPassword true writes 1 and false writes 0; read turns 1 back into
                // true.
                parcel.writeInt(if (`object`.hasPassword) 1 else 0)
                parcel.writeInt(if (`object`.canBroadcast) 1 else 0)
                parcel.writeInt(if (`object`.canSharePosts) 1 else 0)
                val divisionsList = `object`.divisions
                if (divisionsList != null) {
                    // Example: three divisions write 3 and then each division's own stream, while
                    // a null list writes only -1 and no items.
                    parcel.writeInt(divisionsList.size)
                    for (item_type_asset_test in divisionsList) {
                        `DsApiDivision$$Parcelable`.write(item_type_asset_test, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                // writeSerializable accepts null, so an unset date needs no separate presence
                // flag.
                parcel.writeSerializable(`object`.lastActivityDate)
                `DsApiUserPermissions$$Parcelable`.write(`object`.permissions, parcel, flags, identityCollection)
                parcel.writeLong(`object`.id)
                parcel.writeString(`object`.organizationName)
                parcel.writeInt(if (`object`.profileCompleted) 1 else 0)
                parcel.writeString(`object`.timeZone)
                parcel.writeInt(if (`object`.mustChangePassword) 1 else 0)
                parcel.writeString(`object`.handle)
                parcel.writeString(`object`.apiInfo)
                parcel.writeInt(if (`object`.canSubmitPosts) 1 else 0)
                val tagsList = `object`.tags
                if (tagsList != null) {
                    // Maps write the entry count and then each key string followed by its value's
                    // stream. For example, tags {"a" -> tag} writes 1, "a", then the tag.
                    parcel.writeInt(tagsList.size)
                    for (item_type_asset_test in tagsList!!.entries) {
                        parcel.writeString(item_type_asset_test.key)
                        `DsApiUserTag$$Parcelable`.write(item_type_asset_test.value, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeSerializable(`object`.employmentStartDate)
                parcel.writeString(`object`.firstName)
                // Nested objects receive the same flags and identityCollection, so an instance
                // shared with another part of this user is written in full only once.
                `DsApiPhoneNumber$$Parcelable`.write(`object`.phoneNumber, parcel, flags, identityCollection)
                val channelsList = `object`.channels
                if (channelsList != null) {
                    parcel.writeInt(channelsList.size)
                    for (item_type_asset_test in channelsList) {
                        `DsApiUserChannel$$Parcelable`.write(item_type_asset_test, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                `DsApiUserDefaults$$Parcelable`.write(`object`.defaults, parcel, flags, identityCollection)
                `DsApiUserScheduleSettings$$Parcelable`.write(`object`.scheduleSettings, parcel, flags, identityCollection)
                parcel.writeLong(`object`.redeemedPoints)
                parcel.writeInt(if (`object`.canCommentPosts) 1 else 0)
                parcel.writeSerializable(`object`.modifiedDate)
                parcel.writeString(`object`.selectedTimeZone)
                val profileUrlsList = `object`.profileUrls
                if (profileUrlsList != null) {
                    parcel.writeInt(profileUrlsList.size)
                    // Each string is written with no marker, so read must take exactly the count
                    // written before them.
                    for (item_type_asset_test in profileUrlsList) {
                        parcel.writeString(item_type_asset_test)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeString(`object`.status)
                parcel.writeSerializable(`object`.birthday)
                parcel.writeString(`object`.lastName)
                parcel.writeString(`object`.gender)
                parcel.writeString(`object`.displayName)
                val profilePictureImagesList = `object`.profilePictureImages
                if (profilePictureImagesList != null) {
                    parcel.writeInt(profilePictureImagesList.size)
                    // Same count, key, value layout as tags, mirrored by the profilePictureImages
                    // loop in read.
                    for (item_type_asset_test in profilePictureImagesList!!.entries) {
                        parcel.writeString(item_type_asset_test.key)
                        `DsApiImageInfo$$Parcelable`.write(item_type_asset_test.value, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                val affiliationsList = `object`.affiliations
                if (affiliationsList != null) {
                    parcel.writeInt(affiliationsList.size)
                    for (item_type_asset_test in affiliationsList) {
                        `DsApiUserAffiliation$$Parcelable`.write(item_type_asset_test, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeString(`object`.title)
                val targetsList = `object`.targets
                if (targetsList != null) {
                    parcel.writeInt(targetsList.size)
                    for (item_type_asset_test in targetsList) {
                        `DsApiTargetOverview$$Parcelable`.write(item_type_asset_test, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeInt(if (`object`.isEmailVerified) 1 else 0)
                parcel.writeString(`object`.aboutMe)
                parcel.writeInt(if (`object`.isPublic) 1 else 0)
                `DsApiUserTheme$$Parcelable`.write(`object`.theme, parcel, flags, identityCollection)
                parcel.writeInt(`object`.followerCount)
                parcel.writeString(`object`.email)
                parcel.writeLong(`object`.pointBalance)
                // address is written inline at this position between pointBalance and languages,
                // matching read.
                `DsApiUserAddress$$Parcelable`.write(`object`.address, parcel, flags, identityCollection)
                val languagesList = `object`.languages
                if (languagesList != null) {
                    parcel.writeInt(languagesList.size)
                    for (item_type_asset_test in languagesList) {
                        parcel.writeString(item_type_asset_test)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                val identifiersList = `object`.identifiers
                if (identifiersList != null) {
                    parcel.writeInt(identifiersList.size)
                    for (item_type_asset_test in identifiersList) {
                        `DsApiWhitelistIdentifiers$$Parcelable`.write(item_type_asset_test, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeString(`object`.fullName)
                parcel.writeString(`object`.employeeId)
                parcel.writeString(`object`.userName)
                parcel.writeLong(`object`.unredeemedPoints)
                val badgesList = `object`.badges
                if (badgesList != null) {
                    parcel.writeInt(badgesList.size)
                    // Same map layout as tags; a null badges map writes only -1.
                    for (item_type_asset_test in badgesList!!.entries) {
                        parcel.writeString(item_type_asset_test.key)
                        `DsApiUserBadge$$Parcelable`.write(item_type_asset_test.value, parcel, flags, identityCollection)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                parcel.writeString(`object`.externalApiUserId)
                parcel.writeSerializable(`object`.createdDate)
                parcel.writeInt(if (`object`.postsRequireApproval) 1 else 0)
                parcel.writeLong(`object`.managerUserId)
                parcel.writeInt(if (`object`.welcomeBannerDismissed) 1 else 0)
                parcel.writeInt(if (`object`.isSso) 1 else 0)
                parcel.writeString(`object`.location)
                parcel.writeInt(if (`object`.isAccountVerified) 1 else 0)
                val securityGroupsList = `object`.securityGroups
                if (securityGroupsList != null) {
                    parcel.writeInt(securityGroupsList.size)
                    for (item_type_asset_test in securityGroupsList) {
                        parcel.writeString(item_type_asset_test)
                    }
                } else {
                    parcel.writeInt(-1)
                }
                // displayNameFormat travels as its raw string, so a name matching no enum constant
                // survives the round trip and still makes getDisplayNameFormat return null.
                parcel.writeString(`object`.displayNameFormat)
                parcel.writeDouble(`object`.age)
                parcel.writeString(`object`.primaryLanguage)
                // Last field written; it must stay last to line up with read.
                `DsApiPostStatistics$$Parcelable`.write(`object`.statistics, parcel, flags, identityCollection)
            }
        }
    }

    /**
     * Each call starts a fresh IdentityCollection, so ids restart for every parcel write and match
     * what createFromParcel starts from.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiUser, parcel, flags, IdentityCollection())
    }

    /**
     * Returns the wrapped user as passed to the constructor, which may be null.
     */
    override fun getParcel(): DsApiUser? {
        return dsApiUser
    }

    /**
     * 0 tells Android the parcel carries no file descriptors or other special contents.
     */
    override fun describeContents(): Int {
        return 0
    }
}
