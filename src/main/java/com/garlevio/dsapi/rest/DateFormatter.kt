/*
 * Formats dates and times for display using a locale and a time zone held in volatile companion
 * fields, which setLocale and onUserChanged can change at any time. Each formatting call builds a
 * new DateFormat from the current values, so a change applies from the next call on; only
 * eventDateFormat is stored, and it is rebuilt whenever either value changes. The companion also
 * parses the server's UTC date strings and re-formats them in the user's zone. Several functions
 * choose time-only or date output depending on whether a moment falls on today in that zone.
 */
package com.garlevio.dsapi.rest

import android.content.Context
import android.text.format.DateUtils
import com.garlevio.dsapi.v1.type.DsApiUser
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats dates for display in the locale the app last applied ([setLocale]) and the time zone of
 * the signed-in user ([onUserChanged]). There is one formatter: instance, shared, Default and
 * DateFormatter3 all name it, and the companion's functions use it too.
 */
class DateFormatter private constructor() {

    fun formatDate(date: Date): String = dateFormat(DateFormat.MEDIUM).format(date)

    /**
     * A null date gives null here, unlike the companion's format(Date?), which gives an empty
     * string.
     */
    fun formatDate(context: Context, date: Date?): String? = date?.let { formatDate(it) }

    fun formatTime(date: Date): String = timeFormat().format(date)

    fun formatDateTime(date: Date): String = dateTimeFormat().format(date)

    fun formatDateTime(context: Context, date: Date?): String? = date?.let { formatDateTime(it) }

    /** The full name of the weekday, e.g. "Monday". */
    fun formatDayName(date: Date): String = pattern("EEEE").format(date)

    companion object {
        // Declared before instance and eventDateFormat because eventDateFormat's initializer calls
        // pattern, which reads locale and timeZone, so both must already be set when it runs.
        @Volatile
        private var locale: Locale = Locale.getDefault()

        @Volatile
        private var timeZone: TimeZone = TimeZone.getDefault()

        // instance, shared, Default and DateFormatter3 all point to this one object; @JvmField
        // lets Java read each of them as a static field.
        @JvmField
        val instance = DateFormatter()

        @JvmField
        val shared = instance

        @JvmField
        val Default = instance

        @JvmField
        val DateFormatter3 = instance

        /** Day, date and time of an event, e.g. "Mon, Jan 6, 2020 3:04 PM"; renewed on every change of locale or zone. */
        @JvmField
        var eventDateFormat: DateFormat = pattern("EEE, MMM d, yyyy h:mm a")

        /** The server's date forms, longest first; all are UTC (see ApiUtils.DateDeserializer). */
        private val serverFormats = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

        // Inside apply, a bare timeZone would mean the DateFormat's own property; the qualifier
        // reads the companion's zone instead. The same holds in the helpers below.
        private fun dateFormat(style: Int): DateFormat =
            DateFormat.getDateInstance(style, locale).apply { timeZone = this@Companion.timeZone }

        private fun timeFormat(): DateFormat =
            DateFormat.getTimeInstance(DateFormat.SHORT, locale).apply { timeZone = this@Companion.timeZone }

        private fun dateTimeFormat(): DateFormat =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)
                .apply { timeZone = this@Companion.timeZone }

        private fun pattern(pattern: String): DateFormat =
            SimpleDateFormat(pattern, locale).apply { timeZone = this@Companion.timeZone }

        // Both calendars use the formatter's zone, so "today" follows the user's zone: a moment at
        // 23:30 UTC already falls on the next calendar day for a user at UTC+2.
        private fun isToday(millis: Long): Boolean {
            val day = getCalendar().apply { timeInMillis = millis }
            val today = getCalendar()
            return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        }

        /** Formats later calls in this locale. */
        @JvmStatic
        fun setLocale(locale: Locale) {
            this.locale = locale
            // The stored eventDateFormat still holds the old locale, so it is rebuilt here; the
            // formatters built per call need no such step.
            eventDateFormat = pattern("EEE, MMM d, yyyy h:mm a")
        }

        /** Takes the user's chosen time zone, else the profile's, when the id is one Java knows. */
        @JvmStatic
        fun onUserChanged(user: DsApiUser) {
            // selectedTimeZone takes precedence over timeZone; when both are null the function
            // returns and the current zone stays.
            val id = user.selectedTimeZone ?: user.timeZone ?: return
            // TimeZone.getTimeZone returns GMT for an id it doesn't know, so the id is checked
            // first and an unknown one keeps the previous zone.
            if (TimeZone.getAvailableIDs().contains(id)) {
                timeZone = TimeZone.getTimeZone(id)
                eventDateFormat = pattern("EEE, MMM d, yyyy h:mm a")
            }
        }

        /** A calendar at the current time in the formatter's zone and locale. */
        @JvmStatic
        fun getCalendar(): Calendar = Calendar.getInstance(timeZone, locale)

        @JvmStatic
        fun now(): Calendar = getCalendar()

        /** Date and time, or "" for no date. */
        @JvmStatic
        fun format(date: Date?): String = if (date == null) "" else instance.formatDateTime(date)

        @JvmStatic
        fun format(date: Date, pattern: String): CharSequence = pattern(pattern).format(date)

        /**
         * A date as the server sends it, re-formatted with the pattern; null when the text is no
         * such date.
         */
        @JvmStatic
        fun format(serverDate: String?, pattern: String): String? {
            if (serverDate.isNullOrEmpty()) {
                return null
            }
            for (serverFormat in serverFormats) {
                // The quotes around T are pattern syntax, not text, so the first form matches 23
                // characters, the second 19 and the third 10.
                val length = serverFormat.replace("'", "").length
                // Texts shorter than a form skip it: a 20-character text such as the second form
                // plus a trailing Z is too short for the first form, so it is cut to 19 characters
                // and parsed by the second; anything after the cut is ignored.
                if (serverDate.length < length) {
                    continue
                }
                // Parsing uses UTC and Locale.US, so the result doesn't depend on the device's
                // settings; the parsed moment is then formatted in the user's zone and locale.
                val parser = SimpleDateFormat(serverFormat, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                try {
                    // The !! holds because parse(String) throws ParseException on failure instead
                    // of returning null; that exception moves the loop on to the next, shorter
                    // form.
                    return pattern(pattern).format(parser.parse(serverDate.substring(0, length))!!)
                } catch (ignored: ParseException) {
                }
            }
            // Reached only when no form was short enough or none of them parsed.
            return null
        }

        /** The time for today, otherwise date and time. */
        @JvmStatic
        fun format(context: Context, millis: Long): String =
            if (isToday(millis)) instance.formatTime(Date(millis)) else instance.formatDateTime(Date(millis))

        @JvmStatic
        fun formatDate(context: Context, millis: Long): String = instance.formatDate(Date(millis))

        fun formatDate(date: Date): String = instance.formatDate(date)

        fun formatDate(context: Context, date: Date?): String? = instance.formatDate(context, date)

        @JvmStatic
        fun formatDateTime(context: Context, millis: Long): String = instance.formatDateTime(Date(millis))

        /** The time for today, otherwise the date. */
        @JvmStatic
        fun formatTime(context: Context, millis: Long): String =
            if (isToday(millis)) instance.formatTime(Date(millis)) else dateFormat(DateFormat.SHORT).format(Date(millis))

        @JvmStatic
        fun formatTimestamp(context: Context, millis: Long): String = instance.formatDateTime(Date(millis))

        /** The time for today, otherwise the date. */
        @JvmStatic
        fun getDisplayDate(context: Context, millis: Long): String =
            if (isToday(millis)) instance.formatTime(Date(millis)) else instance.formatDate(Date(millis))

        /** How long ago, e.g. "5 minutes ago". */
        @JvmStatic
        fun formatRelativeTime(context: Context, millis: Long): CharSequence =
            DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)

        /** How long ago within the last week, otherwise the date. */
        @JvmStatic
        fun formatPublishDate(context: Context, millis: Long): String =
            if (System.currentTimeMillis() - millis < DateUtils.WEEK_IN_MILLIS) {
                // A future time gives a negative difference, which is less than a week, so it is
                // shown as relative time too.
                formatRelativeTime(context, millis).toString()
            } else {
                instance.formatDate(Date(millis))
            }

        /** How long until the end, e.g. "in 2 days". */
        @JvmStatic
        fun formatTimeRemaining(context: Context, endMillis: Long): String =
            DateUtils.getRelativeTimeSpanString(endMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

        /** A length of time for logs, e.g. "1:05.250" for 65 250 ms. */
        @JvmStatic
        fun formatDuration(millis: Long): String =
            String.format(Locale.US, "%d:%02d.%03d", millis / 60000, millis / 1000 % 60, millis % 1000)
    }
}
