/*
 * Room DAO that reads and updates survey rows. active and observeActive run the same query, and
 * LIMIT 1 returns one row even if several are ACTIVE. addPoint adds to the counters in a single
 * UPDATE, so point_count 4 becomes 5 without reading the row first.
 */
package br.gov.syverel.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SurveyDao {

    /**
     * ABORT makes a conflicting insert throw, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(survey: SurveyEntity): Long

    @Query("SELECT * FROM surveys WHERE id = :id")
    suspend fun byId(id: Long): SurveyEntity?

    @Query("SELECT * FROM surveys WHERE status = 'ACTIVE' LIMIT 1")
    suspend fun active(): ActiveSurveyRow?

    @Query("SELECT * FROM surveys WHERE status = 'ACTIVE' LIMIT 1")
    fun observeActive(): Flow<ActiveSurveyRow?>

    /** Atualiza contadores incrementais. */
    @Query("UPDATE surveys SET point_count = point_count + 1, rejected_points = rejected_points + :rejected, distance_meters = distance_meters + :distance WHERE id = :id")
    suspend fun addPoint(id: Long, rejected: Int, distance: Double)

    @Query("UPDATE surveys SET occupancy = :occupancy WHERE id = :id")
    suspend fun setOccupancy(id: Long, occupancy: Int)

    /**
     * Returns the count of updated rows, so 0 means no survey has that id.
     */
    @Query("UPDATE surveys SET status = 'FINISHED', ended_at = :endedAt WHERE id = :id")
    suspend fun finish(id: Long, endedAt: Long): Int
}
