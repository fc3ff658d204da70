/*
 * Shows the community logo, name and a QR code, and shares that code as a JPEG through a chooser.
 * On releases before Q, sharing first checks for storage write permission and asks for it if
 * missing; the permission callback reruns shareQrImage on grant. The bitmap shown in the view goes
 * to the view model, whose background task saves it and passes back a content URI to send.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.CommunityCodeShareBinding
import com.garlevio.android.voicestorm.util.ImageLoader
import com.garlevio.android.voicestorm.util.ShareIntents
import com.garlevio.dscore.ui.viewhelpers.hasPermission
import androidx.core.os.BuildCompat
import com.toyota.one.R

class CommunityCodeShareFragment : HelperFragment() {

    private val viewModel: CommunityQrViewModel by lazy {
        defaultViewModelProviderFactory.create(CommunityQrViewModel::class.java)
    }

    private val viewBinding: CommunityCodeShareBinding by lazy {
        CommunityCodeShareBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts; a
     * denial does nothing.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            this.shareQrImage()
        }
    }

    private fun shareQrImage() {
        // Older versions need the storage permission to save the image before sharing
        if (!BuildCompat.isAtLeastQ()) {
            context?.run {
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // Inside the inline run block this return leaves shareQrImage itself, so
                    // sharing waits for the permission result; with no context the check is
                    // skipped.
                    return
                }
            }
        }

        val activity = helperActivity ?: return
        // setImageBitmap in onCreateView puts a BitmapDrawable in the view, so the cast holds once
        // the view is built.
        val bitmap = ((viewBinding.qrCode.drawable) as BitmapDrawable).bitmap
        viewModel.shareQrCode(activity, bitmap) { imageUri ->
            val title = getString(R.string.community_code_share_dialog_title, viewModel.communityName)
            val shareIntent = Intent().apply {
                type = "image/jpeg"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TITLE, title)
                // setData alone would clear the type set above
                setDataAndType(imageUri, type)
                // Assignment replaces all flags; the read grant lets the receiving app open the
                // content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_STREAM, imageUri)
            }
            val chooser = ShareIntents.createChooserIntent(shareIntent, title)
            startActivity(chooser)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        helperActivity?.title = getString(R.string.activity_title_community_code_share)
        helperActivity?.setNavigationIcon(R.drawable.ic_arrow_back, R.string.close_image_description)

        ImageLoader.loadSphereLogo(viewBinding.communityLogo)
        viewBinding.communityName.text = viewModel.communityName

        // Sized to the view's layout width in pixels; this also replaces the bitmap the view model
        // cached at init.
        viewBinding.qrCode.setImageBitmap(viewModel.generateQrCode(size = viewBinding.qrCode.layoutParams.width))

        viewBinding.shareButton.setOnClickListener {
            shareQrImage()
        }

        return viewBinding.root
    }
}
