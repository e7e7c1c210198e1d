/*
 * Wraps the app's JSON-over-HTTP calls to the server. Login posts the user and PIN as a form,
 * reads back a token and a role, and stores both in private SharedPreferences. That stored pair is
 * what cached later returns and what clear erases. Route listing and survey upload send the token
 * as a Bearer header. Every request goes through call, which turns a failed connection into
 * "Servidor indisponível" with the base URL, and turns a non-2xx status into the server's "error"
 * text or a generic message with the status code.
 */
package br.gov.syverel

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * The CERT'ROTAS server over HTTP with JSON. The session it grants is kept in the app's
 * SharedPreferences so that background sync can upload without a login.
 */
object CertRotasApi {
    /** The server's address: this machine by default; a run or test points it at its own server. */
    @Volatile var baseUrl = "http://localhost:8080"

    /**
     * File name of the SharedPreferences shared by login, cached and clear, so all three read and
     * write the same keys.
     */
    private const val PREFS = "certrotas_session"

    fun login(context: Context, user: String, pin: String): AppSession {
        // Each value is URL-encoded, so an '&' or '=' typed in the user or PIN cannot split the
        // form; for example, user "a&b" is sent as "a%26b".
        val form = "user=${URLEncoder.encode(user, "UTF-8")}&pin=${URLEncoder.encode(pin, "UTF-8")}"
        val body = JSONObject(call("POST", "/login", null, "application/x-www-form-urlencoded", form))
        // getString throws if "token" or "role" is missing, so a malformed answer fails the login
        // before anything is stored.
        val session = AppSession(body.getString("token"), body.getString("role"))
        // commit writes synchronously, so a cached() call made right after login already sees the
        // new token.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("token", session.token)
            .putString("role", session.role)
            .commit()
        return session
    }

    fun routes(token: String): List<ServerRoute> {
        val rows = JSONArray(call("GET", "/routes", token, null, null))
        // Rows keep the server's order; one row missing any of the five fields throws, and the
        // whole listing fails.
        return List(rows.length()) { i ->
            val row = rows.getJSONObject(i)
            ServerRoute(
                row.getLong("id"),
                row.getString("code"),
                row.getString("name"),
                row.getString("origin"),
                row.getString("destination"),
            )
        }
    }

    fun cached(context: Context): AppSession? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Without a stored token there is no session; a missing role becomes an empty string
        // rather than null.
        val token = prefs.getString("token", null) ?: return null
        return AppSession(token, prefs.getString("role", null).orEmpty())
    }

    fun clear(context: Context) {
        // After this returns, cached() yields null until the next successful login.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit()
    }

    fun uploadSurvey(token: String, json: String) {
        // The response body is ignored; only a 2xx status counts as success, and any other status
        // throws from call.
        call("POST", "/surveys", token, "application/json", json)
    }

    // Returns the response body of a 2xx answer; any other answer throws with the server's error.
    private fun call(method: String, path: String, token: String?, type: String?, body: String?): String {
        // Only IOExceptions raised while connecting, sending the body or reading the status are
        // rewrapped with the base URL; the original is kept as the cause.
        val connection = try {
            (URL(baseUrl + path).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 10_000
                readTimeout = 30_000
                // The header is added only when a token is given; login passes null.
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    doOutput = true
                    // The charset is appended to the caller's type, matching the UTF-8 bytes that
                    // Kotlin's toByteArray produces by default.
                    setRequestProperty("Content-Type", "$type; charset=utf-8")
                    outputStream.use { it.write(body.toByteArray()) }
                }
                // Reading responseCode here forces the request to be sent, so an unreachable
                // server fails inside this try instead of later.
                responseCode
            }
        } catch (e: IOException) {
            throw IOException("Servidor indisponível: $baseUrl", e)
        }
        try {
            if (connection.responseCode !in 200..299) {
                // errorStream can be null; the text then becomes empty, JSON parsing fails inside
                // runCatching, and the fallback is used. For example, a 500 with body "oops" gives
                // "Erro do servidor (500)".
                val text = connection.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                val message = runCatching { JSONObject(text).getString("error") }.getOrNull()
                throw IOException(message ?: "Erro do servidor (${connection.responseCode})")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs on both the return path and the throw path.
            connection.disconnect()
        }
    }
}
