/*
 * Carries a DsApiPostUserShareInfo through an Android Parcel for the Parceler library, which gets
 * the wrapped value back through getParcel. write and read share one layout: an int identity key
 * from an IdentityCollection, then, for an instance's first occurrence, shareCount and
 * pointsEarned as ints and mostRecentShareDate as a Serializable. Each writeToParcel and
 * createFromParcel call starts its own IdentityCollection, so keys only match repeated instances
 * within a single call.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import java.util.Date

class `DsApiPostUserShareInfo$$Parcelable`(private val dsApiPostUserShareInfo: DsApiPostUserShareInfo?) : Parcelable, ParcelWrapper<DsApiPostUserShareInfo> {

    companion object {
        /**
         * Android rebuilds the wrapper through this Creator, which delegates to read with a new
         * collection.
         */
        @JvmField final val CREATOR: Parcelable.Creator<`DsApiPostUserShareInfo$$Parcelable`> = object : Parcelable.Creator<`DsApiPostUserShareInfo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiPostUserShareInfo$$Parcelable` {
                return `DsApiPostUserShareInfo$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostUserShareInfo$$Parcelable`?> {
                return arrayOfNulls<`DsApiPostUserShareInfo$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun write(dsApiPostUserShareInfo: DsApiPostUserShareInfo?, parcel: Parcel, flags: Int, parcelFactory: IdentityCollection) {
            // -1 means the instance is not yet in the collection; any other value is an earlier
            // key that gets written alone.
            var parcelMemo = parcelFactory.getKey(dsApiPostUserShareInfo)
            if (parcelMemo != -1) {
                parcel.writeInt(parcelMemo)
            } else {
                // put assigns a new key, and that key comes before the field values so read can
                // register the object under it.
                parcel.writeInt(parcelFactory.put(dsApiPostUserShareInfo))
                parcel.writeInt(dsApiPostUserShareInfo!!.shareCount)
                parcel.writeInt(dsApiPostUserShareInfo.pointsEarned)
                // The Date goes through Java serialization; a null date is written as null and
                // read back as null.
                parcel.writeSerializable(dsApiPostUserShareInfo.mostRecentShareDate)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, parcelFactory: IdentityCollection): DsApiPostUserShareInfo? {
            var parcelMemo = parcel.readInt()
            // A key seen before returns the instance already registered under it, unless that key
            // is still only reserved.
            if (parcelFactory.containsKey(parcelMemo)) {
                if (parcelFactory.isReserved(parcelMemo)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelFactory.get<DsApiPostUserShareInfo>(parcelMemo)
            }
            // Register the new instance before reading its fields so that references to it can be resolved
            var reservation = parcelFactory.reserve()
            var dsApiPostUserShareInfo = DsApiPostUserShareInfo()
            parcelFactory.put(reservation, dsApiPostUserShareInfo)

            // Reads shareCount before pointsEarned to match write, even though the data class
            // declares pointsEarned first.
            dsApiPostUserShareInfo.shareCount = parcel.readInt()
            dsApiPostUserShareInfo.pointsEarned = parcel.readInt()
            var mostRecentShareDate = (parcel.readSerializable() as Date?)
            dsApiPostUserShareInfo.mostRecentShareDate = mostRecentShareDate
            // Registers the object under the key read from the parcel, so later occurrences of
            // that key resolve to this instance.
            parcelFactory.put(parcelMemo, dsApiPostUserShareInfo)
            return dsApiPostUserShareInfo
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiPostUserShareInfo, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiPostUserShareInfo? {
        return dsApiPostUserShareInfo
    }

}
