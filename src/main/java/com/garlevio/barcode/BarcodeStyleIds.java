package com.garlevio.barcode;

/**
 * IDs for resources in this module.
 */
public final class BarcodeStyleIds {

/**
 * Fixed resource id for the scan style; keep in step with the generated resource table.
 */
public static final int scanStyle=2131951685;}
