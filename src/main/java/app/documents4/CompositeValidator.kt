/*
 * Treats a path as a sign path when either of two storages does.
 */
package app.documents4

import app.documents6.LocalStorage
import app.files.SignPathChecker as PathValidator

internal class CompositeValidator(documentStorage: DocumentStorage,
                                  localStorage: LocalStorage) : PathValidator {

    private val validators = listOf(documentStorage, localStorage)

    /**
     * any asks documentStorage first and stops at the first true, so localStorage is only asked
     * when documentStorage answers no.
     */
    override fun isSignPath(path: String): Boolean = validators.any { it.isSignPath(path) }
}
