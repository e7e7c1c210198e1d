package br.gov.syverel

/**
 * The session the server grants at login; only a "collector" role may survey routes.
 */
data class AppSession(
    val token: String,
    val role: String,
)
