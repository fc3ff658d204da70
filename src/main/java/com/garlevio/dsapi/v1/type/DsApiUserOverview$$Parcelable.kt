/*
 * Converts a DsApiUserOverview to and from an Android Parcel so it can be carried in a Bundle or
 * Intent. writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the
 * static write and read. The nested DsApiImageInfo serializer shares that collection, so an object
 * already seen in the parcel is sent again as its id alone. read must take values in the order
 * write puts them: id, createdDate, displayName, map size and entries, isActive flag, then userId.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserOverview$$Parcelable`(
    private val overview: DsApiUserOverview?
) : Parcelable, ParcelWrapper<DsApiUserOverview> {
    override fun getParcel(): DsApiUserOverview? = overview

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // A new IdentityCollection for each top-level write means the ids only have meaning inside
        // this one parcel.
        write(overview, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserOverview$$Parcelable`> = object : Parcelable.Creator<`DsApiUserOverview$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiUserOverview$$Parcelable` {
                val wrapped = read(source, IdentityCollection())
                return `DsApiUserOverview$$Parcelable`(wrapped)
            }

            override fun newArray(size: Int): Array<`DsApiUserOverview$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): DsApiUserOverview? {
            // The leading int is either the id of an object already rebuilt from this parcel, or
            // the id of one whose fields come next.
            val identity = parcel.readInt()
            if (repository.containsKey(identity)) {
                // An id that is still reserved belongs to an object whose fields are still being
                // read, so meeting it again is an instance loop and reading stops with an
                // exception.
                if (repository.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return repository.get<DsApiUserOverview>(identity)
                }
            }
            // The empty instance is registered under the reserved slot before its fields are read,
            // so a nested read that refers back to it by id gets this same object.
            val reservation = repository.reserve()
            val wrappedInstance: DsApiUserOverview = DsApiUserOverview()
            repository.put(reservation, wrappedInstance)
            wrappedInstance.createdDate = parcel.readSerializable() as java.util.Date?
            wrappedInstance.displayName = parcel.readString()
            // A size of -1 stands for a null map and 0 gives an empty HashMap, so null and empty
            // stay distinct. For a size of 2 the loop reads key, image, key, image.
            var size = parcel.readInt()
            var sparseArray: HashMap<String?, DsApiImageInfo>? = if (size < 0) {
                 null
            } else {
                val map: HashMap<String?, DsApiImageInfo> = HashMap(org.parceler.MapsUtil.initialHashMapCapacity(size))
                repeat((0 until size).count()) {
                    map.put(parcel.readString(), com.garlevio.dsapi.v1.type.`DsApiImageInfo$$Parcelable`.read(parcel, repository))
                }
                map
            }
            wrappedInstance.profilePictureImages = sparseArray as Map<String, DsApiImageInfo>?
            wrappedInstance.isActive = (1 == parcel.readInt())
            wrappedInstance.userId = parcel.readLong()

            repository.put(identity, wrappedInstance)
            return wrappedInstance
        }

        @JvmStatic
        fun write(
            wrappedInstance: DsApiUserOverview?,
            parcel: Parcel,
            flags: Int,
            repository: IdentityCollection
        ) {
            // getKey returns -1 for an instance not yet in this collection. In that case put
            // assigns a new id and all fields follow; otherwise only the existing id is written.
            val identity = repository.getKey(wrappedInstance)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(repository.put(wrappedInstance))
                parcel.writeSerializable(wrappedInstance!!.createdDate)
                parcel.writeString(wrappedInstance.displayName)
                val size = wrappedInstance.profilePictureImages?.size
                if (size == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(size)
                    // Each entry writes its key, then its image through the image serializer with
                    // the same repository. An image shared by two keys is therefore written in
                    // full once, and the second entry carries only its id.
                    for (first in wrappedInstance.profilePictureImages!!) {
                        parcel.writeString(first.key)
                        com.garlevio.dsapi.v1.type.`DsApiImageInfo$$Parcelable`.write(
                            first.value, parcel, flags,
                            repository
                        )
                    }
                }
                parcel.writeInt(if(wrappedInstance.isActive) 1 else 0)
                parcel.writeLong(wrappedInstance.userId)

            }
        }
    }
}
