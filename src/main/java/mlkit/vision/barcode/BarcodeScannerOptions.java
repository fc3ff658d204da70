/*
 * Value object holding a barcode format value and an optional executor, compared and hashed by
 * both fields. Options come from Builder.build, which passes the builder's fields and a null tag
 * to the package-private constructor.
 */
package mlkit.vision.barcode;

import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions
{
    private final int formats;

    private final Executor executor;


    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions options = (BarcodeScannerOptions) o;
        // Objects.equal handles null executors, so two options that both lack an executor compare
        // equal when their formats match.
        if (this.formats != options.formats || !Objects.equal(this.executor, options.executor)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal options always get equal hash
        // codes.
        return Objects.hashCode(this.formats, this.executor);
    }

    BarcodeScannerOptions(int formats, Executor executor, ScannerOptionsTag tag) {
        this.formats=formats;
        this.executor=executor;
    }

    public final int getFormats() {

        return formats;
    }

    @RecentlyNullable
    public final Executor getExecutor() {
        return executor;
    }

    public static class Builder {
        /**
         * Starts at 0, and the executor starts null, so a fresh builder yields options with those
         * values.
         */
        private int formats = 0;

        private Executor executor;


        @NonNull
        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats, executor, null);
        }
    }
}
