/*
 * Wraps a DsApiPostAuthor so Android can parcel it through Parceler's ParcelWrapper. writeToParcel
 * passes the author to write, and CREATOR rebuilds it through read; each call starts a fresh
 * IdentityCollection. An instance is encoded as an int key, and the first time the cache sees it,
 * the key is followed by its nine fields. When the same instance appears again within one cache,
 * only the key is sent. read and write must keep the same field order, because the parcel carries
 * no field names.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the possibly-null author, which getParcel returns unchanged.
 */
class `DsApiPostAuthor$$Parcelable`(private val author: DsApiPostAuthor?) : Parcelable, ParcelWrapper<DsApiPostAuthor?> {
    override fun getParcel(): DsApiPostAuthor? {
        return author
    }

    /**
     * 0 means the content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(author, parcel, i, IdentityCollection())
    }

    companion object {
        /**
         * Kept as a static field so the Android parceling runtime can find the creator for this
         * class.
         */
        @JvmField val CREATOR: Parcelable.Creator<`DsApiPostAuthor$$Parcelable`> = object : Parcelable.Creator<`DsApiPostAuthor$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiPostAuthor$$Parcelable` {
                return `DsApiPostAuthor$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostAuthor$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, cache: IdentityCollection): DsApiPostAuthor? {
            var obj = DsApiPostAuthor()
            val identity = parcel.readInt()
            when {
                // The key is already known, so it names either a finished instance to share or one
                // still being built.
                cache.containsKey(identity) -> {
                    // A reserved key means the object being referred back to is still mid-build,
                    // so it cannot be handed out.
                    if (cache.isReserved(identity)) {
                        throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization "
                                    + "cannot continue.  This error is most likely due to using "
                                    + "@ParcelConstructor or @ParcelFactory."
                        )
                    }
                    // Returns the shared instance early, so two references with one key yield the
                    // same object.
                    return cache.get<Any>(identity) as DsApiPostAuthor?
                }
                else -> {
                    // Registers obj under a reserved slot before its fields are read, so nested
                    // reads that share this cache can detect a loop back to it.
                    val parcelableId = cache.reserve()
                    cache.put(parcelableId, obj)
                    // Mirrors write's order exactly; swapping any two lines would shift every
                    // later value, for example reading a long where a string was written.
                    obj.profileUrl = parcel.readString()
                    obj.postSourceName = parcel.readString()
                    obj.postSourceId = parcel.readLong()
                    obj.author = parcel.readString()
                    obj.providerUserName = parcel.readString()
                    obj.postSourceSite = parcel.readString()
                    obj.userId = parcel.readLong()
                    obj.profileImageUrl = parcel.readString()
                    obj.providerUserId = parcel.readString()
                    // Stores the finished object under the parcel's own key, so later references
                    // carrying that key resolve to this instance.
                    cache.put(identity, obj)
                }
            }
            return obj
        }

        @JvmStatic
        fun write(obj: DsApiPostAuthor?, parcel: Parcel, flags: Int, cache: IdentityCollection) {
            // A result of -1 means this cache has not yet seen obj.
            val identity = cache.getKey(obj)
            if (identity != -1) {
                // Back-reference: only the key is written, and read returns the cached object.
                parcel.writeInt(identity)
            } else {
                // put assigns the new key that read will later look up.
                parcel.writeInt(cache.put(obj))
                parcel.writeString(obj!!.profileUrl)
                parcel.writeString(obj.postSourceName)
                parcel.writeLong(obj.postSourceId)
                parcel.writeString(obj.author)
                parcel.writeString(obj.providerUserName)
                parcel.writeString(obj.postSourceSite)
                parcel.writeLong(obj.userId)
                parcel.writeString(obj.profileImageUrl)
                parcel.writeString(obj.providerUserId)
            }
        }
    }
}
