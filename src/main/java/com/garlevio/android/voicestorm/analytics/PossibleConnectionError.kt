/*
 * Event whose text and metadata default to null and are writable only inside the class.
 */
package com.garlevio.android.voicestorm.analytics

class PossibleConnectionError protected constructor() : AnalyticsEvent() {
    var text: String? = null
        private set
    var meta: HashMap<String, String>? = null
        private set
}
