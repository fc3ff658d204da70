package mlkit.vision.barcode;

/**
 * Marker type taken by the {@link BarcodeScannerOptions} constructor.
 */
public final class ScannerOptionsTag {
}
