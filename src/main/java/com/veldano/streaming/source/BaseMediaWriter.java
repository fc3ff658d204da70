/*
 * Buffers an encoded stream into raw H.264 and AAC files in the app's private files directory,
 * then hands them to a background Mp4MuxTask that combines them into one MP4. Packet groups are
 * joined and passed to writeVideo or writeAudio, which open their files lazily under the current
 * indexed name; the video file first raises the index until neither raw name is taken. On each key
 * frame, free space is checked against the bytes written plus the largest burst seen between
 * checks, and running short calls finish. finish closes the streams and starts muxing, and runs at
 * most once, after which all writes are dropped.
 */
package com.veldano.streaming.source;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.googlecode.mp4parser.util.Matrix;
import com.veldano.streaming.media.IDataSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class BaseMediaWriter {

    private static final String LOG_TAG = "R5 Video Writer";
    private static final String VIDEO_EXT = ".h264";
    private static final String AUDIO_EXT = ".aac";
    private static final String MP4_EXT = ".mp4";

    /**
     * Track transforms for the four right-angle rotations; only their first four values differ.
     */
    private static final Matrix ROTATE_0 = new Matrix(1, 0, 0, 1, 0, 0, 1, 0, 0); //no rotation
    private static final Matrix ROTATE_180 = new Matrix(-1, 0, 0, -1, 0, 0, 1, 0, 0);
    private static final Matrix ROTATE_90 = new Matrix(0, 1, -1, 0, 0, 0, 1, 0, 0);
    private static final Matrix ROTATE_270 = new Matrix(0, -1, 1, 0, 0, 0, 1, 0, 0);

    /**
     * Stays a 180 degree turn until setRotation changes it; Mp4MuxTask reads it when it builds the
     * video track.
     */
    Matrix transform = ROTATE_180;

    protected String outputPath, baseName;
    /**
     * Mp4MuxTask uses this to derive the video track timing.
     */
    int frameRate = 15;
    /**
     * While true, writeAudio drops its data; writeVideo clears it whenever it opens a new video
     * file.
     */
    boolean audioBlocked = false;
    private File filesDir;
    /**
     * Appended to both raw file names by indexedName, and raised by writeVideo until neither raw
     * name exists.
     */
    private int fileIndex = 0;
    private FileOutputStream videoStream, audioStream;
    /**
     * totalBytes counts every byte written, bytesSinceCheck those since the last free-space check,
     * and peakBytesPerCheck the largest such interval so far.
     */
    protected long totalBytes = 0;
    protected int bytesSinceCheck = 0;
    private float peakBytesPerCheck = 0;
    private boolean finished = false;
    private Context context;

    /**
     * The base name drops leading slashes and everything from the first dot, e.g.
     * "/clips/take.mp4" becomes "clips/take". With no dot, or a dot at index 0, the whole string
     * is kept, leading slashes included. The name must hold a character other than '/', or charAt
     * runs past its end.
     */
    BaseMediaWriter(Context context, String fileNameBase) {
        this.context = context;
        int extIndex = fileNameBase.indexOf(".");
        int startInd = 0;
        while (fileNameBase.charAt(startInd) == '/') {
            startInd++;
        }
        baseName = extIndex > 0 ? fileNameBase.substring(startInd, extIndex) : fileNameBase;
        filesDir = context.getFilesDir();
    }

    /**
     * Folds the interval count into the peak and resets it, then compares free space to totalBytes
     * plus that peak. E.g. 40 MB written, a 2 MB peak and 41 MB free gives 41 < 42, so the writer
     * finishes and false is returned.
     */
    private boolean hasFreeSpace() {
        if (finished) {
            return false;
        }
        if (bytesSinceCheck > peakBytesPerCheck) {
            peakBytesPerCheck = bytesSinceCheck;
        }
        bytesSinceCheck = 0;
        StatFs stat = new StatFs(filesDir.getAbsolutePath());
        // Both factors are widened to long before multiplying, so large volumes cannot overflow
        // int.
        long sdAvailSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        if (sdAvailSize < totalBytes + peakBytesPerCheck) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    /**
     * E.g. base name "clips/take" with index 2 gives "<filesDir>/take(2).h264" for ".h264".
     */
    protected String getFilePath(String ext) {
        return filesDir.getAbsolutePath() + '/' + indexedName() + ext;
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // The flags are captured before the streams are closed and nulled, and they decide which
        // tracks get muxed.
        final boolean hasVideo = videoStream != null,
                hasAudio = audioStream != null;

        Log.d(LOG_TAG, "Writing final file to " + getOutputPath() + "; with video? " + hasVideo +
                ", with audio?" + hasAudio + ", with size? " + totalBytes);

        // Nothing was ever opened, so there is nothing to close or mux.
        if (!hasVideo && !hasAudio) {
            return;
        }

        try {
            if (hasVideo) {
                videoStream.close();
                videoStream = null;
            }
            if (hasAudio) {
                audioStream.close();
                audioStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Files were opened but never received data, so no MP4 is built and the raw files stay in
        // place.
        if (totalBytes < 1) {
            return;
        }

        final String videoPath = hasVideo ? getFilePath(VIDEO_EXT) : "",
                audioPath = hasAudio ? getFilePath(AUDIO_EXT) : "";

        Log.d(LOG_TAG, "Writing from: " + videoPath + ", " + audioPath);

        // Muxing runs on its own thread so the caller is not blocked; the paths are fixed now,
        // with the current index.
        new Thread(new Mp4MuxTask(this, hasVideo, videoPath, hasAudio, audioPath)).start();
    }

    /**
     * Stops writing; for this writer that is finish().
     */
    public void stopWriting() {
        finish();
    }

    /**
     * Angles that are not multiples of 90 get no rotation. Others are brought into 0 to 360, e.g.
     * -90 becomes 270 and 450 becomes 90; 0 and 360 both fall to the default.
     */
    public void setRotation(int angleDegrees) {
        if (angleDegrees % 90 != 0) {
            transform = ROTATE_0;
        } else {
            while (angleDegrees < 0) {
                angleDegrees += 360;
            }
            while (angleDegrees > 360) {
                angleDegrees -= 360;
            }
            switch (angleDegrees) {
                case 90:
                    transform = ROTATE_90;
                    break;
                case 180:
                    transform = ROTATE_180;
                    break;
                case 270:
                    transform = ROTATE_270;
                    break;
                default:
                    transform = ROTATE_0;
            }
        }
    }

    /**
     * Copies the group's packet payloads, in list order, into one buffer, so the group goes
     * through writeVideo as one write carrying the group's key-frame flag.
     */
    public void writeVideoGroup(IDataSink.PacketDataGroup g) {
        int newLen = 0;
        for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets) {
            newLen += pd.outData.length;
        }
        byte[] b = new byte[newLen];
        int offset = 0;
        for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets) {
            System.arraycopy(pd.outData, 0, b, offset, pd.outData.length);
            offset += pd.outData.length;
        }
        writeVideo(b, g.isKeyFrame());
    }

    /**
     * Audio never triggers a free-space check; only video key frames do. If the file cannot be
     * opened, the data is dropped and the next call tries again.
     */
    void writeAudio(byte[] data) {
        if (finished || audioBlocked) {
            return;
        }
        if (audioStream == null) {
            try {
                audioStream = new FileOutputStream(new File(getFilePath(AUDIO_EXT)));
                Log.d(LOG_TAG, "Created audio file to: " + getFilePath(AUDIO_EXT));
            } catch (IOException e) {
                Log.e(LOG_TAG, "There was a problem creating an audio file output");
                e.printStackTrace();
                return;
            }
        }
        try {
            audioStream.write(data);
            totalBytes += data.length;
            bytesSinceCheck += data.length;
        } catch (IOException e) {
            Log.e(LOG_TAG, "There was a problem writing audio data");
            e.printStackTrace();
        }
    }

    void writeVideo(byte[] data, boolean keyFrame) {
        if (finished) {
            return;
        }
        // Space is checked only at key frames; when it runs short, finish has already run and this
        // frame is dropped.
        if (keyFrame && !hasFreeSpace()) {
            return;
        }
        if (videoStream == null) {
            // E.g. if "take(0).h264" or "take(0).aac" exists, index 1 is tried next, and so on.
            while (fileExists(VIDEO_EXT) || fileExists(AUDIO_EXT)) {
                fileIndex++;
            }
            audioBlocked = false;
            try {
                videoStream = new FileOutputStream(new File(getFilePath(VIDEO_EXT)));
                Log.d(LOG_TAG, "Created video file to: " + getFilePath(VIDEO_EXT));
            } catch (IOException e) {
                Log.e(LOG_TAG, "There was a problem creating a video file output");
                e.printStackTrace();
                return;
            }
        }
        try {
            videoStream.write(data);
            totalBytes += data.length;
            bytesSinceCheck += data.length;
        } catch (IOException e) {
            Log.e(LOG_TAG, "There was a problem writing video data");
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the part after the last slash, e.g. "clips/take" with index 0 becomes "take(0)".
     */
    protected String indexedName() {
        int lastSlash = baseName.lastIndexOf('/');
        return baseName.substring(lastSlash + 1) + '(' + fileIndex + ')';
    }

    public void writeAudioGroup(IDataSink.PacketDataGroup g) {
        int newLen = 0;
        for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets) {
            newLen += pd.outData.length;
        }
        byte[] b = new byte[newLen];
        int offset = 0;
        for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets) {
            System.arraycopy(pd.outData, 0, b, offset, pd.outData.length);
            offset += pd.outData.length;
        }
        writeAudio(b);
    }

    protected boolean fileExists(String ext) {
        return (new File(getFilePath(ext)).exists());
    }

    /**
     * A path that is already set is returned as is. Otherwise the path is built under the public
     * Movies directory from the base name, and the result is stored for later calls and for
     * scanOutputFile.
     */
    protected String getOutputPath() {
        if (outputPath != null && !outputPath.isEmpty()) {
            Log.d(LOG_TAG, "Setting video output path to: " + outputPath);
            return outputPath;
        }
        // otherwise generate a standard path

        StringBuilder path = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        //make sure there is a directory for this file
        int lastSlash = baseName.lastIndexOf('/');
        // Subfolders in the base name are created under Movies; a slash at index 0 creates none.
        if (lastSlash > 0) {
            String dirPath = path + "/" + baseName.substring(0, lastSlash);
            File dir = new File(dirPath);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        path.append('/').append(baseName);
        // If "take.mp4" exists, "take(1).mp4", "take(2).mp4" and so on are tried until a free name
        // is found.
        if ((new File(path.toString() + MP4_EXT)).exists()) {
            int i = 1;
            while ((new File(path.toString() + '(' + i + ')' + MP4_EXT)).exists()) {
                i++;
            }
            path.append('(').append(i).append(')');
        }
        outputPath = path.append(MP4_EXT).toString();
        Log.d(LOG_TAG, "Setting video output path to: " + outputPath);
        return outputPath;
    }

    /**
     * Has the media scanner index the stored output path, which getOutputPath must have set first.
     */
    protected void scanOutputFile() {
        MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, null);
    }

}
