/*
 * Carries a DsApiSurveySettings across an Android Parcel using Parceler's IdentityCollection to
 * track instances. write emits an identity id and then, only for an instance not yet seen, the
 * five fields in a fixed order. read consumes the id and the same fields in the same order, so the
 * two methods must change together. An id already known to the collection resolves to the instance
 * recorded earlier instead of reading fields.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiSurveySettings$$Parcelable`(private val parcel: DsApiSurveySettings?) : Parcelable,
    ParcelWrapper<DsApiSurveySettings> {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each call starts a new IdentityCollection, so back-references only span one write.
        write(parcel, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiSurveySettings? {
        return parcel
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun write(input: DsApiSurveySettings?, dest: Parcel, flags: Int, identity: IdentityCollection) {
            val parcelableId = identity.getKey(input)
            // A key other than -1 means this instance was already written with this collection, so
            // only its id goes out as a back-reference.
            if (parcelableId != -1) {
                dest.writeInt(parcelableId)
            } else {
                val id = identity.put(input)
                dest.writeInt(id)
                // Booleans are encoded as 1 or 0, and read expects exactly this field order.
                dest.writeInt(if (input!!.isAnonymous) 1 else 0)
                dest.writeInt(if (input.isEditableAfterComplete) 1 else 0)
                dest.writeInt(input.pointsAwarded)
                // Dates travel as Serializable, so null dates survive and read casts them back to
                // Date?.
                dest.writeSerializable(input.surveyStartDate)
                dest.writeSerializable(input.surveyEndDate)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): DsApiSurveySettings? {
            val id = parcel.readInt()
            // An id seen before refers to an instance already read from this parcel
            val input = if (identity.containsKey(id)) {
                if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    identity.get(id) as DsApiSurveySettings?
                }
            } else {
                // The new instance is registered under a reserved key before its fields are read,
                // and under the stream's id once filled.
                val realId = identity.reserve()
                val dsApiSurveySettings = DsApiSurveySettings()
                identity.put(realId, dsApiSurveySettings)
                // Any int other than 1 reads as false.
                dsApiSurveySettings.isAnonymous = parcel.readInt() == 1
                dsApiSurveySettings.isEditableAfterComplete = parcel.readInt() == 1
                dsApiSurveySettings.pointsAwarded = parcel.readInt()
                dsApiSurveySettings.surveyStartDate = parcel.readSerializable() as Date?
                dsApiSurveySettings.surveyEndDate = parcel.readSerializable() as Date?
                identity.put(id, dsApiSurveySettings)
                dsApiSurveySettings
            }
            return input
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiSurveySettings$$Parcelable`>
                = object : Parcelable.Creator<`DsApiSurveySettings$$Parcelable`> {
            // A fresh IdentityCollection per parcel means ids only resolve within this one read.
            override fun createFromParcel(parcel: Parcel): `DsApiSurveySettings$$Parcelable` {
                return `DsApiSurveySettings$$Parcelable`(
                    read(
                        parcel,
                        IdentityCollection()
                    )
                )
            }

            override fun newArray(size: Int): Array<`DsApiSurveySettings$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
