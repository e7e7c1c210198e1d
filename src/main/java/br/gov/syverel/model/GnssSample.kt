/*
 * Holds one position fix: coordinates, accuracy, optional altitude, speed and bearing, wall-clock
 * and elapsed-realtime capture times, provider and mock flag.
 */
package br.gov.syverel.model

data class GnssSample(
    val latitude: Double,
    val longitude: Double,
    val altitudeMeters: Double?,
    val accuracyMeters: Float,
    val speedMps: Float?,
    val bearingDegrees: Float?,
    val capturedAtEpochMs: Long,
    val elapsedRealtimeNanos: Long,
    val provider: String,
    val isMock: Boolean,
)
