/*
 * Counts a broadcast's engagement: views, read confirmations, email and mobile sends and opens,
 * email clicks, post views and shares with their unique counts, document downloads and chatter
 * opens, each a Long starting at zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastStats(
    @JvmField var views: Long = 0,
    @JvmField var readConfirmations: Long = 0,
    @JvmField var totalEmailSent: Long = 0,
    @JvmField var totalEmailOpens: Long = 0,
    @JvmField var totalEmailClicks: Long = 0,
    @JvmField var totalMobileSent: Long = 0,
    @JvmField var totalMobileOpens: Long = 0,
    @JvmField var postViews: Long = 0,
    @JvmField var uniquePostViews: Long = 0,
    @JvmField var postShares: Long = 0,
    @JvmField var uniquePostShares: Long = 0,
    @JvmField var documentDownloads: Long = 0,
    @JvmField var chatterOpens: Long = 0,
)
