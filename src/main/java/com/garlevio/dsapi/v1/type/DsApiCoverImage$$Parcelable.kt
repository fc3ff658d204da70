/*
 * Wraps a DsApiCoverImage so it can be written to and rebuilt from an Android Parcel, using a
 * Parceler IdentityCollection to track instances. Writing emits an identity key first. A key
 * already seen is written alone; otherwise the height, URL and width follow in that order. Reading
 * consumes the key and returns the instance already built for it, or builds a new one by reading
 * the same three fields in the same order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiCoverImage$$Parcelable`(private val image: DsApiCoverImage?) :
    Parcelable, ParcelWrapper<DsApiCoverImage> {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(image, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiCoverImage? {
        return image
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<`DsApiCoverImage$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiCoverImage$$Parcelable` {
                // Each createFromParcel starts a fresh IdentityCollection, so keys resolve only
                // within that one parcel.
                return `DsApiCoverImage$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiCoverImage$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, context: IdentityCollection): DsApiCoverImage? {
            val hash = source.readInt()
            // A key seen earlier in this parcel refers back to an instance already read, so that
            // same object is returned.
            return if (context.containsKey(hash)) {
                if (context.isReserved(hash)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                context.get<Any>(hash) as DsApiCoverImage?
            } else {
                val restVoCoverImage = context.reserve()
                val image = DsApiCoverImage()
                context.put(restVoCoverImage, image)
                // The field order here must match write exactly: height, URL, width.
                image.coverImageHeight = source.readInt()
                image.coverImageUrl = source.readString()
                image.coverImageWidth = source.readInt()
                context.put(hash, image)
                image
            }
        }

        @JvmStatic
        fun write(
            image: DsApiCoverImage?,
            dest: Parcel,
            flags: Int,
            context: IdentityCollection,
        ) {
            val identity = context.getKey(image)
            // A result of -1 means this image has not yet been written in this parcel.
            if (identity != -1) {
                dest.writeInt(identity)
            } else {
                dest.writeInt(context.put(image))
                dest.writeInt(image!!.coverImageHeight)
                dest.writeString(image.coverImageUrl)
                dest.writeInt(image.coverImageWidth)
            }
        }
    }
}
