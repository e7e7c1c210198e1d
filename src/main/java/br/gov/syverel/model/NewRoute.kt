/*
 * Carries the code, name, origin, destination and direction that describe a route.
 */
package br.gov.syverel.model

data class NewRoute(
    val code: String,
    val name: String,
    val origin: String,
    val destination: String,
    val direction: RouteDirection,
)
