package com.garlevio.android.voicestorm.activity

/**
 * Callback for a selected position index.
 */
interface PositionListener {
    /**
     * Invoked when a position is selected.
     * @param position Integer based on [kotlin.Int]
     */
    fun onPositionSelected(position: Int)
}
