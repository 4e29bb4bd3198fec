/*
 * Result of creating a document group: its name, its document ids and the group id that was
 * requested.
 */
package app.document

import app.folders3.DocumentId

class DocumentGroupData(val name: String,
                        val documents: List<DocumentId>,
                        val groupId: String)
