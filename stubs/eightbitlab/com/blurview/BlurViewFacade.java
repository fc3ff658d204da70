// Stand-in for BlurView's eightbitlab.com.blurview.BlurViewFacade (no registry serves BlurView):
// the chain of settings that BlurView.setupWith() hands back.
package eightbitlab.com.blurview;

import androidx.annotation.NonNull;

public interface BlurViewFacade {
    @NonNull
    BlurViewFacade setBlurEnabled(boolean enabled);

    @NonNull
    BlurViewFacade setBlurAutoUpdate(boolean enabled);

    @NonNull
    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);

    @NonNull
    BlurViewFacade setBlurRadius(float radius);

    @NonNull
    BlurViewFacade setBlurAlgorithm(@NonNull BlurAlgorithm algorithm);
}
