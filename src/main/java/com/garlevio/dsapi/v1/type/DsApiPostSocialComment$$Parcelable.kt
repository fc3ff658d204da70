/*
 * Parcels DsApiPostSocialComment with Parceler's wrapper and static read and write. The nested
 * creator and each channel entry go through their own helpers, which receive the same
 * IdentityCollection. Because the creator helper shares that collection, a creator that appears
 * more than once in one parcel is written once and resolves to one instance on reading. The
 * channel list is framed by a count, where -1 stands for null. The wrapper starts a fresh
 * collection for each top-level write and read.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostSocialComment$$Parcelable` :
    Parcelable,
    ParcelWrapper<DsApiPostSocialComment> {
    private var dsApiPostSocialComment: DsApiPostSocialComment?

    constructor(dsApiPostSocialComment: DsApiPostSocialComment?) : super() {
        this.dsApiPostSocialComment = dsApiPostSocialComment
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fresh collection per top-level write, so identities are never shared between separate
        // parcels.
        `DsApiPostSocialComment$$Parcelable`.write(dsApiPostSocialComment, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero declares that no file descriptors are among the written contents.
        return 0
    }

    override fun getParcel(): DsApiPostSocialComment? {
        return dsApiPostSocialComment
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostSocialComment$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostSocialComment$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel?): `DsApiPostSocialComment$$Parcelable` {
                    // Mirrors writeToParcel by starting the read with an empty identity
                    // collection.
                    return `DsApiPostSocialComment$$Parcelable`(
                        Companion.read(
                            parcel as Parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiPostSocialComment$$Parcelable`?> {
                    // Null slots, filled when Android unparcels an array of these wrappers.
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiPostSocialComment? {
            var dsApiPostSocialComment: DsApiPostSocialComment?
            val identity = parcel.readInt()
            // A repeated identity returns the comment already built instead of consuming fields. A
            // key that is only reserved means construction is still in progress, and that case
            // throws.
            if (identityMap!!.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                dsApiPostSocialComment = identityMap.get(identity) as DsApiPostSocialComment?
            } else {
                // The empty comment is registered before its nested objects are read, so those
                // reads find a real instance in the collection rather than a reservation.
                val reservedIdentity = identityMap.reserve()
                dsApiPostSocialComment = DsApiPostSocialComment()
                identityMap.put(reservedIdentity, dsApiPostSocialComment)
                // The creator is read with the same identityMap, so a creator shared with other
                // objects in this parcel becomes one instance.
                dsApiPostSocialComment.creator = `DsApiPostSocialCreator$$Parcelable`.read(
                    parcel,
                    identityMap
                )
                // a negative count marks a null list
                val channelCount = parcel.readInt()
                // For example, a count of 2 reads two channel records, 0 yields an empty list and
                // -1 yields null, which keeps null distinct from empty.
                val arrayList = if (channelCount < 0) null else ArrayList<DsApiPostCommentChannel>(channelCount)
                if (arrayList != null) {
                    for (index in 0 until channelCount) {
                        arrayList.add(
                            `DsApiPostCommentChannel$$Parcelable`.read(
                                parcel,
                                identityMap
                            )
                        )
                    }
                }
                dsApiPostSocialComment.channels = arrayList
                // Comes after the channel entries to match write's order: creator, channel count
                // and entries, comment, id.
                dsApiPostSocialComment.comment = parcel.readString()
                dsApiPostSocialComment.id = parcel.readLong()
                // Registered under the writer's identity so that later repeats of that number
                // resolve to this comment.
                identityMap.put(identity, dsApiPostSocialComment)
            }
            return dsApiPostSocialComment
        }

        @JvmStatic
        fun write(dsApiPostSocialComment: DsApiPostSocialComment?, parcel: Parcel, flags: Int, identityMap: IdentityCollection?) {
            // -1 means the comment has not yet been written in this parcel. Otherwise only its
            // identity int is emitted, and read resolves it to the earlier instance.
            val identity = identityMap!!.getKey(dsApiPostSocialComment)
            if (identity != -1) {
                parcel.writeInt(identity)
                return
            }
            // The new identity goes first so that read can tell a first occurrence from a repeat.
            parcel.writeInt(identityMap.put(dsApiPostSocialComment))
            `DsApiPostSocialCreator$$Parcelable`.write(dsApiPostSocialComment!!.creator, parcel, flags, identityMap)
            val channels = dsApiPostSocialComment.channels
            if (channels == null) {
                // -1 marks a null list, and read treats any negative count as null.
                parcel.writeInt(-1)
            } else {
                // The size precedes the entries so that read knows how many channel records to
                // consume.
                parcel.writeInt(channels.size)
                for (dsApiPostCommentChannel in channels) {
                    `DsApiPostCommentChannel$$Parcelable`.write(
                        dsApiPostCommentChannel,
                        parcel,
                        flags,
                        identityMap
                    )
                }
            }
            parcel.writeString(dsApiPostSocialComment.comment)
            parcel.writeLong(dsApiPostSocialComment.id)
        }
    }
}
