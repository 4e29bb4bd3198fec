package app.templates

import f90.s

/**
 * Creates a template from a document and emits the resulting id.
 */
interface TemplateRepository {
    fun createTemplate(requestId: String, docId: String, nameDocument: String, nameTemplate: String): s<String>
}
