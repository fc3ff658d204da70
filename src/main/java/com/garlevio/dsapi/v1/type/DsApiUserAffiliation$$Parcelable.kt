/*
 * Lets a DsApiUserAffiliation travel in an Android Parcel by writing a key and then delegating its
 * question and answer to their own parcelable helpers. The same IdentityCollection is passed into
 * those nested calls. Objects shared anywhere in the graph are therefore written once, and later
 * references carry only their key.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserAffiliation$$Parcelable`(private val affiliation: DsApiUserAffiliation?) : Parcelable, ParcelWrapper<DsApiUserAffiliation> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(affiliation, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiUserAffiliation? {
        return affiliation
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserAffiliation? {
            val id = parcel.readInt()
            if (identityMap.containsKey(id)) {
                // A key that is reserved but not yet filled means this affiliation is still being
                // built higher up in the same read, so the stream refers back into itself and
                // reading stops.
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityMap.get<DsApiUserAffiliation>(id)
            }

            val newId = identityMap.reserve()
            val `object` = DsApiUserAffiliation()
            // The object is registered before the nested question and answer reads, which share
            // identityMap.
            identityMap.put(newId, `object`)
            // The question is read before the answer, mirroring write; both sides must keep the
            // same order.
            `object`.question = `DsApiAffiliationQuestion$$Parcelable`.read(parcel, identityMap)
            `object`.answer = `DsApiAffiliationAnswer$$Parcelable`.read(parcel, identityMap)
            identityMap.put(id, `object`)
            return `object`
        }

        @JvmStatic
        fun write(`object`: DsApiUserAffiliation?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val id = identityMap.getKey(`object`)
            if (id != -1) {
                parcel.writeInt(id)
                return
            }

            // The key goes first so that read can tell a new object from a repeat before it
            // consumes any nested data.
            parcel.writeInt(identityMap.put(`object`))
            `DsApiAffiliationQuestion$$Parcelable`.write(`object`!!.question, parcel, flags, identityMap)
            `DsApiAffiliationAnswer$$Parcelable`.write(`object`.answer, parcel, flags, identityMap)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserAffiliation$$Parcelable`> = object : Parcelable.Creator<`DsApiUserAffiliation$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiUserAffiliation$$Parcelable` {
                return `DsApiUserAffiliation$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiUserAffiliation$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
