/*
 * Builds a square, numbered tile for one survey question, coloured grey or accent depending on
 * whether the question has been reached.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garlevio.android.voicestorm.VoiceStormApp

/**
 * questionIndex is zero-based and the label shows it plus one, so index 0 reads 1.
 */
class SurveyQuestionIndex(
        context: Context,
        questionIndex: Int,
        currentPosition: Int,
        progress: Int,
        dimensions: Int,
        layoutMargin: Int
) : AppCompatTextView(context) {
    init {
        text = (questionIndex + 1).toString()
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        gravity = Gravity.CENTER
        val layoutParams = LinearLayout.LayoutParams(dimensions, dimensions)
        layoutParams.setMargins(layoutMargin, layoutMargin, layoutMargin, layoutMargin)
        setLayoutParams(layoutParams)
        // Grey only for questions past progress that are not the current one; with progress 2 and
        // current 4, index 3 is grey and index 4 is accented.
        if (questionIndex > progress && questionIndex != currentPosition) {
            applyInactiveStyle()
        } else {
            applyActiveStyle()
        }
    }

    private fun applyInactiveStyle() {
        setBackgroundColor(Color.parseColor("#D2D2D2"))
        setTextColor(-0x1000000)
    }

    private fun applyActiveStyle() {
        val accentColor = VoiceStormApp.getAccentColor()
        setBackgroundColor(accentColor!!)
        setTextColor(-0x1)
    }

}
