/*
 * Carries a DsApiAnswer through an Android Parcel with the same keyed scheme as the question
 * wrapper. Write emits a cache key, followed by the fields only the first time that instance is
 * seen, and read returns the cached instance for a repeated key. Here the answer is non-null
 * throughout, and read casts the cached entry to a non-null DsApiAnswer.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAnswer$$Parcelable`(
        private val answer: DsApiAnswer) : Parcelable, ParcelWrapper<DsApiAnswer> {
    override fun getParcel(): DsApiAnswer {
        return answer
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each top-level write starts with an empty cache.
        `DsApiAnswer$$Parcelable`.write(answer, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiAnswer$$Parcelable`> = object : Parcelable.Creator<`DsApiAnswer$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiAnswer$$Parcelable` {
                return `DsApiAnswer$$Parcelable`(`DsApiAnswer$$Parcelable`.read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiAnswer$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, cache: IdentityCollection): DsApiAnswer {
            val id = source.readInt()
            if (cache.containsKey(id)) {
                // A reserved key means the referenced object is still under construction, so
                // building cannot finish.
                if (cache.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return cache.get(id) as DsApiAnswer
            }
            val reservedId = cache.reserve()
            val _DsApiAnswer = DsApiAnswer()
            cache.put(reservedId, _DsApiAnswer)
            // This must match write exactly: questionId, displayOrder, optionId, the isFreeForm
            // flag, then text.
            _DsApiAnswer.questionId = source.readLong()
            _DsApiAnswer.displayOrder = source.readLong()
            _DsApiAnswer.optionId = source.readLong()
            // Only 1 reads as true, and write emits 1 or 0.
            _DsApiAnswer.isFreeForm = source.readInt() == 1
            _DsApiAnswer.text = source.readString()
            // Later occurrences of this key in the same pass resolve to this instance.
            cache.put(id, _DsApiAnswer)
            return _DsApiAnswer
        }

        @JvmStatic
        fun write(_DsApiAnswer: DsApiAnswer, dest: Parcel, flags: Int, cache: IdentityCollection) {
            val cacheId = cache.getKey(_DsApiAnswer)
            // The object was already written in this pass, so the key alone stands in for its
            // fields.
            if (cacheId != -1) {
                dest.writeInt(cacheId)
            } else {
                dest.writeInt(cache.put(_DsApiAnswer))
                dest.writeLong(_DsApiAnswer.questionId)
                dest.writeLong(_DsApiAnswer.displayOrder)
                dest.writeLong(_DsApiAnswer.optionId)
                dest.writeInt(if (_DsApiAnswer.isFreeForm) 1 else 0)
                dest.writeString(_DsApiAnswer.text)
            }
        }
    }
}
