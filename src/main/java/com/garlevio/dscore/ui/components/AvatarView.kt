/*
 * Shows an avatar inside a circular background: a FrameLayout with 10dp padding that holds one
 * image view filling the padded area. The image comes from a placeholder drawable given in XML if
 * there is one; otherwise a URL is loaded with Glide, with this view as the listener that sets
 * visibility on success or failure. With neither source, the view hides itself. Setting avatarUrl
 * reruns that choice. initView reads the attributes, adds the child, chooses the image, and then
 * registers a one-shot pre-draw listener that turns the background into a circle at the measured
 * size.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.colorWithOpacity
import com.garlevio.dscore.ui.viewhelpers.dpToPx

class AvatarView : FrameLayout, RequestListener<Drawable> {
    /**
     * Every assignment calls updateImage; while a placeholder drawable exists, the URL is never
     * loaded.
     */
    var avatarUrl: String? = null
        set(value) {
            field = value
            updateImage()
        }

    private var placeholderDrawable: Drawable? = null
    private var imageView: AppCompatImageView? = null

    private fun registerPreDrawListener() {
        // The listener removes itself on its first call, so the circle is built once at the size
        // known then; later size changes do not rebuild it. Returning true lets that frame draw.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                applyCircularBackground()
                return true.also {
                    viewTreeObserver.removeOnPreDrawListener(this)
                }
            }
        })
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val obtainTypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AvatarView,
            defStyle,
            0
        )
        val placeholderDrawable = obtainTypedArray.getDrawable(R.styleable.AvatarView_dsPlaceholderDrawable)
        this.placeholderDrawable = placeholderDrawable
        // This runs the setter before imageView exists, so no load starts here, and with no
        // placeholder and no URL the view is already made invisible; the updateImage call below
        // repeats the choice once the child has been added.
        avatarUrl = obtainTypedArray.getString(R.styleable.AvatarView_dsRemoteImageUrl)
        // Padding insets the image from the edges of the circular background.
        val padding: Int = context.dpToPx(10.0f)
        setPadding(padding, padding, padding, padding)
        imageView = AppCompatImageView(context).also {
            // -1 is MATCH_PARENT for both width and height.
            addView(it, LayoutParams(-1, -1))
        }
        updateImage()
        registerPreDrawListener()
    }

    private fun updateImage() {
        val placeholderDrawable = placeholderDrawable
        val imageView = imageView
        when {
            // The placeholder wins over a URL, so no Glide request starts when one is set.
            placeholderDrawable != null -> {
                imageView?.setImageDrawable(placeholderDrawable)
            }
            avatarUrl != null -> {
                if (imageView == null) {
                    return
                }
                // DiskCacheStrategy.NONE keeps the loaded image out of Glide's disk cache.
                val requestOptions: RequestBuilder<Drawable> = Glide.with(this).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
                requestOptions.listener(this)
                requestOptions.into(imageView)
            }
            else -> visibility = View.INVISIBLE
        }
    }

    /**
     * This color is used only when the view has no background of its own.
     */
    private val fallbackColor = "#1A1A1A".colorWithOpacity(30)

    // Clips the background (or a fallback color) into a circle
    private fun applyCircularBackground() {
        val drawable = background ?: ColorDrawable(fallbackColor)
        // Before layout, width and height are 0; the method then returns and leaves the background
        // unchanged.
        if (width <= 0 || height <= 0) return
        val width = width
        val height = height
        // The background is rasterized at the full view size, so a 100x80 view gives a 100x80
        // bitmap.
        val source = drawable.toBitmap(width, height, Bitmap.Config.ARGB_8888)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val rect = Rect(0, 0, width, height)
        val paint = Paint().apply {
            isAntiAlias = true
            // The circle drawn with this paint serves as the mask: the SRC_IN pass below keeps
            // source pixels only where the circle was drawn.
            color = -12434878
        }
        val canvas = Canvas(result).also {
            it.drawARGB(0, 0, 0, 0)
            // The radius is half the width even when the height differs, so in a 100x80 view a
            // circle of radius 50 centered at (50,40) is cut off at the top and bottom.
            it.drawCircle(width / 2f, height / 2f, width / 2f, paint)
            // The xfermode is set after the circle is drawn, so it affects only the drawBitmap
            // call that follows.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        canvas.drawBitmap(source, rect, rect, paint)
        this.background = BitmapDrawable(resources, result)
    }

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)
    {
        initView(context, attrs, defStyle)
    }

    /**
     * Hides the whole view on failure; returning false leaves Glide's normal failure handling of
     * the target in place.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        visibility = View.INVISIBLE
        return false
    }

    /**
     * Undoes an earlier INVISIBLE; returning false lets Glide put the drawable into the image view
     * itself.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        visibility = View.VISIBLE
        return false
    }
}
