/*
 * Event recording a title, its length, and a start index with range length.
 */
package com.garlevio.android.voicestorm.analytics

class SearchPostsCaughtException(val title:String, val titleLength:Int, val startIndex:Int, val rangeLength:Int) : AnalyticsEvent()
