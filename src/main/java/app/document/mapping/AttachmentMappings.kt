/*
 * Builds an AttachmentElement from an attachment and its file path, passing false and the caller's
 * baseName.
 */
package app.document.mapping

import app.document.element.AttachmentElement
import app.document.element.AttachmentElementFactory

fun AttachmentWithFilePath.toAttachmentModel(baseName: String): AttachmentElement =
    AttachmentElementFactory.create(attachment, filePath, false, name = baseName)
