/*
 * Lets a DsApiDirectShare travel in a Parcel by writing an identity key followed by its postId and
 * provider, and by reading them back in the same order. An IdentityCollection shared across one
 * write or one read maps each instance to a key, so an instance met again in the same parcel is
 * written as its key alone and read back as the same object. writeToParcel and CREATOR each start
 * with a fresh collection.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcelable wrapper for DsApiDirectShare. write and read must keep the same field order.
 */
class `DsApiDirectShare$$Parcelable`(private val dsApiDirectShare: DsApiDirectShare) : Parcelable, ParcelWrapper<DsApiDirectShare> {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`DsApiDirectShare$$Parcelable`> = object : Parcelable.Creator<`DsApiDirectShare$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DsApiDirectShare$$Parcelable` {
                return `DsApiDirectShare$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiDirectShare$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(dsApiDirectShare: DsApiDirectShare, parcel: Parcel, flags: Int, identityCollection: IdentityCollection) {
            // -1 means this instance has not been written yet; otherwise only its key goes out.
            val key = identityCollection.getKey(dsApiDirectShare)
            // An instance already in the collection is written as its key alone, and read returns
            // the stored object for that key.
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // put assigns the key that read will see first; the fields follow only on the
                // first write of an instance.
                parcel.writeInt(identityCollection.put(dsApiDirectShare))
                parcel.writeString(dsApiDirectShare.postId)
                parcel.writeString(dsApiDirectShare.provider)
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identityCollection: IdentityCollection): DsApiDirectShare {
            val key = parcel.readInt()
            if (identityCollection.containsKey(key)) {
                // A key that is only reserved means the instance refers back to itself before it
                // is complete.
                if (identityCollection.isReserved(key)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return identityCollection.get<DsApiDirectShare>(key)
            }
            // Reserve a slot before reading the fields, so nested references can find this object.
            val reservation = identityCollection.reserve()
            val dsApiDirectShare = DsApiDirectShare()
            identityCollection.put(reservation, dsApiDirectShare)
            // Read order mirrors write: postId, provider.
            dsApiDirectShare.postId = parcel.readString()
            dsApiDirectShare.provider = parcel.readString()
            // Stored under the key read from the parcel, so a later key-only entry for the same
            // instance returns this object.
            identityCollection.put(key, dsApiDirectShare)
            return dsApiDirectShare
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(dsApiDirectShare, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): DsApiDirectShare {
        return dsApiDirectShare
    }
}
