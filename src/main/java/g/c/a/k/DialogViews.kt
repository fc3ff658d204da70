/*
 * Builds dialog text views through TextViewBuilder, with the text sized in sp and the padding in
 * density-scaled pixels; title views are also made bold.
 */
package g.c.a.k

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import kotlin.math.roundToInt

/**
 * Text views for the content and the custom title of an alert dialog, padded like the platform's
 * own dialog title and message.
 */
object DialogViews {
    private const val TITLE_TEXT_SIZE_SP = 20f
    private const val MESSAGE_TEXT_SIZE_SP = 16f
    private const val HORIZONTAL_PADDING_DP = 24f
    private const val TOP_PADDING_DP = 20f
    private const val BOTTOM_PADDING_DP = 8f

    /**
     * Message text is 16 sp. Padding is set after build, so it replaces any padding the builder
     * applied.
     */
    @JvmStatic
    fun createTextView(context: Context, text: CharSequence?): TextView =
        padded(context, TextViewBuilder(context).setText(text).setTextSize(MESSAGE_TEXT_SIZE_SP).build())

    @JvmStatic
    fun createTitleView(context: Context, text: CharSequence?): TextView =
        padded(context, TextViewBuilder(context).setText(text).setTextSize(TITLE_TEXT_SIZE_SP).build()).apply {
            // Keeps the current typeface family and adds bold.
            setTypeface(typeface, Typeface.BOLD)
        }

    private fun padded(context: Context, view: TextView): TextView {
        // Example: at density 2.0 the padding is 48 px left and right, 40 px top and 16 px bottom;
        // at 2.625 the horizontal padding rounds to 63 px.
        val density = context.resources.displayMetrics.density
        val horizontal = (HORIZONTAL_PADDING_DP * density).roundToInt()
        view.setPadding(
            horizontal,
            (TOP_PADDING_DP * density).roundToInt(),
            horizontal,
            (BOTTOM_PADDING_DP * density).roundToInt()
        )
        return view
    }
}
