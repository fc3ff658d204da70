/*
 * Converts DsApiPostShareStatistics to and from an Android Parcel through Parceler's wrapper
 * pattern. The wrapper holds one instance. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the companion's write and read. Those tag each object with an
 * integer identity, so an instance that repeats within one parcel is written once and read back as
 * the same object. read must consume the eleven Longs, one Int and one String in exactly the order
 * write emits them.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostShareStatistics$$Parcelable` :
    Parcelable,
    ParcelWrapper<DsApiPostShareStatistics> {
    /**
     * Nullable wrapped instance, returned unchanged by getParcel.
     */
    private var dsApiPostShareStatistics: DsApiPostShareStatistics?

    constructor(dsApiPostShareStatistics: DsApiPostShareStatistics?) : super() {
        this.dsApiPostShareStatistics = dsApiPostShareStatistics
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new IdentityCollection per call means identities are shared only within this single
        // top-level write, never across separate parcels.
        `DsApiPostShareStatistics$$Parcelable`.write(dsApiPostShareStatistics, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero declares that the written contents include no file descriptors.
        return 0
    }

    override fun getParcel(): DsApiPostShareStatistics? {
        return dsApiPostShareStatistics
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostShareStatistics$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostShareStatistics$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel?): `DsApiPostShareStatistics$$Parcelable` {
                    // Reading also starts from an empty identity collection, matching the fresh
                    // one used in writeToParcel.
                    return `DsApiPostShareStatistics$$Parcelable`(
                        Companion.read(
                            parcel as Parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiPostShareStatistics$$Parcelable`?> {
                    // Slots start null and are filled when Android unparcels an array of wrappers.
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection?): DsApiPostShareStatistics? {
            var dsApiPostShareStatistics: DsApiPostShareStatistics?
            val identity = parcel.readInt()
            // An identity already in the collection refers to an object read earlier in this
            // parcel, so the stored instance is returned without consuming any fields.
            if (identityMap!!.containsKey(identity)) {
                // A key that is only reserved belongs to an object still being built, so no
                // finished instance exists to return.
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                dsApiPostShareStatistics = identityMap.get(identity) as DsApiPostShareStatistics?
            } else {
                // The empty instance is registered under a reserved key before any field is read,
                // so the collection holds a real object rather than a bare reservation while it is
                // filled.
                val reservedIdentity = identityMap.reserve()
                dsApiPostShareStatistics = DsApiPostShareStatistics()
                identityMap.put(reservedIdentity, dsApiPostShareStatistics)
                // Field order here must mirror write exactly, and totalInAppShareCount is read
                // with readInt. Reading it as a Long would shift every field after it.
                dsApiPostShareStatistics.shareCount = parcel.readLong()
                dsApiPostShareStatistics.commentLikeCount = parcel.readLong()
                dsApiPostShareStatistics.replyCount = parcel.readLong()
                dsApiPostShareStatistics.clickCount = parcel.readLong()
                dsApiPostShareStatistics.viewedCount = parcel.readLong()
                dsApiPostShareStatistics.totalInAppShareCount = parcel.readInt()
                dsApiPostShareStatistics.likeCount = parcel.readLong()
                dsApiPostShareStatistics.impressionCount = parcel.readLong()
                dsApiPostShareStatistics.forwardCount = parcel.readLong()
                dsApiPostShareStatistics.reactionCount = parcel.readLong()
                dsApiPostShareStatistics.trackingId = parcel.readString()
                dsApiPostShareStatistics.commentCount = parcel.readLong()
                // Stored under the writer's identity so that a later occurrence of that number
                // returns this same instance.
                identityMap.put(identity, dsApiPostShareStatistics)
            }
            return dsApiPostShareStatistics
        }

        @JvmStatic
        fun write(dsApiPostShareStatistics: DsApiPostShareStatistics?, parcel: Parcel, flags: Int, identityMap: IdentityCollection?) {
            // -1 means the instance is not yet in the collection. For example, if an object was
            // first given identity 3, writing it a second time emits only the int 3.
            val identity = identityMap!!.getKey(dsApiPostShareStatistics)
            if (identity != -1) {
                parcel.writeInt(identity)
                return
            }
            // put assigns the new identity, and writing it ahead of the fields lets read tell a
            // first occurrence from a repeat.
            parcel.writeInt(identityMap.put(dsApiPostShareStatistics))
            parcel.writeLong(dsApiPostShareStatistics!!.shareCount)
            parcel.writeLong(dsApiPostShareStatistics.commentLikeCount)
            parcel.writeLong(dsApiPostShareStatistics.replyCount)
            parcel.writeLong(dsApiPostShareStatistics.clickCount)
            parcel.writeLong(dsApiPostShareStatistics.viewedCount)
            parcel.writeInt(dsApiPostShareStatistics.totalInAppShareCount)
            parcel.writeLong(dsApiPostShareStatistics.likeCount)
            parcel.writeLong(dsApiPostShareStatistics.impressionCount)
            parcel.writeLong(dsApiPostShareStatistics.forwardCount)
            parcel.writeLong(dsApiPostShareStatistics.reactionCount)
            parcel.writeString(dsApiPostShareStatistics.trackingId)
            parcel.writeLong(dsApiPostShareStatistics.commentCount)
        }
    }
}
