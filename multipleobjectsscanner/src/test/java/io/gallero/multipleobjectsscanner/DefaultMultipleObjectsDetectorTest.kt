/*
 * Feeds DefaultMultipleObjectsDetector one synthetic 24x18 frame, first as an ARGB bitmap and then
 * as NV21 bytes, and compares its output with hand-built polygons. The NV21 test reuses one
 * detector, so each setParams changes the allowed ratio range for every later call.
 */
package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sdk.core.contourdetector.DetectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultMultipleObjectsDetectorTest {

    // 24x18: a 5x7 rectangle (ratio 1.5), a 4x4 square (ratio 1), a 2x2 one under 1% of the frame.
    private fun lit(x: Int, y: Int) = x in 1..5 && y in 1..7 || x in 10..13 && y in 6..9 || x in 20..21 && y in 14..15

    /**
     * Groups the flat values into x,y corners and also normalizes them by frame size, e.g. (5,7)
     * in a 24x18 frame gives (0.208, 0.389).
     */
    private fun polygon(w: Int, h: Int, vararg xy: Int) = xy.toList().chunked(2).let { p ->
        Polygon(DetectionStatus.OK, p.map { (x, y) -> Point(x, y) }, p.map { (x, y) -> PointF(x / w.toFloat(), y / h.toFloat()) })
    }

    private val rectangle = polygon(24, 18, 1, 1, 5, 1, 5, 7, 1, 7)
    private val square = polygon(24, 18, 10, 6, 13, 6, 13, 9, 10, 9)
    private val detector = DefaultMultipleObjectsDetector()

    @Test
    fun detectOnBitmapFindsBothAndRotates() {
        val pixels = IntArray(432) { if (lit(it % 24, it / 24)) Color.GREEN else Color.BLUE }
        val bitmap = Bitmap.createBitmap(pixels, 24, 18, Bitmap.Config.ARGB_8888)
        assertEquals(listOf(rectangle, square), detector.detectOnBitmap(bitmap))
        // The rotated frame is 18x24 and pixel (x,y) moves to (17 - y, x), so rectangle corner
        // (1,1) becomes (16,1) and (5,1) becomes (16,5).
        val rotated = listOf(polygon(18, 24, 16, 1, 16, 5, 10, 5, 10, 1), polygon(18, 24, 11, 10, 11, 13, 8, 13, 8, 10))
        assertEquals(rotated, detector.detectOnBitmap(bitmap, -270)) // taken as 90
    }

    @Test
    fun detectOnNV21AppliesParams() {
        assertThrows(IllegalArgumentException::class.java) { MultipleObjectsDetector.Params(1.5f, 1.5f) }
        // The byte -1 is 0xFF, which marks a lit luma pixel. 648 = 24*18*3/2, and every byte past
        // 432 has a row index of 18 or more, so it stays 0.
        val nv21 = ByteArray(648) { if (lit(it % 24, it / 24)) -1 else 0 }
        assertEquals(listOf(rectangle, square), detector.detectOnNV21(nv21, 24, 18, 0))
        detector.setParams(MultipleObjectsDetector.Params(1.2f, 1.8f))
        // The rectangle's ratio 1.5 lies inside 1.2..1.8, while the square's ratio 1 does not.
        assertEquals(listOf(rectangle), detector.detectOnNV21(nv21, 24, 18, 0))
        detector.setParams(MultipleObjectsDetector.Params(1f, 1.2f))
        // The square's ratio 1 passes a lower bound of exactly 1, while the rectangle's 1.5
        // exceeds 1.2.
        assertEquals(listOf(square), detector.detectOnNV21(nv21, 24, 18, 0))
    }
}
