/*
 * Builds community QR codes and hands their saving off to a background job. Name and URL are read
 * from DsApiSettings once, at construction, and init renders a 512-pixel code of the URL; each
 * generateQrCode call overwrites that cached bitmap. shareQrCode only queues a QrImageSaveTask, so
 * completion runs later, from that task.
 */
package com.garlevio.android.voicestorm.communitycode

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.rest.DsApiSettings
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.HashMap

class CommunityQrViewModel : ViewModel() {

    val communityName = DsApiSettings.getInstance().communityBasicInfo.name
    private val shareUrl = DsApiSettings.getInstance().apiRootUrl
    private lateinit var qrCodeBitmap: Bitmap

    init {
        qrCodeBitmap = generateQrCode()
    }

    fun generateQrCode(
        content: String = shareUrl,
        size: Int = 512
    ): Bitmap {
        val hints = HashMap<EncodeHintType, Any>()
        // The quiet zone around the code is one module wide.
        hints[EncodeHintType.MARGIN] = 1

        val bitMatrix = QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            size,
            size,
            hints
        )

        // RGB_565 uses two bytes per pixel, so the default 512 size takes 524,288 bytes.
        val bitmap = createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // The matrix is already scaled to size by encode, so each pixel maps straight to
                // one matrix cell.
                bitmap[x, y] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        qrCodeBitmap = bitmap
        return bitmap
    }

    fun shareQrCode(activity: AppCompatActivity, bitmap: Bitmap, completion: (fileUri: Uri) -> Unit) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(QrImageSaveTask(activity, bitmap, completion))
    }
}
