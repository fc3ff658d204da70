package mlkit.vision.barcode;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.m_2;
import com.google.mlkit.vision.barcode.internal.k_2;

public class Barcode
{
    private final k_2 nativeBarcode;
    public Barcode(@NonNull k_2 nativeBarcode)
    {
        m_2.j(nativeBarcode);
        this.nativeBarcode = nativeBarcode;
    }
    @RecentlyNullable
    public Rect getBoundingBox() {
        return this.nativeBarcode.F();
    }

    public int getFormat() {
        int zza = this.nativeBarcode.zza();
        return zza > 4096 ? -1 : (zza == 0 ? -1 : zza);
    }


    @RecentlyNullable
    public String getRawValue() {
        return this.nativeBarcode.a();
    }

    public int getValueType() {
        return this.nativeBarcode.zzb();
    }
}
