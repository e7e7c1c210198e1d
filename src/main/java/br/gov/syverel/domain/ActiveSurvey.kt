/*
 * Snapshot of one survey's route, start time, points, distance and occupancy.
 */
package br.gov.syverel.domain

data class ActiveSurvey(
    val id: Long,
    val routeId: Long,
    val startedAt: Long,
    val pointCount: Int,
    val distanceMeters: Double,
    val currentOccupancy: Int,
)
