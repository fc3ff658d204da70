package com.garlevio.barcode;

/**
 * IDs for resources in this module.
 */
public final class BarcodeDrawableIds {

/**
 * Fixed resource id for the scan icon drawable; keep in step with the generated resource table.
 */
public static final int scanIcon=2130837504;}
