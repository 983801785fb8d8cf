/*
 * Declares the detector contract: aspect-ratio bounds set through setParams, then detection on an
 * NV21 frame or a bitmap, each returning a list of polygons.
 */
package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.model.Polygon

interface MultipleObjectsDetector {

    fun setParams(params: Params)

    data class Params(
        val minAspectRatio: Float = 1.0f,
        val maxAspectRatio: Float = 2.0f,
    ) {
        init {
            // Equal bounds are rejected as well, so Params(2f, 2f) throws
            // IllegalArgumentException.
            require(maxAspectRatio > minAspectRatio) { "maxAspectRatio must be greater than minAspectRatio" }
        }
    }

    /**
     * Frame bytes are in YUV NV21 image layout (YYYYYY VUVU).
     */
    fun detectOnNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): List<Polygon>

    fun detectOnBitmap(image: Bitmap, orientation: Int): List<Polygon>

    /**
     * This overload passes orientation 0.
     */
    fun detectOnBitmap(image: Bitmap): List<Polygon> = detectOnBitmap(image, 0)
}
