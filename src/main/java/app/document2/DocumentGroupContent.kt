/*
 * Immutable value holding a document group's id, name, created value and count of inner items.
 */
package app.document2

data class DocumentGroupContent(val id: String, val name: String, val created: Long, val innerItemsCount: Int)
