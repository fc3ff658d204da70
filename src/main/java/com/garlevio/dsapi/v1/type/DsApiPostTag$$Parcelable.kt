/*
 * Lets a DsApiPostTag travel through an Android Parcel using Parceler's IdentityCollection to
 * track instances. writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it
 * to the static write and read. Those two methods must agree on one layout: an int identity key,
 * then, only for an instance's first occurrence, name, value and urlSafeName as strings in that
 * order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostTag$$Parcelable`(private val dsApiPostTag: DsApiPostTag) : Parcelable, ParcelWrapper<DsApiPostTag> {

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<`DsApiPostTag$$Parcelable`> = object : Parcelable.Creator<`DsApiPostTag$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiPostTag$$Parcelable` {
                return `DsApiPostTag$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostTag$$Parcelable`?> {
                return arrayOfNulls<`DsApiPostTag$$Parcelable`>(size)
            }
        }

        @JvmStatic
        fun write(dsApiPostTag: DsApiPostTag, parcel: Parcel, flags: Int, parcelFactory: IdentityCollection) {
            // getKey yields -1 when this instance has not yet been written through this
            // collection.
            var parcelMemo = parcelFactory.getKey(dsApiPostTag)
            if (parcelMemo != -1) {
                // A repeat occurrence writes only its earlier key, for example 0, and no fields,
                // so read can return the instance it already built.
                parcel.writeInt(parcelMemo)
            } else {
                parcel.writeInt(parcelFactory.put(dsApiPostTag))
                parcel.writeString(dsApiPostTag.name)
                parcel.writeString(dsApiPostTag.value)
                parcel.writeString(dsApiPostTag.urlSafeName)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, parcelFactory: IdentityCollection): DsApiPostTag {
            var parcelMemo = parcel.readInt()
            if (parcelFactory.containsKey(parcelMemo)) {
                // A key that is only reserved belongs to an object still being built, so read
                // treats it as a cycle it cannot resolve.
                if (parcelFactory.isReserved(parcelMemo)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return parcelFactory.get<DsApiPostTag>(parcelMemo)
            }
            // Register the new instance before reading its fields so that references to it can be resolved
            var reservation = parcelFactory.reserve()
            var dsApiPostTag = DsApiPostTag()
            parcelFactory.put(reservation, dsApiPostTag)

            // Fields are read in the exact order write emitted them. Reordering either side would
            // shift every later string into the wrong property.
            dsApiPostTag.name = parcel.readString()
            dsApiPostTag.value = parcel.readString()
            dsApiPostTag.urlSafeName = parcel.readString()
            parcelFactory.put(parcelMemo, dsApiPostTag)
            return dsApiPostTag
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiPostTag, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiPostTag {
        return dsApiPostTag
    }

}
