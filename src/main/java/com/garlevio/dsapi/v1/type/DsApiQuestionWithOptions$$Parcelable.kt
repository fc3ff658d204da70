/*
 * Wraps a DsApiQuestionWithOptions so it can travel through an Android Parcel. Parceler's
 * IdentityCollection writes each object once and refers back to it by id after that. writeToParcel
 * and CREATOR each start a fresh collection and call the static write and read. Those two must
 * handle fields in the same order: id marker, displayOrder, options, id, text, optional flag,
 * type. The same collection is passed into the DsApiOption reads and writes, so shared references
 * stay shared.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiQuestionWithOptions$$Parcelable`(
        private val questionWithOptions: DsApiQuestionWithOptions
) : Parcelable, ParcelWrapper<DsApiQuestionWithOptions> {

    override fun getParcel(): DsApiQuestionWithOptions {
        return questionWithOptions
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        `DsApiQuestionWithOptions$$Parcelable`.write(questionWithOptions, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<`DsApiQuestionWithOptions$$Parcelable`>
                = object : Parcelable.Creator<`DsApiQuestionWithOptions$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiQuestionWithOptions$$Parcelable` {
            return `DsApiQuestionWithOptions$$Parcelable`(`DsApiQuestionWithOptions$$Parcelable`.read(source, IdentityCollection()))
        }
        override fun newArray(size: Int): Array<`DsApiQuestionWithOptions$$Parcelable`?> {
            return arrayOfNulls(size)
        }
    }
        @JvmStatic
        fun read(source: Parcel, wrapper: IdentityCollection): DsApiQuestionWithOptions {
            val id = source.readInt()
            // An id already in the collection means this object was read earlier; a reserved id
            // means it is still being built further up the call stack.
            if (wrapper.containsKey(id)) {
                if (wrapper.isReserved(id)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                @Suppress("UNCHECKED_CAST")
                return wrapper.get(id) as DsApiQuestionWithOptions
            }
            // Registering the empty instance before reading its fields lets nested options that
            // point back to it resolve to this same object.
            val reservation = wrapper.reserve()
            val questionWithOptions = DsApiQuestionWithOptions()
            wrapper.put(reservation, questionWithOptions)
            questionWithOptions.displayOrder = source.readLong()
            // a negative size marks a null list
            questionWithOptions.options = (
                    source
                            .readInt()
                            .let {
                                if(it >= 0) List(it, {
                                    `DsApiOption$$Parcelable`.read(source, wrapper)
                                })
                                else null
                            }
                    )?.toMutableList()
            questionWithOptions.id = source.readLong()
            questionWithOptions.text = source.readString()
            questionWithOptions.isOptional = source.readInt() == 1
            questionWithOptions.type = source.readString()
            // Stores the finished object under the stream id, so later back-references in the same
            // parcel return it.
            wrapper.put(id, questionWithOptions)
            return questionWithOptions
        }
        @JvmStatic
        fun write(questionWithOptions: DsApiQuestionWithOptions,
                  dest: Parcel,
                  flags: Int,
                  wrapper: IdentityCollection) {
            // getKey returns -1 for an object not yet written; otherwise only its id is written,
            // and read treats that as a back-reference.
            val id = wrapper.getKey(questionWithOptions)
            if (id != -1) {
                dest.writeInt(id)
                return
            }
            dest.writeInt(wrapper.put(questionWithOptions))
            dest.writeLong(questionWithOptions.displayOrder)
            // -1 marks a null list and matches the non-negative check in read; an empty list
            // writes 0 and reads back as an empty list.
            if (questionWithOptions.options == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(questionWithOptions.options!!.size)
                val options = questionWithOptions.options!!
                options.forEach {
                    `DsApiOption$$Parcelable`.write(
                            it,
                            dest,
                            flags,
                            wrapper)
                }
            }
            dest.writeLong(questionWithOptions.id)
            dest.writeString(questionWithOptions.text)
            // Only 1 reads back as true.
            dest.writeInt(if (questionWithOptions.isOptional)1 else 0)
            dest.writeString(questionWithOptions.type)
        }
    }
}
