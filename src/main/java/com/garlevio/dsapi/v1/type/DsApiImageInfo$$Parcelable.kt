/*
 * Parceler wrapper that writes a DsApiImageInfo into an Android Parcel and rebuilds it, using an
 * IdentityCollection that maps each instance to an integer id. writeToParcel and CREATOR each
 * start a fresh collection, while the static read and write take one passed in so that a shared
 * collection can be reused across instances. read must consume fields in the exact order write
 * emits them: size, width, mimeType, url, height.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiImageInfo$$Parcelable`(private val dsApiImageInfo: DsApiImageInfo) : Parcelable,
        ParcelWrapper<DsApiImageInfo> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        write(dsApiImageInfo, out, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiImageInfo {
        return dsApiImageInfo
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiImageInfo$$Parcelable`> = object :
                Parcelable.Creator<`DsApiImageInfo$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiImageInfo$$Parcelable` {
                return `DsApiImageInfo$$Parcelable`(read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiImageInfo$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, repo: IdentityCollection): DsApiImageInfo {
            // The first int is the instance id, and a repeated id returns the object already built
            // instead of reading fields again.
            val identity = source.readInt()
            if (repo.containsKey(identity)) {
                // A reserved id belongs to an object still being built, so reaching it again means
                // a cycle that cannot be resolved.
                if (repo.isReserved(identity))
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                return repo.get(identity) as DsApiImageInfo
            }

            // The object is stored under a reserved slot before its fields are read, and under its
            // parceled id only afterwards.
            val reservation = repo.reserve()

            val dsApiImageInfo = DsApiImageInfo()
            repo.put(reservation, dsApiImageInfo)
            dsApiImageInfo.size = source.readString()
            dsApiImageInfo.width = source.readInt()
            dsApiImageInfo.mimeType = source.readString()
            dsApiImageInfo.url = source.readString()
            dsApiImageInfo.height = source.readInt()
            repo.put(identity, dsApiImageInfo)

            return dsApiImageInfo
        }

        @JvmStatic
        fun write(dsApiImageInfo: DsApiImageInfo, dest: Parcel, flags: Int, repo: IdentityCollection) {
            val id = repo.getKey(dsApiImageInfo)
            // A known instance is written as its id alone; otherwise put assigns a new id, which
            // is written ahead of the fields.
            if (id != -1) {
                dest.writeInt(id)
            } else {
                dest.writeInt(repo.put(dsApiImageInfo))
                dest.writeString(dsApiImageInfo.size)
                dest.writeInt(dsApiImageInfo.width)
                dest.writeString(dsApiImageInfo.mimeType)
                dest.writeString(dsApiImageInfo.url)
                dest.writeInt(dsApiImageInfo.height)
            }
        }
    }
}
