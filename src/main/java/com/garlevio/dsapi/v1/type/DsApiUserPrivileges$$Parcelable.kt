/*
 * Converts a DsApiUserPrivileges to and from an Android Parcel, storing each Boolean flag as an
 * int of 1 or 0. write and read must handle the flags in the same order, which is not the data
 * class's declaration order. One IdentityCollection is shared across a single write or read pass.
 * It maps each instance to an integer id, so an instance already handled in that pass is written
 * as its id alone and read back as the same object.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Parcelable wrapper for [DsApiUserPrivileges]; fields are written and read in a fixed order.
 */
class `DsApiUserPrivileges$$Parcelable`(private var dsApiUserPrivileges: DsApiUserPrivileges?) : Parcelable, ParcelWrapper<DsApiUserPrivileges> {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Each top-level write starts a fresh IdentityCollection, so ids are only meaningful
		// within this one parcel.
		write(dsApiUserPrivileges, dest, flags, IdentityCollection())
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun getParcel() = dsApiUserPrivileges

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<`DsApiUserPrivileges$$Parcelable`> = object : Parcelable.Creator<`DsApiUserPrivileges$$Parcelable`> {
			override fun createFromParcel(source: Parcel): `DsApiUserPrivileges$$Parcelable` {
				return `DsApiUserPrivileges$$Parcelable`(read(source, IdentityCollection()))
			}

			override fun newArray(size: Int): Array<`DsApiUserPrivileges$$Parcelable`?> {
				return arrayOfNulls(size)
			}
		}

		@JvmStatic
		fun read(source: Parcel, registry: IdentityCollection): DsApiUserPrivileges? {
			// The first int is the identity id that write put ahead of the fields.
			val identity = source.readInt()
			// A known id means the instance was already read in this pass. If its key is still
			// reserved, it is still being built, so this throws instead of returning it.
			if (registry.containsKey(identity)) {
				return if (registry.isReserved(identity))
					throw ParcelerRuntimeException(
							"An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
				else
					registry.get<DsApiUserPrivileges>(identity)
			}
			val dsApiUserPrivileges = DsApiUserPrivileges()
			registry.put(registry.reserve(), dsApiUserPrivileges)
			// A flag is true only when the int is exactly 1.
			dsApiUserPrivileges.canManageOrganization = source.readInt() == 1
			dsApiUserPrivileges.canLiveStream = source.readInt() == 1
			dsApiUserPrivileges.canCommentPosts = source.readInt() == 1
			dsApiUserPrivileges.canLikePosts = source.readInt() == 1
			dsApiUserPrivileges.canManageCommunity = source.readInt() == 1
			dsApiUserPrivileges.canSetPostShareable = source.readInt() == 1
			dsApiUserPrivileges.canBroadcast = source.readInt() == 1
			dsApiUserPrivileges.canSharePosts = source.readInt() == 1
			dsApiUserPrivileges.canSubmitPosts = source.readInt() == 1
			registry.put(identity, dsApiUserPrivileges)
			return dsApiUserPrivileges
		}

		@JvmStatic
		fun write(`object`: DsApiUserPrivileges?, dest: Parcel, flags: Int, registry: IdentityCollection) {
			// -1 means the object is not yet registered, so its id and fields are written.
			// Otherwise only the id is written.
			var identity: Int = registry.getKey(`object`)
			if (identity != -1)
				dest.writeInt(identity)
			else {
				identity = registry.put(`object`)
				dest.writeInt(identity)
				// The order must match read: manage organization first, submit posts last.
				dest.writeInt(if (`object`!!.canManageOrganization) 1 else 0)
				dest.writeInt(if (`object`.canLiveStream) 1 else 0)
				dest.writeInt(if (`object`.canCommentPosts) 1 else 0)
				dest.writeInt(if (`object`.canLikePosts) 1 else 0)
				dest.writeInt(if (`object`.canManageCommunity) 1 else 0)
				dest.writeInt(if (`object`.canSetPostShareable) 1 else 0)
				dest.writeInt(if (`object`.canBroadcast) 1 else 0)
				dest.writeInt(if (`object`.canSharePosts) 1 else 0)
				dest.writeInt(if (`object`.canSubmitPosts) 1 else 0)
			}
		}
	}
}
