/*
 * Holds a DocumentRepository privately and exposes no members of its own.
 */
package app.folders3

class StorageHolder(private val cache: DocumentRepository)
