package com.garlevio.android.voicestorm.customviews

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import java.util.WeakHashMap

/**
 * Counts the views that show a loaded drawable. An animated drawable runs while it is held and is
 * stopped when its last holder releases it; a drawable never acquired, or null, is ignored.
 */
object DrawableRefs {
    private val counts = WeakHashMap<Drawable, Int>()

    @Synchronized
    fun acquire(drawable: Drawable?) {
        drawable ?: return
        val count = (counts[drawable] ?: 0) + 1
        counts[drawable] = count
        if (count == 1 && drawable is Animatable && !drawable.isRunning) {
            drawable.start()
        }
    }

    @Synchronized
    fun release(drawable: Drawable?) {
        drawable ?: return
        val count = counts[drawable] ?: return
        if (count > 1) {
            counts[drawable] = count - 1
        } else {
            counts.remove(drawable)
            if (drawable is Animatable && drawable.isRunning) {
                drawable.stop()
            }
        }
    }
}
