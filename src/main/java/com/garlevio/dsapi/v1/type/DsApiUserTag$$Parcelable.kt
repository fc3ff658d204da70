/*
 * Converts a DsApiUserTag to and from an Android Parcel through Parceler's wrapper contract, using
 * the same identity scheme as the other wrappers. Each instance is written as an integer id, and
 * its fields follow only the first time it appears in a parcel. write emits name and then value,
 * and read consumes them in that order, so the two methods must change together.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiUserTag$$Parcelable`(private val dsApiUserTag: DsApiUserTag) : Parcelable, ParcelWrapper<DsApiUserTag> {
  override fun writeToParcel(parcel: Parcel, i: Int) {
    write(dsApiUserTag, parcel, i, IdentityCollection())
  }

  override fun getParcel(): DsApiUserTag {
    return dsApiUserTag
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<`DsApiUserTag$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `DsApiUserTag$$Parcelable` {
        return `DsApiUserTag$$Parcelable`(read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`DsApiUserTag$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }

    @JvmStatic
    fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserTag {
      val existingParcelId = parcel.readInt()
      // A known id is a back-reference and resolves to the tag already read from this parcel.
      if (identityMap.containsKey(existingParcelId)) {
        if (identityMap.isReserved(existingParcelId)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return identityMap.get(existingParcelId) as DsApiUserTag
      } else {
        val instanceId = identityMap.reserve()
        val instance = DsApiUserTag()
        // The empty tag is registered before its strings are read.
        identityMap.put(instanceId, instance)
        // A null written by writeString comes back as null here.
        instance.name = parcel.readString()
        instance.value = parcel.readString()
        // The tag is keyed by the parcel's id, so later back-references find it.
        identityMap.put(existingParcelId, instance)
        return instance
      }
    }

    @JvmStatic
    fun write(instance: DsApiUserTag, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
      val existingParcelId = identityMap.getKey(instance)
      // If the tag was already written in this parcel, only its id goes out.
      if (existingParcelId != -1)
        parcel.writeInt(existingParcelId)
      else {
        parcel.writeInt(identityMap.put(instance))
        parcel.writeString(instance.name)
        parcel.writeString(instance.value)
      }
    }
  }
}
