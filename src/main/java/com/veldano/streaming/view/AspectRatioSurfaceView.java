/*
 * A SurfaceView that sizes itself to the video's aspect ratio while measuring. The ratio comes
 * from the attached stream's video source, inverted when the orientation is off a multiple of 180.
 * With no stream, it comes from the width and height given to getPreviewSurface. Scale mode 0 fits
 * the view inside its bounds and mode 1 fills them; higher modes, or a case with no ratio at all,
 * get the default measure.
 */
package com.veldano.streaming.view;

import android.content.Context;
import android.view.SurfaceView;

import com.veldano.streaming.source.R5VideoSource;

class AspectRatioSurfaceView extends SurfaceView {

    final R5VideoView owner, videoView;
    private R5VideoView attachedView;

    AspectRatioSurfaceView(R5VideoView ownerIn, Context context, R5VideoView v) {
        super(context);
        owner = ownerIn;
        videoView = v;
        attachedView = v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (owner.streamlessSet || attachedView.stream != null) {
            R5VideoSource src = null;
            if (!owner.streamlessSet) {
                src = attachedView.stream.getVideoSource();
                // With a stream attached, the owner's scale is replaced by the stream's scale mode
                // on each measure.
                owner.scale = attachedView.stream.getScaleMode();
            }
            if (owner.scale < 2 && (owner.streamlessSet || src != null)) {
                float aspectRatio;
                if (src != null) {
                    int angle = src.getOrientation();
                    // E.g. a 16:9 source (about 1.78) turned 90 degrees uses about 0.56.
                    if (angle % 180 == 0) {
                        aspectRatio = src.getDisplayAspect();
                    } else {
                        aspectRatio = 1.0f / src.getDisplayAspect();
                    }
                } else {
                    // The preview size from getPreviewSurface; the float cast avoids integer
                    // division.
                    aspectRatio = (float) owner.width / owner.height;
                }
                final float curRatio = ((width * 1.0f) / (height * 1.0f));

                // scale mode 0 fits inside the bounds, 1 fills them
                if ((owner.scale == 0 && curRatio < aspectRatio) || (owner.scale == 1 && curRatio > aspectRatio)) {
                    setMeasuredDimension(width, (int) (width / aspectRatio));
                } else {
                    setMeasuredDimension((int) (height * aspectRatio), height);
                }
                return;
            }
        }
        // Reached for scale modes 2 and up, or when there is neither a stream nor a preview size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
