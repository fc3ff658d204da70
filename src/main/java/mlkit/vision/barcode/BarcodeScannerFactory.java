/*
 * One factory instance, made when the class loads, is wrapped in COMPONENT. Each create call
 * builds a new scanner and with it a new ML Kit client, which that scanner's close releases.
 */
package mlkit.vision.barcode;

import androidx.annotation.NonNull;

import com.google.firebase.components.Component;

/**
 * Makes the scanner clients that {@link BarcodeScanning} hands out; pass {@link #COMPONENT} to
 * {@link mlkit.common.task.ComponentContainer#initialize} to make it available there.
 */
public class BarcodeScannerFactory {

    @NonNull
    public static final Component<BarcodeScannerFactory> COMPONENT =
            Component.of(new BarcodeScannerFactory(), BarcodeScannerFactory.class);

    /**
     * A scanner with the default options: all formats, the default executor.
     */
    @NonNull
    public BarcodeScanner create() {
        return new BarcodeScannerImpl(new BarcodeScannerOptions.Builder().build());
    }
}
