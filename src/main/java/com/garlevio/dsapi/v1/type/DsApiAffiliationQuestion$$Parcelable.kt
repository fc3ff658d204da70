/*
 * Wraps a DsApiAffiliationQuestion so it can pass through an Android Parcel. The read and write
 * methods are a matched pair that share an IdentityCollection cache. Write first emits an integer
 * key: a key already in the cache means the object went out earlier in this pass, so only the key
 * is written; otherwise the fields follow. Read does the reverse and returns the cached instance
 * for a known key, so one object written twice comes back as one object. Keep the field order
 * identical in read and write, because the parcel carries no field names.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiAffiliationQuestion$$Parcelable`(
        private val question: DsApiAffiliationQuestion?) : Parcelable, ParcelWrapper<DsApiAffiliationQuestion> {
    override fun getParcel(): DsApiAffiliationQuestion? {
        return question
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A fresh cache for each top-level write means repeats are detected only within this one
        // parcel.
        `DsApiAffiliationQuestion$$Parcelable`.write(question, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiAffiliationQuestion$$Parcelable`> = object : Parcelable.Creator<`DsApiAffiliationQuestion$$Parcelable`> {
            override fun createFromParcel(source: Parcel): `DsApiAffiliationQuestion$$Parcelable` {
                return `DsApiAffiliationQuestion$$Parcelable`(`DsApiAffiliationQuestion$$Parcelable`.read(source, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DsApiAffiliationQuestion$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(source: Parcel, cache: IdentityCollection): DsApiAffiliationQuestion? {
            val id = source.readInt()
            if (cache.containsKey(id)) {
                // A key that is still only reserved refers to an object that is still being built,
                // so the stream points back into itself.
                if (cache.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return cache.get(id) as DsApiAffiliationQuestion?
            }
            val reservedId = cache.reserve()
            val _DsApiAffiliationQuestion = DsApiAffiliationQuestion()
            cache.put(reservedId, _DsApiAffiliationQuestion)
            // This must match the order in write: an int, a long, an int flag, three strings, then
            // an int flag. Moving one field shifts every later read.
            _DsApiAffiliationQuestion.scorePosition = source.readInt()
            _DsApiAffiliationQuestion.questionId = source.readLong()
            // Flags are stored as 1 or 0, and any other int reads as false.
            _DsApiAffiliationQuestion.isPubliclyVisible = source.readInt() == 1
            _DsApiAffiliationQuestion.name = source.readString()
            _DsApiAffiliationQuestion.description = source.readString()
            _DsApiAffiliationQuestion.questionType = source.readString()
            _DsApiAffiliationQuestion.required = source.readInt() == 1
            // Registers the finished object under the key from the stream, so later occurrences of
            // that key return it.
            cache.put(id, _DsApiAffiliationQuestion)
            return _DsApiAffiliationQuestion
        }

        @JvmStatic
        fun write(_DsApiAffiliationQuestion: DsApiAffiliationQuestion?, dest: Parcel, flags: Int,
                  cache: IdentityCollection) {
            val cacheId = cache.getKey(_DsApiAffiliationQuestion)
            // The object was written earlier in this pass, so only its back-reference key goes
            // out.
            if (cacheId != -1) {
                dest.writeInt(cacheId)
            } else {
                dest.writeInt(cache.put(_DsApiAffiliationQuestion))
                dest.writeInt(_DsApiAffiliationQuestion!!.scorePosition)
                dest.writeLong(_DsApiAffiliationQuestion.questionId)
                dest.writeInt(if (_DsApiAffiliationQuestion.isPubliclyVisible) 1 else 0)
                dest.writeString(_DsApiAffiliationQuestion.name)
                dest.writeString(_DsApiAffiliationQuestion.description)
                dest.writeString(_DsApiAffiliationQuestion.questionType)
                dest.writeInt(if (_DsApiAffiliationQuestion.required) 1 else 0)
            }
        }
    }
}
