/*
 * Builds the merged mapper from a single delegate, added in the package-private constructor that
 * callers inside androidx.databinding reach.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands every layout on to the app's own mapper, which in
 * turn adds the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.garlevio.android.voicestorm.DataBinderMapperImpl());
  }
}
