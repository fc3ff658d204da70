/*
 * Wraps a DsApiUserBadge so it can pass through an Android Parcel. writeToParcel and CREATOR each
 * start a fresh IdentityCollection and hand off to the static write and read, which must use the
 * same field order. A badge already written in the same pass is stored as just its identity key,
 * and reading maps that key back to the same object.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserBadge$$Parcelable`(private val badge: DsApiUserBadge) : Parcelable, ParcelWrapper<DsApiUserBadge> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(badge, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): DsApiUserBadge {
        return badge
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> = object : Parcelable.Creator<`DsApiUserBadge$$Parcelable`?> {

            override fun createFromParcel(parcel: Parcel): `DsApiUserBadge$$Parcelable` {
                return `DsApiUserBadge$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserBadge$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserBadge {
            // The leading int is the identity key from write: a known key returns the instance
            // already built, while a reserved one means it is still being built.
            val identity = parcel.readInt()
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<DsApiUserBadge>(identity)
            }
            // Reserve a slot first so that self-references can be detected while reading
            val reservation = identityMap.reserve()
            val badge = DsApiUserBadge()
            // The slot is filled before the fields are read, and the instance is stored under its
            // identity key afterwards so later references resolve to it.
            identityMap.put(reservation, badge)
            // Fields are read in the order write emits them: name, description, value, url.
            badge.name = parcel.readString()
            badge.description = parcel.readString()
            badge.value = parcel.readString()
            badge.url = parcel.readString()
            identityMap.put(identity, badge)
            return badge
        }

        @JvmStatic
        fun write(badge: DsApiUserBadge, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val key = identityMap.getKey(badge)
            if (key != -1) {
                // Already written: only the identity reference is stored
                parcel.writeInt(key)
            } else {
                // put registers the badge and returns its new key, which is written ahead of the
                // fields so read can index it.
                parcel.writeInt(identityMap.put(badge))
                parcel.writeString(badge.name)
                parcel.writeString(badge.description)
                parcel.writeString(badge.value)
                parcel.writeString(badge.url)
            }
        }
    }

}
