/*
 * Wraps a DsApiUserDefaults for Android parceling in the Parceler wrapper form. write emits an
 * identity id and then, only for an object not yet seen in the IdentityCollection, its five
 * fields; read mirrors that order and reuses an instance already rebuilt for a known id. CREATOR
 * and writeToParcel each start a fresh IdentityCollection, so instances are only shared within one
 * top-level call.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiUserDefaults$$Parcelable`(private val dsApiUserDefaults: DsApiUserDefaults?) : Parcelable, ParcelWrapper<DsApiUserDefaults> {

  companion object {
    @JvmStatic
    fun read(parcel: Parcel, map: IdentityCollection): DsApiUserDefaults? {
      val __id = parcel.readInt()
      if (map.containsKey(__id)) {
        // A reserved slot means the object is still being built, so a reference back to it cannot
        // be resolved.
        if (map.isReserved(__id)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        } else {
          return map.get(__id) as DsApiUserDefaults?
        }
      } else {
        val __parcelIdentity = map.reserve()
        val __parcelableResult = DsApiUserDefaults()
        map.put(__parcelIdentity, __parcelableResult)
        // Field order must match write exactly: approval state, the three flags, then post state.
        // Booleans travel as 1 or 0 ints.
        __parcelableResult.defaultPostApprovalState = parcel.readString()
        __parcelableResult.defaultPostShowInternalDiscussions = parcel.readInt() == 1
        __parcelableResult.defaultPostShowCreatorComments = parcel.readInt() == 1
        __parcelableResult.defaultPostShowCreatorInfo = parcel.readInt() == 1
        __parcelableResult.defaultPostState = parcel.readString()
        // Storing the result under the written id makes later references to that id return this
        // same instance.
        map.put(__id, __parcelableResult)
        return __parcelableResult
      }
    }

    @JvmStatic
    fun write(__parcelableInput: DsApiUserDefaults?, parcel: Parcel, __flags: Int, map: IdentityCollection) {
      val __parcelableId = map.getKey(__parcelableInput)
      // An object already written in this pass is emitted as its id only.
      if (__parcelableId != -1) {
        parcel.writeInt(__parcelableId)
      } else {
        parcel.writeInt(map.put(__parcelableInput))
        parcel.writeString(__parcelableInput!!.defaultPostApprovalState)
        parcel.writeInt(if (__parcelableInput.defaultPostShowInternalDiscussions) 1 else 0)
        parcel.writeInt(if (__parcelableInput.defaultPostShowCreatorComments) 1 else 0)
        parcel.writeInt(if (__parcelableInput.defaultPostShowCreatorInfo) 1 else 0)
        parcel.writeString(__parcelableInput.defaultPostState)
      }
    }

    @JvmField
    @Suppress("unused")
    val CREATOR = object : Parcelable.Creator<`DsApiUserDefaults$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `DsApiUserDefaults$$Parcelable` {
        return `DsApiUserDefaults$$Parcelable`(read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`DsApiUserDefaults$$Parcelable`?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    write(dsApiUserDefaults, parcel, flags, IdentityCollection())
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun getParcel(): DsApiUserDefaults? {
    return dsApiUserDefaults
  }
}
