/*
 * Lets a possibly null DsApiPhoneNumber travel inside an Android Parcel, using Parceler's
 * IdentityCollection to track which instances have already been handled. writeToParcel and
 * createFromParcel each start a fresh IdentityCollection and pass it to the static write and read,
 * which can also be called with a shared collection. Each instance is written as an integer
 * identity, followed by its primaryNumber string the first time that instance is seen. read must
 * consume the same values in the same order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPhoneNumber$$Parcelable`(
    private val parcel: DsApiPhoneNumber?
) : Parcelable, ParcelWrapper<DsApiPhoneNumber> {

    override fun getParcel() = parcel

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(this.parcel, parcel, flags, IdentityCollection())
    }

    companion object CREATOR : Parcelable.Creator<`DsApiPhoneNumber$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel): `DsApiPhoneNumber$$Parcelable` {
            // A new collection here means that identities from separate parcels never match each
            // other.
            return `DsApiPhoneNumber$$Parcelable`(read(parcel, IdentityCollection()))
        }

        override fun newArray(size: Int): Array<`DsApiPhoneNumber$$Parcelable`?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiPhoneNumber? {
            val identity = parcel.readInt()
            // An instance already seen is reused; one still being built means a cycle
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get(identity)
            }
            val reservation = identityMap.reserve()
            val number = DsApiPhoneNumber()
            identityMap.put(reservation, number)
            number.primaryNumber = parcel.readString()
            // Registering the object under the identity read from the parcel lets later
            // occurrences of that identity return this same object.
            identityMap.put(identity, number)
            return number
        }

        @JvmStatic
        fun write(number: DsApiPhoneNumber?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val identity = identityMap.getKey(number)
            // A known instance is written as its identity only
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // put assigns the instance a new identity and returns it, so the identity is
                // written ahead of the string, which is the order read expects.
                parcel.writeInt(identityMap.put(number))
                parcel.writeString(number!!.primaryNumber)
            }
        }
    }
}
