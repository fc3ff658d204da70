/*
 * Collects optional settings and applies them to a new DsTextView in build. Each build call makes
 * a fresh view, so one builder can make several.
 */
package g.c.a.k

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorInt
import com.garlevio.dscore.ui.components.DsTextView

/**
 * Builds a design-kit text view in code. Only what was set is applied; the rest keeps the view's
 * defaults.
 */
class TextViewBuilder(private val context: Context) {
    private var text: CharSequence? = null
    /**
     * Null means the value was never set; the nullable type tells unset apart from every real
     * value.
     */
    private var textSizeSp: Float? = null
    @ColorInt
    private var textColor: Int? = null
    private var paddingPx: Int? = null

    fun setText(text: CharSequence?): TextViewBuilder = apply { this.text = text }

    /**
     * The size is in scaled pixels (sp).
     */
    fun setTextSize(sizeSp: Float): TextViewBuilder = apply { textSizeSp = sizeSp }

    fun setTextColor(@ColorInt color: Int): TextViewBuilder = apply { textColor = color }

    /**
     * The same padding, in pixels, on all four sides.
     */
    fun setPadding(paddingPx: Int): TextViewBuilder = apply { this.paddingPx = paddingPx }

    fun build(): TextView {
        val view = DsTextView(context)
        // A null text, whether never set or passed as null, leaves the view's default text.
        text?.let { view.text = it }
        // COMPLEX_UNIT_SP makes the size follow the user's font scale.
        textSizeSp?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        textColor?.let { view.setTextColor(it) }
        // One value on all four sides replaces the view's default padding.
        paddingPx?.let { view.setPadding(it, it, it, it) }
        return view
    }

    companion object {
        /**
         * A text view that shows the given text.
         */
        @JvmStatic
        fun create(context: Context, text: CharSequence?): TextView =
            TextViewBuilder(context).setText(text).build()
    }
}
