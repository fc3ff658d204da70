/*
 * Holds a list of conversation summaries with two integer counters, total and next.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversations(
    @JvmField var conversations: MutableList<DsApiConversationSummary>? = null,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0,
)
