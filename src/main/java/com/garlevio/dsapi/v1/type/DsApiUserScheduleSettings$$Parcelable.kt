/*
 * Converts a DsApiUserScheduleSettings to and from an Android Parcel through Parceler's wrapper
 * contract. The wrapper's writeToParcel and the CREATOR each start a fresh IdentityCollection and
 * pass it to the static write and read. Those calls share that collection across nested calls, so
 * an instance already seen in the same parcel is written as just its integer id and is read back
 * as the same object. After the id, write emits times and then days, and read must consume them in
 * exactly that order.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

open class `DsApiUserScheduleSettings$$Parcelable`(private val dsApiUserScheduleSettings: DsApiUserScheduleSettings?) : Parcelable, ParcelWrapper<DsApiUserScheduleSettings> {
  override fun writeToParcel(parcel: Parcel, i: Int) {
    write(dsApiUserScheduleSettings, parcel, i, IdentityCollection())
  }

  override fun getParcel(): DsApiUserScheduleSettings? {
    return dsApiUserScheduleSettings
  }

  override fun describeContents(): Int {
    // Returning 0 means the parcel holds no file descriptors.
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<`DsApiUserScheduleSettings$$Parcelable`> {
      override fun createFromParcel(parcel: Parcel): `DsApiUserScheduleSettings$$Parcelable` {
        return `DsApiUserScheduleSettings$$Parcelable`(read(parcel, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`DsApiUserScheduleSettings$$Parcelable`?> {
        // Parcelable.Creator requires this to create arrays, and every slot starts out null.
        return arrayOfNulls(size)
      }
    }

    // Lists are stored as a size (-1 for null) followed by their elements; times come before days.
    @JvmStatic
    fun read(parcel: Parcel, identityMap: IdentityCollection): DsApiUserScheduleSettings? {
      // The first int is either a back-reference to an instance already read from this parcel or
      // the id of a new one.
      val existingParcelId = parcel.readInt()
      if (identityMap.containsKey(existingParcelId)) {
        // A reserved id belongs to an instance that is still being built, so the read stops with
        // an exception instead of returning it.
        if (identityMap.isReserved(existingParcelId)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return identityMap.get(existingParcelId) as DsApiUserScheduleSettings?
      } else {
        // The empty instance is registered before its fields are read, so nested references to it
        // can resolve during the read.
        val instanceId = identityMap.reserve()
        val instance = DsApiUserScheduleSettings()
        identityMap.put(instanceId, instance)
        var size = parcel.readInt()
        val timesList: ArrayList<String?>?
        if (size >= 0) {
          timesList = ArrayList(size)
          for (i in 0..size - 1) {
            timesList.add(parcel.readString())
          }
        } else {
          timesList = null
        }
        // The list may hold nulls from readString, so the cast to List<String> is unchecked.
        @Suppress("UNCHECKED_CAST")
        instance.times = timesList as List<String>?
        size = parcel.readInt()
        val daysList: ArrayList<String?>?
        if (size >= 0) {
          daysList = ArrayList(size)
          for (i in 0..size - 1) {
            daysList.add(parcel.readString())
          }
        } else {
          daysList = null
        }
        @Suppress("UNCHECKED_CAST")
        instance.days = daysList as List<String>?
        identityMap.put(existingParcelId, instance)
        return instance
      }
    }

    @JvmStatic
    fun write(instance: DsApiUserScheduleSettings?, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
      // A result of -1 means this instance has not yet been written to this parcel.
      val existingParcelId = identityMap.getKey(instance)
      if (existingParcelId != -1)
        // Only the id is written here, and read resolves it to the instance it built earlier.
        parcel.writeInt(existingParcelId)
      else {
        // put assigns the instance a new id, and that id is written before the fields.
        parcel.writeInt(identityMap.put(instance))
        if (instance!!.times == null)
          parcel.writeInt(-1)
        else {
          parcel.writeInt(instance.times!!.size)
          for (times in instance.times!!)
            parcel.writeString(times)
        }

        // days must follow times to match the order that read uses.
        if (instance.days == null)
          parcel.writeInt(-1)
        else {
          parcel.writeInt(instance.days!!.size)
          for (days in instance.days!!)
            parcel.writeString(days)
        }

      }
    }
  }
}
