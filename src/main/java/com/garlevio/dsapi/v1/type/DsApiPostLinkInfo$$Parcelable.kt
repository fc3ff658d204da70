/*
 * Lets a DsApiPostLinkInfo travel through an Android Parcel using the Parceler identity scheme.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and pass it to
 * the static write and read. Other wrappers can call write and read directly with a shared
 * collection. read must consume values in exactly the order write emits them: an identity int,
 * then eight strings and two serialized dates.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiPostLinkInfo$$Parcelable`(private val dsApiPostLinkInfo: DsApiPostLinkInfo) :
        Parcelable, ParcelWrapper<DsApiPostLinkInfo> {
    override fun describeContents(): Int {
        // Zero, because the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dsApiPostLinkInfo, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiPostLinkInfo {
        return dsApiPostLinkInfo
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostLinkInfo$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostLinkInfo$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiPostLinkInfo$$Parcelable` {
                    return `DsApiPostLinkInfo$$Parcelable`(read(source, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiPostLinkInfo$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(
            dsApiPostLinkInfo: DsApiPostLinkInfo,
            dest: Parcel,
            flags: Int,
            identityMap: IdentityCollection
        ) {
            // A handle other than -1 means this instance was already written in the same pass, so
            // only the handle is written and the fields are skipped.
            val handle = identityMap.getKey(dsApiPostLinkInfo)
            if (handle != -1) {
                dest.writeInt(handle)
                return
            }
            // put assigns the next key, and writing it first lets read register the instance under
            // the same identity.
            dest.writeInt(identityMap.put(dsApiPostLinkInfo))
            dest.writeString(dsApiPostLinkInfo.faviconUrl)
            dest.writeSerializable(dsApiPostLinkInfo.createdDate)
            dest.writeString(dsApiPostLinkInfo.domain)
            dest.writeString(dsApiPostLinkInfo.name)
            dest.writeSerializable(dsApiPostLinkInfo.modifiedDate)
            dest.writeString(dsApiPostLinkInfo.caption)
            dest.writeString(dsApiPostLinkInfo.description)
            dest.writeString(dsApiPostLinkInfo.expandedUrl)
            dest.writeString(dsApiPostLinkInfo.title)
            dest.writeString(dsApiPostLinkInfo.url)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostLinkInfo {
            val identity = source.readInt()
            // A known identity points either to a finished instance, which is returned as it is,
            // or to a slot still reserved, meaning that instance is still being built.
            if (identityMap.containsKey(identity)) {
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot " +
                                "continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return identityMap.get(identity) as DsApiPostLinkInfo
            }
            // Reserve a slot so that nested references can be resolved while reading
            val reservation = identityMap.reserve()
            val dsApiPostLinkInfo = DsApiPostLinkInfo()
            // The empty instance fills the reserved slot before any field is read, and is stored
            // again under the stream identity once every field is set.
            identityMap.put(reservation, dsApiPostLinkInfo)
            dsApiPostLinkInfo.faviconUrl = source.readString()
            // A null Date written by writeSerializable reads back as null, hence the nullable
            // cast.
            dsApiPostLinkInfo.createdDate = source.readSerializable() as Date?
            dsApiPostLinkInfo.domain = source.readString()
            dsApiPostLinkInfo.name = source.readString()
            dsApiPostLinkInfo.modifiedDate = source.readSerializable() as Date?
            dsApiPostLinkInfo.caption = source.readString()
            dsApiPostLinkInfo.description = source.readString()
            dsApiPostLinkInfo.expandedUrl = source.readString()
            dsApiPostLinkInfo.title = source.readString()
            dsApiPostLinkInfo.url = source.readString()
            identityMap.put(identity, dsApiPostLinkInfo)
            return dsApiPostLinkInfo
        }
    }
}
