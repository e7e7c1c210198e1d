/*
 * Implements the Room database that stores routes, their surveys, each survey's GNSS points, stops
 * and critical points, and an audit event log, all in SQLite. Room calls createOpenDelegate to get
 * the object that builds all six tables with their indexes and foreign keys on a fresh file. On
 * every open, that object switches foreign-key enforcement on, starts the invalidation tracker and
 * checks the live schema table by table against the expected one. The four DAO accessors hand out
 * one lazily built DAO per type, and each DAO is bound to this database instance.
 */
package br.gov.syverel.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RouteDatabase_Impl : RouteDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built on first access only, and
   * concurrent first callers still get the same instance. The other three DAO fields below follow
   * the same pattern.
   */
  private val _routeDao: Lazy<RouteDao> = lazy {
    RouteDao_Impl(this)
  }

  private val _surveyDao: Lazy<SurveyDao> = lazy {
    SurveyDao_Impl(this)
  }

  private val _evidenceDao: Lazy<EvidenceDao> = lazy {
    EvidenceDao_Impl(this)
  }

  private val _auditDao: Lazy<AuditDao> = lazy {
    AuditDao_Impl(this)
  }

  /**
   * Room uses the returned delegate to create, validate and open the database file. The first
   * string passed with version 1 is the same identity hash that createAllTables writes into
   * room_master_table, so the two must stay equal for an existing file to be accepted as this
   * schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "f3f46aa10db0c52f7ca0756dd2fda187", "086d1e350513271c76f2c0294ff25a9c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT ids are never reused, even after rows are deleted, so a surveys.routeId
        // that once pointed at a deleted route cannot later match a new route.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `routes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `direction` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Unique index: a second routes row with a code already present violates the index and the
        // write fails unless the caller's conflict handling says otherwise.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_routes_code` ON `routes` (`code`)")
        // ON DELETE RESTRICT means a route that still has surveys cannot be deleted while foreign
        // keys are enforced, which onOpen switches on. endedAt is the only nullable column here,
        // so it can be absent while a survey is still running.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `surveys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` INTEGER NOT NULL, `operatorName` TEXT NOT NULL, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `endedAt` INTEGER, `distanceMeters` REAL NOT NULL, `pointCount` INTEGER NOT NULL, `rejectedPointCount` INTEGER NOT NULL, `currentOccupancy` INTEGER NOT NULL, FOREIGN KEY(`routeId`) REFERENCES `routes`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_surveys_routeId` ON `surveys` (`routeId`)")
        // Non-unique index supports filtering surveys by status without a full table scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_surveys_status` ON `surveys` (`status`)")
        // ON DELETE CASCADE removes a survey's points together with the survey. Altitude, speed
        // and bearing are nullable, while isMock and accepted are stored as NOT NULL INTEGER
        // columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gnss_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surveyId` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitudeMeters` REAL, `accuracyMeters` REAL NOT NULL, `speedMps` REAL, `bearingDegrees` REAL, `capturedAt` INTEGER NOT NULL, `elapsedRealtimeNanos` INTEGER NOT NULL, `provider` TEXT NOT NULL, `isMock` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, FOREIGN KEY(`surveyId`) REFERENCES `surveys`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_gnss_points_surveyId` ON `gnss_points` (`surveyId`)")
        // Within one survey, no two points may share a sequence value: inserting (surveyId 5,
        // sequence 3) twice makes the second insert violate this index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_gnss_points_surveyId_sequence` ON `gnss_points` (`surveyId`, `sequence`)")
        // Stops cascade-delete with their survey, and notes and photoPath are the only optional
        // columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surveyId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracyMeters` REAL NOT NULL, `recordedAt` INTEGER NOT NULL, `boarded` INTEGER NOT NULL, `alighted` INTEGER NOT NULL, `occupancyAfter` INTEGER NOT NULL, `notes` TEXT, `photoPath` TEXT, FOREIGN KEY(`surveyId`) REFERENCES `surveys`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stops_surveyId` ON `stops` (`surveyId`)")
        // Critical points use the same cascade rule and optional notes and photoPath as stops,
        // with a type column in place of the stop fields.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `critical_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surveyId` INTEGER NOT NULL, `type` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracyMeters` REAL NOT NULL, `recordedAt` INTEGER NOT NULL, `notes` TEXT, `photoPath` TEXT, FOREIGN KEY(`surveyId`) REFERENCES `surveys`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_critical_points_surveyId` ON `critical_points` (`surveyId`)")
        // audit_events has no foreign key and a nullable surveyId, so an event can exist without a
        // survey and stays in place when its survey is deleted. previousHash is nullable, but hash
        // is required on every row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `audit_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surveyId` INTEGER, `sequence` INTEGER NOT NULL, `action` TEXT NOT NULL, `occurredAt` INTEGER NOT NULL, `payload` TEXT NOT NULL, `previousHash` TEXT, `hash` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_audit_events_surveyId` ON `audit_events` (`surveyId`)")
        // SQLite treats NULLs as distinct in a unique index, so two events with a NULL surveyId
        // and sequence 1 are both accepted, whereas two with surveyId 5 and sequence 1 are not.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_audit_events_surveyId_sequence` ON `audit_events` (`surveyId`, `sequence`)")
        // Room keeps a single row, id 42, holding the schema identity hash. On a later open, Room
        // compares it with the hash given to the delegate to detect a schema mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3f46aa10db0c52f7ca0756dd2fda187')")
      }

      // Drops only the six entity tables and leaves room_master_table alone. IF EXISTS lets the
      // statements run even when some of the tables are already gone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `routes`")
        connection.execSQL("DROP TABLE IF EXISTS `surveys`")
        connection.execSQL("DROP TABLE IF EXISTS `gnss_points`")
        connection.execSQL("DROP TABLE IF EXISTS `stops`")
        connection.execSQL("DROP TABLE IF EXISTS `critical_points`")
        connection.execSQL("DROP TABLE IF EXISTS `audit_events`")
      }

      // No extra work is needed after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before any migration runs, so they do not interfere with table
        // rewrites.
        dropFtsSyncTriggers(connection)
      }

      // Nothing has to be restored after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks tables in order: routes, surveys, gnss_points, stops, critical_points and
      // audit_events. For each one it builds the expected TableInfo, reads the actual one from the
      // connection and compares them. The first mismatch returns a failed result, and the tables
      // after it are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRoutes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are: name, SQL type, notNull, primary-key position (1 marks the first
        // key column, 0 means not part of the key), default value, and source.
        _columnsRoutes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("destination", TableInfo.Column("destination", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRoutes.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Routes declares no foreign keys, so an empty set is what must match the live table.
        val _foreignKeysRoutes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRoutes: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are: name, unique flag, columns and their sort orders. This must mirror
        // the unique code index in createAllTables.
        _indicesRoutes.add(TableInfo.Index("index_routes_code", true, listOf("code"),
            listOf("ASC")))
        val _infoRoutes: TableInfo = TableInfo("routes", _columnsRoutes, _foreignKeysRoutes,
            _indicesRoutes)
        // Reads columns, foreign keys and indexes from the live database, so any drift from the
        // DDL above shows up here.
        val _existingRoutes: TableInfo = TableInfo.read(connection, "routes")
        // Equality covers columns, foreign keys and indexes. For example, a live code column that
        // allows NULL, or a missing index_routes_code, makes this branch return failure.
        if (!_infoRoutes.equals(_existingRoutes)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions one after the other for diagnosis.
          return RoomOpenDelegate.ValidationResult(false, """
              |routes(br.gov.syverel.database.RouteEntity).
              | Expected:
              |""".trimMargin() + _infoRoutes + """
              |
              | Found:
              |""".trimMargin() + _existingRoutes)
        }
        val _columnsSurveys: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSurveys.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("routeId", TableInfo.Column("routeId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("operatorName", TableInfo.Column("operatorName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here, matching the nullable endedAt column in the DDL. Declaring it
        // true would fail validation on every open.
        _columnsSurveys.put("endedAt", TableInfo.Column("endedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("distanceMeters", TableInfo.Column("distanceMeters", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("pointCount", TableInfo.Column("pointCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("rejectedPointCount", TableInfo.Column("rejectedPointCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSurveys.put("currentOccupancy", TableInfo.Column("currentOccupancy", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSurveys: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. They must match the RESTRICT and NO ACTION clauses in
        // the surveys DDL.
        _foreignKeysSurveys.add(TableInfo.ForeignKey("routes", "RESTRICT", "NO ACTION",
            listOf("routeId"), listOf("id")))
        val _indicesSurveys: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSurveys.add(TableInfo.Index("index_surveys_routeId", false, listOf("routeId"),
            listOf("ASC")))
        _indicesSurveys.add(TableInfo.Index("index_surveys_status", false, listOf("status"),
            listOf("ASC")))
        val _infoSurveys: TableInfo = TableInfo("surveys", _columnsSurveys, _foreignKeysSurveys,
            _indicesSurveys)
        val _existingSurveys: TableInfo = TableInfo.read(connection, "surveys")
        if (!_infoSurveys.equals(_existingSurveys)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |surveys(br.gov.syverel.database.SurveyEntity).
              | Expected:
              |""".trimMargin() + _infoSurveys + """
              |
              | Found:
              |""".trimMargin() + _existingSurveys)
        }
        val _columnsGnssPoints: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGnssPoints.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("surveyId", TableInfo.Column("surveyId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // altitudeMeters, speedMps and bearingDegrees are the three nullable columns of
        // gnss_points, each declared with notNull false.
        _columnsGnssPoints.put("altitudeMeters", TableInfo.Column("altitudeMeters", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("accuracyMeters", TableInfo.Column("accuracyMeters", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("speedMps", TableInfo.Column("speedMps", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("bearingDegrees", TableInfo.Column("bearingDegrees", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("capturedAt", TableInfo.Column("capturedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("elapsedRealtimeNanos", TableInfo.Column("elapsedRealtimeNanos",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("isMock", TableInfo.Column("isMock", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGnssPoints.put("accepted", TableInfo.Column("accepted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGnssPoints: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // CASCADE here must match the gnss_points DDL, or validation fails even though the table
        // exists.
        _foreignKeysGnssPoints.add(TableInfo.ForeignKey("surveys", "CASCADE", "NO ACTION",
            listOf("surveyId"), listOf("id")))
        val _indicesGnssPoints: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGnssPoints.add(TableInfo.Index("index_gnss_points_surveyId", false,
            listOf("surveyId"), listOf("ASC")))
        // Two columns with two sort orders, flagged unique, mirroring the composite index on
        // surveyId and sequence.
        _indicesGnssPoints.add(TableInfo.Index("index_gnss_points_surveyId_sequence", true,
            listOf("surveyId", "sequence"), listOf("ASC", "ASC")))
        val _infoGnssPoints: TableInfo = TableInfo("gnss_points", _columnsGnssPoints,
            _foreignKeysGnssPoints, _indicesGnssPoints)
        val _existingGnssPoints: TableInfo = TableInfo.read(connection, "gnss_points")
        if (!_infoGnssPoints.equals(_existingGnssPoints)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |gnss_points(br.gov.syverel.database.GnssPointEntity).
              | Expected:
              |""".trimMargin() + _infoGnssPoints + """
              |
              | Found:
              |""".trimMargin() + _existingGnssPoints)
        }
        val _columnsStops: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStops.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("surveyId", TableInfo.Column("surveyId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("accuracyMeters", TableInfo.Column("accuracyMeters", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("recordedAt", TableInfo.Column("recordedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("boarded", TableInfo.Column("boarded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("alighted", TableInfo.Column("alighted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("occupancyAfter", TableInfo.Column("occupancyAfter", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStops.put("photoPath", TableInfo.Column("photoPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStops: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Expected cascade link from stops to surveys, matching the stops DDL.
        _foreignKeysStops.add(TableInfo.ForeignKey("surveys", "CASCADE", "NO ACTION",
            listOf("surveyId"), listOf("id")))
        val _indicesStops: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStops.add(TableInfo.Index("index_stops_surveyId", false, listOf("surveyId"),
            listOf("ASC")))
        val _infoStops: TableInfo = TableInfo("stops", _columnsStops, _foreignKeysStops,
            _indicesStops)
        val _existingStops: TableInfo = TableInfo.read(connection, "stops")
        if (!_infoStops.equals(_existingStops)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stops(br.gov.syverel.database.StopEntity).
              | Expected:
              |""".trimMargin() + _infoStops + """
              |
              | Found:
              |""".trimMargin() + _existingStops)
        }
        val _columnsCriticalPoints: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCriticalPoints.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("surveyId", TableInfo.Column("surveyId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("accuracyMeters", TableInfo.Column("accuracyMeters", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("recordedAt", TableInfo.Column("recordedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCriticalPoints.put("photoPath", TableInfo.Column("photoPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCriticalPoints: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Expected cascade link from critical_points to surveys, matching the critical_points DDL.
        _foreignKeysCriticalPoints.add(TableInfo.ForeignKey("surveys", "CASCADE", "NO ACTION",
            listOf("surveyId"), listOf("id")))
        val _indicesCriticalPoints: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCriticalPoints.add(TableInfo.Index("index_critical_points_surveyId", false,
            listOf("surveyId"), listOf("ASC")))
        val _infoCriticalPoints: TableInfo = TableInfo("critical_points", _columnsCriticalPoints,
            _foreignKeysCriticalPoints, _indicesCriticalPoints)
        val _existingCriticalPoints: TableInfo = TableInfo.read(connection, "critical_points")
        if (!_infoCriticalPoints.equals(_existingCriticalPoints)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |critical_points(br.gov.syverel.database.CriticalPointEntity).
              | Expected:
              |""".trimMargin() + _infoCriticalPoints + """
              |
              | Found:
              |""".trimMargin() + _existingCriticalPoints)
        }
        val _columnsAuditEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAuditEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // surveyId is the one optional link in the schema, so notNull is false for audit events.
        _columnsAuditEvents.put("surveyId", TableInfo.Column("surveyId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("occurredAt", TableInfo.Column("occurredAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("previousHash", TableInfo.Column("previousHash", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditEvents.put("hash", TableInfo.Column("hash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty set, because audit_events declares no foreign key in the DDL.
        val _foreignKeysAuditEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAuditEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAuditEvents.add(TableInfo.Index("index_audit_events_surveyId", false,
            listOf("surveyId"), listOf("ASC")))
        // Must match the composite unique index in the DDL, including its column order of surveyId
        // first and sequence second.
        _indicesAuditEvents.add(TableInfo.Index("index_audit_events_surveyId_sequence", true,
            listOf("surveyId", "sequence"), listOf("ASC", "ASC")))
        val _infoAuditEvents: TableInfo = TableInfo("audit_events", _columnsAuditEvents,
            _foreignKeysAuditEvents, _indicesAuditEvents)
        val _existingAuditEvents: TableInfo = TableInfo.read(connection, "audit_events")
        if (!_infoAuditEvents.equals(_existingAuditEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |audit_events(br.gov.syverel.database.AuditEventEntity).
              | Expected:
              |""".trimMargin() + _infoAuditEvents + """
              |
              | Found:
              |""".trimMargin() + _existingAuditEvents)
        }
        // Reached only when all six tables match, and the null message signals success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No FTS shadow tables and no views are registered. Writes to any of the six listed tables
   * notify observers of those tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "routes", "surveys",
        "gnss_points", "stops", "critical_points", "audit_events")
  }

  public override fun clearAllTables() {
    // The true flag tells Room the schema has foreign keys, so it can account for them while
    // deleting every row from the six listed tables.
    super.performClear(true, "surveys", "routes", "gnss_points", "stops", "critical_points",
        "audit_events")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation reports needing, so
   * Room can check that those converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(RouteDao::class, RouteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SurveyDao::class, SurveyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EvidenceDao::class, EvidenceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AuditDao::class, AuditDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns no auto migrations. Moving past schema version 1 would need migrations supplied
       * here or elsewhere.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the single lazily built DAO, so repeated calls share one instance.
   */
  public override fun routes(): RouteDao = _routeDao.value

  public override fun surveys(): SurveyDao = _surveyDao.value

  public override fun evidence(): EvidenceDao = _evidenceDao.value

  public override fun audits(): AuditDao = _auditDao.value
}
