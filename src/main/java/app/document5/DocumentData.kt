/*
 * Holds a document's name together with a java.io.File for it.
 */
package app.document5

import java.io.File

data class DocumentData(
    val name: String,
    val file: File
)
