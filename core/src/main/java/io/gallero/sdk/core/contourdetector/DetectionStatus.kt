/*
 * The status carried by each detected polygon; OK is its only value.
 */
package io.gallero.sdk.core.contourdetector

enum class DetectionStatus {
    OK,
}
