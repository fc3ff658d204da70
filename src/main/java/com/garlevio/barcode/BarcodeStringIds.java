package com.garlevio.barcode;

/**
 * IDs for resources in this module.
 */
public final class BarcodeStringIds {

/**
 * Fixed resource id for the scan hint string; keep in step with the generated resource table.
 */
public static final int scanHintText=2131099690;

public static final int scanErrorText=2131099691;}
