/*
 * Holds fixed groups of integer constants as public arrays and has no behaviour of its own; in
 * every group the values appear in ascending order, and some groups hold a single value.
 */
package com.garlevio.android.voicestorm;

/**
 * The class is final and has only static fields, so it cannot be subclassed and is used only
 * through these arrays.
 */
public final class StyleableAttrs {
    public static final int[] styleableGroupA = {16843087};
    /**
     * final fixes only the array reference, so any code can still reassign elements; the ascending
     * order holds only while no caller rewrites them.
     */
    public static final int[] styleableGroupB = {2130968689, 2130968853, 2130968917, 2130969045, 2130969238, 2130969239, 2130969279,
            2130969289, 2130969327};
    public static final int[] styleableGroupC = {2130969101, 2130969273};
    public static final int[] styleableGroupD = {2130968919, 2130969100};
    public static final int[] styleableGroupE = {2130968612, 2130968614};
    public static final int[] styleableGroupF = {16842948, 2130968941, 2130968942, 2130968943};
    public static final int[] styleableGroupG = {2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003,
            2130969004, 2130969005};
    public static final int[] styleableGroupH = {2130969068, 2130969118, 2130969218, 2130969667};
    public static final int[] styleableGroupI = {2130969144, 2130969201};
    public static final int[] styleableGroupJ = {16843017};
    public static final int[] styleableGroupK = {2130969274};
    public static final int[] styleableGroupL = {2130968947, 2130968948, 2130968950};
    public static final int[] styleableGroupM = {2130968949};
    public static final int[] styleableGroupN = {2130968576, 2130968577, 2130968578, 2130968899, 2130968900, 2130968901, 2130968902,
            2130968903, 2130968904, 2130968905, 2130969240, 2130969316, 2130969350, 2130969351};
    public static final int[] styleableGroupO = {2130968616, 2130969083};
    public static final int[] styleableGroupP = {2130969139};
    public static final int[] styleableGroupQ = {2130968714, 2130969093, 2130969099, 2130969498};
    public static final int[] styleableGroupR = {2130968732, 2130968859, 2130969403, 2130969511};
}
