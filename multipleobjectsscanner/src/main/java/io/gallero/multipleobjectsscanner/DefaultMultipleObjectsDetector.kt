/*
 * Runs multiple-object detection through a native library on NV21 frames or bitmaps and returns
 * the polygons it finds. Each detect call goes through runDisposing. The value its block receives
 * is passed to the native function as the instance pointer, together with the aspect-ratio bounds
 * from the current params. ctor and dtor are native overrides of SelfDisposable members.
 */
package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.multipleobjectsscanner.model.Polygon

class DefaultMultipleObjectsDetector : SelfDisposable(), MultipleObjectsDetector {

    override fun setParams(params: MultipleObjectsDetector.Params) {
        this.params = params
    }

    /**
     * Starts at the defaults 1.0 to 2.0. Each detect call reads it when it runs, so a setParams
     * call only affects later detections.
     */
    private var params = MultipleObjectsDetector.Params()

    companion object {
        // This runs when the class is first initialized, so the library is loaded before any
        // external function here can be called.
        init {
            System.loadLibrary("multipleobjectsscanner")
        }
    }

    override external fun ctor(): Long
    override external fun dtor(coreInstancePtr: Long)

    private external fun detectNV21(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        minAspectRatio: Float,
        maxAspectRatio: Float,
    ): List<Polygon>

    override fun detectOnNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): List<Polygon> {
        return runDisposing {
            detectNV21(it, nv21, width, height, orientation, params.minAspectRatio, params.maxAspectRatio)
        }
    }

    private external fun detectBitmap(
        coreInstancePtr: Long,
        image: Bitmap,
        orientation: Int,
        minAspectRatio: Float,
        maxAspectRatio: Float
    ): List<Polygon>

    override fun detectOnBitmap(
        image: Bitmap,
        orientation: Int
    ): List<Polygon> {
        return runDisposing {
            detectBitmap(it, image, orientation, params.minAspectRatio, params.maxAspectRatio)
        }
    }
}
