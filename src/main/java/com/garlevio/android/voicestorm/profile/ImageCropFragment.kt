package com.garlevio.android.voicestorm.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.garlevio.android.voicestorm.activity.TaskFragment
import com.garlevio.android.voicestorm.crop.Edge
import com.garlevio.android.voicestorm.crop.ImageViewUtil
import com.garlevio.android.voicestorm.databinding.ImageCropBinding
import com.garlevio.android.voicestorm.util.MediaUtils
import com.toyota.one.R
import java.io.FileNotFoundException
import java.io.IOException

class ImageCropFragment : TaskFragment() {

    companion object {
        /**
         * Tag used both to find this fragment in the container and for log messages.
         */
        val fragmentTag = ImageCropFragment::class.java.simpleName + ".FRAGMENT_TAG"
        private const val readExternalStoragePermissionRequestCode = 1010
    }

    lateinit var binding: ImageCropBinding
    private var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_image_crop, menu)
        helperActivity!!.refreshMenuTint()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ImageCropBinding.inflate(inflater, container, false)

        imageUri = args.getParcelable("com.garlevio.android.voicestorm.ImageUri")

        // set the sizes of the cropping components to a square filling the width
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // Both sides use the display width, so the crop area is a square as wide as the screen.
        val dim = size.x
        val params = LinearLayout.LayoutParams(dim, dim)
        binding.cropContainer.layoutParams = params

        // provide the bounds of the crop window to the cropper
        binding.cropper.setCropRectProvider { createCropRect() }

        // load the image into the cropping tool
        runOrQueue { checkPermissionAndFit(this) }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_image_crop_use) {

            // save the part of the image within the square crop window
            val uri = saveCroppedImage()

            // return to the caller with the uri of the new image
            val data = Intent()
            data.putExtra("com.garlevio.android.voicestorm.ImageUri", uri)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // continue trying to load the photo if the storage permission has been granted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked, because exactly one permission is requested.
            when (requestCode) {
                readExternalStoragePermissionRequestCode -> {
                    fitImageToView()
                }
                else -> {
                    Log.w(
                        fragmentTag,
                        "onRequestPermissionsResult: unknown request code: $requestCode"
                    )
                }
            }
        }
    }

    /**
     * Save the image uri if there is one.
     *
     * @param outState non-null bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", it)
        }
    }

    // private functions //

    private fun checkPermissionAndFit(f: ImageCropFragment) {
        // check permission if necessary
        if (Build.VERSION_CODES.Q > Build.VERSION.SDK_INT &&
            ContextCompat.checkSelfPermission(
                f.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // permission not granted yet, request it
            f.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                readExternalStoragePermissionRequestCode
            )
        } else {

            // permission granted or not needed, load
            fitImageToView()
        }
    }

    private fun fitImageToView() {
        // ensure the crop window is visible
        binding.imageView.visibility = View.GONE
        binding.cropper.visibility = View.VISIBLE
        binding.cropOverlay.visibility = View.GONE
        binding.rootLayout.visibility = View.VISIBLE

        // read the bitmap dimensions
        val decoded = decodeSampledBitmap(imageUri)
        val b = BitmapDrawable(resources, decoded)
        val srcHeight = b.intrinsicHeight
        val srcWidth = b.intrinsicWidth

        // calculate min scale value for the crop rect
        val f = Edge.getHeight() + 1f
        val g = Edge.getWidth() + 1f
        // The scale is taken from the shorter side so that at minimum zoom that side still covers
        // the crop window plus one pixel.
        val minScale: Float = if (srcHeight <= srcWidth) {
            f / srcHeight
        } else {
            g / srcWidth
        }

        // allow zooming up to 9x the minimum scale
        binding.cropper.apply {
            // Zoom runs from minScale up to 9x, with the medium step at 6x.
            maximumScale = 9 * minScale
            mediumScale = 6 * minScale
            setMinimumScale(minScale)
        }

        // finally set the bitmap and scale for the cropper library
        binding.cropper.setImageDrawable(b)
        // The scale is set after the image drawable so it applies to the image being shown.
        binding.cropper.scale = minScale
    }

    private fun captureCroppedBitmap(): Bitmap {
        val bitmap = captureCropperBitmap()

        // calculate scale factor from screen: need to combine de-scaling and cropping into one step
        val rect = ImageViewUtil.getBitmapRect(bitmap, binding.cropper)
        // These ratios convert screen coordinates inside the drawn image rectangle into pixels of
        // the captured view bitmap. Scaling and cropping happen in one createBitmap call.
        val scaleX = bitmap.width.toFloat() / rect.width()
        val scaleY = bitmap.height.toFloat() / rect.height()

        // crop from the offset image bitmap
        return Bitmap.createBitmap(
            bitmap,
            ((Edge.LEFT.coordinate - rect.left) * scaleX).toInt(),
            ((Edge.TOP.coordinate - rect.top) * scaleY).toInt(),
            (Edge.getWidth() * scaleX).toInt(),
            (Edge.getHeight() * scaleY).toInt()
        )
    }

    private fun captureCropperBitmap(): Bitmap {
        val image: Bitmap = binding.cropper.run {
            // RGB_565 has no alpha, so transparent areas of the image come out opaque in the
            // capture.
            Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        }
        val canvas = Canvas(image)
        // Captures the view as it is currently drawn, including zoom and pan, and not the decoded
        // source bitmap.
        binding.cropper.draw(canvas)
        return image
    }

    private fun decodeSampledBitmap(uri: Uri?): Bitmap? {

        try {
            // do not load the whole image, check bounds first

            var decodedStream = context?.contentResolver?.openInputStream(uri!!)

            var options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated, so the stream is opened a second time for the real decode.
            BitmapFactory.decodeStream(decodedStream, null, options)
            decodedStream?.close()

            // the image size in pixels
            val imageHeight: Int = options.outHeight
            val imageWidth: Int = options.outWidth

            // decode the image with sampling (scale down) if necessary
            decodedStream = context?.contentResolver?.openInputStream(uri!!)
            options = BitmapFactory.Options()
            var scale = 1

            // find the power of 2 nearest to the needed reduction (maximum size 1024)
            val maxSize = 1024
            // Images with both sides at most 1024 px are decoded at full size with scale 1.
            if (imageHeight > maxSize || imageWidth > maxSize) {
                val maxDimension = Math.max(imageHeight, imageWidth)
                val r = (maxSize / maxDimension.toDouble())
                val logHalf = Math.log(0.5)
                // Rounds log2 of the needed reduction to the nearest power of two, so the result
                // can exceed 1024 by up to about 1.4x. Example: a 3000 px side gives r = 0.341,
                // log ratio 1.55, rounded to 2, so scale 4 and a 750 px side.
                scale = Math.pow(2.0, Math.round(Math.log(r) / logHalf).toDouble()).toInt()
            }
            options.inSampleSize = scale

            val bitmap = BitmapFactory.decodeStream(decodedStream, null, options)

            decodedStream?.close()

            return bitmap
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    private fun saveCroppedImage(): Uri? {
        // create a file to house the new image; return the uri, or null if it cannot be saved
        try {
            val photoFile = MediaUtils.createPhotoFile()
            val fileUri =
                // file:// URIs are not allowed, so use the file provider
                context?.run { FileProvider.getUriForFile(this, "${context?.packageName}.fileprovider", photoFile) }

            fileUri?.let {
                context?.contentResolver?.openOutputStream(it)?.let { stream ->
                    val bitmap = captureCroppedBitmap()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

                    // The saved file is decoded again through the same URI, so the preview shows
                    // the written result.
                    binding.imageView.setImageBitmap(decodeSampledBitmap(it))

                    bitmap.recycle()
                    stream.flush()
                    stream.close()
                }
                // The URI is returned even when no output stream could be opened and nothing was
                // written.
                return it
            }
        } catch (e: IllegalArgumentException) {
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // the file could not be created or written
        return null
    }

    private fun createCropRect(): Rect {
        return Rect(
            Edge.LEFT.coordinate.toInt(),
            Edge.TOP.coordinate.toInt(),
            Edge.RIGHT.coordinate.toInt(),
            Edge.BOTTOM.coordinate.toInt()
        )
    }
}
