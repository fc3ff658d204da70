/*
 * Builds a full-screen image viewer in code: a close button and a centred page index sit above a
 * ViewPager2, and each page shows one image with an optional name beneath it. The companion's show
 * packs the list and start index into ImagePagerFragment arguments and adds the dialog only if
 * none with its tag is present. The page-change callback keeps the index label current. The inner
 * adapter shares showingTextViews with the pager, so tapping an image hides or shows the label,
 * the close button and every page's name together.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.garlevio.dscore.R
import g.c.a.state.fitSize
import com.garlevio.dscore.ui.viewhelpers.dpToPx

private const val SPACER_HEIGHT_DP = 8

class ImagePager : ConstraintLayout {
    companion object {
        fun show(fm: FragmentManager, imageList: List<ImagePagerModel>, initialItem: Int) {
            // The tag lookup keeps a second viewer from stacking when show is called twice; the
            // list is copied into a new ArrayList before going into the arguments.
            if (fm.findFragmentByTag(ImagePagerFragment.tag) == null) {
                val dlf = ImagePagerFragment()
                dlf.arguments = bundleOf(
                    ImagePagerFragment.BUNDLE_IMAGES to ArrayList<ImagePagerModel>(imageList),
                    ImagePagerFragment.BUNDLE_INITIAL_ITEM to initialItem,
                )
                dlf.show(fm, ImagePagerFragment.tag)
            }
        }
    }

    val viewPager: ViewPager2
    val closeButton: IconButton
    val indexLabel: AppCompatTextView

    var adapter: ImagePagerAdapter?
        get() = viewPager.adapter as ImagePagerAdapter?
        set(value) {
            // After swapping adapters, the callback is called for position 0 directly, so the
            // label fills right away instead of waiting for a page change.
            viewPager.adapter = value
            pageChangeCallback.onPageSelected(0)
        }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) { viewPager.setCurrentItem(value, false) }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(0xcc000000.toInt())
        closeButton = IconButton(context).apply {
            id = ViewCompat.generateViewId()
            setIcon(R.drawable.ic_close)
            tint = Color.WHITE
            this@ImagePager.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        indexLabel = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()
            if (this@ImagePager.isInEditMode) {
                // Sample text for layout previews only; at runtime the page callback fills the
                // label.
                text = "1 of 6"
            }
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            // This addView resolves to the ImagePager's own, since the text view is not a
            // ViewGroup.
            addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        viewPager = ViewPager2(context).apply {
            id = ViewCompat.generateViewId()
            setBackgroundColor(0x0)
            // MATCH_CONSTRAINT height lets the constraints below size the pager between the label
            // and the bottom edge.
            this@ImagePager.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_CONSTRAINT)
        }

        ConstraintSet().apply {
            // Cloning after all three children are added gives the set their ids and sizes;
            // applyTo then writes the constraints back.
            clone(this@ImagePager)
            val padding = context.dpToPx(16f)

            connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, padding)
            connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, padding)

            // Tying both start and end to the parent centres the label horizontally.
            connect(indexLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(indexLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(indexLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, padding)

            connect(viewPager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(viewPager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            // The pager starts a spacer's height below the label and runs to the bottom, so page
            // height excludes the header.
            connect(viewPager.id, ConstraintSet.TOP, indexLabel.id, ConstraintSet.BOTTOM, context.dpToPx(SPACER_HEIGHT_DP.toFloat()))
            connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

            applyTo(this@ImagePager)
        }

        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Property initialisers run before a secondary constructor's body, so this object is ready
     * when the constructor registers it. Example: position 2 with 6 items passes 3 and 6 to the
     * format string.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val adapter = adapter
            if (adapter != null) {
                indexLabel.text = resources.getString(R.string.image_pager_index, position + 1, adapter.itemCount)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    }

    /**
     * Shared by every page and by the header views; new and rebound pages read it in
     * createItemView and bind.
     */
    var showingTextViews = true

    inner class ImagePagerAdapter(private val images: List<ImagePagerModel>) : RecyclerView.Adapter<ImagePagerAdapter.ImagePagerViewHolder>() {

        private fun createItemView(): View {
            // A full-size page holding a centred column of image over name; the ids are how
            // ImagePagerViewHolder finds both views.
            return FrameLayout(context).apply {
                val column = LinearLayout(context).apply column@{
                    orientation = LinearLayout.VERTICAL

                    AppCompatImageView(context).apply {
                        id = R.id.image_view
                        addView(this)
                    }

                    AppCompatTextView(context).apply {
                        id = R.id.name_view
                        setTextColor(Color.WHITE)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        maxLines = 3
                        ellipsize = TextUtils.TruncateAt.END
                        if (isInEditMode) {
                            text = "Image Name"
                        }
                        // INVISIBLE rather than GONE keeps the name's space, so the height
                        // subtracted in bind still matches the page.
                        visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE

                        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            val padding = this@column.dpToPx(16f)
                            marginStart = padding
                            topMargin = padding
                            marginEnd = padding
                            bottomMargin = this@column.dpToPx(8f)
                        }
                        addView(this, params)
                    }
                }
                addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        inner class ImagePagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Holder creation throws if the item view lacks either id.
             */
            private val imageView = itemView.findViewById<AppCompatImageView>(R.id.image_view) ?: throw NullPointerException("Missing ImageView")
            private val nameLabel = itemView.findViewById<AppCompatTextView>(R.id.name_view) ?: throw NullPointerException("Missing TextView")

            private fun measureTextHeight(): Int {
                // width is the ImagePager's own. Example: with width 1080 and 48px start and end
                // margins, the name may take at most 984px; the result adds top and bottom margins
                // to the measured height.
                val availableWidth = width - nameLabel.marginStart
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    availableWidth - nameLabel.marginEnd,
                    View.MeasureSpec.AT_MOST
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                nameLabel.measure(widthSpec, heightSpec)
                val margins = (nameLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin + it.bottomMargin } ?: 0
                return nameLabel.measuredHeight + margins
            }

            private fun applyImageSize(size: Size, maxWidth: Int, maxHeight: Int) {
                // When the model size passes isValidSize, fitSize derives the target from it and
                // the bounds; otherwise the image takes the full bounds.
                val targetSize = if (size.isValidSize()) {
                    fitSize(size.width, size.height, maxWidth, maxHeight)
                } else {
                    Size(maxWidth, maxHeight)
                }
                imageView.layoutParams = LinearLayout.LayoutParams(targetSize.width, targetSize.height).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }

            fun bind(model: ImagePagerModel) {
                nameLabel.text = model.name
                nameLabel.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
                // The image gets the pager's width and its height minus the name block, so image
                // and name fit on one page together.
                applyImageSize(model.size, viewPager.width, viewPager.height - measureTextHeight())
                Glide.with(itemView).load(model.url).into(imageView)
                // A tap flips the shared flag, updates the header views and rebinds all pages, so
                // every name label follows.
                imageView.setOnClickListener {
                    showingTextViews = !showingTextViews
                    indexLabel.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    closeButton.visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE
                    this@ImagePagerAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: ImagePagerViewHolder, position: Int) {
            holder.bind(images[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePagerViewHolder {
            return ImagePagerViewHolder(createItemView())
        }
    }
}
