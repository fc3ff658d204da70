package com.garlevio.barcode

/**
 * Representation of a full input frame buffer, with any required metadata.
 */
interface FrameData
