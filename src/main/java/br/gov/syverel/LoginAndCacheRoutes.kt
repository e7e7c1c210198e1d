/*
 * Logs in with the entered user and PIN, rejects non-collector accounts, then upserts the routes
 * fetched with the session token into the local database and returns the session.
 */
package br.gov.syverel

import androidx.compose.runtime.MutableState
import br.gov.syverel.database.RouteEntity
import br.gov.syverel.model.RouteDirection

internal suspend fun loginAndCacheRoutes(
    activity: MainActivity,
    user: MutableState<String>,
    pin: MutableState<String>,
): AppSession {
    val session = CertRotasApi.login(activity, user.value, pin.value)
    // error() throws IllegalStateException, so no routes are cached and this message reaches the
    // caller.
    if (session.role != "collector") error("Use um usuário com perfil Coletor")
    val db = (activity.application as RouteCertificationApp).db
    // Cache the collector's routes locally, all as outbound
    db.routes().upsert(
        CertRotasApi.routes(session.token).map {
            RouteEntity(
                it.id,
                it.code,
                it.name,
                it.origin,
                it.destination,
                RouteDirection.OUTBOUND,
                System.currentTimeMillis(),
            )
        },
    )
    return session
}
