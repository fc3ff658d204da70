/*
 * Returns a BarcodeScanner by fetching BarcodeScannerFactory from the shared ComponentContainer
 * and calling create.
 */
package mlkit.vision.barcode;

import androidx.annotation.NonNull;

import mlkit.common.task.ComponentContainer;

public class BarcodeScanning     {
    @NonNull
    public static BarcodeScanner getClient() {
        return ComponentContainer.getInstance().get(BarcodeScannerFactory.class).create();
    }
}
