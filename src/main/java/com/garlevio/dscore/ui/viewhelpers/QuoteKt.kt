package com.garlevio.dscore.ui.viewhelpers

/**
 * Wrap any string in quotation marks; `null` gives the unquoted text `null`.
 **/
fun CharSequence?.quote(): CharSequence {
  // A null receiver yields the bare text null, so callers can tell it apart from a quoted string.
  return if (this == null) "null" else "\"$this\""
}
