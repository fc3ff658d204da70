/*
 * Carries a DsApiPostMediaSubtitle across an Android Parcel by wrapping it in a Parcelable that
 * also works as a Parceler ParcelWrapper. Both writeToParcel and CREATOR start a fresh
 * IdentityCollection and pass it to the companion's write or read. Those two methods must agree on
 * the layout: an int id, then language, label and url. The three strings are present only the
 * first time an instance is met in that collection.
 */
package com.garlevio.dsapi.v1.type

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostMediaSubtitle$$Parcelable`(
        private val subtitle: DsApiPostMediaSubtitle
) : android.os.Parcelable, ParcelWrapper<DsApiPostMediaSubtitle> {
    /**
     * Because the identity map is new on every call, repeated instances are recognised only within
     * this one write.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(subtitle, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hands back the exact instance given to the constructor, or the one rebuilt by CREATOR.
     */
    override fun getParcel(): DsApiPostMediaSubtitle {
        return subtitle
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<`DsApiPostMediaSubtitle$$Parcelable`> =
                object : android.os.Parcelable.Creator<`DsApiPostMediaSubtitle$$Parcelable`> {
                    override fun createFromParcel(parcel: android.os.Parcel): `DsApiPostMediaSubtitle$$Parcelable` {
                        return `DsApiPostMediaSubtitle$$Parcelable`(read(parcel, IdentityCollection()))
                    }

                    override fun newArray(size: Int): Array<`DsApiPostMediaSubtitle$$Parcelable`?> =
                            arrayOfNulls(size)
                }

        // An id already in the map returns the earlier instance; a reserved id means a construction cycle.
        @JvmStatic
        fun read(
                parcel: android.os.Parcel,
                identityMap: IdentityCollection
        ): DsApiPostMediaSubtitle {
            val obj: DsApiPostMediaSubtitle
            val __id = parcel.readInt()
            if (identityMap.containsKey(__id)) {
                if (identityMap.isReserved(__id)) throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                )
                obj = identityMap.get(__id) as DsApiPostMediaSubtitle
            } else {
                // The new object is put in the map before its fields are read, so a lookup of it
                // during its own construction finds a reserved entry.
                val obj_ = DsApiPostMediaSubtitle()
                val __assignId = identityMap.reserve()
                identityMap.put(__assignId, obj_)
                // Fields are read in the order write emits them (language, label, url), not in
                // constructor order. If one side is changed without the other, each string lands
                // in the wrong field.
                obj_.language = parcel.readString()
                obj_.label = parcel.readString()
                obj_.url = parcel.readString()
                obj = obj_
                // Mapping the id read from the parcel means a later read of that same id with this
                // map returns this instance.
                identityMap.put(__id, obj)
            }
            return obj
        }

        @JvmStatic
        fun write(
                `object`: DsApiPostMediaSubtitle,
                parcel: android.os.Parcel,
                flags: Int,
                identityMap: IdentityCollection
        ) {
            // A result of -1 means this instance has not been written with this map yet.
            val __assignedId = identityMap.getKey(`object`)
            // A repeat is written as its id alone. For example, writing one subtitle twice with a
            // shared map gives the id and three strings, then just the id.
            if (__assignedId != -1) parcel.writeInt(__assignedId)
            else {
                val __id = identityMap.put(`object`)
                parcel.writeInt(__id)
                val object_ = `object`
                parcel.writeString(object_.language)
                parcel.writeString(object_.label)
                parcel.writeString(object_.url)
            }
        }
    }
}
