/*
 * Room entity for a stop recorded during a survey, linked to its parent survey row by survey_id,
 * holding position, accuracy, passenger counts and an optional note and photo path.
 */
package br.gov.syverel.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import br.gov.syverel.model.StopKind

/**
 * CASCADE deletes a survey's stops along with the survey, and the survey_id index lets that lookup
 * avoid a full table scan.
 */
@Entity(
    tableName = "stops",
    foreignKeys = [
        ForeignKey(
            entity = SurveyEntity::class,
            parentColumns = ["id"],
            childColumns = ["survey_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index(value = ["survey_id"])],
)
/**
 * An id of 0 lets Room assign a new key on insert.
 */
data class StopEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "survey_id") val surveyId: Long,
    val kind: StopKind,
    val latitude: Double,
    val longitude: Double,
    @ColumnInfo(name = "accuracy_meters") val accuracyMeters: Float,
    @ColumnInfo(name = "recorded_at") val recordedAt: Long,
    val boarded: Int,
    val alighted: Int,
    @ColumnInfo(name = "occupancy_after") val occupancyAfter: Int,
    val notes: String?,
    @ColumnInfo(name = "photo_path") val photoPath: String?,
)
