/*
 * Holds a TextView, its text and the offset and lengths of one change; isEmptyChanged defaults to
 * true when the text is empty or its length equals the current minus the old changed length.
 */
package com.garlevio.dscore.ui.viewhelpers

import android.widget.TextView

data class TextChangesHelper<T : TextView>(val view: T, val text: CharSequence, val startChangedTextOffset: Int, val oldChangedTextLength: Int, val currentChangedTextLength: Int, val isEmptyChanged: Boolean = (text.isEmpty() || text.length == currentChangedTextLength - oldChangedTextLength) )
