package br.gov.syverel.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.StopKind

import javax.`annotation`.processing.Generated

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EvidenceDao_Impl(
  __db: RoomDatabase,
) : EvidenceDao {
  private val __db: RoomDatabase

  private val __dbConverters: DbConverters = DbConverters()

  private val __insertAdapterOfGnssPointEntity: EntityInsertAdapter<GnssPointEntity>

  private val __insertAdapterOfStopEntity: EntityInsertAdapter<StopEntity>

  private val __insertAdapterOfCriticalPointEntity: EntityInsertAdapter<CriticalPointEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfGnssPointEntity = object : EntityInsertAdapter<GnssPointEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `gnss_points` (`id`,`surveyId`,`sequence`,`latitude`,`longitude`,`altitudeMeters`,`accuracyMeters`,`speedMps`,`bearingDegrees`,`capturedAt`,`elapsedRealtimeNanos`,`provider`,`isMock`,`accepted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GnssPointEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.surveyId)
        statement.bindLong(3, entity.sequence.toLong())
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        val _tmpAltitudeMeters: Double? = entity.altitudeMeters
        if (_tmpAltitudeMeters == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpAltitudeMeters)
        }
        statement.bindDouble(7, entity.accuracyMeters.toDouble())
        val _tmpSpeedMps: Float? = entity.speedMps
        if (_tmpSpeedMps == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpSpeedMps.toDouble())
        }
        val _tmpBearingDegrees: Float? = entity.bearingDegrees
        if (_tmpBearingDegrees == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpBearingDegrees.toDouble())
        }
        statement.bindLong(10, entity.capturedAt)
        statement.bindLong(11, entity.elapsedRealtimeNanos)
        statement.bindText(12, entity.provider)
        val _tmp: Int = if (entity.isMock) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmp_1: Int = if (entity.accepted) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfStopEntity = object : EntityInsertAdapter<StopEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `stops` (`id`,`surveyId`,`kind`,`latitude`,`longitude`,`accuracyMeters`,`recordedAt`,`boarded`,`alighted`,`occupancyAfter`,`notes`,`photoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StopEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.surveyId)
        val _tmp: String = __dbConverters.stopKind(entity.kind)
        statement.bindText(3, _tmp)
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        statement.bindDouble(6, entity.accuracyMeters.toDouble())
        statement.bindLong(7, entity.recordedAt)
        statement.bindLong(8, entity.boarded.toLong())
        statement.bindLong(9, entity.alighted.toLong())
        statement.bindLong(10, entity.occupancyAfter.toLong())
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpNotes)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPhotoPath)
        }
      }
    }
    this.__insertAdapterOfCriticalPointEntity = object : EntityInsertAdapter<CriticalPointEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `critical_points` (`id`,`surveyId`,`type`,`latitude`,`longitude`,`accuracyMeters`,`recordedAt`,`notes`,`photoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CriticalPointEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.surveyId)
        val _tmp: String = __dbConverters.critical(entity.type)
        statement.bindText(3, _tmp)
        statement.bindDouble(4, entity.latitude)
        statement.bindDouble(5, entity.longitude)
        statement.bindDouble(6, entity.accuracyMeters.toDouble())
        statement.bindLong(7, entity.recordedAt)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpNotes)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhotoPath)
        }
      }
    }
  }

  public override suspend fun insert(point: GnssPointEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfGnssPointEntity.insertAndReturnId(_connection, point)
    _result
  }

  public override suspend fun insert(stop: StopEntity): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapterOfStopEntity.insertAndReturnId(_connection, stop)
    _result
  }

  public override suspend fun insert(point: CriticalPointEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCriticalPointEntity.insertAndReturnId(_connection, point)
    _result
  }

  public override suspend fun lastPoint(surveyId: Long): GnssPointEntity? {
    val _sql: String = "SELECT * FROM gnss_points WHERE surveyId=? ORDER BY sequence DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitudeMeters: Int = getColumnIndexOrThrow(_stmt, "altitudeMeters")
        val _columnIndexOfAccuracyMeters: Int = getColumnIndexOrThrow(_stmt, "accuracyMeters")
        val _columnIndexOfSpeedMps: Int = getColumnIndexOrThrow(_stmt, "speedMps")
        val _columnIndexOfBearingDegrees: Int = getColumnIndexOrThrow(_stmt, "bearingDegrees")
        val _columnIndexOfCapturedAt: Int = getColumnIndexOrThrow(_stmt, "capturedAt")
        val _columnIndexOfElapsedRealtimeNanos: Int = getColumnIndexOrThrow(_stmt,
            "elapsedRealtimeNanos")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfIsMock: Int = getColumnIndexOrThrow(_stmt, "isMock")
        val _columnIndexOfAccepted: Int = getColumnIndexOrThrow(_stmt, "accepted")
        val _result: GnssPointEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long
          _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAltitudeMeters: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeMeters)) {
            _tmpAltitudeMeters = null
          } else {
            _tmpAltitudeMeters = _stmt.getDouble(_columnIndexOfAltitudeMeters)
          }
          val _tmpAccuracyMeters: Float
          _tmpAccuracyMeters = _stmt.getDouble(_columnIndexOfAccuracyMeters).toFloat()
          val _tmpSpeedMps: Float?
          if (_stmt.isNull(_columnIndexOfSpeedMps)) {
            _tmpSpeedMps = null
          } else {
            _tmpSpeedMps = _stmt.getDouble(_columnIndexOfSpeedMps).toFloat()
          }
          val _tmpBearingDegrees: Float?
          if (_stmt.isNull(_columnIndexOfBearingDegrees)) {
            _tmpBearingDegrees = null
          } else {
            _tmpBearingDegrees = _stmt.getDouble(_columnIndexOfBearingDegrees).toFloat()
          }
          val _tmpCapturedAt: Long
          _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt)
          val _tmpElapsedRealtimeNanos: Long
          _tmpElapsedRealtimeNanos = _stmt.getLong(_columnIndexOfElapsedRealtimeNanos)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpIsMock: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMock).toInt()
          _tmpIsMock = _tmp != 0
          val _tmpAccepted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAccepted).toInt()
          _tmpAccepted = _tmp_1 != 0
          _result =
              GnssPointEntity(_tmpId,_tmpSurveyId,_tmpSequence,_tmpLatitude,_tmpLongitude,_tmpAltitudeMeters,_tmpAccuracyMeters,_tmpSpeedMps,_tmpBearingDegrees,_tmpCapturedAt,_tmpElapsedRealtimeNanos,_tmpProvider,_tmpIsMock,_tmpAccepted)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun acceptedPoints(surveyId: Long): List<GnssPointEntity> {
    val _sql: String = "SELECT * FROM gnss_points WHERE surveyId=? AND accepted=1 ORDER BY sequence"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitudeMeters: Int = getColumnIndexOrThrow(_stmt, "altitudeMeters")
        val _columnIndexOfAccuracyMeters: Int = getColumnIndexOrThrow(_stmt, "accuracyMeters")
        val _columnIndexOfSpeedMps: Int = getColumnIndexOrThrow(_stmt, "speedMps")
        val _columnIndexOfBearingDegrees: Int = getColumnIndexOrThrow(_stmt, "bearingDegrees")
        val _columnIndexOfCapturedAt: Int = getColumnIndexOrThrow(_stmt, "capturedAt")
        val _columnIndexOfElapsedRealtimeNanos: Int = getColumnIndexOrThrow(_stmt,
            "elapsedRealtimeNanos")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfIsMock: Int = getColumnIndexOrThrow(_stmt, "isMock")
        val _columnIndexOfAccepted: Int = getColumnIndexOrThrow(_stmt, "accepted")
        val _result: MutableList<GnssPointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GnssPointEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long
          _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAltitudeMeters: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeMeters)) {
            _tmpAltitudeMeters = null
          } else {
            _tmpAltitudeMeters = _stmt.getDouble(_columnIndexOfAltitudeMeters)
          }
          val _tmpAccuracyMeters: Float
          _tmpAccuracyMeters = _stmt.getDouble(_columnIndexOfAccuracyMeters).toFloat()
          val _tmpSpeedMps: Float?
          if (_stmt.isNull(_columnIndexOfSpeedMps)) {
            _tmpSpeedMps = null
          } else {
            _tmpSpeedMps = _stmt.getDouble(_columnIndexOfSpeedMps).toFloat()
          }
          val _tmpBearingDegrees: Float?
          if (_stmt.isNull(_columnIndexOfBearingDegrees)) {
            _tmpBearingDegrees = null
          } else {
            _tmpBearingDegrees = _stmt.getDouble(_columnIndexOfBearingDegrees).toFloat()
          }
          val _tmpCapturedAt: Long
          _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt)
          val _tmpElapsedRealtimeNanos: Long
          _tmpElapsedRealtimeNanos = _stmt.getLong(_columnIndexOfElapsedRealtimeNanos)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpIsMock: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMock).toInt()
          _tmpIsMock = _tmp != 0
          val _tmpAccepted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAccepted).toInt()
          _tmpAccepted = _tmp_1 != 0
          _item =
              GnssPointEntity(_tmpId,_tmpSurveyId,_tmpSequence,_tmpLatitude,_tmpLongitude,_tmpAltitudeMeters,_tmpAccuracyMeters,_tmpSpeedMps,_tmpBearingDegrees,_tmpCapturedAt,_tmpElapsedRealtimeNanos,_tmpProvider,_tmpIsMock,_tmpAccepted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAcceptedPoints(surveyId: Long): Flow<List<GnssPointEntity>> {
    val _sql: String = "SELECT * FROM gnss_points WHERE surveyId=? AND accepted=1 ORDER BY sequence"
    return createFlow(__db, false, arrayOf("gnss_points")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitudeMeters: Int = getColumnIndexOrThrow(_stmt, "altitudeMeters")
        val _columnIndexOfAccuracyMeters: Int = getColumnIndexOrThrow(_stmt, "accuracyMeters")
        val _columnIndexOfSpeedMps: Int = getColumnIndexOrThrow(_stmt, "speedMps")
        val _columnIndexOfBearingDegrees: Int = getColumnIndexOrThrow(_stmt, "bearingDegrees")
        val _columnIndexOfCapturedAt: Int = getColumnIndexOrThrow(_stmt, "capturedAt")
        val _columnIndexOfElapsedRealtimeNanos: Int = getColumnIndexOrThrow(_stmt,
            "elapsedRealtimeNanos")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfIsMock: Int = getColumnIndexOrThrow(_stmt, "isMock")
        val _columnIndexOfAccepted: Int = getColumnIndexOrThrow(_stmt, "accepted")
        val _result: MutableList<GnssPointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GnssPointEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long
          _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAltitudeMeters: Double?
          if (_stmt.isNull(_columnIndexOfAltitudeMeters)) {
            _tmpAltitudeMeters = null
          } else {
            _tmpAltitudeMeters = _stmt.getDouble(_columnIndexOfAltitudeMeters)
          }
          val _tmpAccuracyMeters: Float
          _tmpAccuracyMeters = _stmt.getDouble(_columnIndexOfAccuracyMeters).toFloat()
          val _tmpSpeedMps: Float?
          if (_stmt.isNull(_columnIndexOfSpeedMps)) {
            _tmpSpeedMps = null
          } else {
            _tmpSpeedMps = _stmt.getDouble(_columnIndexOfSpeedMps).toFloat()
          }
          val _tmpBearingDegrees: Float?
          if (_stmt.isNull(_columnIndexOfBearingDegrees)) {
            _tmpBearingDegrees = null
          } else {
            _tmpBearingDegrees = _stmt.getDouble(_columnIndexOfBearingDegrees).toFloat()
          }
          val _tmpCapturedAt: Long
          _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt)
          val _tmpElapsedRealtimeNanos: Long
          _tmpElapsedRealtimeNanos = _stmt.getLong(_columnIndexOfElapsedRealtimeNanos)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpIsMock: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsMock).toInt()
          _tmpIsMock = _tmp != 0
          val _tmpAccepted: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAccepted).toInt()
          _tmpAccepted = _tmp_1 != 0
          _item =
              GnssPointEntity(_tmpId,_tmpSurveyId,_tmpSequence,_tmpLatitude,_tmpLongitude,_tmpAltitudeMeters,_tmpAccuracyMeters,_tmpSpeedMps,_tmpBearingDegrees,_tmpCapturedAt,_tmpElapsedRealtimeNanos,_tmpProvider,_tmpIsMock,_tmpAccepted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun stops(surveyId: Long): List<StopEntity> {
    val _sql: String = "SELECT * FROM stops WHERE surveyId=? ORDER BY recordedAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAccuracyMeters: Int = getColumnIndexOrThrow(_stmt, "accuracyMeters")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        val _columnIndexOfBoarded: Int = getColumnIndexOrThrow(_stmt, "boarded")
        val _columnIndexOfAlighted: Int = getColumnIndexOrThrow(_stmt, "alighted")
        val _columnIndexOfOccupancyAfter: Int = getColumnIndexOrThrow(_stmt, "occupancyAfter")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _result: MutableList<StopEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StopEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long
          _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          val _tmpKind: StopKind
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          _tmpKind = __dbConverters.stopKind(_tmp)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAccuracyMeters: Float
          _tmpAccuracyMeters = _stmt.getDouble(_columnIndexOfAccuracyMeters).toFloat()
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          val _tmpBoarded: Int
          _tmpBoarded = _stmt.getLong(_columnIndexOfBoarded).toInt()
          val _tmpAlighted: Int
          _tmpAlighted = _stmt.getLong(_columnIndexOfAlighted).toInt()
          val _tmpOccupancyAfter: Int
          _tmpOccupancyAfter = _stmt.getLong(_columnIndexOfOccupancyAfter).toInt()
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          _item =
              StopEntity(_tmpId,_tmpSurveyId,_tmpKind,_tmpLatitude,_tmpLongitude,_tmpAccuracyMeters,_tmpRecordedAt,_tmpBoarded,_tmpAlighted,_tmpOccupancyAfter,_tmpNotes,_tmpPhotoPath)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun criticalPoints(surveyId: Long): List<CriticalPointEntity> {
    val _sql: String = "SELECT * FROM critical_points WHERE surveyId=? ORDER BY recordedAt"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, surveyId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSurveyId: Int = getColumnIndexOrThrow(_stmt, "surveyId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAccuracyMeters: Int = getColumnIndexOrThrow(_stmt, "accuracyMeters")
        val _columnIndexOfRecordedAt: Int = getColumnIndexOrThrow(_stmt, "recordedAt")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photoPath")
        val _result: MutableList<CriticalPointEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CriticalPointEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSurveyId: Long
          _tmpSurveyId = _stmt.getLong(_columnIndexOfSurveyId)
          val _tmpType: CriticalPointType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __dbConverters.critical(_tmp)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAccuracyMeters: Float
          _tmpAccuracyMeters = _stmt.getDouble(_columnIndexOfAccuracyMeters).toFloat()
          val _tmpRecordedAt: Long
          _tmpRecordedAt = _stmt.getLong(_columnIndexOfRecordedAt)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          _item =
              CriticalPointEntity(_tmpId,_tmpSurveyId,_tmpType,_tmpLatitude,_tmpLongitude,_tmpAccuracyMeters,_tmpRecordedAt,_tmpNotes,_tmpPhotoPath)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
