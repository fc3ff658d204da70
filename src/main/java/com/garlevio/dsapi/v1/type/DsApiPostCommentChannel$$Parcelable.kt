/*
 * Lets a DsApiPostCommentChannel travel through an Android Parcel by writing and reading its
 * fields in one fixed order that both sides must share. write first emits an identity id and, only
 * when the object is new to the cache, its fields; read mirrors this through an IdentityCollection
 * so an object met twice comes back as one instance. Nested image info and statistics go through
 * their own Parcelable helpers with the same cache, so one cache must span a whole write or read.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.MapsUtil

/**
 * The wrapped instance is held as given, and getParcel returns that same object.
 */
open class `DsApiPostCommentChannel$$Parcelable`(private val dsApiPostCommentChannel: DsApiPostCommentChannel) : Parcelable, ParcelWrapper<DsApiPostCommentChannel> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write starts a fresh IdentityCollection, so shared instances are detected
        // only within this one call tree.
        write(dsApiPostCommentChannel, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiPostCommentChannel {
        return dsApiPostCommentChannel
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostCommentChannel$$Parcelable`> = object : Parcelable.Creator<`DsApiPostCommentChannel$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiPostCommentChannel$$Parcelable` {
                // A fresh cache here matches the fresh cache used by writeToParcel.
                return `DsApiPostCommentChannel$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostCommentChannel$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun read(parcel: Parcel, cache: IdentityCollection): DsApiPostCommentChannel {
            // The first int is the identity id that write emitted; an id already in the cache
            // means the object was read earlier in this parcel.
            val parcelableId = parcel.readInt()
            if (cache.containsKey(parcelableId)) {
                // A known id whose slot is still only reserved has no finished object to return,
                // so reading stops with ParcelerRuntimeException.
                if (cache.isReserved(parcelableId)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return cache.get<DsApiPostCommentChannel>(parcelableId)
            } else {
                // The empty instance is cached before its fields are read, so nested reads that
                // point back to it receive this object instead of recursing.
                val uuid = cache.reserve()
                val instance = DsApiPostCommentChannel()
                cache.put(uuid, instance)
                // Reads must follow write's order exactly; a null Date written with
                // writeSerializable reads back as null.
                instance.lastVerifiedDate = parcel.readSerializable() as Date?
                instance.userChannelId = parcel.readLong()
                instance.providerPostId = parcel.readString()
                instance.createdDate = parcel.readSerializable() as Date?
                instance.shareAfterDate = parcel.readSerializable() as Date?
                instance.provider = parcel.readString()
                instance.displayName = parcel.readString()
                // write emits -1 for a null map, and any negative size here yields null.
                val profilePictureImagesMapSize = parcel.readInt()
                val profilePictureImagesMap = if (profilePictureImagesMapSize < 0) null else {
                    val profilePictureImagesMapConstructor = HashMap<String?, DsApiImageInfo?>(MapsUtil.initialHashMapCapacity(profilePictureImagesMapSize))
                    for (x in 0 until profilePictureImagesMapSize)
                        // Each entry is a key string followed by an image info read with the
                        // shared cache.
                        profilePictureImagesMapConstructor.put(parcel.readString(), `DsApiImageInfo$$Parcelable`.read(parcel, cache))
                    profilePictureImagesMapConstructor
                }
                // The cast is unchecked, so entries are not verified against the non-null key and
                // value types.
                instance.profilePictureImages = profilePictureImagesMap as Map<String, DsApiImageInfo>?
                instance.pointsAwarded = parcel.readInt() == 1
                instance.rewardPointValue = parcel.readInt()
                instance.permalink = parcel.readString()
                instance.statistics = `DsApiPostShareStatistics$$Parcelable`.read(parcel, cache)
                // Also storing the instance under the id from the parcel lets later occurrences of
                // that id resolve to it.
                cache.put(parcelableId, instance)
                return instance
            }
        }

        @JvmStatic
        fun write(instance: DsApiPostCommentChannel, parcel: Parcel, flags: Int, cache: IdentityCollection) {
            // getKey gives -1 for an instance not yet seen in this cache.
            val parcelableId = cache.getKey(instance)
            if (parcelableId != -1) {
                // For a repeat, only the id is written, and read returns the cached object for it.
                parcel.writeInt(parcelableId)
            } else {
                // put assigns a new id, which is written ahead of the fields so read can register
                // it.
                parcel.writeInt(cache.put(instance))
                parcel.writeSerializable(instance.lastVerifiedDate)
                parcel.writeLong(instance.userChannelId)
                parcel.writeString(instance.providerPostId)
                parcel.writeSerializable(instance.createdDate)
                parcel.writeSerializable(instance.shareAfterDate)
                parcel.writeString(instance.provider)
                parcel.writeString(instance.displayName)
                val profilePictureImagesMap = instance.profilePictureImages
                if (profilePictureImagesMap == null) {
                    // Null is -1, while an empty map writes 0 with no entries, so read tells the
                    // two apart.
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(profilePictureImagesMap.size)
                    // Entries go out in the map's iteration order, but read rebuilds them into a
                    // HashMap, so order is not kept.
                    for (item in profilePictureImagesMap) {
                        parcel.writeString(item.key)
                        `DsApiImageInfo$$Parcelable`.write(item.value, parcel, flags, cache)
                    }
                }
                // Booleans travel as 1 or 0, and read treats only 1 as true.
                parcel.writeInt(if (instance.pointsAwarded) 1 else 0)
                parcel.writeInt(instance.rewardPointValue)
                parcel.writeString(instance.permalink)
                // Statistics go last and share the cache, matching the final read step.
                `DsApiPostShareStatistics$$Parcelable`.write(instance.statistics, parcel, flags, cache)
            }
        }
    }
}
