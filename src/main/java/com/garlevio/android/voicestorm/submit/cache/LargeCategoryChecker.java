/*
 * Decides whether to show a large-category warning: updateWarning sets the public
 * largeCategoryWarning flag, and execute drops the singleton so a later getInstance starts over.
 */
package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCount;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

public class LargeCategoryChecker extends PendingActionBase {
    private static final int Threshold = 5000;
    private static LargeCategoryChecker instance = null;

    public static LargeCategoryChecker getInstance() {
        if (null == instance) {
            instance = new LargeCategoryChecker();
        }
        return instance;
    }

    public boolean largeCategoryWarning;

    /**
     * Sums totals over all map entries, returning true once the running sum passes the threshold:
     * 3000 and 2500 give 5500 > 5000, true, while exactly 5000 gives false.
     */
    private boolean exceedsThreshold(DsApiCategorySubCounts counts, int threshold) {
        int total = 0;
        for (DsApiCategorySubCount count : counts.counts.values()) {
            total += count.total;
            if (total > threshold) {
                return true;
            }
        }

        return total > threshold;
    }

    @Override
    public void execute() {
        instance = null;
    }

    public void updateWarning(DsApiCategorySubCounts counts) {
        // The flag comes from the first entry in the map's iteration order; an empty map makes
        // next() throw NoSuchElementException.
        if ( counts.counts.entrySet().iterator().next().getValue().showLargeCategoryWarning ) {
            largeCategoryWarning = exceedsThreshold(counts, Threshold);
        } else {
            largeCategoryWarning = false;
        }
    }
}
