/*
 * Carries one detection result: its status plus the same kind of point list as integer and float
 * coordinates.
 */
package io.gallero.multipleobjectsscanner.model

import android.graphics.Point
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DetectionStatus

data class Polygon(
    val detectionStatus: DetectionStatus,
    val polygon: List<Point>,
    val polygonF: List<PointF>
)
