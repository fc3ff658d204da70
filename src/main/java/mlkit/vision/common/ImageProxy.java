/*
 * Package-private type that VisionImage asks for a media Image and its planes.
 */
package mlkit.vision.common;

import android.media.Image;

import androidx.annotation.RequiresApi;

final class ImageProxy {

    @RequiresApi(19)
    final Image.Plane[] getPlanes() {
        throw null;
    }

    final Image getImage() {
        throw null;
    }
}
