/*
 * Parcels DsApiPostSocialCreator, which has five strings and a Long id, through Parceler's wrapper
 * and static read and write. Each instance is tagged with an identity from the IdentityCollection
 * passed in. A creator that appears under several comments in one parcel is therefore written once
 * and read back as one object. The field order in read must match write.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostSocialCreator$$Parcelable` :
    Parcelable,
    ParcelWrapper<DsApiPostSocialCreator> {
    private var dsApiPostSocialCreator: DsApiPostSocialCreator?

    constructor(dsApiPostSocialCreator: DsApiPostSocialCreator?) : super() {
        this.dsApiPostSocialCreator = dsApiPostSocialCreator
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fresh collection per top-level write, so identities do not carry across parcels.
        `DsApiPostSocialCreator$$Parcelable`.write(dsApiPostSocialCreator, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        // Zero declares that no file descriptors are among the written contents.
        return 0
    }

    override fun getParcel(): DsApiPostSocialCreator? {
        return dsApiPostSocialCreator
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostSocialCreator$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostSocialCreator$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel?): `DsApiPostSocialCreator$$Parcelable` {
                    // Reading starts with an empty collection to match writeToParcel.
                    return `DsApiPostSocialCreator$$Parcelable`(
                        Companion.read(
                            parcel as Parcel,
                            IdentityCollection()
                        )
                    )
                }

                override fun newArray(size: Int): Array<`DsApiPostSocialCreator$$Parcelable`?> {
                    // Null slots, filled when Android unparcels an array of these wrappers.
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiPostSocialCreator? {
            var dsApiPostSocialCreator: DsApiPostSocialCreator?
            val identity = parcel.readInt()
            // An identity seen before yields the creator already built. A key that is only
            // reserved means a loop during construction, and that case throws.
            if (identityMap!!.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                dsApiPostSocialCreator = identityMap.get(identity) as DsApiPostSocialCreator?
            } else {
                // The empty instance is registered before any field is read, so the collection
                // holds an object rather than a reservation while it is filled.
                val reservedIdentity = identityMap.reserve()
                dsApiPostSocialCreator = DsApiPostSocialCreator()
                identityMap.put(reservedIdentity, dsApiPostSocialCreator)
                // The order must mirror write: lastName, firstname, displayName, fullName, id,
                // profileImage. Swapping two string reads would silently swap their values.
                dsApiPostSocialCreator.lastName = parcel.readString()
                dsApiPostSocialCreator.firstname = parcel.readString()
                dsApiPostSocialCreator.displayName = parcel.readString()
                dsApiPostSocialCreator.fullName = parcel.readString()
                dsApiPostSocialCreator.id = parcel.readLong()
                dsApiPostSocialCreator.profileImage = parcel.readString()
                // Stored under the writer's identity so that later repeats resolve to this
                // instance.
                identityMap.put(identity, dsApiPostSocialCreator)
            }
            return dsApiPostSocialCreator
        }

        @JvmStatic
        fun write(dsApiPostSocialCreator: DsApiPostSocialCreator?, parcel: Parcel, flags: Int, identityMap: IdentityCollection?) {
            // For example, when the same creator is written for two comments, the first call gets
            // -1 and writes the full fields, and the second writes only its identity.
            val identity = identityMap!!.getKey(dsApiPostSocialCreator)
            if (identity != -1) {
                parcel.writeInt(identity)
                return
            }
            // The identity precedes the fields so that read can tell a first occurrence from a
            // repeat.
            parcel.writeInt(identityMap.put(dsApiPostSocialCreator))
            parcel.writeString(dsApiPostSocialCreator!!.lastName)
            parcel.writeString(dsApiPostSocialCreator.firstname)
            parcel.writeString(dsApiPostSocialCreator.displayName)
            parcel.writeString(dsApiPostSocialCreator.fullName)
            parcel.writeLong(dsApiPostSocialCreator.id)
            parcel.writeString(dsApiPostSocialCreator.profileImage)
        }
    }
}
