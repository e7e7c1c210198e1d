/*
 * Declares the route table operations: a single insert that fails on conflict and returns the new
 * id, a replacing bulk upsert, a summary stream ordered by code, and a lookup by id.
 */
package br.gov.syverel.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao interface RouteDao {
    @Insert(onConflict = OnConflictStrategy.ABORT) suspend fun insert(route: RouteEntity): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(routes: List<RouteEntity>)
    @Query("SELECT id, code, name, destination FROM routes ORDER BY code") fun observeAll(): Flow<List<RouteSummaryRow>>
    @Query("SELECT * FROM routes WHERE id=?") suspend fun byId(id: Long): RouteEntity?
}
