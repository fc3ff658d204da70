package g.c.a.state

import android.util.Size
import kotlin.math.roundToInt

/**
 * A zero d gives Infinity or NaN instead of throwing.
 */
fun ratio(n:Int, d:Int) = n.toFloat()/d.toFloat()

// Scales by the width ratio unless the height ratio is clearly smaller
fun fitSize(srcWidth:Int, srcHeight:Int, dstWidth:Int, dstHeight:Int):Size {
    val widthRatio = ratio(dstWidth, srcWidth)
    val heightRatio = ratio(dstHeight, srcHeight)
    // Height ratio wins only when more than 5% smaller; e.g. src 100x100 into 200x195 gives ratios
    // 2.0 and 1.95, so width ratio 2.0 is used and the height overflows to 200.
    val scale = if (heightRatio * 1.05 < widthRatio) heightRatio else widthRatio
    return Size((srcWidth * scale).roundToInt(), (srcHeight * scale).roundToInt())
}
