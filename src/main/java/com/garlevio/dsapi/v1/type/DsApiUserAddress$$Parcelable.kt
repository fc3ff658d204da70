/*
 * Lets a DsApiUserAddress travel in an Android Parcel by wrapping it and flattening its six
 * strings. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the
 * companion's write and read. Other parcelables can call those two with a shared collection, so an
 * address reached twice is sent once and read back as one object.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserAddress$$Parcelable`(private val address: DsApiUserAddress?) : Parcelable, ParcelWrapper<DsApiUserAddress> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(address, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiUserAddress? {
        return address
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserAddress? {
            val id = parcel.readInt()
            // The leading int is a key. A key already in the map means this address was read
            // earlier in the same stream, so that instance is returned and no fields are consumed.
            if (identityMap.containsKey(id)) {
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<DsApiUserAddress>(id)
            }

            // The new object is registered under a freshly reserved key before any field is read,
            // then again under the parcel's key once it is filled.
            val newId = identityMap.reserve()
            val `object` = DsApiUserAddress()
            identityMap.put(newId, `object`)
            // Fields are read in exactly the order write emits them; reordering either side shifts
            // each string into the wrong property.
            `object`.city = parcel.readString()
            `object`.mailingAddress2 = parcel.readString()
            `object`.countryCode = parcel.readString()
            `object`.mailingAddress1 = parcel.readString()
            `object`.postalCode = parcel.readString()
            `object`.stateProvince = parcel.readString()
            identityMap.put(id, `object`)
            return `object`
        }

        @JvmStatic
        fun write(`object`: DsApiUserAddress?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            // A key of -1 means this instance has not yet been written with this collection.
            // Writing the same address twice emits a new key plus six strings the first time and
            // the key alone the second.
            val id = identityMap.getKey(`object`)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }

            parcel.writeInt(identityMap.put(`object`))
            parcel.writeString(`object`!!.city)
            parcel.writeString(`object`.mailingAddress2)
            parcel.writeString(`object`.countryCode)
            parcel.writeString(`object`.mailingAddress1)
            parcel.writeString(`object`.postalCode)
            parcel.writeString(`object`.stateProvince)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserAddress$$Parcelable`> = object : Parcelable.Creator<`DsApiUserAddress$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiUserAddress$$Parcelable` {
                return `DsApiUserAddress$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserAddress$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
