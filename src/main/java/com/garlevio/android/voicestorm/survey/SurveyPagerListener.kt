/*
 * Callbacks for moving between survey pages and reporting the selected page.
 */
package com.garlevio.android.voicestorm.survey

interface SurveyPagerListener {
    fun onNextClicked()
    fun onPreviousClicked()
    fun onPageSelected2(position: Int)
}
