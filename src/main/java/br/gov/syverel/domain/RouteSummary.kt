/*
 * Identity and display fields of one route: code, name, destination.
 */
package br.gov.syverel.domain

data class RouteSummary(
    val id: Long,
    val code: String,
    val name: String,
    val destination: String,
)
