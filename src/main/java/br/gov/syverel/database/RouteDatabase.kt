/*
 * Defines one Room database at schema version 1 with an exported schema, holding routes, surveys,
 * GNSS points, stops, critical points and audit events, and hands out its four DAOs.
 */
package br.gov.syverel.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [RouteEntity::class, SurveyEntity::class, GnssPointEntity::class, StopEntity::class, CriticalPointEntity::class, AuditEventEntity::class],
    version = 1,
    exportSchema = true
)
@TypeConverters(DbConverters::class)
abstract class RouteDatabase : RoomDatabase() {
    abstract fun routes(): RouteDao
    abstract fun surveys(): SurveyDao
    abstract fun evidence(): EvidenceDao
    abstract fun audits(): AuditDao

    companion object {
        /**
         * Uses write-ahead logging so that reads can proceed during a write; a downgrade with no
         * migration recreates the schema and loses the stored data.
         */
        fun create(context: Context): RouteDatabase =
            Room.databaseBuilder(context, RouteDatabase::class.java, "certifica_rotas.db")
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .fallbackToDestructiveMigrationOnDowngrade(false)
                .build()
    }
}
