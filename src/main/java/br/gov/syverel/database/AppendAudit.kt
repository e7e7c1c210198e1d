/*
 * Appends one audit event to a per-survey hash chain by reading the latest event, assigning the
 * next sequence number, hashing the new event over the previous hash and its fields, then
 * inserting it.
 */
package br.gov.syverel.database

import br.gov.syverel.model.AuditAction
import java.security.MessageDigest

internal suspend fun RouteDatabase.appendAudit(surveyId: Long?, action: AuditAction, payload: String): Long {
    // With no earlier event, the sequence starts at 1, and the previous hash is empty in the
    // digest but stored as null.
    val dao = audits(); val previous = dao.last(surveyId); val nextSequence = (previous?.sequence ?: 0) + 1; val timestamp = System.currentTimeMillis()
    // Each event's hash covers the previous event's hash, forming a tamper-evident chain.
    val hash = MessageDigest.getInstance("SHA-256").digest("${previous?.hash.orEmpty()}|$surveyId|$nextSequence|${action.name}|$timestamp|$payload".toByteArray()).joinToString("") { "%02x".format(it) }
    return audits().insert(AuditEventEntity(surveyId = surveyId, sequence = nextSequence, action = action, occurredAt = timestamp, payload = payload, previousHash = previous?.hash, hash = hash))
}
