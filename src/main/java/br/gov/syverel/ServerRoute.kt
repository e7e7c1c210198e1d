/*
 * Holds one server route; importRoutes copies its fields into RouteEntity.
 */
package br.gov.syverel

data class ServerRoute(
    val id: Long,
    val code: String,
    val name: String,
    val origin: String,
    val destination: String,
)
