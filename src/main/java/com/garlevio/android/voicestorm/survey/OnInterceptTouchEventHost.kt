/*
 * Declares a host that holds a non-null listener, whose callback gets the host and a MotionEvent
 * and returns a Boolean.
 */
package com.garlevio.android.voicestorm.survey

import android.view.MotionEvent

interface OnInterceptTouchEventHost {
    interface OnInterceptTouchEventListener {
        fun onInterceptTouchEvent(host: OnInterceptTouchEventHost?, e: MotionEvent?): Boolean
    }

    var onInterceptTouchEventListener: OnInterceptTouchEventListener
}
