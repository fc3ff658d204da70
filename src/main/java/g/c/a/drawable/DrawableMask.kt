package g.c.a.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

// Keeps only the parts of the image that the drawable covers
open class DrawableMask() : BitmapTransformation() {
    constructor(drawable:Drawable):this() {
        this.drawable = drawable
    }

    private var drawable:Drawable? = null
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The no-argument constructor leaves the drawable null, so transform throws unless the
        // drawable-taking constructor was used.
        val mask = drawable!!.toBitmap(
            outWidth,
            outHeight,
            Bitmap.Config.ARGB_8888
        )
        val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The image is center-cropped to the output size so it lines up with the mask at the
        // origin.
        canvas.drawBitmap(
            ThumbnailUtils.extractThumbnail(
                toTransform,
                outWidth,
                outHeight
            ), 0f, 0f, paint
        )
        // DST_IN keeps the drawn image only where the mask has alpha, scaled by that alpha; it
        // must come after the image is drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas.drawBitmap(mask, 0f, 0f, paint)

        return result
    }

    /**
     * The key names the mask drawable, so results from different masks get separate entries.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class name and the identity of the mask drawable are added to the cache key
        messageDigest.update(
            ("g.c.a.drawable.DrawableMask" + System.identityHashCode(drawable)).toByteArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is DrawableMask && other.drawable === drawable
    }

    override fun hashCode(): Int {
        return System.identityHashCode(drawable)
    }


}
