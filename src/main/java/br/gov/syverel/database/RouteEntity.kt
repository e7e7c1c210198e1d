package br.gov.syverel.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import br.gov.syverel.model.RouteDirection

/**
 * The unique index lets a route code appear once per direction, so inserting a second row with the
 * same pair fails the constraint.
 */
@Entity(
    tableName = "routes",
    indices = [Index(value = ["route_code", "direction"], unique = true)],
)
data class RouteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "route_code") val code: String,
    val name: String,
    val origin: String,
    val destination: String,
    val direction: RouteDirection,
    @ColumnInfo(name = "created_at") val createdAt: Long,
)
