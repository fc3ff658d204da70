package com.veldano.streaming.source;

import java.util.Comparator;

/**
 * Comparator ordering float arrays by their fourth element.
 *
 */
final class FloatArrayComparator implements Comparator {

    /**
     * Comparison method used to sort the List of Float Arrays.
     *
     * @param first Float Array 1.
     * @param second Float Array 2.
     * @return The difference of the fourth elements, scaled by 100.
     *
     */
    public int compareFloats(float[] first, float[] second) {
        // The difference is multiplied by 100 and then cut to an int. A difference of 0.004
        // becomes 0.4 and then 0, so such arrays compare as equal.
        return (int)((first[3] - second[3]) * 100.0F);
    }

    /** {@inheritDoc} */
    @Override
    public int compare(Object first, Object second) {
        return this.compareFloats((float[])first, (float[])second);
    }
}
