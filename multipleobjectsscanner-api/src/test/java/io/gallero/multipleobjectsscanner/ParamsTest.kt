/*
 * Checks that MultipleObjectsDetector.Params throws when both ratios are equal and accepts a pair
 * where the second is larger.
 */
package io.gallero.multipleobjectsscanner

import org.junit.Assert.assertThrows
import org.junit.Test

class ParamsTest {

    @Test
    fun rejectsMaxNotAboveMin() {
        assertThrows(IllegalArgumentException::class.java) { MultipleObjectsDetector.Params(1.5f, 1.5f) }
        // There is no assertion here; the test passes as long as this construction does not throw.
        MultipleObjectsDetector.Params(1.2f, 1.8f)
    }
}
