/*
 * Wraps a DsApiAffiliationAnswer so it can cross an Android Parcel. The write method emits an
 * identity id, followed by the fields only the first time an instance appears. The read method
 * mirrors this, using an IdentityCollection to return the already-built object for a repeated id.
 * Both methods must keep the same field order and encodings, or reads will misalign.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAffiliationAnswer$$Parcelable`(private val dsApiAffiliationAnswer: DsApiAffiliationAnswer?): Parcelable, ParcelWrapper<DsApiAffiliationAnswer> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dsApiAffiliationAnswer, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiAffiliationAnswer? {
        return dsApiAffiliationAnswer
    }

    override fun describeContents(): Int {
        // Zero declares that no file descriptors are carried.
        return 0
    }

    companion object {
        /**
         * Android finds this static CREATOR to rebuild the wrapper. Each createFromParcel starts a
         * fresh IdentityCollection, so ids are only meaningful within one parcel.
         */
        @field:Suppress("unused") @JvmField val CREATOR: Parcelable.Creator<`DsApiAffiliationAnswer$$Parcelable`> = object : Parcelable.Creator<`DsApiAffiliationAnswer$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiAffiliationAnswer$$Parcelable` {
                return `DsApiAffiliationAnswer$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiAffiliationAnswer$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, repo: IdentityCollection): DsApiAffiliationAnswer? {
            var dsApiAffiliationAnswer: DsApiAffiliationAnswer?

            val id = parcel.readInt()
            // An id seen earlier in this parcel returns the existing instance instead of reading
            // fields again. An id that is only reserved is treated as a construction loop and
            // aborts the read.
            if (repo.containsKey(id)) {
                if (repo.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                dsApiAffiliationAnswer = repo.get(id) as DsApiAffiliationAnswer?
                return dsApiAffiliationAnswer
            }

            // The empty instance is registered under a reserved slot before any field is read.
            // This relies on every constructor parameter having a default.
            val reserved = repo.reserve()
            dsApiAffiliationAnswer = DsApiAffiliationAnswer()
            repo.put(reserved, dsApiAffiliationAnswer)
            dsApiAffiliationAnswer.answerId = parcel.readLong()
            dsApiAffiliationAnswer.score = parcel.readDouble()
            dsApiAffiliationAnswer.answer = parcel.readString()
            dsApiAffiliationAnswer.freeText = parcel.readString()
            // The boolean travels as an int, where 1 means true. This mirrors the encoding used in
            // write.
            dsApiAffiliationAnswer.declineToAnswer = parcel.readInt() == 1
            dsApiAffiliationAnswer.position = parcel.readLong()
            // Binds the id read from the parcel to this instance, so later occurrences of that id
            // resolve to it.
            repo.put(id, dsApiAffiliationAnswer)
            return dsApiAffiliationAnswer
        }

        @JvmStatic
        fun write(dsApiAffiliationAnswer: DsApiAffiliationAnswer?, parcel: Parcel, flags: Int, repo: IdentityCollection) {
            // A result of -1 means this instance has not been written yet. A repeat writes only
            // its id, and read then resolves it without any fields.
            val id = repo.getKey(dsApiAffiliationAnswer)
            if (id != -1) {
                parcel.writeInt(id)
            } else {
                // The newly assigned id is written first, followed by fields in the exact order
                // that read consumes them.
                parcel.writeInt(repo.put(dsApiAffiliationAnswer))
                parcel.writeLong(dsApiAffiliationAnswer!!.answerId)
                parcel.writeDouble(dsApiAffiliationAnswer.score)
                parcel.writeString(dsApiAffiliationAnswer.answer)
                parcel.writeString(dsApiAffiliationAnswer.freeText)
                parcel.writeInt(if (dsApiAffiliationAnswer.declineToAnswer) 1 else 0)
                parcel.writeLong(dsApiAffiliationAnswer.position)
            }
        }
    }
}
