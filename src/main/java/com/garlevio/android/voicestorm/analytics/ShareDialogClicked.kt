/*
 * Event carrying a ClickAction that, unlike ConnectChannelsClicked, may be null.
 */
package com.garlevio.android.voicestorm.analytics

class ShareDialogClicked(val action: ClickAction?) : AnalyticsEvent()
