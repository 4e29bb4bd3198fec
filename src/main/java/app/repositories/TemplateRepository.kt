package app.repositories

import app.folders3.DocumentId
import io.reactivex.Single

/**
 * Resolves a list of template references to the documents they stand for.
 */
interface TemplateRepository {
    fun loadTemplates(templateIds: List<DocumentId>): Single<List<DocumentId>>
}
