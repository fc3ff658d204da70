/*
 * Hosts an ImagePager in a frameless, translucent dialog, reading the image list and start index
 * from the arguments that ImagePager.show supplies. The current page is saved in
 * onSaveInstanceState and wins over the start index when the view is recreated. onStart stretches
 * the window to full screen.
 */
package com.garlevio.dscore.ui.components

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

private const val TAG = "ImagePagerFragment"
private const val BUNDLE_CURRENT_ITEM = "STATE_CURRENT_ITEM"

internal class ImagePagerFragment : DialogFragment() {
    companion object {
        /**
         * ImagePager.show looks up this tag to detect a viewer that is already showing.
         */
        private val fragmentTag = ImagePagerFragment::class.simpleName + ".FRAGMENT_TAG"
        const val BUNDLE_IMAGES = "BUNDLE_IMAGES"
        const val BUNDLE_INITIAL_ITEM = "BUNDLE_INITIAL_ITEM"

        val tag
            get() = fragmentTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val imageList = arguments?.get(BUNDLE_IMAGES) as List<ImagePagerModel>?
        if (imageList.isNullOrEmpty()) {
            Log.e(TAG, "Image list is empty. ImagePager will show nothing")
            return null
        }
        val initialItem = arguments?.getInt(BUNDLE_INITIAL_ITEM) ?: 0
        // An out-of-range index is only logged; it still goes to currentItem below.
        if (initialItem !in 0 until imageList.size) {
            Log.e(TAG, "Initial item ($initialItem) is not within range of image list (size ${imageList.size}")
        }
        return ImagePager(requireContext()).apply {
            // Built inside apply so the new ImagePager is the outer instance the inner adapter
            // needs.
            adapter = ImagePagerAdapter(imageList)
            // A page saved by a recreated fragment takes priority over the argument.
            currentItem = savedInstanceState?.getInt(BUNDLE_CURRENT_ITEM, initialItem) ?: initialItem
            closeButton.setOnClickListener { dismiss() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // No pager exists when the image list was empty
        (view as? ImagePager)?.let { outState.putInt(BUNDLE_CURRENT_ITEM, it.currentItem) }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A transparent window background leaves only the pager's own background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
