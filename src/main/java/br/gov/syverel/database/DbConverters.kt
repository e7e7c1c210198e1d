/*
 * Room type converters that store each enum used by the entities as its constant name and read it
 * back with valueOf.
 */
package br.gov.syverel.database

import androidx.room.TypeConverter
import br.gov.syverel.model.AuditAction
import br.gov.syverel.model.CriticalPointType
import br.gov.syverel.model.RouteDirection
import br.gov.syverel.model.StopKind
import br.gov.syverel.model.SurveyStatus

class DbConverters {
    @TypeConverter fun direction(value: RouteDirection): String = value.name
    /**
     * valueOf throws IllegalArgumentException for a stored name that matches no constant, so
     * renaming or removing a constant breaks reading existing rows.
     */
    @TypeConverter fun direction(value: String): RouteDirection = RouteDirection.valueOf(value)
    @TypeConverter fun status(value: SurveyStatus): String = value.name
    @TypeConverter fun status(value: String): SurveyStatus = SurveyStatus.valueOf(value)
    @TypeConverter fun critical(value: CriticalPointType): String = value.name
    @TypeConverter fun critical(value: String): CriticalPointType = CriticalPointType.valueOf(value)
    @TypeConverter fun stopKind(value: StopKind): String = value.name
    @TypeConverter fun stopKind(value: String): StopKind = StopKind.valueOf(value)
    @TypeConverter fun audit(value: AuditAction): String = value.name
    /**
     * Backs the action column written by appendAudit, where the name also feeds the event hash.
     */
    @TypeConverter fun audit(value: String): AuditAction = AuditAction.valueOf(value)
}
