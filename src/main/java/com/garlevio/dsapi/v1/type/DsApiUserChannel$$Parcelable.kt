/*
 * Lets a DsApiUserChannel pass through an Android Parcel by wrapping it and flattening its fields.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the companion
 * write and read, which walk the same fields in the same order. Each object gets an integer
 * identity: the first time it is seen, its identity and fields are written, and any later time
 * only the identity is. The nested image and statistics objects are written and read through their
 * own wrappers with the same shared context, so one instance met twice comes back as one instance.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Holds the channel to flatten, which may be null.
 */
class `DsApiUserChannel$$Parcelable`(
  private val channel: DsApiUserChannel?
) : Parcelable, ParcelWrapper<DsApiUserChannel> {

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    // A new IdentityCollection per top-level write means identity keys start over for every
    // parcel.
    write(channel, parcel, flags, IdentityCollection())
  }

  override fun describeContents(): Int {
    // Zero declares no file descriptors or other special objects among the contents.
    return 0
  }

  override fun getParcel(): DsApiUserChannel? {
    return channel
  }

  companion object {

    /**
     * Android looks up a static field named CREATOR, so it must be exposed as a plain field rather
     * than a property getter.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<`DsApiUserChannel$$Parcelable`> =
      object : Parcelable.Creator<`DsApiUserChannel$$Parcelable`> {
        override fun newArray(size: Int): Array<`DsApiUserChannel$$Parcelable`?> {
          return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): `DsApiUserChannel$$Parcelable` {
          return `DsApiUserChannel$$Parcelable`(
              read(
                  parcel,
                  IdentityCollection()
              )
          )
        }
      }

    /**
     * Defines the wire layout that read must mirror field for field, so reordering one side breaks
     * every later field.
     */
    @JvmStatic
    fun write(
      obj: DsApiUserChannel?,
      parcel: Parcel,
      flags: Int,
      context: IdentityCollection
    ) {
      // A value of -1 means this object has not been written yet within this context.
      val identity = context.getKey(obj)
      if (identity != -1) {// The object has already been added otherwise we shouldn't be trying to write it, persist the identity only
        parcel.writeInt(identity)
      } else {
        // The key from put goes out before the fields, which lets the reader reserve that identity
        // before it rebuilds any nested objects.
        parcel.writeInt(context.put(obj))

        parcel.writeString(obj!!.sourceDisplayName)
        parcel.writeLong(obj.userChannelId)
        parcel.writeString(obj.displayName)
        parcel.writeInt(obj.reach)
        // A size of -1 marks a null map, so an empty map (size 0) and a null map stay distinct.
        if (obj.profilePictureImages == null) {
          parcel.writeInt(-1)
        } else {
          parcel.writeInt(obj.profilePictureImages!!.size)
          for (hashMap in obj.profilePictureImages!!) {
            parcel.writeString(hashMap.key)
            `DsApiImageInfo$$Parcelable`.write(
                hashMap.value,
                parcel,
                flags,
                context
            )
          }
        }
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(if (obj.sharable) 1 else 0)
        parcel.writeLong(obj.userId)
        parcel.writeString(obj.providerUserId)
        parcel.writeInt(obj.posts)
        parcel.writeInt(if (obj.canDirectShare) 1 else 0)
        parcel.writeString(obj.url)
        parcel.writeInt(obj.friends)
        parcel.writeInt(if (obj.authRequired) 1 else 0)
        parcel.writeInt(obj.followers)
        parcel.writeString(obj.provider)
        parcel.writeString(obj.providerDisplayName)
        parcel.writeInt(if (obj.sharingDefault) 1 else 0)
        parcel.writeInt(obj.following)
        parcel.writeString(obj.name)
        parcel.writeInt(obj.views)
        parcel.writeLong(obj.pointBalance)
        parcel.writeString(obj.status)
        // Statistics go last and share the same context, so identities stay consistent across
        // nested objects.
        `DsApiPostStatistics$$Parcelable`.write(
            obj.statistics,
            parcel,
            flags,
            context
        )
      }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun read(
      parcel: Parcel,
      context: IdentityCollection
    ): DsApiUserChannel? {
      val identity = parcel.readInt()
      // An identity already in the context belongs to an object this read has already met.
      if (context.containsKey(identity)) {// Object has already been deserialized
        // A reserved identity with no finished object means the object refers back to itself while
        // it is still being built.
        if (context.isReserved(identity)) {// Make sure object loop was not detected
          throw ParcelerRuntimeException(
              "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
          )
        } else {
          return context.get(identity) as DsApiUserChannel?
        }
      }
      val reservation = context.reserve()

      val entity = DsApiUserChannel()
      // The new entity is stored under the reservation before any nested read, so a nested
      // back-reference gets this instance.
      context.put(reservation, entity)
      entity.sourceDisplayName = parcel.readString()
      entity.userChannelId = parcel.readLong()
      entity.displayName = parcel.readString()
      entity.reach = parcel.readInt()
      val mapSize_profilePictureImages = parcel.readInt()
      val map: HashMap<String?, DsApiImageInfo?>?
      if (mapSize_profilePictureImages < 0) {
        map = null
      } else {
        map = HashMap(MapsUtil.initialHashMapCapacity(mapSize_profilePictureImages))
        // For example, a size of 2 reads key, image, key, image, with each image taking its own
        // identity.
        for (i in 0 until mapSize_profilePictureImages) {
          map[parcel.readString()] =
            `DsApiImageInfo$$Parcelable`.read(parcel, context)
        }
      }
      entity.profilePictureImages = map as Map<String, DsApiImageInfo>?
      entity.sharable = parcel.readInt() == 1
      entity.userId = parcel.readLong()
      entity.providerUserId = parcel.readString()
      entity.posts = parcel.readInt()
      entity.canDirectShare = parcel.readInt() == 1
      entity.url = parcel.readString()
      entity.friends = parcel.readInt()
      entity.authRequired = parcel.readInt() == 1
      entity.followers = parcel.readInt()
      entity.provider = parcel.readString()
      entity.providerDisplayName = parcel.readString()
      entity.sharingDefault = parcel.readInt() == 1
      entity.following = parcel.readInt()
      entity.name = parcel.readString()
      entity.views = parcel.readInt()
      entity.pointBalance = parcel.readLong()
      entity.status = parcel.readString()
      entity.statistics = `DsApiPostStatistics$$Parcelable`.read(
          parcel,
          context
      )
      // Records the finished entity under the identity read from the parcel, so later references
      // to it resolve to this instance.
      context.put(identity, entity)
      return entity
    }
  }
}
