/*
 * Lets a DsApiWhitelistIdentifiers travel through an Android Parcel using Parceler's identity
 * scheme. writeToParcel and CREATOR each create a new IdentityCollection for the companion's write
 * and read. Write emits an int handle, then the long id and the value string, and read consumes
 * exactly that sequence, so the two must change together.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiWhitelistIdentifiers$$Parcelable`(
    private val dsApiWhitelistIdentifiers: DsApiWhitelistIdentifiers?
) : Parcelable, ParcelWrapper<DsApiWhitelistIdentifiers> {

    override fun writeToParcel(parcel: Parcel,
                               flags: Int) {
        write(dsApiWhitelistIdentifiers, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): DsApiWhitelistIdentifiers? {
        return dsApiWhitelistIdentifiers
    }

    companion object {

        /**
         * If the handle was seen before, this returns the stored object. It throws when that slot
         * is still reserved, because the object is mid-construction and a loop exists.
         */
        @JvmStatic
        fun read(parcel: Parcel, identities: IdentityCollection): DsApiWhitelistIdentifiers? {
            val handle = parcel.readInt()
            if (identities.containsKey(handle)) {
                if (identities.isReserved(handle)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue."
                                + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return identities.get(handle) as DsApiWhitelistIdentifiers?
            }
            // The reserved slot holds the new instance while its fields are read. The instance is
            // then also filed under the parcel's handle for later back-references.
            val nextId = identities.reserve()
            val dsApiWhitelistIdentifiers = DsApiWhitelistIdentifiers()
            identities.put(nextId, dsApiWhitelistIdentifiers)
            dsApiWhitelistIdentifiers.id = parcel.readLong()
            dsApiWhitelistIdentifiers.value = parcel.readString()
            identities.put(handle, dsApiWhitelistIdentifiers)
            return dsApiWhitelistIdentifiers
        }

        @JvmStatic
        fun write(dsApiWhitelistIdentifiers: DsApiWhitelistIdentifiers?,
                  parcel: Parcel, flags: Int,
                  identities: IdentityCollection) {
            // -1 means the object has not been seen; otherwise only the earlier handle is written,
            // so a repeated object costs one int.
            val existingHandle = identities.getKey(dsApiWhitelistIdentifiers)
            if (existingHandle != -1) {
                parcel.writeInt(existingHandle)
                return
            }
            val handle = identities.put(dsApiWhitelistIdentifiers)
            parcel.writeInt(handle)
            parcel.writeLong(dsApiWhitelistIdentifiers!!.id)
            parcel.writeString(dsApiWhitelistIdentifiers.value)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiWhitelistIdentifiers$$Parcelable`> =
            object : Parcelable.Creator<`DsApiWhitelistIdentifiers$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `DsApiWhitelistIdentifiers$$Parcelable` {
                    // Handles resolve only within this one read, since each call starts with an
                    // empty collection.
                    return `DsApiWhitelistIdentifiers$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiWhitelistIdentifiers$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
