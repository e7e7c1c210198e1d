package br.gov.syverel.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import br.gov.syverel.model.CriticalPointType

/**
 * The default id of 0 lets Room assign one. notes and photoPath may be null.
 */
@Entity(tableName = "critical_points") data class CriticalPointEntity(@PrimaryKey(autoGenerate=true) val id:Long=0,val surveyId:Long,val type:CriticalPointType,val latitude:Double,val longitude:Double,val accuracyMeters:Float,val recordedAt:Long,val notes:String?,val photoPath:String?)
