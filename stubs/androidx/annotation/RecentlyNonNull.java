// Stands in for androidx.annotation.RecentlyNonNull of the Android SDK's android.jar, which no
// registry serves (Robolectric's android-all lacks it): the same annotation, for compiling.
package androidx.annotation;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.CLASS;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

/**
 * Marks an element as never null, a marking that was added recently.
 */
@Retention(CLASS)
@Target({METHOD, PARAMETER, FIELD})
public @interface RecentlyNonNull {
}
