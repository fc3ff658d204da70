/*
 * Round-trips a DsApiOption through an Android Parcel using Parceler's IdentityCollection: each
 * instance is written in full once, and any repeat as its integer key. A full record holds the
 * key, optionId, text, description, displayOrder, isFreeForm as an int, and then the images map.
 * The map's values go through DsApiImageInfo$$Parcelable with the same collection, so identities
 * are tracked across the nested objects too. writeToParcel and CREATOR each start from an empty
 * collection, so keys only mean something within one parcel.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcelable wrapper for DsApiOption. write and read must keep the same field order.
 */
class `DsApiOption$$Parcelable`(private val dsApiOption: DsApiOption) : Parcelable, ParcelWrapper<DsApiOption> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`DsApiOption$$Parcelable`> = object : Parcelable.Creator<`DsApiOption$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiOption$$Parcelable` {
                return `DsApiOption$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiOption$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(dsApiOption: DsApiOption, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // -1 means this instance has not been written yet; otherwise only its key goes out.
            val key = identityCollection.getKey(dsApiOption)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(identityCollection.put(dsApiOption))
                // Longs take eight bytes, so read must call readLong at the same spots; otherwise
                // every later value is taken from the wrong offset.
                parcel.writeLong(dsApiOption.optionId)
                parcel.writeString(dsApiOption.text)
                parcel.writeString(dsApiOption.description)
                parcel.writeLong(dsApiOption.displayOrder)
                // Example: true goes out as 1; read treats only 1 as true.
                parcel.writeInt(if (dsApiOption.isFreeForm) 1 else 0)
                val images = dsApiOption.images
                if (images == null) {
                    // -1 marks a null map, keeping it apart from an empty one (size 0).
                    parcel.writeInt(-1)
                } else {
                    // The count comes first, then that many key/image pairs; two images give 2,
                    // key, image, key, image.
                    parcel.writeInt(images.size)
                    for (entry in images) {
                        parcel.writeString(entry.key)
                        // The same collection is passed on, so the image writer sees what this
                        // parcel has already recorded.
                        `DsApiImageInfo$$Parcelable`.write(entry.value, parcel, flags, identityCollection)
                    }
                }
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): DsApiOption {
            val key = parcel.readInt()
            if (identityCollection.containsKey(key)) {
                // A key that is only reserved means the instance refers back to itself before it
                // is complete.
                if (identityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get<DsApiOption>(key)
            }
            // Reserve a slot before reading the fields, so nested references can find this object.
            val reservation = identityCollection.reserve()
            val dsApiOption = DsApiOption()
            identityCollection.put(reservation, dsApiOption)
            // Read order mirrors write.
            dsApiOption.optionId = parcel.readLong()
            dsApiOption.text = parcel.readString()
            dsApiOption.description = parcel.readString()
            dsApiOption.displayOrder = parcel.readLong()
            dsApiOption.isFreeForm = parcel.readInt() == 1
            // Reads back the count that write put before the pairs; a non-negative n means n
            // key/image pairs follow.
            val size = parcel.readInt()
            if (size < 0) {
                dsApiOption.images = null
            } else {
                // A plain HashMap, so the rebuilt map's iteration order need not match the order
                // in which the entries were written.
                val images = HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(size))
                for (i in 0 until size) {
                    // The key is read before its value, as written; !! turns a null key string
                    // into a NullPointerException.
                    images[parcel.readString()!!] = `DsApiImageInfo$$Parcelable`.read(parcel, identityCollection)
                }
                dsApiOption.images = images
            }
            // Registers the complete option under the written key, so later back-references
            // resolve to it.
            identityCollection.put(key, dsApiOption)
            return dsApiOption
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiOption, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiOption {
        return dsApiOption
    }
}
