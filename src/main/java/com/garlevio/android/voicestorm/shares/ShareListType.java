/*
 * Selects which share data the adapters load, count and bind per row.
 */
package com.garlevio.android.voicestorm.shares;

public enum ShareListType {
  SCHEDULED,
  SHARED,
  APPROVED
}
