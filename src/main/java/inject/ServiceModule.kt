package inject

import app.document.actions.DocumentOpener
import aj0.b_2
import app.documents.list2.DocumentListViewModel
import app.folders3.DocumentRepository
import app.mapping.DocumentLocalListMapper
import qi0.d_2
import qi0.e_2

/**
 * The module built here registers its definitions through configure.
 */
val serviceModule: ui0.a_2 = b_2.b(false, { module: ui0.a_2 -> module.configure() }, 1, null)

private fun ui0.a_2.configure() {
    // Factory definition of DocumentListViewModel in the root scope
    val definition = qi0.a_2(
        yi0.c_2.e.a(),
        DocumentListViewModel::class,
        null,
        { scope: zi0.a_2, _: wi0.a_2 ->
            DocumentListViewModel(
                documentRepository = scope.e(DocumentRepository::class, null, null),
                localMapper = scope.e(DocumentLocalListMapper::class, null, null),
                documentOpener = scope.e(DocumentOpener::class, null, null),
            )
        },
        d_2.Factory,
        emptyList(),
    )
    // New instance per request, since the definition is declared as a Factory.
    val instanceFactory = si0.a_2(definition)
    g(instanceFactory)
    // Registration happens only after the factory is created from the definition.
    e_2(this, instanceFactory)
}
