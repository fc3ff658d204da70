/*
 * Flattens a DsApiDocumentInfo into an Android Parcel and rebuilds it. Parceler's
 * IdentityCollection makes sure an instance met twice is written in full once and after that only
 * as its integer key. A full record is that key followed by the object's five string fields.
 * writeToParcel and CREATOR each start with an empty collection, so keys only have meaning between
 * one top-level write and the read of that same parcel.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcelable wrapper for DsApiDocumentInfo. write and read must keep the same field order.
 */
class `DsApiDocumentInfo$$Parcelable`(private val dsApiDocumentInfo: DsApiDocumentInfo) : Parcelable, ParcelWrapper<DsApiDocumentInfo> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`DsApiDocumentInfo$$Parcelable`> = object : Parcelable.Creator<`DsApiDocumentInfo$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiDocumentInfo$$Parcelable` {
                // Starts empty like the collection writeToParcel uses, so the keys seen here line
                // up with the ones write assigned.
                return `DsApiDocumentInfo$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiDocumentInfo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Example: writing the same document twice with one collection emits its new key plus five
         * strings the first time, and that key alone the second time.
         */
        @JvmStatic
        fun write(dsApiDocumentInfo: DsApiDocumentInfo, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // -1 means this instance has not been written yet; otherwise only its key goes out.
            val key = identityCollection.getKey(dsApiDocumentInfo)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(identityCollection.put(dsApiDocumentInfo))
                // writeString accepts null and readString gives it back as null, so a null field
                // round-trips unchanged.
                parcel.writeString(dsApiDocumentInfo.id)
                parcel.writeString(dsApiDocumentInfo.fileName)
                parcel.writeString(dsApiDocumentInfo.extension)
                parcel.writeString(dsApiDocumentInfo.mimeType)
                parcel.writeString(dsApiDocumentInfo.url)
            }
        }

        /**
         * Returns the already-built object for a known key, so two references written for one
         * instance come back as one instance.
         */
        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): DsApiDocumentInfo {
            val key = parcel.readInt()
            if (identityCollection.containsKey(key)) {
                // A key that is only reserved means the instance refers back to itself before it
                // is complete.
                if (identityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get<DsApiDocumentInfo>(key)
            }
            // Reserve a slot before reading the fields, so nested references can find this object.
            val reservation = identityCollection.reserve()
            val dsApiDocumentInfo = DsApiDocumentInfo()
            identityCollection.put(reservation, dsApiDocumentInfo)
            // Read order mirrors write: id, fileName, extension, mimeType, url.
            dsApiDocumentInfo.id = parcel.readString()
            dsApiDocumentInfo.fileName = parcel.readString()
            dsApiDocumentInfo.extension = parcel.readString()
            dsApiDocumentInfo.mimeType = parcel.readString()
            dsApiDocumentInfo.url = parcel.readString()
            // Maps the key that write emitted to the finished object, so later back-references
            // carrying that key resolve to it.
            identityCollection.put(key, dsApiDocumentInfo)
            return dsApiDocumentInfo
        }
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiDocumentInfo, parcel, flags, IdentityCollection())
    }

    /**
     * Returns the wrapped instance itself, not a copy.
     */
    override fun getParcel(): DsApiDocumentInfo {
        return dsApiDocumentInfo
    }
}
