/*
 * Plain enumeration of model categories with no fields or behaviour beyond its constants.
 */
package mlkit.common.task;

import androidx.annotation.RecentlyNonNull;

public enum  ModelType {
    @RecentlyNonNull
    UNKNOWN,
    @RecentlyNonNull
    BASE,
    @RecentlyNonNull
    TRANSLATE,
    @RecentlyNonNull
    ENTITY_EXTRACTION,
    @RecentlyNonNull
    CUSTOM,
    @RecentlyNonNull
    DIGITAL_INK
}
