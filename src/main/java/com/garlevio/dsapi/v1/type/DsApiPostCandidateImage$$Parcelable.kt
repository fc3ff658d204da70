/*
 * Lets Android parcel a DsApiPostCandidateImage through Parceler's ParcelWrapper. write emits an
 * int key and, the first time the cache sees the image, its five fields; read reverses this with
 * an IdentityCollection that maps keys to instances. Unlike the author wrapper, the image here is
 * non-null.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostCandidateImage$$Parcelable`(private val image: DsApiPostCandidateImage) : Parcelable, ParcelWrapper<DsApiPostCandidateImage?> {
    override fun getParcel(): DsApiPostCandidateImage? {
        return image
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        write(image, parcel, i, IdentityCollection())
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`DsApiPostCandidateImage$$Parcelable`> = object : Parcelable.Creator<`DsApiPostCandidateImage$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiPostCandidateImage$$Parcelable` {
                return `DsApiPostCandidateImage$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiPostCandidateImage$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, cache: IdentityCollection): DsApiPostCandidateImage {
            var obj = DsApiPostCandidateImage()
            val identity = parcel.readInt()
            when {
                // A known key resolves to an existing instance, unless that instance is still
                // reserved mid-build.
                cache.containsKey(identity) -> {
                    if (cache.isReserved(identity)) {
                        throw ParcelerRuntimeException(
                            "An instance loop was detected whild building Parcelable and deseralization "
                                    + "cannot continue.  This error is most likely due to using "
                                    + "@ParcelConstructor or @ParcelFactory."
                        )
                    }
                    // On a hit, obj is replaced rather than returned early, so the blank instance
                    // made above is discarded.
                    obj = cache.get<Any>(identity) as DsApiPostCandidateImage
                }
                else -> {
                    // The reserve-then-put step makes the object visible before its fields are
                    // filled, which lets loops be detected.
                    val parcelableId = cache.reserve()
                    cache.put(parcelableId, obj)
                    // The read order sslUrl, width, mimeType, url, height must match write
                    // one-for-one.
                    obj.sslUrl = parcel.readString()
                    obj.width = parcel.readInt()
                    obj.mimeType = parcel.readString()
                    obj.url = parcel.readString()
                    obj.height = parcel.readInt()
                    // Binds the completed image to the key taken from the parcel.
                    cache.put(identity, obj)
                }
            }
            return obj
        }

        @JvmStatic
        fun write(obj: DsApiPostCandidateImage, parcel: Parcel, flags: Int, cache: IdentityCollection) {
            // -1 means the image has not been written with this cache yet.
            val identity = cache.getKey(obj)
            if (identity != -1) {
                parcel.writeInt(identity)
            } else {
                // The new key precedes the fields, which is the layout read expects.
                parcel.writeInt(cache.put(obj))
                parcel.writeString(obj.sslUrl)
                parcel.writeInt(obj.width)
                parcel.writeString(obj.mimeType)
                parcel.writeString(obj.url)
                parcel.writeInt(obj.height)
            }
        }
    }
}
