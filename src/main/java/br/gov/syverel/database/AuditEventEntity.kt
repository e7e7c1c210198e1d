/*
 * Maps one audit_events row; id 0 lets the database generate the key, and surveyId and
 * previousHash may be null.
 */
package br.gov.syverel.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import br.gov.syverel.model.AuditAction

@Entity(tableName = "audit_events") data class AuditEventEntity(@PrimaryKey(autoGenerate = true) val id: Long = 0, val surveyId: Long?, val sequence: Int, val action: AuditAction, val occurredAt: Long, val payload: String, val previousHash: String?, val hash: String)
