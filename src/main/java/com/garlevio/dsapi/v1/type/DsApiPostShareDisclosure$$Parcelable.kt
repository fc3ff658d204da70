/*
 * Carries a DsApiPostShareDisclosure across an Android Parcel by wrapping it in a Parcelable that
 * also works as a Parceler ParcelWrapper. writeToParcel and CREATOR each create a fresh
 * IdentityCollection and delegate to the companion's write or read. Those two methods must agree
 * on the layout: an int id, then shareDisclosureText, provider and providerDisplayName. The
 * strings are written only the first time an instance is seen in that collection, and read returns
 * the already-mapped object for a known id.
 */
package com.garlevio.dsapi.v1.type

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostShareDisclosure$$Parcelable`(
        private val disclosure: DsApiPostShareDisclosure
) : android.os.Parcelable, ParcelWrapper<DsApiPostShareDisclosure> {
    /**
     * The identity map lives only for this call, so repeats are detected only inside this one
     * write.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(disclosure, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the wrapped disclosure itself, the one passed in or rebuilt by CREATOR.
     */
    override fun getParcel(): DsApiPostShareDisclosure {
        return disclosure
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<`DsApiPostShareDisclosure$$Parcelable`> =
                object : android.os.Parcelable.Creator<`DsApiPostShareDisclosure$$Parcelable`> {
                    override fun createFromParcel(parcel: android.os.Parcel): `DsApiPostShareDisclosure$$Parcelable` {
                        return `DsApiPostShareDisclosure$$Parcelable`(read(parcel, IdentityCollection()))
                    }

                    override fun newArray(size: Int): Array<`DsApiPostShareDisclosure$$Parcelable`?> =
                            arrayOfNulls(size)
                }

        // An id already in the map returns the earlier instance; a reserved id means a construction cycle.
        @JvmStatic
        fun read(
                parcel: android.os.Parcel,
                identityMap: IdentityCollection
        ): DsApiPostShareDisclosure {
            val obj: DsApiPostShareDisclosure
            val __id = parcel.readInt()
            if (identityMap.containsKey(__id)) {
                if (identityMap.isReserved(__id)) throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                )
                obj = identityMap.get(__id) as DsApiPostShareDisclosure
            } else {
                // The object is placed in the map before its fields are read, so any cycle back to
                // it during construction finds a reserved id.
                val obj_ = DsApiPostShareDisclosure()
                val __assignId = identityMap.reserve()
                identityMap.put(__assignId, obj_)
                // The parcel order is shareDisclosureText, provider, providerDisplayName, which
                // differs from the constructor order. read and write must keep the same order, or
                // the texts end up in the wrong fields.
                obj_.shareDisclosureText = parcel.readString()
                obj_.provider = parcel.readString()
                obj_.providerDisplayName = parcel.readString()
                obj = obj_
                // Any later read of this same parcel id with this map yields this instance.
                identityMap.put(__id, obj)
            }
            return obj
        }

        @JvmStatic
        fun write(
                `object`: DsApiPostShareDisclosure,
                parcel: android.os.Parcel,
                flags: Int,
                identityMap: IdentityCollection
        ) {
            // -1 signals an instance not yet recorded in this map.
            val __assignedId = identityMap.getKey(`object`)
            // A previously written instance is sent as its id only. For example, one disclosure
            // written twice with a shared map gives the id and three strings, then a lone id.
            if (__assignedId != -1) parcel.writeInt(__assignedId)
            else {
                val __id = identityMap.put(`object`)
                parcel.writeInt(__id)
                val object_ = `object`
                parcel.writeString(object_.shareDisclosureText)
                parcel.writeString(object_.provider)
                parcel.writeString(object_.providerDisplayName)
            }
        }
    }
}
