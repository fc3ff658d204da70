/*
 * Lets a DsApiUserTheme travel through an Android Parcel using Parceler's identity scheme.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the companion's
 * write and read, which share it with DsApiCoverImage$$Parcelable. Each object goes out as an int
 * handle followed by its fields, and read must take them back in the same order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserTheme$$Parcelable`(
    private val dsApiUserTheme: DsApiUserTheme?
) : Parcelable, ParcelWrapper<DsApiUserTheme> {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiUserTheme, parcel, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getParcel(): DsApiUserTheme? {
        return dsApiUserTheme
    }

    companion object {

        /**
         * A handle already in the collection is a back-reference, so the stored instance is
         * returned. If that handle is only reserved, the object is still being built, so the loop
         * cannot be resolved and it throws.
         */
        @JvmStatic
        fun read(parcel: Parcel, identities: IdentityCollection): DsApiUserTheme? {
            val handle = parcel.readInt()
            if (identities.containsKey(handle)) {
                if (identities.isReserved(handle)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue."
                                + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return identities.get(handle) as DsApiUserTheme?
            }
            // The empty theme is stored before its fields are read, so nested reads that refer
            // back to it can find it.
            val nextId = identities.reserve()
            val dsApiUserTheme = DsApiUserTheme()
            identities.put(nextId, dsApiUserTheme)
            // This order must mirror write: logo URL, cover image, primary color, then mobile
            // color. Any mismatch shifts every later read.
            dsApiUserTheme.squareLogoUrl = parcel.readString()
            dsApiUserTheme.coverImage = `DsApiCoverImage$$Parcelable`.read(parcel, identities)
            dsApiUserTheme.primaryColor = parcel.readString()
            dsApiUserTheme.primaryColorMobile = parcel.readString()
            identities.put(handle, dsApiUserTheme)
            return dsApiUserTheme
        }

        @JvmStatic
        fun write(dsApiUserTheme: DsApiUserTheme?, parcel: Parcel, flags: Int, identities: IdentityCollection) {
            // If one theme is written twice with the same identities, the first write emits the
            // handle and the fields, and the second emits only the handle.
            val existingHandle = identities.getKey(dsApiUserTheme)
            if (existingHandle != -1) {
                parcel.writeInt(existingHandle)
                return
            }
            val handle = identities.put(dsApiUserTheme)
            parcel.writeInt(handle)
            parcel.writeString(dsApiUserTheme!!.squareLogoUrl)
            `DsApiCoverImage$$Parcelable`.write(dsApiUserTheme.coverImage, parcel, flags, identities)
            parcel.writeString(dsApiUserTheme.primaryColor)
            parcel.writeString(dsApiUserTheme.primaryColorMobile)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiUserTheme$$Parcelable`> =
            object : Parcelable.Creator<`DsApiUserTheme$$Parcelable`> {
                override fun createFromParcel(parcel: Parcel): `DsApiUserTheme$$Parcelable` {
                    return `DsApiUserTheme$$Parcelable`(read(parcel, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiUserTheme$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
