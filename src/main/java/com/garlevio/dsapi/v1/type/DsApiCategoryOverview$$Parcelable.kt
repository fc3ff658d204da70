/*
 * Parcels a DsApiCategoryOverview, a flat record of name, parentCategoryId and id, using an
 * IdentityCollection to track each instance written or read. A repeated instance costs only its id
 * in the parcel and comes back as the same shared object. write and read must agree on field
 * order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiCategoryOverview$$Parcelable`(private val dsApiCategoryOverview: DsApiCategoryOverview) :
    Parcelable, ParcelWrapper<DsApiCategoryOverview> {
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Each top-level write starts a fresh IdentityCollection, so ids are scoped to this one
        // parcel.
        write(dsApiCategoryOverview, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): DsApiCategoryOverview = dsApiCategoryOverview

    companion object {
        @JvmField
        @SuppressWarnings("unused")
        val CREATOR: Parcelable.Creator<`DsApiCategoryOverview$$Parcelable`> =
            object : Parcelable.Creator<`DsApiCategoryOverview$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiCategoryOverview$$Parcelable` =
                    `DsApiCategoryOverview$$Parcelable`(read(source, IdentityCollection()))

                override fun newArray(size: Int): Array<`DsApiCategoryOverview$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Write the contents of a DsApiCategoryOverview to the outgoing Parcel.
         *
         * @param object DsApiCategoryOverview which should be written.
         * @param dest Destination parcel.
         * @param flags Writing flags.
         * @param parcelContext identities of the instances already written.
         */
        @JvmStatic
        fun write(
            `object`: DsApiCategoryOverview,
            dest: Parcel,
            flags: Int,
            parcelContext: IdentityCollection
        ) {
            val id: Int = parcelContext.getKey(`object`)
            // A key other than -1 means this instance was already written in this pass, so only
            // its id is emitted.
            if (id != -1)
                dest.writeInt(id)
            else {
                // put returns the new id, which is written first so read can check it before any
                // fields.
                dest.writeInt(parcelContext.put(`object`))
                dest.writeString(`object`.name)
                dest.writeLong(`object`.parentCategoryId)
                // The order here is name, parentCategoryId, id; read takes them in the same order.
                dest.writeLong(`object`.id)
            }
        }

        /**
         * Retrieve a DsApiCategoryOverview instance from the incoming Parcel.
         *
         * @param source Parcel.
         * @param parcelContext identities of the instances already read.
         * @return DsApiCategoryOverview instance.
         */
        @JvmStatic
        fun read(
            source: Parcel,
            parcelContext: IdentityCollection
        ): DsApiCategoryOverview {
            val id: Int = source.readInt()
            // A reserved id belongs to an instance still under construction, so returning it would
            // hand back a half-built object; a fully registered one is returned as the shared
            // instance.
            if (parcelContext.containsKey(id)) {
                if (parcelContext.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return parcelContext.get(id) as DsApiCategoryOverview
                }
            } else {
                val newId = parcelContext.reserve()
                val obj = DsApiCategoryOverview()
                // The object is registered under the reserved id before its fields are filled,
                // then stored under the parcel's id once it is complete.
                parcelContext.put(newId, obj)
                obj.name = source.readString()
                obj.parentCategoryId = source.readLong()
                obj.id = source.readLong()
                parcelContext.put(id, obj)
                return obj
            }
        }
    }
}
