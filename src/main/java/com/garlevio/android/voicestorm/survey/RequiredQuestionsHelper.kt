/*
 * Shows a thank-you snackbar after a survey and can follow it with a second snackbar for the
 * points earned. The file also holds small index and sort helpers for option lists and boolean
 * arrays. The points snackbar can come from two places: tapping the dismiss action, or
 * PointsSnackbarCallback when the thank-you snackbar times out. Both paths share the points count
 * and the plural message that showThankYou computes once.
 */
package com.garlevio.android.voicestorm.survey

import android.view.View
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.snackbar.Snackbar
import com.toyota.one.R

object RequiredQuestionsHelper {
    /**
     * Display the thank you and point message.
     *
     * @param survey   The survey to acquire the points from.
     * @param rootView The view to deliver the snackbar toasts to
     */
    fun showThankYou(survey: DsApiSurveyWithAnswers, rootView: View) {
        // Missing settings counts as zero points, and zero later stops the points snackbar from
        // showing.
        val points = if (survey.settings == null) 0 else survey.settings!!.pointsAwarded
        // Points is passed twice, once to pick the plural form and once to fill the format.
        val message = rootView.resources.getQuantityString(R.plurals.survey_points_earned_format, points, points)
        Snackbar.make(rootView, R.string.survey_thank_you, Snackbar.LENGTH_LONG)
                .setAction(R.string.survey_dismiss) { showPointsSnackbar(points, rootView, message, it) }
                .addCallback(PointsSnackbarCallback(points, rootView, message))
                .show()
    }

    private fun showPointsSnackbar(points: Int, rootView: View, message: String, view: View) {
        // With zero points the flow ends at the thank-you snackbar.
        if (points != 0) {
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show()
        }
    }

    fun countTrue(array: BooleanArray): Int {
        var count = 0
        for (value in array) if (value) count++
        return count
    }

    /**
     * A null array gives -1, the same result as an array with no true value.
     */
    fun indexOfFirstTrue(array: BooleanArray?): Int {
        if (array == null) return -1
        var index = 0
        val iterator = array.iterator()
        while (iterator.hasNext()) {
            if (iterator.nextBoolean()) return index
            index++
        }
        return -1
    }

    /**
     * Linear search for the first match. For example, ids [5, 7] with optionId 7 gives 1, while an
     * empty list or no match gives -1.
     */
    fun indexOfOptionId(options: List<DsApiOption>, optionId: Long): Int {
        var optionIndex: Int
        optionIndex = 0
        val max = options.size - 1
        if (max >= 0) {
            while (options.get(optionIndex).optionId != optionId) {
                optionIndex = optionIndex + 1
                if (optionIndex > max) return -1
            }
            return optionIndex
        }
        return -1
    }

    fun sortByDisplayOrder(options: MutableList<DsApiOption>?) {
        // A null list is left as it is. The sort is stable, so options with equal displayOrder
        // keep their current order.
        options?.sortWith { option1, option2 -> option1.displayOrder.compareTo(option2.displayOrder) }
    }

    private class PointsSnackbarCallback(
        private val points: Int,
        private val rootView: View,
        private val message: String
    ) : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            super.onDismissed(transientBottomBar, event)
            // Show the points message once the thank-you snackbar times out
            if (event == DISMISS_EVENT_TIMEOUT) {
                showPointsSnackbar(points, rootView, message, transientBottomBar.view)
            }
        }
    }
}
