/*
 * Shows the image of a post sized for this view. Landscape images fill the view, center-cropped.
 * For portrait images the same drawable also appears fit-center in a BlurView layered above, so
 * the cropped copy beneath serves as a blurred backdrop. Assigning post runs refreshImage, which
 * resets the portrait layer, sets the video indicator, and picks an image with
 * ApiUtils.selectImageForWidth using the current layoutParams width, so the view needs layout
 * params when post is assigned. Glide delivers the result to a target on this FrameLayout, whose
 * callbacks pass the drawable to DrawableRefs.acquire when it is ready and to DrawableRefs.release
 * when it is cleared.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.toyota.one.R
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

/**
 * This custom image view displays a post image. Portrait images are shown
 * over a blurred copy of themselves.
 */
class PostImageThumbnail : FrameLayout {
    /**
     * Bottom layer, center-cropped; it receives every loaded drawable, portrait or not.
     */
    val landscapeImageView: AppCompatImageView
    /**
     * Lives inside blurView, fit-center; made visible only for portrait images.
     */
    val portraitImageView: AppCompatImageView
    /**
     * Lives inside blurView at the bottom-end corner with 8dp margins; shown only for video posts.
     */
    val videoIndicator: AppCompatImageView
    /**
     * Added after landscapeImageView, so it draws on top; blur stays disabled except for portrait
     * images.
     */
    val blurView: BlurView
    var post: DsApiPost = DsApiPost()
        set(value) {
            field = value
            refreshImage()
        }

    /**
     * Each shorter constructor delegates with zero defaults, so the child views are built only
     * once, in the four-argument constructor.
     */
    constructor(context: Context) : this(context, null, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        landscapeImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            visibility = View.VISIBLE
            // In the layout editor's preview the placeholder image is shown, since no post is
            // loaded there.
            if (isInEditMode) {
                setImageResource(R.drawable.post_placeholder_image)
            }
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        }
        addView(landscapeImageView)

        // Held in a local so the portrait view and indicator can be added before it is assigned to
        // blurView.
        val blur = BlurView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        }

        portraitImageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.bg_borders_carousel_post_image)
            contentDescription = context.getText(R.string.post_image_description)
            if (isInEditMode) {
                setImageResource(R.drawable.post_placeholder_image)
            }
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        }
        blur.addView(portraitImageView)

        videoIndicator = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
            contentDescription = context.getText(R.string.video_indicator_description)
            setImageResource(R.drawable.ic_video_indicator)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.BOTTOM
            ).apply {
                val margin = dpToPx(8f).toInt()
                setMargins(margin, margin, margin, margin)
            }
        }
        blur.addView(videoIndicator)

        blurView = blur
        addView(blurView)
    }

    private fun refreshImage() {
        // Resetting first keeps the blur and image of the previous post from showing while the new
        // one loads.
        blurView.setBlurEnabled(false)

        portraitImageView.visibility = View.INVISIBLE
        portraitImageView.setImageDrawable(null)

        // The indicator follows the post type, whether or not an image is found.
        videoIndicator.visibility = if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val imageInfo = ApiUtils.selectImageForWidth(post.images, layoutParams.width)
        val url = imageInfo?.url
        if (imageInfo != null && !url.isNullOrEmpty()) {
            // Equal sides count as landscape: a 1080x1080 image is not portrait.
            val isPortraitImage = imageInfo.width < imageInfo.height

            val loader = Glide.with(context).asDrawable()
            loader.load(imageInfo.url)
            // The memory cache is skipped, but DiskCacheStrategy.ALL keeps both fetched and
            // decoded data on disk, so later binds can reload from disk.
            loader
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.post_placeholder_image)
                .into(object : CustomViewTarget<FrameLayout, Drawable>(this) {
                    override fun onResourceCleared(placeholder: Drawable?) {
                        val landscapeDrawable = landscapeImageView.drawable
                        DrawableRefs.release(landscapeDrawable)
                        landscapeImageView.setImageDrawable(placeholder)
                        // For portrait images both views hold the same drawable, which was
                        // acquired once, so it is released once; a different portrait drawable is
                        // released separately.
                        if (portraitImageView.drawable !== landscapeDrawable) {
                            DrawableRefs.release(portraitImageView.drawable)
                        }
                        blurView.setBlurEnabled(false)
                        portraitImageView.visibility = View.INVISIBLE
                        portraitImageView.setImageDrawable(null)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The landscape view always gets the drawable; for portrait images it
                        // becomes the backdrop that the blur covers.
                        landscapeImageView.setImageDrawable(resource)
                        if (isPortraitImage) {
                            portraitImageView.visibility = View.VISIBLE
                            // Blur is set up with this view as its root at radius 5, with auto
                            // update off, so it is not recomputed on every frame.
                            blurView.setupWith(this@PostImageThumbnail)
                                .setBlurAlgorithm(RenderScriptBlur(context))
                                .setBlurRadius(5f)
                                .setBlurAutoUpdate(false)
                                .setHasFixedTransformationMatrix(true)
                                .setBlurEnabled(true)
                            portraitImageView.setImageDrawable(resource)
                        }

                        // One acquire per delivered drawable, balanced by the release calls in
                        // onResourceCleared.
                        DrawableRefs.acquire(resource)
                    }

                    // Only the landscape view shows the error drawable; the portrait layer stays
                    // hidden from the reset at the top.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        landscapeImageView.setImageDrawable(errorDrawable)
                    }
                })
        } else {
            // With no usable image, the placeholder goes straight into the landscape view, outside
            // the custom target, so nothing is acquired or released.
            Glide.with(context)
                .load(R.drawable.post_placeholder_image)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(landscapeImageView)
        }
    }
}
