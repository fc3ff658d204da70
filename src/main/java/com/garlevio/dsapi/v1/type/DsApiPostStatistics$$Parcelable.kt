/*
 * Moves a DsApiPostStatistics through an Android Parcel by wrapping it in a Parcelable that also
 * exposes it through Parceler's ParcelWrapper. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read. Those two methods must handle the
 * same fields in the same order and types. The collection maps integer handles to instances, so an
 * object already seen in one pass is written, and read back, as its handle alone.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps the possibly null instance to be written, and getParcel returns that same reference.
 */
class `DsApiPostStatistics$$Parcelable`(
    private val statistics: DsApiPostStatistics?
): Parcelable, ParcelWrapper<DsApiPostStatistics> {
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        write(
            statistics,
            out,
            flags,
            IdentityCollection()
        )
    }

    override fun getParcel(): DsApiPostStatistics? = statistics

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiPostStatistics$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel) =
                `DsApiPostStatistics$$Parcelable`(
                    read(
                        parcel,
                        IdentityCollection()
                    )
                )

            override fun newArray(size: Int) =
                arrayOfNulls<`DsApiPostStatistics$$Parcelable`>(size)
        }

        @JvmStatic
        fun read(
            parcel: Parcel,
            identityMap: IdentityCollection
        ): DsApiPostStatistics? {
            // Every record starts with the handle that write assigned.
            val handle: Int = parcel.readInt()

            // A known handle refers to an instance already read, unless it is still being built
            if (identityMap.containsKey(handle)) {
                if (identityMap.isReserved(handle)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return identityMap.get(handle) as DsApiPostStatistics?
                }
            }

            // The instance is stored under a reservation before its fields are read, and
            // isReserved reports that state until it is also stored under its handle.
            val reservation = identityMap.reserve()
            val instance = DsApiPostStatistics()

            identityMap.put(
                reservation,
                instance
            )

            // Fields are read in exactly the order write emits them, including the single Int for
            // totalInAppShareCount. Reordering or retyping either side breaks every later field.
            instance.shareCount = parcel.readLong()
            instance.commentLikeCount = parcel.readLong()
            instance.clickCount = parcel.readLong()
            instance.viewedCount = parcel.readLong()
            instance.totalInAppShareCount = parcel.readInt()
            instance.likeCount = parcel.readLong()
            instance.impressionCount = parcel.readLong()
            instance.reactionCount = parcel.readLong()
            instance.trackingId = parcel.readString()
            instance.commentCount = parcel.readLong()

            identityMap.put(
                handle,
                instance
            )

            return instance
        }

        @JvmStatic
        fun write(
            instance: DsApiPostStatistics?,
            parcel: Parcel,
            flags: Int,
            identityMap: IdentityCollection
        ) {
            // getKey returns -1 for an instance not yet in this collection.
            var handle = identityMap.getKey(instance)

            // An instance written before is stored only as its handle
            if (handle != -1) {
                parcel.writeInt(handle)
            } else {
                // put assigns the handle that is written ahead of the fields, and read uses that
                // handle as its key.
                handle = identityMap.put(instance)

                parcel.writeInt(handle)
                parcel.writeLong(instance!!.shareCount)
                parcel.writeLong(instance.commentLikeCount)
                parcel.writeLong(instance.clickCount)
                parcel.writeLong(instance.viewedCount)
                parcel.writeInt(instance.totalInAppShareCount)
                parcel.writeLong(instance.likeCount)
                parcel.writeLong(instance.impressionCount)
                parcel.writeLong(instance.reactionCount)
                parcel.writeString(instance.trackingId)
                parcel.writeLong(instance.commentCount)
            }
        }
    }
}
