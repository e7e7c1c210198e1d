// Stand-in for Android's PDF renderer under Robolectric, not the real one: Robolectric gives
// android.graphics.pdf.PdfDocument no native side, so this shadow (registered for every run in
// robolectric.properties) hands out pages with a real Canvas, keeps the text each page draws, and
// writes a minimal valid PDF holding those lines in Helvetica at the positions and sizes drawn.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class Line(val text: String, val x: Float, val y: Float, val size: Float)
    private class DrawnPage(val width: Int, val height: Int, val lines: MutableList<Line> = mutableListOf())

    private val pages = mutableListOf<DrawnPage>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val drawn = DrawnPage(pageInfo.pageWidth, pageInfo.pageHeight).also(pages::add)
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        val canvas = object : Canvas(bitmap) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn.lines += Line(text, x, y, paint.textSize)
                super.drawText(text, x, y, paint)
            }
        }
        val constructor = PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(canvas, pageInfo)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n".toByteArray())
            pdf.write(body.toByteArray(Charsets.ISO_8859_1))
            pdf.write("\nendobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        val kids = pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [$kids] /Count ${pages.size} >>")
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        pages.forEachIndexed { i, page ->
            obj(
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
                    "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>",
            )
            // Text is WinAnsi (windows-1252) bytes; the object is written as ISO-8859-1 to keep them.
            val content = page.lines.joinToString("\n") {
                "BT /F1 ${it.size} Tf ${it.x} ${page.height - it.y} Td (${escape(it.text)}) Tj ET"
            }
            obj("<< /Length ${content.length} >>\nstream\n$content\nendstream")
        }
        val xref = pdf.size()
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.write(pdf.toByteArray())
    }

    @Implementation
    fun close() = Unit

    private fun escape(text: String): String =
        String(text.toByteArray(charset("windows-1252")), Charsets.ISO_8859_1)
            .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
