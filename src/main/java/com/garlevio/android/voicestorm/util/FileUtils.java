/*
 * Copies one file's bytes into another by handing both opened streams to ApiUtils.copyStream,
 * logging and rethrowing an IOException and closing both streams whether or not the copy
 * succeeded.
 */
package com.garlevio.android.voicestorm.util;

import android.util.Log;

import com.garlevio.dsapi.rest.ApiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static void copyFile(File inFile, File outFile) throws FileNotFoundException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(inFile);
            out = new FileOutputStream(outFile);
            ApiUtils.copyStream(in, out);
        } catch (IOException e) {
            Log.e(TAG, "onCreate: java.io.IOException", e);
            throw e;
        } finally {
            // Runs even when opening outFile throws, so the input stream still gets closed;
            // closeSafely skips an out that was never assigned.
            MediaUtils.closeSafely(in);
            MediaUtils.closeSafely(out);
        }
    }
}
