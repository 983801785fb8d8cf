/*
 * Implements the detector without doing any work and without a native library: setParams ignores
 * its argument, and both detect methods return an empty list.
 */
package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.model.Polygon

class StubMultipleObjectsDetector : MultipleObjectsDetector {

    override fun setParams(params: MultipleObjectsDetector.Params) {
    }

    override fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> {
        return emptyList()
    }

    override fun detectOnBitmap(image: Bitmap, orientation: Int): List<Polygon> {
        return emptyList()
    }

}
