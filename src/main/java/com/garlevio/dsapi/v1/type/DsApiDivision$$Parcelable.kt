/*
 * Carries a DsApiDivision through an Android Parcel by writing its four fields in a fixed order.
 * The static write and read functions work as a pair, and both depend on Parceler's
 * IdentityCollection. An instance already seen in the same parcel is written and read back only as
 * its integer key.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiDivision$$Parcelable`(private var dsApiDivision: DsApiDivision) : Parcelable, ParcelWrapper<DsApiDivision> {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiDivision, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): DsApiDivision {
        return dsApiDivision
    }

    companion object {
        @JvmField
        val CREATOR: Creator<`DsApiDivision$$Parcelable`> = object : Creator<`DsApiDivision$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiDivision$$Parcelable` {
                return `DsApiDivision$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiDivision$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): DsApiDivision {
            // The first int is an identity key, and a known key means this instance was already
            // read.
            val i = parcel.readInt()
            if (identityCollection.containsKey(i)) {
                // A key that is reserved but unfinished points to an object still being built, so
                // reading stops here.
                return if (identityCollection.isReserved(i)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot " +
                            "continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                } else {
                    identityCollection.get<DsApiDivision>(i)
                }
            }
            // The empty object is registered under a reserved key before its fields are read.
            val i2 = identityCollection.reserve()
            var result = DsApiDivision()
            identityCollection.put(i2, result)
            // Fields must be read in the same order write emits them: hidden flag, parent id,
            // name, division id.
            result.memberHidden = parcel.readInt() == 1
            result.parentDivisionId = parcel.readLong()
            result.name = parcel.readString()
            result.divisionId = parcel.readLong()
            identityCollection.put(i, result)
            return result
        }

        /**
         * @param dsApiDivision    the dsApiDivision to be written.
         * @param parcel           the Parcel to write to.
         * @param flags            the write flags.
         * @param identityCollection the collection of identities already written to the Parcel.
         */
        @JvmStatic
        fun write(dsApiDivision: DsApiDivision, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // A key other than -1 means this instance was already written, so only its key is
            // written.
            val i = identityCollection.getKey(dsApiDivision)
            if (i != -1) {
                parcel.writeInt(i)
                return
            }
            parcel.writeInt(identityCollection.put(dsApiDivision))
            // The boolean is written as 1 or 0, matching the == 1 check in read.
            parcel.writeInt(if (dsApiDivision.memberHidden) 1 else 0)
            parcel.writeLong(dsApiDivision.parentDivisionId)
            parcel.writeString(dsApiDivision.name)
            parcel.writeLong(dsApiDivision.divisionId)
        }
    }
}
