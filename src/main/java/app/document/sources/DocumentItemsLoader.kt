/*
 * Turns a DocumentSource into a Single list of DocumentId by choosing one repository path per
 * variant. Every branch except ListRefSource reads only the first id. The result is either the
 * repository's own list, a one-element list built from a single emitted value, or the input ids
 * echoed back once a lookup succeeds.
 */
package app.document.sources

import app.documents.sources.DocumentActionResolver
import app.folders3.DocumentId
import app.repositories.DocumentRepository
import app.repositories.FieldRepository
import app.repositories.TemplateRepository
import io.reactivex.Single
class DocumentItemsLoader(
    private val repository: DocumentActionResolver,
    private val fieldRepository: FieldRepository,
    private val documentRepository: DocumentRepository,
    private val templateRepository: TemplateRepository,
) {

    /**
     * Resolves a handler from the first id's value, then runs it over the whole list; an empty
     * list throws from first() before any Single is built.
     */
    private fun loadFirstItemSource(items: List<DocumentId>): Single<List<DocumentId>> {
        return repository.handleAction(items.first().value)
            .flatMap { information ->
                information.execute(items)
            }
    }

    fun loadItems(source: DocumentSource): Single<List<DocumentId>> {
        val items = source.items
        return when (source) {
            is DocumentSource.KeyListSource -> loadFirstItemSource(items)
            is DocumentSource.SingleRefSource -> fieldRepository.fieldsOf(items.first().value)
                .map {
                    listOf(it)
                }
            is DocumentSource.ListRefSource -> templateRepository.loadTemplates(items)
            is DocumentSource.SingleKeySource -> documentRepository.documentById(items.first().value)
                .map {
                    items
                }
        }
    }
}
