/*
 * Turns one survey's stored records into either a JSON sync payload or four export files, doing
 * all database and file work on the IO dispatcher. syncPayload loads the survey and its route,
 * which must both exist, plus accepted GNSS points, stops, critical points and audits, and nests
 * them into a single JSON string. export reads only the evidence lists and writes GPX, GeoJSON,
 * CSV and PDF files named after the survey id, returning them in an ExportBundle. Coordinates go
 * through coordinate() and CSV text through quoted(), so numbers and free text keep a fixed
 * format.
 */
package br.gov.syverel.export

import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import br.gov.syverel.database.RouteDatabase
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class SurveyExporter(private val db: RouteDatabase) {
    suspend fun syncPayload(surveyId: Long): String = withContext(Dispatchers.IO) {
        // requireNotNull throws IllegalArgumentException when the survey or its route is missing,
        // so callers get an exception rather than a partial payload.
        val survey = requireNotNull(db.surveys().byId(surveyId))
        val route = requireNotNull(db.routes().byId(survey.routeId))
        val points = db.evidence().acceptedPoints(surveyId)
        val stops = db.evidence().stops(surveyId)
        val critical = db.evidence().criticalPoints(surveyId)
        val audits = db.audits().all(surveyId)
        JSONObject().apply {
            // The id joins the survey id with its end time, so re-sending the same finished survey
            // produces the same id.
            put("id", "android-${surveyId}-${survey.endedAt}")
            put("routeId", survey.routeId)
            put("routeCode", route.code)
            put("routeName", route.name)
            put("origin", route.origin)
            put("destination", route.destination)
            // An unfinished survey has no endedAt, so the current time stands in here and in the
            // two fields below.
            put("completedAt", Instant.ofEpochMilli(survey.endedAt ?: System.currentTimeMillis()).toString())
            put("completedAtEpoch", survey.endedAt ?: System.currentTimeMillis())
            // Stored meters become kilometers, for example 12345 m gives 12.345.
            put("distanceKm", survey.distanceMeters / 1000.0)
            // Long division truncates to whole seconds, for example a start at 1000 ms and an end
            // at 62500 ms gives 61.
            put("durationSeconds", ((survey.endedAt ?: System.currentTimeMillis()) - survey.startedAt) / 1000)
            put("gnssPoints", points.size)
            put("finalOccupancy", survey.currentOccupancy)
            put("track", JSONArray().apply {
                points.forEach { point ->
                    put(JSONObject()
                        .put("latitude", point.latitude)
                        .put("longitude", point.longitude)
                        .put("accuracyMeters", point.accuracyMeters)
                        .put("capturedAt", point.capturedAt)
                    )
                }
            })
            // Each stop is written with its boarded and alighted counts as up and down, and a null
            // note becomes an empty string.
            put("stops", JSONArray().apply {
                stops.forEach { stop ->
                    put(JSONObject()
                        .put("id", stop.id)
                        .put("up", stop.boarded)
                        .put("down", stop.alighted)
                        .put("occupancy", stop.occupancyAfter)
                        .put("note", stop.notes.orEmpty())
                        .put("latitude", stop.latitude)
                        .put("longitude", stop.longitude)
                    )
                }
            })
            // The risk type and audit action are written by enum name, so renaming a constant
            // changes the payload.
            put("risks", JSONArray().apply {
                critical.forEach { risk ->
                    put(JSONObject()
                        .put("id", risk.id)
                        .put("type", risk.type.name)
                        .put("note", risk.notes.orEmpty())
                        .put("latitude", risk.latitude)
                        .put("longitude", risk.longitude)
                    )
                }
            })
            put("audits", JSONArray().apply {
                audits.forEach { audit ->
                    put(JSONObject()
                        .put("id", audit.id)
                        .put("action", audit.action.name)
                        .put("detail", audit.payload)
                        .put("hash", audit.hash)
                    )
                }
            })
        }.toString()
    }

    /**
     * Unlike syncPayload, this never checks that the survey exists; unknown ids just give files
     * with no points or rows.
     */
    suspend fun export(surveyId: Long, directory: File): ExportBundle = withContext(Dispatchers.IO) {
        directory.mkdirs()
        val points = db.evidence().acceptedPoints(surveyId)
        val stops = db.evidence().stops(surveyId)
        val critical = db.evidence().criticalPoints(surveyId)
        // Every output shares this base name, and an existing file with the same name is
        // overwritten.
        val base = "levantamento_$surveyId"
        val gpx = File(directory, "$base.gpx")
        val geojson = File(directory, "$base.geojson")
        val csv = File(directory, "$base.csv")
        val pdf = File(directory, "$base.pdf")
        gpx.writeText(
            buildString {
                append("""<?xml version="1.0" encoding="UTF-8"?>""")
                append("""<gpx version="1.1" creator="CERT'ROTAS" xmlns="http://www.topografix.com/GPX/1/1">""")
                // The base name doubles as the track name, and each accepted point becomes one
                // trkpt with an ISO-8601 UTC time.
                append("""<trk><name>$base</name><trkseg>""")
                points.forEach { point ->
                    append(
                        """<trkpt lat="${point.latitude.coordinate()}" lon="${point.longitude.coordinate()}"><time>""" +
                            "${Instant.ofEpochMilli(point.capturedAt)}</time></trkpt>"
                    )
                }
                append("</trkseg></trk></gpx>")
            }
        )
        // GeoJSON wants longitude before latitude; with no points the LineString gets an empty
        // coordinates array.
        geojson.writeText(
            """{"type":"FeatureCollection","features":[{"type":"Feature","properties":{"surveyId":$surveyId},""" +
                """"geometry":{"type":"LineString","coordinates":[${points.joinToString(",") { "[${it.longitude.coordinate()},${it.latitude.coordinate()}]" }}]}}]}"""
        )
        csv.writeText(
            buildString {
                // Eleven columns: stop rows leave tipo_critico empty, and critical-point rows
                // leave lotacao empty and put 0 in subiram and desceram.
                appendLine("tipo,data_hora,latitude,longitude,precisao_m,subiram,desceram,lotacao,tipo_critico,observacao,foto")
                stops.forEach {
                    appendLine("parada,${it.recordedAt},${it.latitude.coordinate()},${it.longitude.coordinate()},${it.accuracyMeters},${it.boarded},${it.alighted},${it.occupancyAfter},,${it.notes.quoted()},${it.photoPath.quoted()}")
                }
                critical.forEach {
                    appendLine("ponto_critico,${it.recordedAt},${it.latitude.coordinate()},${it.longitude.coordinate()},${it.accuracyMeters},0,0,,${it.type},${it.notes.quoted()},${it.photoPath.quoted()}")
                }
            }
        )
        // The PDF only shows the counts of points, stops and critical points gathered above.
        createBasePdf(pdf, surveyId, points.size, stops.size, critical.size)
        ExportBundle(gpx, geojson, csv, pdf)
    }

    private fun createBasePdf(file: File, surveyId: Long, points: Int, stops: Int, critical: Int) {
        val document = PdfDocument()
        // 595 by 842 points is A4 at 72 points per inch, on a single page numbered 1.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
        val page = document.startPage(pageInfo)
        val paint = Paint().apply {
            textSize = 18f
            isFakeBoldText = true
        }
        // Text is drawn at baseline positions; the body lines below start at y 115 and move down
        // 24 points per line.
        page.canvas.drawText("CERT'ROTAS — Certificado de levantamento", 48f, 72f, paint)
        paint.textSize = 12f
        paint.isFakeBoldText = false
        listOf(
            "Levantamento de Rotas Escolares",
            "Levantamento: $surveyId",
            "Pontos GNSS aceitos: $points",
            "Paradas: $stops",
            "Pontos críticos: $critical",
            "Base de PDF: mapa, fotos, hashes e assinatura serão adicionados na etapa de certificação."
        ).forEachIndexed { index, line ->
            page.canvas.drawText(line, 48f, 115f + index * 24f, paint)
        }
        document.finishPage(page)
        // The document is closed in finally, so it is released even if opening or writing the
        // stream throws, while use closes the stream itself.
        try {
            FileOutputStream(file).use(document::writeTo)
        } finally {
            document.close()
        }
    }

    /**
     * Locale.US keeps a dot as the decimal separator, so a comma can't break CSV fields or JSON
     * numbers; for example -23.5 becomes -23.5000000.
     */
    private fun Double.coordinate() = "%.7f".format(Locale.US, this)
    /**
     * Null becomes an empty quoted field, and inner quotes are doubled, so a"b is written as
     * "a""b".
     */
    private fun String?.quoted() = "\"${orEmpty().replace("\"", "\"\"")}\""
}
