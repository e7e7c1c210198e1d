/*
 * Declares audit_events access: insert returning the new row id, the highest-sequence event for a
 * nullable survey id, and a survey's events in sequence order.
 */
package br.gov.syverel.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao interface AuditDao { @Insert suspend fun insert(event: AuditEventEntity): Long; @Query("SELECT * FROM audit_events WHERE surveyId IS :surveyId ORDER BY sequence DESC LIMIT 1") suspend fun last(surveyId: Long?): AuditEventEntity?; @Query("SELECT * FROM audit_events WHERE surveyId=:surveyId ORDER BY sequence") suspend fun all(surveyId: Long): List<AuditEventEntity> }
