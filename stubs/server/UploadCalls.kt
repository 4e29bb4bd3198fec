// A stand-in for the app's REST server (not part of this repository): area C, upload and conversion.
package server

import com.meltadex.network.body.document.UploadDocumentResponse
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

/**
 * Uploads file a PDF as a new document of the account, in the folder the call names (kept by
 * [FolderCalls]); /convert turns an office file into a PDF of its text.
 */
class UploadCalls : Area() {
    /** The uploads so far: document id to the client time stamp the app sent with it. */
    val timestamps = mutableMapOf<String, String>()

    override fun routes(r: Routes) {
        // ApiService.uploadDocument: parts "file" (a PDF), "client_timestamp", "folder_id".
        r.post("document") { call ->
            val account = call.account
            val folders = StandIn.area<FolderCalls>()
            val file = call.part("file") ?: refuse(422, 422, "The file field is required.")
            if (!String(file.bytes.take(5).toByteArray(), Charsets.ISO_8859_1).startsWith("%PDF")) {
                refuse(422, 65536, "The file is not a PDF document.")
            }
            val folder = call.part("folder_id")?.text?.takeIf { it.isNotBlank() }
                ?.let { folders.folder(account, it) } ?: folders.systemFolder(account, "Documents")
            val fileName = file.fileName ?: "document.pdf"
            val doc = folders.addDocument(account, fileName.removeSuffix(".pdf"), file.bytes, folder, fileName)
            call.part("client_timestamp")?.let { timestamps[doc.id] = it.text }
            json(UploadDocumentResponse(doc.id))
        }
        // UserApi.convertDocument: part "file", an office document; the answer is the PDF itself.
        r.post("/convert") { call ->
            call.account
            val file = call.part("file") ?: refuse(422, 422, "The file field is required.")
            bytes(pdf(textOf(file)), "application/pdf")
        }
    }

    /** The text lines of an office file: a .docx's paragraphs, else the file read as text. */
    private fun textOf(file: Part): List<String> {
        val name = file.fileName.orEmpty().lowercase()
        if (name.endsWith(".docx") || name.endsWith(".xlsx") || name.endsWith(".pptx")) {
            ZipInputStream(ByteArrayInputStream(file.bytes)).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entry ->
                    if (entry.name == "word/document.xml" || entry.name == "xl/sharedStrings.xml" || entry.name.startsWith("ppt/slides/slide")) {
                        val xml = String(zip.readBytes(), Charsets.UTF_8)
                        return xml.split(Regex("</w:p>|</si>|</a:p>")).map { p ->
                            Regex("<[a-z]:t[^>]*>([^<]*)</[a-z]:t>").findAll(p).joinToString("") { it.groupValues[1] }
                        }.filter { it.isNotBlank() }
                    }
                }
            }
            refuse(422, 65536, "The document could not be converted.")
        }
        return String(file.bytes, Charsets.UTF_8).lines().map { it.replace(Regex("[{}\\\\]|\\\\[a-z]+\\d* ?"), "") }
    }

    companion object {
        /** A one-page PDF (US Letter) showing [lines] in Helvetica. */
        fun pdf(lines: List<String>): ByteArray {
            fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            val text = lines.take(50).mapIndexed { i, l -> "BT /F1 12 Tf 72 ${720 - 14 * i} Td (${esc(l)}) Tj ET" }.joinToString("\n")
            val objects = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            )
            return pdfOf(objects)
        }

        /** A PDF file of [objects] (numbered from 1, the first the catalog), with its cross-reference table. */
        fun pdfOf(objects: List<String>): ByteArray {
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}
