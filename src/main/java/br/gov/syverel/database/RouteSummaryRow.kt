package br.gov.syverel.database

import androidx.room.ColumnInfo

/** Projeção resumida de uma rota. */
data class RouteSummaryRow(
    val id: Long,
    @ColumnInfo(name = "route_code") val code: String,
    val name: String,
    val destination: String,
)
