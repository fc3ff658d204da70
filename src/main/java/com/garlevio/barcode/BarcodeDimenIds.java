package com.garlevio.barcode;

/**
 * IDs for resources in this module.
 */
public final class BarcodeDimenIds {

/**
 * Fixed resource id for the small scan padding dimension; keep in step with resources.
 */
public static final int scanPaddingSmall=2131165277;

public static final int scanPaddingLarge=2131165280;}
