package io.gallero.multipleobjectsscanner.model

import android.graphics.Point
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DetectionStatus

/**
 * Holds one detection status with its polygon given both as integer points and as float points.
 */
data class Polygon(
    val detectionStatus: DetectionStatus,
    val polygon: List<Point>,
    val polygonF: List<PointF>,
)
