/*
 * Carries a DsApiPostShareCommentRules across an Android Parcel by wrapping it in a Parcelable
 * that also works as a Parceler ParcelWrapper. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the companion's write or read. Those two methods share one
 * layout: an int id, then the provider string and the character limit as an int. Both fields
 * appear only the first time an instance is met in that collection.
 */
package com.garlevio.dsapi.v1.type

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostShareCommentRules$$Parcelable`(
        private val rules: DsApiPostShareCommentRules
) : android.os.Parcelable, ParcelWrapper<DsApiPostShareCommentRules> {
    /**
     * A new identity map per call limits repeat detection to this single write.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        write(rules, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the same rules instance the wrapper was built with or rebuilt from.
     */
    override fun getParcel(): DsApiPostShareCommentRules {
        return rules
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<`DsApiPostShareCommentRules$$Parcelable`> =
                object : android.os.Parcelable.Creator<`DsApiPostShareCommentRules$$Parcelable`> {
                    override fun createFromParcel(parcel: android.os.Parcel): `DsApiPostShareCommentRules$$Parcelable` {
                        return `DsApiPostShareCommentRules$$Parcelable`(read(parcel, IdentityCollection()))
                    }

                    override fun newArray(size: Int): Array<`DsApiPostShareCommentRules$$Parcelable`?> =
                            arrayOfNulls(size)
                }

        // An id already in the map returns the earlier instance; a reserved id means a construction cycle.
        @JvmStatic
        fun read(
                parcel: android.os.Parcel,
                identityMap: IdentityCollection
        ): DsApiPostShareCommentRules {
            val obj: DsApiPostShareCommentRules
            val __id = parcel.readInt()
            if (identityMap.containsKey(__id)) {
                if (identityMap.isReserved(__id)) throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                )
                obj = identityMap.get(__id) as DsApiPostShareCommentRules
            } else {
                // The object is registered before its fields are read, so a cycle back to it
                // during construction hits a reserved id.
                val obj_ = DsApiPostShareCommentRules()
                val __assignId = identityMap.reserve()
                identityMap.put(__assignId, obj_)
                // The read order must match write: provider first, then the limit. Swapping them
                // would misread the int and the string.
                obj_.provider = parcel.readString()
                // The limit is a non-null Int, so it is always present after the provider. It
                // defaults to 0 when the object was built with no value.
                obj_.shareMaxCharacterLimit = parcel.readInt()
                obj = obj_
                // Later reads of this parcel id with the same map resolve to this instance.
                identityMap.put(__id, obj)
            }
            return obj
        }

        @JvmStatic
        fun write(
                `object`: DsApiPostShareCommentRules,
                parcel: android.os.Parcel,
                flags: Int,
                identityMap: IdentityCollection
        ) {
            // -1 means the instance is not yet in this map.
            val __assignedId = identityMap.getKey(`object`)
            // An instance already written is sent as just its id, and read returns the earlier
            // object for it.
            if (__assignedId != -1) parcel.writeInt(__assignedId)
            else {
                val __id = identityMap.put(`object`)
                parcel.writeInt(__id)
                val object_ = `object`
                parcel.writeString(object_.provider)
                parcel.writeInt(object_.shareMaxCharacterLimit)
            }
        }
    }
}
