/*
 * One row of the surveys table: a survey on a route with its status, start and optional end times,
 * point and distance totals and current occupancy.
 */
package br.gov.syverel.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import br.gov.syverel.model.SurveyStatus

@Entity(tableName = "surveys")
data class SurveyEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val routeId: Long,
    val operatorName: String,
    val status: SurveyStatus,
    val startedAt: Long,
    val endedAt: Long? = null,
    val distanceMeters: Double = 0.0,
    val pointCount: Int = 0,
    val rejectedPointCount: Int = 0,
    val currentOccupancy: Int = 0
)
