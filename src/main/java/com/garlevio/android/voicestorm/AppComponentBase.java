/*
 * Abstract base for component implementations; declares nothing beyond AppComponent's inject.
 */
package com.garlevio.android.voicestorm;

public abstract class AppComponentBase implements AppComponent {
}
