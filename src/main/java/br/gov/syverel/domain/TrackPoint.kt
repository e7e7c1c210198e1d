/*
 * One recorded position: latitude, longitude and accuracy in meters.
 */
package br.gov.syverel.domain

data class TrackPoint(
    val latitude: Double,
    val longitude: Double,
    val accuracyMeters: Float,
)
