/*
 * Wraps a DsApiSurveyWithAnswers so it can travel in an Android Parcel, delegating all field
 * encoding to the static write and read pair in the companion. writeToParcel and CREATOR each
 * start a fresh IdentityCollection, which then threads through the nested read and write calls of
 * settings, images, questions and answers. Each object is written as an identity int followed by
 * its fields, or as the identity alone when it was already written earlier in the same parcel.
 * read must consume values in exactly the order write emits them, so any field change has to be
 * made in both methods together.
 */
package com.garlevio.dsapi.v1.type

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DsApiSurveyWithAnswers$$Parcelable`(private val dsApiSurveyWithAnswers: DsApiSurveyWithAnswers?) : Parcelable, ParcelWrapper<DsApiSurveyWithAnswers> {

    override fun getParcel(): DsApiSurveyWithAnswers? {
        return dsApiSurveyWithAnswers
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new IdentityCollection per top-level write means identity keys only have meaning
        // within this one parcel.
        `DsApiSurveyWithAnswers$$Parcelable`.write(dsApiSurveyWithAnswers, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DsApiSurveyWithAnswers$$Parcelable`> =
                object : Parcelable.Creator<`DsApiSurveyWithAnswers$$Parcelable`> {

                    override fun createFromParcel(parcel: Parcel): `DsApiSurveyWithAnswers$$Parcelable`
                    {
                        // The null-capable result of read is wrapped as is, so getParcel can
                        // return null after unparcelling.
                        return `DsApiSurveyWithAnswers$$Parcelable`(
                                `DsApiSurveyWithAnswers$$Parcelable`.read(parcel, IdentityCollection()))
                    }

                    override fun newArray(size: Int): Array<`DsApiSurveyWithAnswers$$Parcelable`?>
                    {
                        return arrayOfNulls(size)
                    }
                }

        @JvmStatic
        fun read(parcel: Parcel, cache: IdentityCollection): DsApiSurveyWithAnswers? {
            // The leading int is the identity key from write: either a back-reference to an
            // instance already read, or the key of a new instance whose fields follow.
            val identity = parcel.readInt()
            val existingParcelable: DsApiSurveyWithAnswers?

            if (cache.containsKey(identity)) {
                // An identity that is reserved but not yet filled points at an object still under
                // construction, which cannot be resolved here.
                if (cache.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    existingParcelable = cache.get(identity) as DsApiSurveyWithAnswers?
                }
            } else {
                // The instance is registered before any child is read, so nested reads that refer
                // back to this survey get this same instance instead of recursing.
                val key = cache.reserve()
                val dsApiSurveyWithAnswers = DsApiSurveyWithAnswers()

                cache.put(key, dsApiSurveyWithAnswers)
                dsApiSurveyWithAnswers.questionCount = parcel.readInt()
                dsApiSurveyWithAnswers.settings = `DsApiSurveySettings$$Parcelable`.read(parcel, cache)

                // A size of -1 encodes a null map (see the write side); 0 gives an empty map, so
                // the two stay distinct.
                val size = parcel.readInt()
                val temporaryImageInfo = if (size < 0) {
                    null
                } else {

                    val images = HashMap<String, DsApiImageInfo>(MapsUtil.initialHashMapCapacity(size))

                    for (i in 0 until size) {
                        // Each entry is read as key string then value, matching the write loop;
                        // the !! throws if a null key was written.
                        images.put(parcel.readString()!!, `DsApiImageInfo$$Parcelable`.read(parcel, cache))
                    }
                    images
                }
                dsApiSurveyWithAnswers.images = temporaryImageInfo
                dsApiSurveyWithAnswers.totalCompleted = parcel.readInt()

                // Questions and answers use the same -1 for null convention as images, e.g. 3
                // means three nested records follow.
                val question = parcel.readInt()
                val temporaryQuestionInfo   =
                        if (question < 0) null
                        else ArrayList<DsApiQuestionWithOptions>(question).apply {
                            for (i in 0 until question) {
                                this.add(`DsApiQuestionWithOptions$$Parcelable`.read(parcel, cache))
                            }
                        }
                dsApiSurveyWithAnswers.questions = temporaryQuestionInfo

                val answer = parcel.readInt()
                val temporaryAnswerInfo =
                        if (answer < 0) null
                        else ArrayList<DsApiAnswer>(answer).apply {
                            for (j in 0 until answer) {
                                this.add(`DsApiAnswer$$Parcelable`.read(parcel, cache))
                            }
                        }
                dsApiSurveyWithAnswers.answers = temporaryAnswerInfo
                dsApiSurveyWithAnswers.description = parcel.readString()
                // The boolean travels as an int, where 1 is true and any other value reads as
                // false.
                dsApiSurveyWithAnswers.showResultsAfterCompletion = parcel.readInt() == 1
                dsApiSurveyWithAnswers.title = parcel.readString()
                dsApiSurveyWithAnswers.type = parcel.readString()
                // Dates travel as Serializable and are interleaved with id and status, so this
                // order must mirror the last four writes exactly.
                dsApiSurveyWithAnswers.userCompleteDate = parcel.readSerializable() as Date?
                dsApiSurveyWithAnswers.id = parcel.readLong()
                dsApiSurveyWithAnswers.userStartDate = parcel.readSerializable() as Date?
                dsApiSurveyWithAnswers.status = parcel.readString()
                // Storing under the identity read from the parcel lets later back-references with
                // that key resolve to this instance.
                cache.put(identity, dsApiSurveyWithAnswers)
                existingParcelable = dsApiSurveyWithAnswers
            }

            return existingParcelable
        }

        @JvmStatic
        fun write(dsApiSurveyWithAnswers: DsApiSurveyWithAnswers?, dest: Parcel, flags: Int, cache: IdentityCollection) {
            // getKey returns -1 when this instance has not yet been written into this parcel.
            val identity = cache.getKey(dsApiSurveyWithAnswers)
            if (identity != -1) {
                // An already written instance is emitted as its identity alone; read looks it up
                // in its cache instead of reading fields.
                dest.writeInt(identity)
            } else {
                // put assigns the new identity, which goes out ahead of the fields that read
                // consumes after it.
                dest.writeInt(cache.put(dsApiSurveyWithAnswers))
                dest.writeInt(dsApiSurveyWithAnswers!!.questionCount)
                `DsApiSurveySettings$$Parcelable`.write(dsApiSurveyWithAnswers.settings, dest, flags, cache)

                val images = dsApiSurveyWithAnswers.images
                if (images == null) {
                    // -1 marks a null map so read can restore null rather than an empty map.
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(images.size)

                    val it = images.entries.iterator()
                    // Entries go out in the map's own iteration order; read puts them back into a
                    // HashMap, so order is not kept.
                    while (it.hasNext()) {
                        val entry = it.next()
                        dest.writeString(entry.key)
                        `DsApiImageInfo$$Parcelable`.write(entry.value, dest, flags, cache)
                    }
                }
                dest.writeInt(dsApiSurveyWithAnswers.totalCompleted)
                val question = dsApiSurveyWithAnswers.questions
                if (question == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(question.size)

                    for (options in question) {
                        `DsApiQuestionWithOptions$$Parcelable`.write(options, dest, flags, cache)
                    }
                }
                val answer = dsApiSurveyWithAnswers.answers
                if (answer == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(answer.size)
                    for (answerItem in answer) {
                        `DsApiAnswer$$Parcelable`.write(answerItem, dest, flags, cache)
                    }
                }
                dest.writeString(dsApiSurveyWithAnswers.description)
                // Written as 1 or 0 to match the int check on the read side.
                dest.writeInt(if (dsApiSurveyWithAnswers.showResultsAfterCompletion) 1 else 0)
                dest.writeString(dsApiSurveyWithAnswers.title)
                dest.writeString(dsApiSurveyWithAnswers.type)
                dest.writeSerializable(dsApiSurveyWithAnswers.userCompleteDate)
                dest.writeLong(dsApiSurveyWithAnswers.id)
                dest.writeSerializable(dsApiSurveyWithAnswers.userStartDate)
                dest.writeString(dsApiSurveyWithAnswers.status)
            }
        }
    }
}
