/*
 * Turns one user-details record from the API into a named list of display strings, with a numeric
 * id and, for manager or report entries, the ids of the users named. The companion factory
 * switches on the record's type enum. It takes the field name either from the record or from a
 * string resource, then copies the record's values in order through addValue. When no case has set
 * an id, it derives one from the name's hash. Callers then read the values back as a list, as the
 * first value, or joined by commas through toDisplayString.
 */
package com.garlevio.android.voicestorm.profile

import android.content.Context
import android.util.Log

import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIUserDetails
import com.toyota.one.R

open class ProfileField() {

    /**
     * Zero means no id has been assigned yet, and the factory relies on that to decide whether to
     * derive one from the name.
     */
    var id: Long = 0
    var name: String? = null
    /**
     * Subclasses can read this list, but only setValues replaces it. That method keeps the
     * caller's list object instead of copying it, so later changes made through either reference
     * show up on both sides.
     */
    protected var originalValues: MutableList<String> = mutableListOf()
        private set
    /**
     * Ids of the users the values refer to, filled in the same order as the values for manager and
     * report entries and left empty for every other type.
     */
    val userIds: ArrayList<Long> = ArrayList()

    /**
     * The values keep the vararg order, so ProfileField("Tags", "a", "b") holds [a, b].
     */
    constructor(name: String, vararg value: String) : this() {
        this.name = name
        this.originalValues.addAll(listOf(*value))
    }

    open fun addValue(value: String) {
        originalValues.add(value)
    }

    /**
     * Throws IndexOutOfBoundsException when the field has no values.
     */
    open val firstValue: String
        get() = originalValues[0]

    /**
     * Returns the backing list without copying it, so the result reflects later addValue calls.
     */
    open val values: List<String>
        get() = originalValues

    open fun setValues(values: MutableList<String>) {
        this.originalValues = values
    }

    /**
     * Joins the values with ", ", so [a, b, c] gives "a, b, c". A single value comes back
     * unchanged, and an empty list gives null rather than an empty string.
     */
    open fun toDisplayString(): String? {
        if (originalValues.size < 1) {
            return null
        }
        var text = originalValues[0]
        var i = 1
        val infinity = originalValues.size
        while (i < infinity) {
            text += ", " + originalValues[i++]
        }
        return text
    }

    override fun toString(): String {
        return "ProfileField(id=$id, name=$name, originalValues=$originalValues, userIds=$userIds)"
    }

    companion object Factory {
        /**
         * Returns null only when the record has no type. An unhandled type still yields a field
         * with no name and no values, and its id ends up 0 because the name is null.
         */
        fun create(context: Context, details: DsApiIUserDetails): ProfileField? {
            details.type ?: return null

            val field: ProfileField = ProfileField()

            // Each list-valued case reads index 0 before looping from 1, so an empty list throws
            // IndexOutOfBoundsException. Each !! throws NullPointerException when the matching
            // property is missing.
            when (details.typeEnum) {
                DsApiEnums.UserDetailsTypeEnum.Attribute -> {
                    field.name = details.name
                    // The value repeats the attribute's name, so name "Team" and value "Blue" give
                    // "Team: Blue".
                    field.addValue("${details.name}: ${details.value!!}")
                }
                DsApiEnums.UserDetailsTypeEnum.Division -> {
                    field.name = context.getString(R.string.profile_field_divisions)
                    val divisions: List<String> = details.divisions!!
                    field.addValue(divisions[0])
                    val infinity = divisions.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(divisions[i++])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.Email -> {
                    field.name = context.getString(R.string.profile_field_email)
                    field.addValue(details.email!!)
                    // The resource id itself becomes the field id, so every email field gets the
                    // same fixed id instead of one hashed from the localized name.
                    field.id = R.string.profile_field_email.toLong()
                }
                DsApiEnums.UserDetailsTypeEnum.Identifier -> {
                    field.name = context.getString(R.string.profile_field_identifier)
                    field.addValue("${details.name}: ${details.id}")
                }
                DsApiEnums.UserDetailsTypeEnum.OrganizationalManager -> {
                    field.name = context.getString(R.string.profile_field_reports_to)
                    field.addValue(details.displayName!!)
                    // The single user id sits at index 0, matching the single display name.
                    field.userIds.add(details.userId)
                }
                DsApiEnums.UserDetailsTypeEnum.OrganizationalReports -> {
                    field.name = context.getString(R.string.profile_field_direct_reports)
                    val orgReports = details.reports
                    // Display names and user ids are added in pairs, so values[i] and userIds[i]
                    // always describe the same report.
                    field.addValue(orgReports!![0].displayName!!)
                    field.userIds.add(orgReports[0].userId)
                    val infinity = orgReports.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(orgReports[i].displayName!!)
                        field.userIds.add(orgReports[i].userId)
                        i++
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.PhoneNumber -> {
                    field.name = context.getString(R.string.profile_field_phone_number)
                    val phoneNumbers: List<String> = details.phoneNumbers!!
                    field.addValue(phoneNumbers[0])
                    val infinity = phoneNumbers.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(phoneNumbers[i++])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.ProfileQuestion -> {
                    field.name = details.name
                    val answers: List<String> = details.answers!!

                    field.addValue(answers[0])
                    val infinity = answers.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(answers[i++])
                    }

                    // Takes the record's own id; if that id is 0, the name-hash rule at the end
                    // still applies.
                    field.id = details.id
                }
                DsApiEnums.UserDetailsTypeEnum.Tags -> {
                    field.name = context.getString(R.string.profile_field_tags)
                    val tags: List<String> = details.tags!!
                    field.addValue(tags[0])
                    val infinity = tags.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(tags[i++])
                    }
                }
                DsApiEnums.UserDetailsTypeEnum.Target -> {
                    field.name = details.name
                    val targets: List<String> = details.values!!

                    field.addValue(targets[0])
                    val infinity = targets.size
                    var i = 1
                    while (i < infinity) {
                        field.addValue(targets[i++])
                    }

                    field.id = details.id
                }
                DsApiEnums.UserDetailsTypeEnum.TimeZone -> {
                    field.name = context.getString(R.string.profile_field_time_zone)
                    field.addValue(details.timeZone!!)
                }
                else -> {
                    Log.d("ProfileField", "UserDetailsTypeEnum value not handled: ${details.type}")
                }
            }
            // For example, a Tags field gets the hash of its localized name, so its id depends on
            // the device language and matches any other field whose name is the same.
            if (field.id == 0L) {    // Fields without a specific id get one derived from the name
                field.id = (field.name?.hashCode() ?: 0).toLong()
            }
            return field
        }
    }
}
