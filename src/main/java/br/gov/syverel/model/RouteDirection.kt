/*
 * Lists the directions a route can run, with OTHER covering the rest.
 */
package br.gov.syverel.model

enum class RouteDirection {
    OUTBOUND,
    RETURN,
    OTHER,
}
