/*
 * Implements FrameData and is built from a frame ByteBuffer and its FrameMetadata.
 */
package com.garlevio.barcode

import com.garlevio.barcode.camera.FrameMetadata
import java.nio.ByteBuffer

class BarcodeFrame(
    frameByteBuffer: ByteBuffer,
    frameMetadata: FrameMetadata,
) : FrameData
