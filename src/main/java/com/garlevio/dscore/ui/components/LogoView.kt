/*
 * Loads a logo into this image view through Glide, using logoUrl when it is set and logoDrawable
 * otherwise, and transforms the result with a DrawableMask built from the logo placeholder
 * drawable. Construction and every later change to either property start a new load, and Glide
 * reports the outcome to the listener methods, which show the view on success and hide it on
 * failure.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garlevio.dscore.R
import g.c.a.drawable.DrawableMask
import com.garlevio.dscore.ui.viewhelpers.getDrawable

class LogoView : AppCompatImageView, RequestListener<Drawable> {

    constructor(context: Context) : super(context) {
        loadAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs, defStyleAttr)
    }

    /**
     * Both assignments go through setters that call updateImage, so construction starts three
     * loads in a row; only the last one sees both attribute values.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.LogoView, defStyleAttr, 0)
        logoDrawable = a.getDrawable(R.styleable.LogoView_logoDrawable)
        logoUrl = a.getString(R.styleable.LogoView_logoUrl)
        updateImage()
    }

    var logoDrawable: Drawable? = null
        set(value) {
            field = value
            updateImage()
        }

    var logoUrl: String? = null
        set(value) {
            field = value
            updateImage()
        }

    private fun updateImage() {
        val requestManager = Glide.with(this)
        val stringRequest = logoUrl
        // A non-null URL always wins, even when a drawable is also set; with no URL, logoDrawable
        // becomes the model, even if it is null.
        val preRequest = when (stringRequest != null) {
            true -> requestManager.load(stringRequest)
            else -> requestManager.load(logoDrawable)
        }
        // Raw fetched data is kept on disk while the memory cache is skipped, so each update
        // decodes the image again and applies the mask again.
        val request = preRequest
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true)
            .let {
                val placeholder = context.getDrawable(R.drawable.logo_placeholder)
                val mask = DrawableMask(placeholder)
                it.transform(mask)
            }
        request.listener(this)
        request.into(this)
    }

    /**
     * Returning false lets Glide go on to put the resource into this view itself.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        visibility = View.VISIBLE
        return false
    }

    /**
     * INVISIBLE rather than GONE keeps the logo's space in the layout; returning false leaves the
     * rest of the failure handling to Glide.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        visibility = View.INVISIBLE
        return false
    }

}
