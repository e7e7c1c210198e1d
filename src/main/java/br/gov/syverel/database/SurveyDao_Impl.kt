/*
 * Implements SurveyDao over the `surveys` table: each call prepares one SQL statement on a
 * connection from performSuspending or createFlow, binds its arguments, steps it and closes it in
 * a finally block. Inserts go through one shared insert adapter, and the updates change counters,
 * status or occupancy in place. Reads map columns back into SurveyEntity or ActiveSurveyRow.
 * Status crosses the shared DbConverters in insert and byId, but the queries and updates compare
 * against the literal texts 'ACTIVE' and 'COMPLETED'. observeActive re-runs its query whenever the
 * surveys table changes.
 */
package br.gov.syverel.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.gov.syverel.model.SurveyStatus
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SurveyDao_Impl(
  __db: RoomDatabase,
) : SurveyDao {
  /**
   * Set once in init; every statement and flow in this class runs against this database.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every insert call.
   */
  private val __insertAdapterOfSurveyEntity: EntityInsertAdapter<SurveyEntity>

  /**
   * Maps SurveyStatus to and from the text in the status column; insert binding and byId reading
   * share this instance.
   */
  private val __dbConverters: DbConverters = DbConverters()
  init {
    this.__db = __db
    this.__insertAdapterOfSurveyEntity = object : EntityInsertAdapter<SurveyEntity>() {
      // INSERT OR ABORT makes a conflicting row fail rather than replace the existing one.
      // nullif(?, 0) turns id 0 into NULL so SQLite assigns a new id: id 0 gives a fresh id, while
      // id 7 is stored as 7 and aborts if row 7 already exists.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `surveys` (`id`,`routeId`,`operatorName`,`status`,`startedAt`,`endedAt`,`distanceMeters`,`pointCount`,`rejectedPointCount`,`currentOccupancy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Parameters 1 to 10 follow the column list in createQuery, so changing one order means
      // changing the other.
      protected override fun bind(statement: SQLiteStatement, entity: SurveyEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.routeId)
        statement.bindText(3, entity.operatorName)
        val _tmp: String = __dbConverters.status(entity.status)
        statement.bindText(4, _tmp)
        statement.bindLong(5, entity.startedAt)
        // A survey with no end time is stored as SQL NULL, not as 0.
        val _tmpEndedAt: Long? = entity.endedAt
        if (_tmpEndedAt == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpEndedAt)
        }
        statement.bindDouble(7, entity.distanceMeters)
        // SQLite integers are bound as Long, so the Int counters are widened here.
        statement.bindLong(8, entity.pointCount.toLong())
        statement.bindLong(9, entity.rejectedPointCount.toLong())
        statement.bindLong(10, entity.currentOccupancy.toLong())
      }
    }
  }

  public override suspend fun insert(survey: SurveyEntity): Long {
    // Runs as a write inside a transaction and returns the id SQLite gave the new row.
    return performSuspending(__db, false, true) { _connection ->
      val _result: Long = __insertAdapterOfSurveyEntity.insertAndReturnId(_connection, survey)
      _result
    }
  }

  /**
   * Emits the newest ACTIVE survey, or null when there is none, and emits again after each change
   * to the surveys table.
   */
  public override fun observeActive(): Flow<ActiveSurveyRow?> {
    val _sql: String =
        "SELECT id, routeId, startedAt, pointCount, distanceMeters, currentOccupancy FROM surveys WHERE status='ACTIVE' ORDER BY startedAt DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("surveys")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // These indexes are positions in the SELECT list above, so reordering that list means
        // reordering them.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfRouteId: Int = 1
        val _columnIndexOfStartedAt: Int = 2
        val _columnIndexOfPointCount: Int = 3
        val _columnIndexOfDistanceMeters: Int = 4
        val _columnIndexOfCurrentOccupancy: Int = 5
        val _result: ActiveSurveyRow?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRouteId: Long
          _tmpRouteId = _stmt.getLong(_columnIndexOfRouteId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpPointCount: Int
          // toInt keeps only the low 32 bits of a stored value that does not fit in an Int.
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          val _tmpDistanceMeters: Double
          _tmpDistanceMeters = _stmt.getDouble(_columnIndexOfDistanceMeters)
          val _tmpCurrentOccupancy: Int
          _tmpCurrentOccupancy = _stmt.getLong(_columnIndexOfCurrentOccupancy).toInt()
          _result =
              ActiveSurveyRow(_tmpId,_tmpRouteId,_tmpStartedAt,_tmpPointCount,_tmpDistanceMeters,_tmpCurrentOccupancy)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as observeActive, but read once, read-only and outside a transaction.
   */
  public override suspend fun active(): ActiveSurveyRow? {
    val _sql: String =
        "SELECT id, routeId, startedAt, pointCount, distanceMeters, currentOccupancy FROM surveys WHERE status='ACTIVE' ORDER BY startedAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = 0
        val _columnIndexOfRouteId: Int = 1
        val _columnIndexOfStartedAt: Int = 2
        val _columnIndexOfPointCount: Int = 3
        val _columnIndexOfDistanceMeters: Int = 4
        val _columnIndexOfCurrentOccupancy: Int = 5
        val _result: ActiveSurveyRow?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRouteId: Long
          _tmpRouteId = _stmt.getLong(_columnIndexOfRouteId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          val _tmpDistanceMeters: Double
          _tmpDistanceMeters = _stmt.getDouble(_columnIndexOfDistanceMeters)
          val _tmpCurrentOccupancy: Int
          _tmpCurrentOccupancy = _stmt.getLong(_columnIndexOfCurrentOccupancy).toInt()
          _result =
              ActiveSurveyRow(_tmpId,_tmpRouteId,_tmpStartedAt,_tmpPointCount,_tmpDistanceMeters,_tmpCurrentOccupancy)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * SELECT * gives no fixed column order, so each column is found by name, and
   * getColumnIndexOrThrow throws if one is absent. Returns null when no row has this id.
   */
  public override suspend fun byId(id: Long): SurveyEntity? {
    val _sql: String = "SELECT * FROM surveys WHERE id=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRouteId: Int = getColumnIndexOrThrow(_stmt, "routeId")
        val _columnIndexOfOperatorName: Int = getColumnIndexOrThrow(_stmt, "operatorName")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "endedAt")
        val _columnIndexOfDistanceMeters: Int = getColumnIndexOrThrow(_stmt, "distanceMeters")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfRejectedPointCount: Int = getColumnIndexOrThrow(_stmt,
            "rejectedPointCount")
        val _columnIndexOfCurrentOccupancy: Int = getColumnIndexOrThrow(_stmt, "currentOccupancy")
        val _result: SurveyEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRouteId: Long
          _tmpRouteId = _stmt.getLong(_columnIndexOfRouteId)
          val _tmpOperatorName: String
          _tmpOperatorName = _stmt.getText(_columnIndexOfOperatorName)
          val _tmpStatus: SurveyStatus
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStatus)
          // Turns the stored text back into SurveyStatus with the converter used when binding on
          // insert.
          _tmpStatus = __dbConverters.status(_tmp)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpEndedAt: Long?
          if (_stmt.isNull(_columnIndexOfEndedAt)) {
            _tmpEndedAt = null
          } else {
            _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          }
          val _tmpDistanceMeters: Double
          _tmpDistanceMeters = _stmt.getDouble(_columnIndexOfDistanceMeters)
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          val _tmpRejectedPointCount: Int
          _tmpRejectedPointCount = _stmt.getLong(_columnIndexOfRejectedPointCount).toInt()
          val _tmpCurrentOccupancy: Int
          _tmpCurrentOccupancy = _stmt.getLong(_columnIndexOfCurrentOccupancy).toInt()
          _result =
              SurveyEntity(_tmpId,_tmpRouteId,_tmpOperatorName,_tmpStatus,_tmpStartedAt,_tmpEndedAt,_tmpDistanceMeters,_tmpPointCount,_tmpRejectedPointCount,_tmpCurrentOccupancy)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds to the stored values inside SQL, so the update works from the current row, not from
   * values read earlier. With 4 points, 1 rejected and 120.5 m, a call with rejected=1 and
   * distance=30.0 leaves 5, 2 and 150.5. There is no status filter, and an unknown id changes
   * nothing without an error.
   */
  public override suspend fun addPoint(
    id: Long,
    rejected: Int,
    distance: Double,
  ) {
    val _sql: String =
        "UPDATE surveys SET pointCount=pointCount+1, rejectedPointCount=rejectedPointCount+?, distanceMeters=distanceMeters+? WHERE id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, rejected.toLong())
        _argIndex = 2
        _stmt.bindDouble(_argIndex, distance)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only a survey that is still ACTIVE becomes COMPLETED. Returns 1 when it was finished and 0
   * when the id is unknown or the survey was no longer ACTIVE, so a second finish call returns 0.
   */
  public override suspend fun finish(id: Long, endedAt: Long): Int {
    val _sql: String = "UPDATE surveys SET status='COMPLETED', endedAt=? WHERE id=? AND status='ACTIVE'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, endedAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        // Read on the same connection right after step, so the count reflects this UPDATE.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces the occupancy instead of adding to it. Rows that are not ACTIVE, and unknown ids, are
   * left unchanged without an error.
   */
  public override suspend fun setOccupancy(id: Long, occupancy: Int) {
    val _sql: String = "UPDATE surveys SET currentOccupancy=? WHERE id=? AND status='ACTIVE'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, occupancy.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because DbConverters is constructed in this class rather than supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
