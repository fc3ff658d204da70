/*
 * Runs on the thread started by BaseMediaWriter.finish. It reads the raw H.264 and AAC files into
 * mp4parser tracks, builds an MP4 container and writes it to the owner's output path. It then
 * deletes the raw files and has the owner run a media scan. The flags and paths are fixed when the
 * task is built.
 */
package com.veldano.streaming.source;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;
import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

class Mp4MuxTask implements Runnable {

    final BaseMediaWriter owner;
    final boolean hasVideo;
    final boolean hasAudio;

    final String videoPath;
    final String audioPath;


    Mp4MuxTask(BaseMediaWriter writer, boolean v, String vPath, boolean a, String aPath) {
        owner = writer;
        hasVideo = v;
        videoPath = vPath;
        hasAudio = a;
        audioPath = aPath;
    }

    @Override
    public void run() {
        Movie result = new Movie();
        try {
            if (hasVideo) {
                H264TrackImpl videoTrack = new H264TrackImpl(new FileDataSourceImpl(videoPath), "eng",
                        owner.frameRate * 100, 100);
                // The owner's rotation is read when the task runs, not when the task is created.
                final Matrix m = owner.transform;
                videoTrack.getTrackMetaData().setMatrix(m);
                result.addTrack(videoTrack);
            }
            if (hasAudio) {
                result.addTrack(new AACTrackImpl(new FileDataSourceImpl(audioPath)));
            }

            Container out = new DefaultMp4Builder().build(result);
            final String outputPath = owner.getOutputPath();

            FileOutputStream fos = new FileOutputStream(new File(outputPath));
            FileChannel fc = fos.getChannel();
            out.writeContainer(fc);

            fos.close();
            Log.d("R5 Video Writer", "File written");
            // The raw files are deleted only after the MP4 has been written; on an IOException
            // they stay on disk.
            if (hasVideo) {
                new File(videoPath).delete();
            }
            if (hasAudio) {
                new File(audioPath).delete();
            }
        } catch (IOException e) {
            Log.e("R5 Video Writer", "There was a problem writing the file");
            e.printStackTrace();
        }
        // The scan is requested whether or not muxing succeeded.
        owner.scanOutputFile();
    }
}
