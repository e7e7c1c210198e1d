/*
 * Implements RouteDao with prepared SQLite statements on the Room database. Two insert adapters
 * bind the same seven columns and differ only in the conflict clause: ABORT for insert and REPLACE
 * for upsert. Writes run through performSuspending inside a transaction, byId runs read-only
 * without one, and observeAll wraps its query in a flow that Room re-runs when the routes table
 * changes. The direction enum is stored as text and converted back through DbConverters, and each
 * prepared statement is closed in a finally block.
 */
package br.gov.syverel.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import br.gov.syverel.model.RouteDirection
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RouteDao_Impl(
  __db: RoomDatabase,
) : RouteDao {
  private val __db: RoomDatabase

  /**
   * Converts direction in both ways, enum to text when binding and text to enum when reading; it
   * is built here because getRequiredConverters asks for none.
   */
  private val __dbConverters: DbConverters = DbConverters()

  private val __insertOrAbortAdapterOfRouteEntity: EntityInsertAdapter<RouteEntity>

  private val __insertOrReplaceAdapterOfRouteEntity: EntityInsertAdapter<RouteEntity>
  init {
    this.__db = __db
    this.__insertOrAbortAdapterOfRouteEntity = object : EntityInsertAdapter<RouteEntity>() {
      // nullif turns a bound id of 0 into NULL, so a new RouteEntity with id 0 gets a key from the
      // database, for example 12, which insertAndReturnId returns; any constraint conflict aborts
      // the statement and throws.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `routes` (`id`,`code`,`name`,`origin`,`destination`,`direction`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Parameter positions 1 to 7 follow the column list of the query, so a new column means
      // changing both.
      protected override fun bind(statement: SQLiteStatement, entity: RouteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.origin)
        statement.bindText(5, entity.destination)
        val _tmp: String = __dbConverters.direction(entity.direction)
        statement.bindText(6, _tmp)
        statement.bindLong(7, entity.createdAt)
      }
    }
    this.__insertOrReplaceAdapterOfRouteEntity = object : EntityInsertAdapter<RouteEntity>() {
      // Binds the same way as the ABORT adapter; on a conflict such as an id already present,
      // SQLite deletes the old row and inserts this one, so every field is overwritten.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `routes` (`id`,`code`,`name`,`origin`,`destination`,`direction`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RouteEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.origin)
        statement.bindText(5, entity.destination)
        val _tmp: String = __dbConverters.direction(entity.direction)
        statement.bindText(6, _tmp)
        statement.bindLong(7, entity.createdAt)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so a call from
   * RoomRouteRepository joins its open transaction.
   */
  public override suspend fun insert(route: RouteEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertOrAbortAdapterOfRouteEntity.insertAndReturnId(_connection, route)
    _result
  }

  /**
   * The whole list is written in one transaction, so a failure on any row leaves none stored; an
   * empty list writes nothing.
   */
  public override suspend fun upsert(routes: List<RouteEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertOrReplaceAdapterOfRouteEntity.insert(_connection, routes)
  }

  public override fun observeAll(): Flow<List<RouteSummaryRow>> {
    val _sql: String = "SELECT id, code, name, destination FROM routes ORDER BY code"
    // The table list tells Room which changes re-run the block; each change to routes emits a
    // fresh full list.
    return createFlow(__db, false, arrayOf("routes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Fixed indexes hold because the SELECT names its four columns in this order; reordering
        // the query means updating these.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfCode: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfDestination: Int = 3
        val _result: MutableList<RouteSummaryRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: RouteSummaryRow
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDestination: String
          _tmpDestination = _stmt.getText(_columnIndexOfDestination)
          _item = RouteSummaryRow(_tmpId,_tmpCode,_tmpName,_tmpDestination)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byId(id: Long): RouteEntity? {
    val _sql: String = "SELECT * FROM routes WHERE id=?"
    // Runs on a read-only connection and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // SELECT * leaves the column order to the table, so each index is looked up by name, and a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _columnIndexOfDestination: Int = getColumnIndexOrThrow(_stmt, "destination")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: RouteEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          val _tmpDestination: String
          _tmpDestination = _stmt.getText(_columnIndexOfDestination)
          val _tmpDirection: RouteDirection
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __dbConverters.direction(_tmp)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = RouteEntity(_tmpId,_tmpCode,_tmpName,_tmpOrigin,_tmpDestination,_tmpDirection,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, since DbConverters is constructed in the field above rather than
     * supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
