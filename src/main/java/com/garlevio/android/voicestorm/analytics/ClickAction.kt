/*
 * Fixed set of action values that click events such as ConnectChannelsClicked and
 * ShareDialogClicked carry.
 */
package com.garlevio.android.voicestorm.analytics

enum class ClickAction {
    Channel,
    ConnectChannels,
    ScheduledPost,
    FacebookNative,
    AutoQueue,
    Share,
    Schedule,
    Back,
    Add,
    Disconnect,
    Failure,
    Success
}
