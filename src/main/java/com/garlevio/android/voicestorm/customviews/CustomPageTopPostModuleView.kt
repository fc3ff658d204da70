/*
 * Builds a section listing a page's top posts by one trending measure, such as views or shares.
 * bindModules reads the section's trending type, sets the title, then inflates one row per post
 * and inserts it into binding.layout behind the first child. Row, share-icon and header taps go to
 * eventListener, and they are ignored when it is null. trendingTypeEnum is lateinit and is set
 * only in bindModules, so reading it before that call throws. bindModules does not remove rows
 * added by an earlier call.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem
import com.garlevio.android.voicestorm.databinding.CustomPageTopPostItemBinding
import com.garlevio.android.voicestorm.databinding.CustomPageTopPostsBinding
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.DsTextView
import com.toyota.one.R

class CustomPageTopPostModuleView : FrameLayout {
  val binding: CustomPageTopPostsBinding
  var eventListener: TopPostEventListener? = null

  var pageModules: CustomPageSectionItem? = null
  lateinit var trendingTypeEnum: DsApiEnums.TrendingTypeEnum

  constructor(context: Context) : super(context) {
    // Inflated with no parent, so the root's XML layout attributes are dropped and addView gives
    // it FrameLayout defaults.
    binding = CustomPageTopPostsBinding.inflate(LayoutInflater.from(context))
    addView(binding.root)
    applyDefaultStyle()
  }

  private fun handlePostClick(
    moduleView: CustomPageTopPostModuleView,
    post: DsApiPost,
    view: View
  ) {
    moduleView.eventListener?.onPostClicked(moduleView, post)
  }

  private fun handlePostShareClick(
    moduleView: CustomPageTopPostModuleView,
    post: DsApiPost,
    view: View
  ) {
    moduleView.eventListener?.onPostShareClicked(moduleView, post)
  }

  /**
   * Reports the title as currently displayed, which bindModules derived from the trending type.
   */
  private fun handleHeaderClick(moduleView: CustomPageTopPostModuleView, view: View) {
    moduleView.eventListener?.onHeaderClicked(
      moduleView,
      moduleView.binding.title.text.toString()
    )
  }

  /**
   * Any trending type other than the four listed falls back to the most-viewed title.
   */
  private fun getTitleForType(trendingTypeEnum: DsApiEnums.TrendingTypeEnum): String {
    val text = when (trendingTypeEnum) {
      DsApiEnums.TrendingTypeEnum.Views -> {
        context.getString(R.string.custom_page_top_viewed_post_title)
      }
      DsApiEnums.TrendingTypeEnum.Likes -> {
        context.getString(R.string.custom_page_top_liked_post_title)
      }
      DsApiEnums.TrendingTypeEnum.Comments -> {
        context.getString(R.string.custom_page_top_commented_post_title)
      }
      DsApiEnums.TrendingTypeEnum.Shares -> {
        context.getString(R.string.custom_page_top_shared_post_title)
      }
      else -> {
        context.getString(R.string.custom_page_top_viewed_post_title)
      }
    }
    return text
  }

  private fun bindSharesCount(view: DsTextView, post: DsApiPost) {
    // Missing statistics count as 0; toInt() only picks the plural form, and the formatted number
    // is the Long itself.
    val shareCount = post.statistics?.shareCount ?: 0L
    view.text = resources.getQuantityString(
      R.plurals.post_view_shares_count,
      shareCount.toInt(), shareCount
    )
  }

  fun bindModules(pageModules: CustomPageSectionItem) {
    this.pageModules = pageModules
    // Post k goes to child index k + 1, so whatever sits at index 0 of binding.layout stays above
    // the posts; the third post (k = 2) lands at index 3.
    val startingIndex = 1
    // Throws NullPointerException if the section or its trending type is null.
    trendingTypeEnum = pageModules.section!!.trendingTypeEnum!!
    ViewUtils.setTextOrHide(binding.title, getTitleForType(trendingTypeEnum))
    val postCount = pageModules.posts.size
    if (postCount > 0) {
      for (k in 0 until postCount) {
        val post = pageModules.posts[k]
        val tabItem = CustomPageTopPostItemBinding.inflate(LayoutInflater.from(context))

        tabItem.setPost(post)
        // The share label shows only in a Shares section and only for a sharable post; the share
        // count in titleText shows for every post in a Shares section.
        tabItem.authorText.visibility =
          if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares &&
            post.sharable
          ) View.VISIBLE else View.GONE
        tabItem.titleText.visibility =
          if (trendingTypeEnum == DsApiEnums.TrendingTypeEnum.Shares) View.VISIBLE else View.GONE
        tabItem.thumbnail.post = post
        bindSharesCount(tabItem.titleText, post)
        tabItem.authorText.text = resources.getString(R.string.post_share)
        val shareButtonColor =
          if (Utilities.isLightColor(VoiceStormApp.getAccentColor()!!)) {
            ContextCompat.getColor(context, R.color.black)
          } else {
            VoiceStormApp.getAccentColor()
          }
        tabItem.authorText.setTextColor(shareButtonColor)
        // The share button reports onPostClicked, which the host handles as a share; the share
        // icon reports onPostShareClicked, which opens the post.
        tabItem.authorText.setOnClickListener { clicked ->
          handlePostClick(this, post, clicked)
        }
        tabItem.postShareIcon.setOnClickListener { clicked ->
          handlePostShareClick(this, post, clicked)
        }
        binding.layout.addView(tabItem.root, k + startingIndex)
      }
    }
    // The header button reports the section title, not a post.
    binding.button.setOnClickListener { clicked ->
      handleHeaderClick(this, clicked)
    }
  }

  private fun applyDefaultStyle() {
    // Adds 8dp of bottom padding converted to pixels, separating this section from the next.
    setPadding(0, 0, 0, Utilities.dpToPx(context, 8.0f).toInt())
    setBackgroundColor(ContextCompat.getColor(context, R.color.app_bg_outer))
  }

  interface TopPostEventListener {
    fun onPostClicked(view: CustomPageTopPostModuleView, post: DsApiPost)
    fun onPostShareClicked(view: CustomPageTopPostModuleView, post: DsApiPost)
    fun onHeaderClicked(view: CustomPageTopPostModuleView, title: String)
  }
}
