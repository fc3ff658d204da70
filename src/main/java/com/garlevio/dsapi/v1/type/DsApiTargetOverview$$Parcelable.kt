/*
 * Wraps a DsApiTargetOverview so Android can pass it through a Parcel, with static write and read
 * functions handling its name, id and definitionId. An IdentityCollection gives each instance an
 * int key, so an object met again is written as its key alone. Reading must take the fields in the
 * order writing puts them: name, then id, then definitionId.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiTargetOverview$$Parcelable` : Parcelable, ParcelWrapper<DsApiTargetOverview>  {
    private var dsApiTargetOverview: DsApiTargetOverview? = null

    constructor(dsApiTargetOverview: DsApiTargetOverview?) {
        this.dsApiTargetOverview = dsApiTargetOverview
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped value must be non-null here, or the !! throws; each call starts with a fresh
        // identity map.
        write(this.dsApiTargetOverview!!, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiTargetOverview? = this.dsApiTargetOverview

    override fun describeContents(): Int = 0

    companion object {
        @JvmStatic
        fun write(obj: DsApiTargetOverview, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            var itemId = identityMap.getKey(obj)
            if (itemId != -1) {
                // The instance was already written to the Parcelable
                dest.writeInt(itemId)
            } else {
                // On first sighting the object is registered and its new key is written ahead of
                // the fields, so read can tell repeats from new entries.
                itemId = identityMap.put(obj)
                dest.writeInt(itemId)
                dest.writeString(obj.name)
                dest.writeLong(obj.id)
                dest.writeLong(obj.definitionId)
            }
        }

        @JvmStatic
        fun read(dest: Parcel, identityMap: IdentityCollection): DsApiTargetOverview {
            val id = dest.readInt()

            if (identityMap.containsKey(id)) {
                // The instance had previously been built and added to the identityMap
                if (identityMap.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }

                return identityMap.get(id) as DsApiTargetOverview
            } else {
                // A reserved slot marks the object as under construction; meeting that key again
                // while it is reserved raises the loop error above.
                val reservedId = identityMap.reserve()
                val obj = DsApiTargetOverview()
                identityMap.put(reservedId, obj)

                obj.name = dest.readString()
                obj.id = dest.readLong()
                obj.definitionId = dest.readLong()

                // The object is also stored under the key read from the stream, so later
                // references with that key resolve to this same object.
                identityMap.put(id, obj)
                return obj
            }
        }

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<`DsApiTargetOverview$$Parcelable`> = object : Parcelable.Creator<`DsApiTargetOverview$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiTargetOverview$$Parcelable` {
                return `DsApiTargetOverview$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiTargetOverview$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
