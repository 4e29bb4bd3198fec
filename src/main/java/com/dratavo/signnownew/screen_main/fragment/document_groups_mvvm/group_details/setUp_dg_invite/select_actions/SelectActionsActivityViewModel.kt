/*
 * Flattens an ActionsPayload into list rows: for each document, a header, then one ActionRow per
 * non-null role, then a view-only row flagged isRecip. Each row's topActionId is the highest count
 * among the payload's existing actions with the same document id and role, or -1 when none match.
 * mergeActions turns the selected rows back into ActionDetail entries that replace the payload's
 * actions.
 */
package com.dratavo.signnownew.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.select_actions

import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup
import pe.StringResources
import uc.ActionDetail
import uc.ActionRow
import uc.ActionsPayload
import uc.DocumentHeaderItem
import uc.ListItem
import com.meltadex.android.R

class SelectActionsActivityViewModel : BaseViewModel() {
    private val actionsLiveData = MutableLiveData<List<ListItem>>()

    fun getActions(): MutableLiveData<List<ListItem>> = actionsLiveData

    fun loadActions(actionDto: ActionsPayload?) {
        val listActionRow = mutableListOf<ListItem>()
        // If any link in this chain is null, an empty list is published.
        actionDto?.invites?.group?.documents?.forEach {
            val documentName = it.documentName ?: ""
            // A missing name becomes "" and a missing id becomes "-1". These defaults are carried
            // into every row for the document.
            val documentId = it.id ?: "-1"

            listActionRow.add(DocumentHeaderItem(documentName = documentName))

            it.roles?.filterNotNull()?.forEach { role ->
                val topActionId = actionDto.findTopActionId(it, role)
                listActionRow.add(
                    ActionRow(
                        role = role,
                        topActionId = topActionId,
                        isRecip = false,
                        documentName = documentName,
                        documentId = documentId
                    )
                )
            }
            // The view-only row uses this localized text as its role, and the same text is used
            // for the lookup below. It matches only stored actions whose role is that exact text.
            val viewOnly = StringResources.get(R.string.view_only)
            val topActionId = actionDto.findTopActionId(it, StringResources.get(R.string.view_only))
            listActionRow.add(
                ActionRow(
                    role = viewOnly,
                    topActionId = topActionId,
                    isRecip = true,
                    documentName = documentName,
                    documentId = documentId
                )
            )
        }
        actionsLiveData.o(listActionRow.toList())
    }

    fun mergeActions(
        actionDto: ActionsPayload?,
        listAction: List<ActionRow>,
    ): ActionsPayload {
        // Each row keeps its role and document fields and takes its count from the payload. With a
        // null payload, every row becomes role "-1" with count -1.
        val listActionDetails = listAction.map {
            actionDto?.let { actionsDto ->
                ActionDetail(
                    role = it.role,
                    documentId = it.documentId,
                    documentName = it.documentName,
                    null,
                    count = actionsDto.count
                )
            } ?: ActionDetail(
                role = "-1",
                documentId = "",
                documentName = "",
                null,
                count = -1
            )
        }
        // copy keeps the payload's other fields but replaces all of its actions, so earlier
        // actions for unselected rows are dropped.
        return actionDto?.copy(actions = listActionDetails) ?: ActionsPayload(count = -1, actions = listOf(), null)
    }

    /**
     * For example, actions for document id "A" and role "Signer" with counts 2 and 5 give 5. When
     * nothing matches, maxByOrNull returns null and the result is -1.
     */
    private fun ActionsPayload?.findTopActionId(document: DocumentForSingleGroup, role: String): Int {
        return this?.actions?.asSequence()
            ?.filter { it.documentId == document.id }
            ?.filter { it.role == role }
            ?.maxByOrNull { it.count }?.count ?: -1
    }
}
