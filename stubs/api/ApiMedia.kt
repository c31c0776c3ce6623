// Part of the API stand-in (stubs/api): the non-JSON answers it makes itself — placeholder PNG images,
// the boleto PDF, iCal text, the Pix copy-and-paste code and the small HTML pages.
package api

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.imageio.ImageIO

internal object ApiMedia {
    private val pngCache = HashMap<String, ByteArray>()

    /** A solid placeholder: one filled shape (circle for avatars, rounded panel otherwise) in a colour taken from the key. */
    fun png(key: String, w: Int, h: Int, circle: Boolean = false): ByteArray = pngCache.getOrPut("$key:$w:$h:$circle") {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        val hue = (key.hashCode() and 0x7fffffff) % 360 / 360f
        g.color = Color.getHSBColor(hue, 0.25f, 0.95f)
        g.fillRect(0, 0, w, h)
        g.color = Color.getHSBColor(hue, 0.65f, 0.70f)
        if (circle) g.fillOval(w / 10, h / 10, w * 8 / 10, h * 8 / 10)
        else g.fillRoundRect(w / 8, h / 8, w * 6 / 8, h * 6 / 8, w / 10, w / 10)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** A one-page PDF 1.4 with the given lines in Helvetica; offsets in the xref table are counted, so readers accept it. */
    fun pdf(lines: List<String>): ByteArray {
        fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        val text = StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n")
        lines.forEach { text.append("(").append(esc(it)).append(") '\n") }
        text.append("ET")
        val stream = String(text.toString().toByteArray(Charsets.ISO_8859_1), Charsets.ISO_8859_1)
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o ->
            val at = out.length
            out.append("${i + 1} 0 obj\n$o\nendobj\n")
            at
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** iCal with the DTSTART/DTEND in UTC, as CalendarHelper parses them. */
    fun ical(uid: String, start: LocalDateTime, zone: ZoneId, summary: String, location: String): String {
        val f = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")
        val utc = start.atZone(zone).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime()
        return listOf(
            "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//stubs-api//PT-BR", "BEGIN:VEVENT", "UID:$uid",
            "DTSTAMP:" + f.format(LocalDateTime.now(ZoneOffset.UTC)), "DTSTART:" + f.format(utc),
            "DTEND:" + f.format(utc.plusHours(3)), "SUMMARY:$summary", "LOCATION:$location", "END:VEVENT", "END:VCALENDAR",
        ).joinToString("\r\n", postfix = "\r\n")
    }

    /** A Pix "copia e cola" code (EMV fields, CRC16-CCITT at the end) for the amount and transaction id. */
    fun pixCode(amount: Double, txid: String, merchant: String): String {
        fun f(id: String, v: String) = id + String.format("%02d", v.length) + v
        val account = f("00", "br.gov.bcb.pix") + f("01", "pix@exemplo.com.br")
        val body = f("00", "01") + f("26", account) + f("52", "0000") + f("53", "986") +
            f("54", String.format(Locale.US, "%.2f", amount)) + f("58", "BR") + f("59", merchant.take(25)) +
            f("60", "SAO PAULO") + f("62", f("05", txid.take(25))) + "6304"
        var crc = 0xFFFF
        body.toByteArray().forEach { b ->
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return body + String.format("%04X", crc and 0xFFFF)
    }

    fun page(title: String, body: String) =
        "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>$title</title><style>body{font-family:sans-serif;margin:16px;color:#222}a.setor{display:block;margin:8px 0;" +
            "padding:12px;background:#1565c0;color:#fff;text-decoration:none;border-radius:6px}</style></head><body><h2>$title</h2>$body</body></html>"

    fun airbridgeLink(json: String) = "airbridge:" + URLEncoder.encode(json, "UTF-8")
}
