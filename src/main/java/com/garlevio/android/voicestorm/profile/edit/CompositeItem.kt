/*
 * A plain holder with no behaviour; callers set type and value directly.
 */
package com.garlevio.android.voicestorm.profile.edit

/**
 * One row of a mixed list: type tells the kind of row (0 a header, 1 a target) and value holds its
 * data; the value is null until set.
 */
class CompositeItem<T> {
    var type: Int = 0

    var value: T? = null
}
