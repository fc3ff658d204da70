/*
 * Caps text at max characters and passes cut input through ellipsize.
 */
package g.c.a.state

import android.text.InputFilter
import android.text.Spanned
import com.garlevio.dscore.ui.viewhelpers.ellipsize

class MaxLengthFilter(max:Int): InputFilter.LengthFilter(max) {

    // Cuts the input to the room left, without splitting a surrogate pair
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left once the replaced range is removed: max 10, dest length 8, replacing 2 chars
        // gives 10 - 6 = 4.
        val rest = max - (dest.length - (dend - dstart))
        if (rest > 0) {
            if (end - start <= rest) {
                return null
            } else {
                var newEnd = rest + start
                // Drops a trailing high surrogate so the pair stays whole; if nothing remains,
                // nothing is inserted.
                if (Character.isHighSurrogate(source[newEnd - 1])) {
                    newEnd--
                    if (newEnd == start) {
                        return ""
                    }
                }
                return source.ellipsize(start, newEnd)
            }
        }
        return ""

    }
}
