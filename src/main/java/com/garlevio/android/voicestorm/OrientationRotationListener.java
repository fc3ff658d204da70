/*
 * Turns raw orientation-sensor angles into portrait or landscape, and reports only when the device
 * crosses into another 90-degree sector. onOrientationChanged rounds the angle to the nearest
 * quadrant, remembers it, and calls the listener with a Configuration orientation constant.
 * toConfigurationOrientation converts ActivityInfo screen-orientation values into the same
 * constants, so callers can compare the two.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public class OrientationRotationListener extends OrientationEventListener {

    /**
     * Starts at -1, which no quadrant equals, so the first valid reading always notifies.
     */
    private int lastQuadrant = -1;
    private int currentOrientation = Configuration.ORIENTATION_UNDEFINED;

    private OnRotationChangedListener listener;

    public interface OnRotationChangedListener {
        void onRotationChanged(int deviceOrientation);
    }

    public OrientationRotationListener(Context context, OnRotationChangedListener listener) {
        super(context, SensorManager.SENSOR_DELAY_UI);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Drops out-of-range values, including -1, which the sensor listener reports when the
        // device lies flat.
        if (orientation < 0 || orientation >= 360) {
            return;
        }

        // Adding 45 centres each quadrant on 0, 90, 180 and 270. A reading of 100 gives 145 / 90 =
        // 1, which is landscape. A reading of 350 gives 395 / 90 = 4, and % 4 wraps that to 0,
        // which is portrait.
        int quadrant = (orientation + 45) / 90 % 4;
        if (quadrant != lastQuadrant) {
            lastQuadrant = quadrant;

            // Quadrants 0 and 2 are upright or upside down, and 1 and 3 are on either side. The
            // callback fires on every quadrant change, even when the mapped value stays the same.
            switch (quadrant) {
                case 0:
                    currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case 1:
                    currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case 2:
                    currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case 3:
                    currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                default:
                    currentOrientation = Configuration.ORIENTATION_UNDEFINED;
                    break;
            }
            if (listener != null) {
                listener.onRotationChanged(currentOrientation);
            }
        }
    }

    // Maps an ActivityInfo screen orientation to a Configuration orientation
    public static int toConfigurationOrientation(int screenOrientation) {
        // Values not listed here, such as unspecified or fully sensor-driven orientations, fall
        // through to undefined.
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return Configuration.ORIENTATION_LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return Configuration.ORIENTATION_PORTRAIT;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }
}
