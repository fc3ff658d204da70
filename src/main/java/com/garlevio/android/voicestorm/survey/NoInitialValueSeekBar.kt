/*
 * A seek bar that can show no chosen value. While hasNoValue is true, its thumb is swapped for a
 * transparent drawable of the same size. The first user touch or drag clears the flag and restores
 * the accent-tinted thumb. Setting hasNoValue always calls updateThumb, so the flag and the
 * visible thumb stay in step. The bar registers itself as its own change listener, so a listener
 * set later from outside replaces it and the automatic clearing stops.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.SeekBar
import com.garlevio.android.voicestorm.VoiceStormApp

class NoInitialValueSeekBar : SeekBar, SeekBar.OnSeekBarChangeListener {

    private var defaultThumb: Drawable? = null
    private var noValueThumb: Drawable? = null
    var hasNoValue = false
        get(): Boolean {
            return field
        }
        set(noValue) {
            field = noValue
            updateThumb()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @JvmOverloads constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    init {
        // Captures the theme's thumb before anything replaces it; updateThumb puts this drawable
        // back once a value is chosen.
        defaultThumb = getThumb()
        progressDrawable.setColorFilter(VoiceStormApp.getAccentColor()!!, PorterDuff.Mode.SRC_IN)
        defaultThumb!!.setColorFilter(VoiceStormApp.getAccentColor()!!, PorterDuff.Mode.SRC_IN)
        // Transparent thumb that keeps the size of the regular one
        noValueThumb = object : ColorDrawable(Color.TRANSPARENT) {
            override fun getIntrinsicHeight(): Int {
                return defaultThumb!!.intrinsicHeight
            }

            override fun getIntrinsicWidth(): Int {
                return defaultThumb!!.intrinsicWidth
            }
        }
        // Starts empty; assigning through the setter also installs the transparent thumb.
        this.hasNoValue = true
        setOnSeekBarChangeListener(this)
    }

    private fun updateThumb() {
        val sdk = Build.VERSION.SDK_INT
        if (hasNoValue) {
            setThumb(noValueThumb)
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                // With split track off, the track is drawn unbroken under the invisible thumb.
                setSplitTrack(false)
            }
        } else {
            setThumb(defaultThumb)
            if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                setSplitTrack(true)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user-driven changes count as choosing a value; a programmatic setProgress reports
        // fromUser false and leaves the bar empty.
        if (this == seekBar && fromUser) {
            this.hasNoValue = false
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Starting a touch sets a value even if the progress never changes, such as a tap on the
        // spot where the current progress already is.
        this.hasNoValue = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
