/*
 * Shows an award badge in one of three forms: a remote image masked to a shield shape, a built-in
 * icon drawn over a badge colored from a hex string, or a question-mark placeholder. Assigning
 * granted, userAwardResponse or awardEarned stores the value and calls updateIcon. Each assignment
 * repaints from that value alone, so the last assignment decides what is shown. updateIcon clears
 * both image views first, then picks a branch. Every constructor inflates the binding before any
 * setter can reach updateIcon.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garlevio.android.voicestorm.databinding.AwardIconBinding
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiNotificationAwardEarned
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.toyota.one.R
import g.c.a.drawable.DrawableMask
import java.util.Locale

class AwardIconView : ConstraintLayout {
  private lateinit var binding: AwardIconBinding

  /**
   * Keys must match the color string exactly, so "#f48f87" in lower case misses and
   * resolveTintColor falls back to black.
   */
  var awardIconTintMap: Map<String, Int> = mapOf(
    "#9296FF" to R.color.blue_tint,
    "#F48F87" to R.color.red_tint,
    "#A3EDAA" to R.color.green_tint,
    "#F9D361" to R.color.yellow_tint,
    "#FCB791" to R.color.orange_tint,
    "#C1A8F9" to R.color.purple_tint,
    "#DEE475" to R.color.lime_tint,
    "#7AE7ED" to R.color.cyan_tint
  )

  var granted: Boolean = false
    set(value) {
      field = value
      // No image, color or icon is passed, so any assignment here, true or false, ends in the
      // placeholder branch of updateIcon.
      updateIcon(value, null, null, null)
    }

  var userAwardResponse: DsApiUserAward = DsApiUserAward()
    set(value) {
      field = value
      applyUserAward(value)
    }

  var awardEarned: DsApiNotificationAwardEarned = DsApiNotificationAwardEarned()
    set(value) {
      field = value
      applyAwardEarned(value)
    }

  /**
   * Turns a hex string into a color int through the tint map; for example "#A3EDAA" resolves
   * R.color.green_tint, while null or an unlisted string gives black.
   */
  private fun resolveTintColor(colorHex: String?): Int {
    val tintResId = colorHex?.let { awardIconTintMap[it] }
    return tintResId?.let { ContextCompat.getColor(context, it) }
      ?: ContextCompat.getColor(context, R.color.black)
  }

  private fun inflateBinding(context: Context) {
    val inflater = LayoutInflater.from(context)
    // attachToParent is true, so the layout's views become children of this ConstraintLayout.
    binding = AwardIconBinding.inflate(inflater, this, true)
  }

  constructor(context: Context) : super(context) {
    inflateBinding(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflateBinding(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    inflateBinding(context)
  }

  /**
   * A notification award is always treated as granted, so it shows either its image or its icon.
   */
  private fun applyAwardEarned(notificationAward: DsApiNotificationAwardEarned) {
    updateIcon(
      granted = true,
      imageUrl = notificationAward.imageUrl,
      color = notificationAward.color,
      icon = notificationAward.getIcon()
    )
  }

  private fun applyUserAward(userAward: DsApiUserAward) {
    updateIcon(
      granted = userAward.granted,
      imageUrl = userAward.imageUrl,
      color = userAward.color,
      icon = userAward.iconEnum
    )
  }

  private fun updateIcon(
    granted: Boolean,
    imageUrl: String?,
    color: String?,
    icon: DsApiEnums.AwardIconEnum?
  ) {
    // Resetting the badge filter and the icon first keeps a previous award's color or icon from
    // staying on screen under the new one.
    binding.badgeView.colorFilter = null
    binding.iconView.setImageDrawable(null)
    // Branch order matters: a granted award with an image URL always takes the image path, even if
    // it also has an icon and color, and the icon path needs both icon and color.
    when {
      granted && imageUrl != null -> {
        val requestBuilder = Glide.with(context)
          .load(imageUrl)
        if (Build.VERSION.SDK_INT <= 25) requestBuilder.dontAnimate()
        // Caching is off in memory and on disk, so every bind fetches again; a failed load shows
        // ic_question.
        requestBuilder.apply(
          RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.ic_question)
        )
          .transform(
            DrawableMask(ContextCompat.getDrawable(context, R.drawable.ic_shield)!!)
          )
        requestBuilder.into(binding.badgeView)
      }
      granted && icon != null && color != null -> {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed color stops the icon branch here.
        val colorValue = Color.parseColor(color)
        // The enum constant name picks the drawable resource: a constant named Gold would look up
        // "ic_gold".
        val drawableName = "ic_${icon.name.lowercase(Locale.ROOT)}"
        val drawable = ContextCompat.getDrawable(
          context,
          Utilities.getResourceId(context, drawableName, "drawable")
        )!!.mutate()
        // The icon gets the mapped tint, black when unmapped, while the badge on the next line is
        // filtered with the raw parsed color, so the two can differ.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), resolveTintColor(color))
        binding.badgeView.setColorFilter(colorValue, PorterDuff.Mode.SRC_IN)
        Glide.with(context)
          .load(drawable)
          .apply(
            RequestOptions()
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .error(R.drawable.ic_question)
          )
          .into(binding.iconView)
      }
      else -> {
        // Not granted, or missing data: the badge is filled with the unawarded color and the icon
        // becomes a question mark.
        val color = ContextCompat.getColor(context, R.color.bg_unaward_icon)
        val shield = ContextCompat.getDrawable(context, R.drawable.ic_question)!!

        binding.badgeView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val requestBuilder = Glide.with(context)
          .load(shield)
          .apply(
            RequestOptions()
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .error(R.drawable.ic_question)
          )
        requestBuilder.into(binding.iconView)
      }
    }
  }
}
