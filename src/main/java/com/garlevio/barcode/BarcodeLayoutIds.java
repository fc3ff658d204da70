package com.garlevio.barcode;

/**
 * IDs for resources in this module.
 */
public final class BarcodeLayoutIds {

/**
 * Fixed resource id for the scan activity layout; keep in step with the generated resource table.
 */
public static final int scanActivityLayout=2131558429;}
