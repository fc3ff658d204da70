/*
 * Returns one cached badge transformation per provider id and enabled pair, and one per text
 * string. Both kinds live in a single static map that is created on the first call to either
 * method. A Pair never equals a String, so provider keys and text keys cannot collide.
 */
package com.garlevio.android.voicestorm.badges;

import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class BadgeTransformations {
    /**
     * Keys are Pair<String, Boolean> for provider badges and the plain String for text badges.
     */
    private static Map<Object, BadgeTransformation> sCache;

    public static BadgeTransformation forProvider(String providerId, boolean enabled) {
        Pair<String, Boolean> key = new Pair<>(providerId, enabled);

        // A newly created map is empty, so the lookup is skipped and a new transformation is
        // built.
        if (sCache == null) {
            sCache = new HashMap<>();
        } else if (sCache.containsKey(key)) {
            BadgeTransformation transform = sCache.get(key);
            // A key mapped to null logs a warning and falls through, so a new transformation
            // replaces the null entry.
            if (transform == null) {
                Log.w("BadgeTransformation", "forProvider: null transformation for provider: " + providerId + " and enabled: " + enabled);
            } else {
                return transform;
            }
        }

        BadgeTransformation.ProviderBadgeTransformation transform = new BadgeTransformation.ProviderBadgeTransformation(providerId, enabled);
        sCache.put(key, transform);
        return transform;
    }

    public static BadgeTransformation forText(String text) {
        if (sCache == null) {
            sCache = new HashMap<>();
        } else if (sCache.containsKey(text)) {
            BadgeTransformation transform = sCache.get(text);
            if (transform == null) {
                Log.w("BadgeTransformation", "forText: null transformation for " + text);
            } else {
                return transform;
            }
        }

        // The text is not checked. A null text gets stored, but drawing it would throw, since
        // drawBadge calls mText.length().
        BadgeTransformation.TextBadgeTransformation transform = new BadgeTransformation.TextBadgeTransformation(text);
        sCache.put(text, transform);
        return transform;
    }
}
