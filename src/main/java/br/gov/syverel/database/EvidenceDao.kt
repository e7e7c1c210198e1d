/*
 * Room DAO that inserts a survey's GNSS points, critical points and stops, and reads them back per
 * survey.
 */
package br.gov.syverel.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface EvidenceDao {
    /**
     * Each insert returns the new rowid.
     */
    @Insert suspend fun insert(point: GnssPointEntity): Long
    @Insert suspend fun insert(point: CriticalPointEntity): Long
    @Insert suspend fun insert(stop: StopEntity): Long
    /**
     * Room re-emits the list whenever gnss_points changes, so observers see accepted points in
     * sequence order as they arrive.
     */
    @Query("SELECT * FROM gnss_points WHERE surveyId = :surveyId AND accepted = 1 ORDER BY sequence") fun observeAcceptedPoints(surveyId: Long): Flow<List<GnssPointEntity>>
    @Query("SELECT * FROM gnss_points WHERE surveyId = :surveyId AND accepted = 1 ORDER BY sequence") suspend fun acceptedPoints(surveyId: Long): List<GnssPointEntity>
    @Query("SELECT * FROM critical_points WHERE surveyId = :surveyId ORDER BY id") suspend fun criticalPoints(surveyId: Long): List<CriticalPointEntity>
    @Query("SELECT * FROM stops WHERE surveyId = :surveyId ORDER BY id") suspend fun stops(surveyId: Long): List<StopEntity>
    /**
     * Rejected points count here too, so this gives the highest sequence captured. It is null when
     * the survey has no points yet.
     */
    @Query("SELECT * FROM gnss_points WHERE surveyId = :surveyId ORDER BY sequence DESC LIMIT 1") suspend fun lastPoint(surveyId: Long): GnssPointEntity?
}
