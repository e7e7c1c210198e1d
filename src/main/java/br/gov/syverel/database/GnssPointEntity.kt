package br.gov.syverel.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "gnss_points") data class GnssPointEntity(@PrimaryKey(autoGenerate = true) val id: Long = 0, val surveyId: Long, val sequence: Int, val latitude: Double, val longitude: Double, val altitudeMeters: Double?, val accuracyMeters: Float, val speedMps: Float?, val bearingDegrees: Float?, val capturedAt: Long, val elapsedRealtimeNanos: Long, val provider: String, val isMock: Boolean, val accepted: Boolean)
