/*
 * Wraps a BarcodeSource and forwards the bounding box, raw value and value type from it, while
 * normalizing the format code. The source must be non-null, because checkNotNull throws
 * NullPointerException otherwise.
 */
package mlkit.vision.barcode;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

public class Barcode
{
    private final BarcodeSource nativeBarcode;
    public Barcode(@NonNull BarcodeSource nativeBarcode)
    {
        Preconditions.checkNotNull(nativeBarcode);
        this.nativeBarcode = nativeBarcode;
    }
    @RecentlyNullable
    public Rect getBoundingBox() {
        return this.nativeBarcode.getBoundingBox();
    }

    public int getFormat() {
        int zza = this.nativeBarcode.getFormat();
        // Zero and any code above 4096 both become -1; for example 8192 gives -1, while 256 passes
        // through unchanged.
        return zza > 4096 ? -1 : (zza == 0 ? -1 : zza);
    }


    @RecentlyNullable
    public String getRawValue() {
        return this.nativeBarcode.getRawValue();
    }

    public int getValueType() {
        return this.nativeBarcode.getValueType();
    }
}
