/*
 * Saves a bitmap as a JPEG in the Pictures directory and reports its FileProvider content URI to
 * the completion. The media scanner is told of the URI before the bytes are written.
 */
package com.garlevio.android.voicestorm.communitycode

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.garlevio.android.voicestorm.submit.SubmitBaseTask
import com.garlevio.android.voicestorm.util.MediaUtils
import java.io.FileOutputStream
import java.io.IOException

class QrImageSaveTask(private val activity: AppCompatActivity, private val bitmap: Bitmap,
                      private val completion: (Uri) -> Unit
) : SubmitBaseTask() {

    @Throws(IOException::class)
    override fun onRun() {
        val file = MediaUtils.createFileInDir(Environment.DIRECTORY_PICTURES, "community-qr-code",
            ".jpeg"
        )
        val fileUri = FileProvider.getUriForFile(activity, MediaUtils.getFileProviderAuthority(),
            file
        )

        MediaUtils.notifyMediaScanner(activity, fileUri)

        val fileOutputStream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()

        // Reached only when writing succeeded; an IOException leaves onRun first, so completion is
        // never called.
        completion(fileUri)
    }
}
