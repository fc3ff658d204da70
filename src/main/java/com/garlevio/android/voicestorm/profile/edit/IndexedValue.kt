/*
 * Mutable holder pairing an index, starting at 0, with a nullable value, starting null.
 */
package com.garlevio.android.voicestorm.profile.edit

class IndexedValue<T> {
    var index: Int = 0

    var value: T? = null
}
