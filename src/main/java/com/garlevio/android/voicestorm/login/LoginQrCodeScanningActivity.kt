/*
 * Turns camera frames into a community lookup. The camera source delivers frames while the
 * activity is resumed; each frame is wrapped as an NV21 image for the barcode scanner, whose
 * results go to onBarcodes, which takes the first barcode the view model can turn into a host and
 * starts a search. The searching flag, shared by both steps, holds off further frames until the
 * search answers. The result starts as RESULT_CANCELED and becomes RESULT_OK only when a community
 * is found; a failure shows a message and scanning goes on.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import com.garlevio.android.voicestorm.Result
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.barcode.camera.CameraSource
import com.garlevio.barcode.camera.FrameMetadata
import com.toyota.one.R
import mlkit.vision.barcode.Barcode
import mlkit.vision.barcode.BarcodeScanner
import mlkit.vision.barcode.BarcodeScanning
import mlkit.vision.common.VisionImage
import java.nio.ByteBuffer

/**
 * Scans a community's QR code from the camera frames and looks the community up by the code's
 * host. Finishes with RESULT_OK once the community is found and stored.
 */
class LoginQrCodeScanningActivity : HelperActivity(), CameraSource.FrameListener {
    private val viewModel: BarcodeViewModel by viewModels()
    private val scanner: BarcodeScanner by lazy { BarcodeScanning.getClient() }
    /**
     * Started in onResume and stopped in onPause, so frames arrive only while the screen is in
     * front.
     */
    private val cameraSource = CameraSource(this)

    /** True while a found host is being looked up, so later frames are skipped. */
    private var searching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.login_scan_qr_code_title)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onResume() {
        super.onResume()
        cameraSource.start()
    }

    override fun onPause() {
        cameraSource.stop()
        super.onPause()
    }

    override fun onDestroy() {
        scanner.close()
        super.onDestroy()
    }

    override fun onFrame(frame: ByteBuffer, metadata: FrameMetadata) {
        if (searching) return
        val image = VisionImage.fromByteBuffer(frame, metadata.width, metadata.height, metadata.rotation, ImageFormat.NV21)
        scanner.process(image).addOnSuccessListener { barcodes -> onBarcodes(barcodes) }
    }

    private fun onBarcodes(barcodes: List<Barcode>) {
        // Checked again because a scan begun before the flag was set can finish after another
        // barcode has started a search.
        if (searching) return
        val host = barcodes.firstNotNullOfOrNull { viewModel.resolveBarcodeHost(it) } ?: return
        searching = true
        val search = viewModel.search(host)
        // The observer removes itself on the first value, so one search gives one answer; clearing
        // searching then lets frames be scanned again.
        search.observe(this) { result ->
            search.removeObservers(this)
            searching = false
            when (result) {
                is Result.Success<*> -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Result.Failure<*> -> {
                    // A DsError with its own message shows that text; any other failure shows the
                    // generic not-found text.
                    val message = (result.failure as? DsError)?.customMessage ?: getString(R.string.login_scan_qr_code_not_found)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        /**
         * Starts the scan; the result is the activity's result code.
         */
        fun scanContract(): ActivityResultContract<Unit?, Int?> = object : ActivityResultContract<Unit?, Int?>() {
            override fun createIntent(context: Context, input: Unit?): Intent =
                Intent(context, LoginQrCodeScanningActivity::class.java)

            // Passes the raw result code, RESULT_OK or RESULT_CANCELED here, since the activity
            // sets no result data.
            override fun parseResult(resultCode: Int, intent: Intent?): Int? = resultCode
        }
    }
}
