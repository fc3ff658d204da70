/*
 * A RelativeLayout that hands every touch-intercept decision to an assigned listener, passing it
 * this layout and the event.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * Delegates onInterceptTouchEvent to a listener.
 */
class TouchEventInterceptableRelativeLayout : RelativeLayout, OnInterceptTouchEventHost {

    /**
     * Must be set before the first touch reaches the layout, since reading a lateinit property
     * before assignment throws.
     */
    override lateinit var onInterceptTouchEventListener: OnInterceptTouchEventHost.OnInterceptTouchEventListener

    constructor (context: Context): super(context)

    constructor (
        context: Context,
        attrs : AttributeSet
    ): super(context, attrs)

    constructor (context: Context, attrs : AttributeSet, defStyle : Int)
            : super(context!!, attrs, defStyle)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return onInterceptTouchEventListener.onInterceptTouchEvent(this, event)
    }

}
