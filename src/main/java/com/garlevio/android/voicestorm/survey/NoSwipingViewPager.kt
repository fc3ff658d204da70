/*
 * A ViewPager whose swipe paging stays off unless a layout attribute or setEnableSwiping turns it
 * on; while off, it neither intercepts nor handles touches, so they reach child views.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.StyleableAttrs

class NoSwipingViewPager @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : ViewPager(context, attributeSet) {

    private var swipingEnabled: Boolean = false

    init {
        readAttributes(attributeSet)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, StyleableAttrs.styleableGroupM)
        // Reads the first entry of the styleable group as the on switch, false when unset.
        swipingEnabled = array.getBoolean(0, false)
        array.recycle()

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
         // Short-circuits so the ViewPager's own handling never runs while swiping is disabled.
         return swipingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return swipingEnabled && super.onTouchEvent(ev)
    }

    fun setEnableSwiping(enabled: Boolean) {
        swipingEnabled = enabled
    }

}
