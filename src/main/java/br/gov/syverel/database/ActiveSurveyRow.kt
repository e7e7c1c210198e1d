/*
 * Immutable row of survey id, route, start time, counts and distance.
 */
package br.gov.syverel.database

data class ActiveSurveyRow(val id:Long, val routeId:Long, val startedAt:Long, val pointCount:Int, val distanceMeters:Double, val currentOccupancy:Int)
