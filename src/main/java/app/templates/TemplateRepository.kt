/*
 * Contract for creating a template from a document, emitting a string.
 */
package app.templates

import io.reactivex.Observable

interface TemplateRepository {
    fun createTemplate(requestId: String, docId: String, nameDocument: String, nameTemplate: String): Observable<String>
}
