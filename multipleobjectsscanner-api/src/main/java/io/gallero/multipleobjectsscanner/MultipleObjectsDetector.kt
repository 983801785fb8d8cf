package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * Detects multiple objects in an image.
 */
interface MultipleObjectsDetector {

    /**
     * Parameters of the detection.
     */
    data class Params(
        /**
         * Minimum aspect ratio of the object.
         */
        val minAspectRatio: Float = 1.0f,
        /**
         * Maximum aspect ratio of the object.
         */
        val maxAspectRatio: Float = 2.0f
    ) {
        init {
            // Equal bounds are rejected too, so one exact ratio can't be requested; a violation
            // throws IllegalArgumentException when Params is built.
            require(maxAspectRatio > minAspectRatio) {
                "maxAspectRatio must be greater than minAspectRatio"
            }
        }
    }

    /**
     * @param nv21 NV21 image
     * @param width image width in pixels
     * @param height image height in pixels
     * @param orientation image orientation
     * @return list of polygons
     */
    fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>

    /**
     * @param image image
     * @param orientation image orientation
     * @return list of polygons
     */
    fun detectOnBitmap(image: Bitmap, orientation: Int): List<Polygon>

    /**
     * Delegates with orientation 0, so implementers only need to provide the two-argument version.
     */
    fun detectOnBitmap(image: Bitmap): List<Polygon> {
        return detectOnBitmap(image, 0)
    }

    /**
     * @param params parameters of the detection
     */
    fun setParams(params: Params)

}
