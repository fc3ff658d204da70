/*
 * Converts a DsApiUserPermissions to and from an Android Parcel as twelve boolean flags, each
 * stored as an int. writeToParcel and CREATOR start a fresh IdentityCollection and pass it to the
 * static write and read. With that collection, an instance written twice into one parcel appears
 * the second time as its id only. The flags sit in the parcel in a different order from the one
 * the data class declares. read and write must keep exactly the same order, since the parcel holds
 * no field names.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserPermissions$$Parcelable`(
    private val permissions: DsApiUserPermissions?
) : Parcelable, ParcelWrapper<DsApiUserPermissions> {
    override fun getParcel(): DsApiUserPermissions? = permissions

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // A new IdentityCollection here limits id sharing to this single parcel.
        write(permissions, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserPermissions$$Parcelable`> = object : Parcelable.Creator<`DsApiUserPermissions$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiUserPermissions$$Parcelable` {
                val wrapped = read(source, IdentityCollection())
                return `DsApiUserPermissions$$Parcelable`(wrapped)
            }

            override fun newArray(size: Int): Array<`DsApiUserPermissions$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, repository: IdentityCollection): DsApiUserPermissions? {
            // If this id was already rebuilt from the parcel, the stored instance is returned and
            // no flag ints are consumed.
            val identity = parcel.readInt()
            if (repository.containsKey(identity)) {
                // A still-reserved id means the object is referenced again while its own read is
                // unfinished; that loop cannot be resolved, so reading stops.
                if (repository.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return repository.get<DsApiUserPermissions>(identity)
                }
            }
            // The blank instance is registered under the reserved slot before its flags are read,
            // keeping the reader's id numbering in step with the writer's.
            val reservation = repository.reserve()
            val wrappedInstance: DsApiUserPermissions = DsApiUserPermissions()
            repository.put(reservation, wrappedInstance)
            // The sequence from here must match write line for line. Inserting or moving one flag
            // shifts every later flag onto the wrong field without any error.
            wrappedInstance.viewPost = (1 == parcel.readInt())
            wrappedInstance.communitySettings = (1 == parcel.readInt())
            wrappedInstance.editPost = (1 == parcel.readInt())
            wrappedInstance.viewPostStats = (1 == parcel.readInt())
            wrappedInstance.listSurvey = (1 == parcel.readInt())
            wrappedInstance.listBroadcast = (1 == parcel.readInt())
            wrappedInstance.editBroadcast = (1 == parcel.readInt())
            wrappedInstance.viewBroadcastStats = (1 == parcel.readInt())
            wrappedInstance.listPost = (1 == parcel.readInt())
            wrappedInstance.viewBroadcast = (1 == parcel.readInt())
            wrappedInstance.viewSurvey = (1 == parcel.readInt())
            wrappedInstance.editSurvey = (1 == parcel.readInt())

            // Storing the finished instance under the parcel's id lets later references in the
            // same parcel return it through the early path above.
            repository.put(identity, wrappedInstance)
            return wrappedInstance
        }

        @JvmStatic
        fun write(
            wrappedInstance: DsApiUserPermissions?,
            parcel: Parcel,
            flags: Int,
            repository: IdentityCollection
        ) {
            // A result of -1 means this instance has not been written into this parcel yet, so its
            // id and every flag follow.
            val identity = repository.getKey(wrappedInstance)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                parcel.writeInt(repository.put(wrappedInstance))
                // Example: with only viewPost and editPost true, the ints after the id are 1, 0,
                // 1, then nine zeros.
                parcel.writeInt(if(wrappedInstance!!.viewPost) 1 else 0)
                parcel.writeInt(if(wrappedInstance.communitySettings) 1 else 0)
                parcel.writeInt(if(wrappedInstance.editPost) 1 else 0)
                parcel.writeInt(if(wrappedInstance.viewPostStats) 1 else 0)
                parcel.writeInt(if(wrappedInstance.listSurvey) 1 else 0)
                parcel.writeInt(if(wrappedInstance.listBroadcast) 1 else 0)
                parcel.writeInt(if(wrappedInstance.editBroadcast) 1 else 0)
                parcel.writeInt(if(wrappedInstance.viewBroadcastStats) 1 else 0)
                parcel.writeInt(if(wrappedInstance.listPost) 1 else 0)
                parcel.writeInt(if(wrappedInstance.viewBroadcast) 1 else 0)
                parcel.writeInt(if(wrappedInstance.viewSurvey) 1 else 0)
                parcel.writeInt(if(wrappedInstance.editSurvey) 1 else 0)

            }
        }
    }
}
