/*
 * Turns a DsApiCategory, including its nested childCategories tree, into an Android Parcel and
 * back. writeToParcel and CREATOR each start a pass with a fresh IdentityCollection and hand off
 * to the static write and read, which recurse into every child. The collection maps instances to
 * integer ids, so an instance already seen is written as only its id and read back as the same
 * shared object. write and read must keep the same field order, since the Parcel carries no field
 * names.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiCategory$$Parcelable`(private val dsApiCategory: DsApiCategory) : Parcelable,
    ParcelWrapper<DsApiCategory> {
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // A new IdentityCollection for each call means back-references only reach instances within
        // this one parcel write.
        `DsApiCategory$$Parcelable`.write(dsApiCategory, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        // 0 signals that no file descriptors are among the written fields.
        return 0
    }

    override fun getParcel(): DsApiCategory = dsApiCategory

    companion object {
        @JvmField
        @SuppressWarnings("unused")
        val CREATOR: Parcelable.Creator<`DsApiCategory$$Parcelable`> =
            object : Parcelable.Creator<`DsApiCategory$$Parcelable`> {
                override fun createFromParcel(source: Parcel): `DsApiCategory$$Parcelable` =
                    `DsApiCategory$$Parcelable`(`DsApiCategory$$Parcelable`.read(source, IdentityCollection()))

                override fun newArray(size: Int): Array<`DsApiCategory$$Parcelable`?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Retrieve a DsApiCategory instance from the incoming Parcel.
         *
         * @param source Parcel.
         * @param parcelContext identities of the instances already read.
         * @return DsApiCategory instance.
         */
        @JvmStatic
        fun read(
            source: Parcel,
            parcelContext: IdentityCollection
        ): DsApiCategory {
            val id: Int = source.readInt()
            // A known id is a back-reference; if it is still only reserved, that instance is still
            // being built further up the recursion and cannot be returned.
            if (parcelContext.containsKey(id)) {
                if (parcelContext.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    return parcelContext.get(id) as DsApiCategory
                }
            } else {
                // The new object is registered before its fields are read, so the context already
                // holds it while its children are read recursively.
                val newId = parcelContext.reserve()
                val obj = DsApiCategory()
                parcelContext.put(newId, obj)
                // Only 1 reads as true, matching the 1 or 0 that write emits.
                obj.isSubscribed = (source.readInt() == 1)
                obj.isPinned = (source.readInt() == 1)
                obj.name = source.readString()
                obj.displayOrder = source.readInt()
                obj.description = source.readString()
                obj.parentCategoryId = source.readLong()
                // A size of -1 restores a null list and 0 gives an empty list; a size of 2 reads
                // two child records, each either a full record or a bare id.
                val subobj_size: Int = source.readInt()
                obj.childCategories =
                    if (subobj_size < 0) null else ArrayList<DsApiCategory>(subobj_size).apply {
                        for (i in 0 until subobj_size)
                            add(
                                `DsApiCategory$$Parcelable`.read(
                                    source,
                                    parcelContext
                                )
                            )
                    }
                obj.id = source.readLong()
                obj.isUserSelectable = (source.readInt() == 1)
                obj.isForced = (source.readInt() == 1)
                obj.isHidden = (source.readInt() == 1)
                parcelContext.put(id, obj)
                return obj
            }
        }

        /**
         * Write the contents of a DsApiCategory to the outgoing Parcel.
         *
         * @param object DsApiCategory which should be written.
         * @param dest Destination parcel.
         * @param flags Writing flags.
         * @param parcelContext identities of the instances already written.
         */
        @JvmStatic
        fun write(
            `object`: DsApiCategory,
            dest: Parcel,
            flags: Int,
            parcelContext: IdentityCollection
        ) {
            // getKey gives -1 for an instance not yet written; otherwise only the earlier id is
            // emitted, so a category appearing twice in the tree is written once.
            val id: Int = parcelContext.getKey(`object`)
            if (id != -1)
                dest.writeInt(id)
            else {
                // put assigns and returns the id, which is written ahead of the fields so read
                // meets it first.
                dest.writeInt(parcelContext.put(`object`))
                dest.writeInt(if (`object`.isSubscribed) 1 else 0)
                dest.writeInt(if (`object`.isPinned) 1 else 0)
                dest.writeString(`object`.name)
                dest.writeInt(`object`.displayOrder)
                dest.writeString(`object`.description)
                dest.writeLong(`object`.parentCategoryId)
                val subobject = `object`.childCategories
                if (subobject == null)
                    dest.writeInt(-1)
                else {
                    dest.writeInt(subobject.size)
                    for (obj in subobject) {
                        `DsApiCategory$$Parcelable`.write(obj, dest, flags, parcelContext)
                    }
                }
                // id comes after the child list here, so read must also take it after the list.
                dest.writeLong(`object`.id)
                dest.writeInt(if (`object`.isUserSelectable) 1 else 0)
                dest.writeInt(if (`object`.isForced) 1 else 0)
                dest.writeInt(if (`object`.isHidden) 1 else 0)
            }
        }
    }
}
