/*
 * Groups the GPX, GeoJSON, CSV and PDF files of one export.
 */
package br.gov.syverel.export

import java.io.File

data class ExportBundle(
    val gpx: File,
    val geoJson: File,
    val csv: File,
    val pdf: File,
)
