/*
 * Writes a DsApiTypeAheadResult into an Android Parcel and rebuilds it, using Parceler's identity
 * tracking. The companion read and write share one IdentityCollection per operation, so an object
 * seen again in the same parcel is written only as an int handle and read back as the same
 * instance. Image values in the nested map go through DsApiImageInfo$$Parcelable with that same
 * collection. The field order in write must match read exactly, or every later field is misread.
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
 * The wrapped instance is what getParcel returns and what writeToParcel serialises.
 */
open class `DsApiTypeAheadResult$$Parcelable`(private val dsApiTypeAheadResult: DsApiTypeAheadResult) : ParcelWrapper<DsApiTypeAheadResult>, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // A new collection for each top-level write means handles only match repeated objects
        // within this one parcel.
        write(dsApiTypeAheadResult, parcel, i, IdentityCollection())
    }

    override fun getParcel(): DsApiTypeAheadResult {
        return dsApiTypeAheadResult
    }

    companion object {

        /**
         * Android reads this static field to rebuild wrappers, and each call reads one result
         * using a new identity collection.
         */
        @JvmField val CREATOR: Parcelable.Creator<`DsApiTypeAheadResult$$Parcelable`> =
            object : Parcelable.Creator<`DsApiTypeAheadResult$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `DsApiTypeAheadResult$$Parcelable` {
                    return `DsApiTypeAheadResult$$Parcelable`(
                        read(parcel, IdentityCollection())
                    )
                }

                override fun newArray(size: Int): Array<`DsApiTypeAheadResult$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun read(parcel: Parcel, reifiedType: IdentityCollection): DsApiTypeAheadResult {
            // The first int is either a newly assigned handle or the handle of an instance written
            // earlier in the same parcel.
            val handle = parcel.readInt()
            return when {
                // An instance already read from this parcel is returned as the same object
                reifiedType.containsKey(handle) -> when {
                    // A reserved slot holds an object that is still being built, so reaching it
                    // again is treated as a loop and stops deserialisation.
                    reifiedType.isReserved(handle) -> throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                    else -> reifiedType.get<DsApiTypeAheadResult>(handle)
                }
                else -> {
                    // The empty instance is registered before its fields are read, so nested reads
                    // through the same collection can find it.
                    val reified = reifiedType.reserve()
                    val dsApiTypeAheadResult = DsApiTypeAheadResult()
                    reifiedType.put(reified, dsApiTypeAheadResult)
                    // This is the map size: -1 means a null map and 0 an empty one, and a value of
                    // 2 is followed by two key strings, each followed by its image info.
                    val id: Int = parcel.readInt()
                    if (id < 0) {
                        dsApiTypeAheadResult.images = null
                    } else {
                        // The capacity comes from the entry count, so the map is presized before
                        // it is filled.
                        val map = HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(id))
                        for (i in 0 until id) {
                            // A null key string makes the !! throw.
                            map.put(parcel.readString()!!, `DsApiImageInfo$$Parcelable`.read(parcel, reifiedType))
                        }

                        dsApiTypeAheadResult.images = map
                    }
                    // These fields must be read in the order write emits them: provider, name, id,
                    // type, the flag, then email.
                    dsApiTypeAheadResult.provider = parcel.readString()
                    dsApiTypeAheadResult.name = parcel.readString()
                    dsApiTypeAheadResult.id = parcel.readString()
                    dsApiTypeAheadResult.type = parcel.readString()
                    // Only the int 1 reads as true, and any other value reads as false.
                    dsApiTypeAheadResult.isWhitelisted = parcel.readInt() == 1
                    dsApiTypeAheadResult.email = parcel.readString()
                    // Registering the instance under the handle read lets later occurrences of
                    // that handle return this object.
                    reifiedType.put(handle, dsApiTypeAheadResult)
                    dsApiTypeAheadResult
                }
            }
        }

        @JvmStatic
        fun write(`object`: DsApiTypeAheadResult, parcel: Parcel, flags: Int, reifiedType: IdentityCollection) {
            // getKey gives -1 for an object not yet written in this parcel, and otherwise its
            // earlier handle.
            val id = reifiedType.getKey(`object`)
            when (id) {
                -1 -> {
                    // The newly assigned handle is written before the fields, while a repeat of
                    // the object writes only its handle in the else branch.
                    parcel.writeInt(reifiedType.put(`object`))
                    val images = `object`.images
                    if (images == null) {
                        // The reader takes -1 as the null-map marker.
                        parcel.writeInt(-1)
                    } else {
                        parcel.writeInt(`object`.images!!.size)
                        for ((key, value) in `object`.images!!) {
                            parcel.writeString(key)
                            // A null image value makes the !! throw.
                            `DsApiImageInfo$$Parcelable`.write(value!!, parcel, flags, reifiedType)
                        }
                    }
                    parcel.writeString(`object`.provider)
                    parcel.writeString(`object`.name)
                    parcel.writeString(`object`.id)
                    parcel.writeString(`object`.type)
                    // Booleans travel as the ints 1 or 0.
                    parcel.writeInt(if (`object`.isWhitelisted) 1 else 0)
                    parcel.writeString(`object`.email)
                }
                else -> parcel.writeInt(id)
            }
        }

    }
}
