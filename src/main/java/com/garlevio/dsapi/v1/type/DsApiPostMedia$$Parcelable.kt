/*
 * Carries a DsApiPostMedia through an Android Parcel by writing its fields in a fixed order and
 * reading them back in that same order. The static write and read share one IdentityCollection
 * with the subtitle wrapper, so subtitles are flattened inline within one identity space.
 * Collections get a length prefix where -1 marks null. Cookies are stored as alternating key and
 * value strings, and the boolean is stored as an int.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException
import org.parceler.MapsUtil

class `DsApiPostMedia$$Parcelable`(private val dsApiPostMedia: DsApiPostMedia) : Parcelable,
    ParcelWrapper<DsApiPostMedia> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write starts a new IdentityCollection, so handles never carry over
        // between separate parcels.
        write(dsApiPostMedia, dest, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiPostMedia {
        return dsApiPostMedia
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiPostMedia$$Parcelable`> =
            object : Parcelable.Creator<`DsApiPostMedia$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiPostMedia$$Parcelable` {
                    return `DsApiPostMedia$$Parcelable`(read(source, IdentityCollection()))
                }

                override fun newArray(size: Int): Array<`DsApiPostMedia$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmStatic
        fun write(dsApiPostMedia: DsApiPostMedia, dest: Parcel, flags: Int, identityMap: IdentityCollection) {
            // -1 means this instance has not yet been written in this pass; otherwise only its
            // existing handle is emitted.
            val handle = identityMap.getKey(dsApiPostMedia)
            if (handle != -1) {
                dest.writeInt(handle)
                return
            }
            dest.writeInt(identityMap.put(dsApiPostMedia))
            if (dsApiPostMedia.subtitles == null) {
                // -1 marks a null list, while an empty list writes 0, so read can tell the two
                // apart; for example, two subtitles write 2 followed by two subtitle records.
                dest.writeInt(-1)
            } else {
                dest.writeInt(dsApiPostMedia.subtitles!!.size)
                for (subtitle in dsApiPostMedia.subtitles!!) {
                    // Because the same identityMap is passed on, a subtitle instance repeated in
                    // the list is written once in full and afterwards only as its handle.
                    `DsApiPostMediaSubtitle$$Parcelable`.write(
                        subtitle, dest, flags, identityMap
                    )
                }
            }
            dest.writeString(dsApiPostMedia.role)
            dest.writeString(dsApiPostMedia.origin)
            dest.writeString(dsApiPostMedia.description)
            dest.writeString(dsApiPostMedia.mimeType)
            dest.writeString(dsApiPostMedia.url)
            if (dsApiPostMedia.cookies == null) {
                dest.writeInt(-1)
            } else {
                // Cookies are written as a count and then key, value pairs, so one cookie a=b
                // writes 1, "a", "b".
                dest.writeInt(dsApiPostMedia.cookies!!.size)
                for ((key, value) in dsApiPostMedia.cookies!!) {
                    dest.writeString(key)
                    dest.writeString(value)
                }
            }
            dest.writeLong(dsApiPostMedia.duration)
            dest.writeString(dsApiPostMedia.provider)
            dest.writeString(dsApiPostMedia.name)
            dest.writeInt(dsApiPostMedia.width)
            dest.writeString(dsApiPostMedia.html)
            // The boolean goes out as 1 or 0, and read treats only 1 as true.
            dest.writeInt(if (dsApiPostMedia.hasVideoUrl) 1 else 0)
            dest.writeInt(dsApiPostMedia.height)
        }

        @JvmStatic
        fun read(source: Parcel, identityMap: IdentityCollection): DsApiPostMedia {
            val identity = source.readInt()
            if (identityMap.containsKey(identity)) {
                // A reserved identity is an instance still being read, so reaching it again is a
                // loop and reading stops with an exception.
                if (identityMap.isReserved(identity)) {
                    throw ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot " +
                                "continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                    )
                }
                return identityMap.get(identity) as DsApiPostMedia
            }
            // Reserve a slot so that nested references can be resolved while reading
            val reservation = identityMap.reserve()
            val dsApiPostMedia = DsApiPostMedia()
            // The empty instance takes the reserved slot before the nested subtitle reads, which
            // use the same identityMap.
            identityMap.put(reservation, dsApiPostMedia)
            var n = source.readInt()
            // A negative count restores null, and zero gives an empty list.
            if (n < 0) {
                dsApiPostMedia.subtitles = null
            } else {
                dsApiPostMedia.subtitles = ArrayList(n)
                for (i in 0 until n) {
                    dsApiPostMedia.subtitles!!.add(
                        `DsApiPostMediaSubtitle$$Parcelable`.read(
                            source,
                            identityMap
                        )
                    )
                }
            }
            dsApiPostMedia.role = source.readString()
            dsApiPostMedia.origin = source.readString()
            dsApiPostMedia.description = source.readString()
            dsApiPostMedia.mimeType = source.readString()
            dsApiPostMedia.url = source.readString()
            n = source.readInt()
            if (n < 0) {
                dsApiPostMedia.cookies = null
            } else {
                // Map capacity is derived from n by MapsUtil.initialHashMapCapacity before filling.
                val cookies = HashMap<String?, String?>(MapsUtil.initialHashMapCapacity(n))
                for (i in 0 until n) {
                    // Kotlin evaluates the index before the assigned value, so the key is read
                    // first, matching the write order.
                    cookies[source.readString()] = source.readString()
                }
                @Suppress("UNCHECKED_CAST")
                dsApiPostMedia.cookies = cookies as MutableMap<String, String>
            }
            // The remaining scalars follow in write order: duration, provider, name, width, html,
            // hasVideoUrl, height.
            dsApiPostMedia.duration = source.readLong()
            dsApiPostMedia.provider = source.readString()
            dsApiPostMedia.name = source.readString()
            dsApiPostMedia.width = source.readInt()
            dsApiPostMedia.html = source.readString()
            dsApiPostMedia.hasVideoUrl = source.readInt() == 1
            dsApiPostMedia.height = source.readInt()
            // Recorded under the stream identity so that later handles to this media resolve to
            // this same instance.
            identityMap.put(identity, dsApiPostMedia)
            return dsApiPostMedia
        }
    }
}
