/*
 * Turns a GroupSummary into the creator's result, keeping the name and wrapping each raw id in a
 * DocumentId in the same order.
 */
package app.documentgroup3

import app.docgroup.DocumentGroupCreationUseCase.GroupSummary
import app.folders3.DocumentId

internal object DocumentGroupMapper : Function1<GroupSummary, DocumentGroupCreator.DocumentGroupResult> {

    override fun invoke(
        group: GroupSummary
    ): DocumentGroupCreator.DocumentGroupResult = DocumentGroupCreator.DocumentGroupResult(
        name = group.name,
        documents = group.documentIds.map(::DocumentId)
    )
}
