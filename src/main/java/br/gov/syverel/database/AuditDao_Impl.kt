/*
 * Implements AuditDao over a RoomDatabase by preparing SQLite statements and mapping rows to
 * AuditEventEntity by hand. Writes go through one insert adapter built in init, while each read
 * prepares its statement per call, binds the survey id, reads columns by name and closes the
 * statement in a finally block. All three calls run inside performSuspending, the insert as a
 * write in a transaction and both queries as read-only. The action column is turned to and from
 * text by one shared DbConverters instance.
 */
package br.gov.syverel.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import br.gov.syverel.model.AuditAction

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class AuditDao_Impl(
  __db: RoomDatabase,
) : AuditDao {
  private val __db: RoomDatabase

  private val __dbConverters: DbConverters = DbConverters()

  private val __insertAdapterOfAuditEventEntity: EntityInsertAdapter<AuditEventEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAuditEventEntity = object : EntityInsertAdapter<AuditEventEntity>() {
      // nullif turns an id of 0, the entity default, into NULL so SQLite assigns a fresh row id;
      // OR ABORT makes a constraint clash fail this statement with an exception.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `audit_events` (`id`,`surveyId`,`sequence`,`action`,`occurredAt`,`payload`,`previousHash`,`hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AuditEventEntity) {
        // Bind indexes are 1-based and follow the column list of the INSERT text, so reordering
        // one side means reordering the other.
        statement.bindLong(1, entity.id)
        val _tmpSurveyId: Long? = entity.surveyId
        // Nullable columns need an explicit bindNull, so a null survey id or previous hash is
        // stored as SQL NULL.
        if (_tmpSurveyId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpSurveyId)
        }
        // sequence is an Int on the entity but is bound as a 64-bit integer.
        statement.bindLong(3, entity.sequence.toLong())
        // action is stored as the converter's text, and both reads rely on the same converter to
        // map that text back.
        val _tmp: String = __dbConverters.audit(entity.action)
        statement.bindText(4, _tmp)
        statement.bindLong(5, entity.occurredAt)
        statement.bindText(6, entity.payload)
        val _tmpPreviousHash: String? = entity.previousHash
        if (_tmpPreviousHash == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPreviousHash)
        }
        statement.bindText(8, entity.hash)
      }
    }
  }

  /**
   * With id 0 on the entity, the id returned by insertAndReturnId is the one SQLite generated.
   */
  public override suspend fun insert(event: AuditEventEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfAuditEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  public override suspend fun
      last(surveyId: Long?): AuditEventEntity? {
    // IS lets a null surveyId match rows whose surveyId is NULL; with =, any comparison against
    // NULL fails, so a null argument would find nothing.
    val _sql: String = "SELECT * FROM audit_events WHERE surveyId IS ? ORDER BY sequence DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (surveyId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, surveyId)
        }
        // Columns are found by name, so SELECT * column order does not matter, but a missing
        // column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPreviousHash: Int = getColumnIndexOrThrow(_stmt, "previousHash")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
        val _result: AuditEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long?
          if (_stmt.isNull(_columnIndexOfSurveyId)) {
            _tmpSurveyId = null
          } else {
            _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          }
          val _tmpSequence: Int
          // Read as a 64-bit value and narrowed with toInt() to fit the Int field.
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAction: AuditAction
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAction)
          _tmpAction = __dbConverters.audit(_tmp)
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPreviousHash: String?
          if (_stmt.isNull(_columnIndexOfPreviousHash)) {
            _tmpPreviousHash = null
          } else {
            _tmpPreviousHash = _stmt.getText(_columnIndexOfPreviousHash)
          }
          val _tmpHash: String
          _tmpHash = _stmt.getText(_columnIndexOfHash)
          _result = AuditEventEntity(_tmpId,_tmpSurveyId,_tmpSequence,_tmpAction,_tmpOccurredAt,_tmpPayload,_tmpPreviousHash,_tmpHash)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, step or a getter throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun all(surveyId: Long): List<AuditEventEntity> {
    // Rows come back in ascending sequence order, so sequences stored as 3, 1, 2 are returned as
    // 1, 2, 3.
    val _sql: String = "SELECT * FROM audit_events WHERE surveyId=? ORDER BY sequence"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurredAt")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfPreviousHash: Int = getColumnIndexOrThrow(_stmt, "previousHash")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "hash")
        val _result: MutableList<AuditEventEntity> = mutableListOf()
        // step() is false once rows run out, so an unknown survey yields an empty list, not null.
        while (_stmt.step()) {
          val _item: AuditEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long?
          if (_stmt.isNull(_columnIndexOfSurveyId)) {
            _tmpSurveyId = null
          } else {
            _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          }
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAction: AuditAction
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAction)
          _tmpAction = __dbConverters.audit(_tmp)
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpPreviousHash: String?
          if (_stmt.isNull(_columnIndexOfPreviousHash)) {
            _tmpPreviousHash = null
          } else {
            _tmpPreviousHash = _stmt.getText(_columnIndexOfPreviousHash)
          }
          val _tmpHash: String
          _tmpHash = _stmt.getText(_columnIndexOfHash)
          _item = AuditEventEntity(_tmpId,_tmpSurveyId,_tmpSequence,_tmpAction,_tmpOccurredAt,_tmpPayload,_tmpPreviousHash,_tmpHash)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because DbConverters is created directly in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
