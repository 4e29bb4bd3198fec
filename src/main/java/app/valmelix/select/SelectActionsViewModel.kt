/*
 * Turns a StepActionsDto into adapter rows, and turns the rows the user selected back into a
 * StepActionsDto. loadRows walks the group's documents and, for each, emits a header row, one
 * action row per role and a view-only row, then publishes the list through rows. Action rows that
 * already have a step, found by searchForStep, are marked non-clickable. buildSelectedGroup takes
 * the selected rows and gives each of them the dto's own step number.
 */
package app.valmelix.select

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.invite.steps2.ActionAdapterActionItem
import app.invite.steps2.ActionAdapterItem
import app.invite.steps2.ActionAdapterDocumentNameItem as ActionDocumentNameItem
import app.invite.steps2.StepAction
import app.invite.steps2.StepActionsDto
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.android.R
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup

class SelectActionsViewModel : BaseViewModel() {

    val rows: MutableLiveData<List<ActionAdapterItem>> = MutableLiveData()

    /**
     * Returns the highest stepNumber among the dto's step actions that match this document's id
     * and the action name, or -1 when none match or the dto is null. For example, matching actions
     * at steps 0 and 2 give 2.
     */
    private fun searchForStep(
        actionDto: StepActionsDto?,
        documentStep: DocumentForSingleGroup,
        actionName: String
    ): Int {
        return actionDto?.stepActions
            ?.filter { it.docId == documentStep.id && it.actionName == actionName }
            ?.maxByOrNull { it.stepNumber }?.stepNumber ?: -1
    }

    fun loadRows(
        actionDto: StepActionsDto?,
        context: Context
    ) {
        val actionAdapterItems = ArrayList<ActionAdapterItem>()
        val viewOnlyAction = context.getString(R.string.view_only)

        // Gathers action names across all documents, so one view-only use anywhere makes every
        // view-only row non-clickable.
        val usedActionsName = actionDto?.stepActions?.map { it.actionName }?.toSet() ?: emptySet()
        actionDto?.groupWithInvites?.group?.documents?.forEach { document ->
            val documentName = document.documentName ?: ""
            val documentId = document.id ?: "-1"
            // One-based position of the first document with this id: the third document gives
            // index 2, so 3. If no document matches, indexOfFirst gives -1 and the number becomes
            // 0.
            val documentNumber = (actionDto.groupWithInvites.group.documents?.indexOfFirst { it.id == documentId } ?: 0) + 1
            actionAdapterItems.add(
                ActionDocumentNameItem(
                    name = documentName,
                    documentNumber = documentNumber
                )
            )

            // сами actions, которые отображаются в списке
            document.roles?.forEach { role ->
                val stepNumber = this.searchForStep(actionDto, document, role)
                // Only roles with no step yet (stepNumber -1) can be tapped.
                actionAdapterItems.add(
                    ActionAdapterActionItem(
                        name = role,
                        stepNumber = stepNumber,
                        isViewOnlyAction = false,
                        documentName = documentName,
                        docId = documentId,
                        documentNumber = documentNumber,
                        isClickable = stepNumber == -1
                    )
                )
            }

            // actions view
            val stepNumberViewOnly = this.searchForStep(actionDto, document, context.getString(R.string.view_only))
            actionAdapterItems.add(
                ActionAdapterActionItem(
                    name = viewOnlyAction,
                    stepNumber = stepNumberViewOnly,
                    isViewOnlyAction = true,
                    documentName = documentName,
                    docId = documentId,
                    documentNumber = documentNumber,
                    isClickable = !usedActionsName.contains(viewOnlyAction)
                )
            )
        }
        // Setting value must happen on the main thread; observers receive the whole list at once.
        rows.value = actionAdapterItems
    }

    fun buildSelectedGroup(
        actionDto: StepActionsDto?,
        selectedActionsItems: List<ActionAdapterActionItem>
    ): StepActionsDto {
        val stepActions: ArrayList<StepAction> = arrayListOf()

        // Each selected row becomes one StepAction that carries the dto's stepNumber, not the
        // row's own stepNumber.
        selectedActionsItems.forEach { item ->
            val stepAction = if (actionDto != null) {
                StepAction(
                    docId = item.docId,
                    docName = item.documentName,
                    actionName = item.name,
                    null,
                    stepNumber = actionDto.stepNumber
                )
            } else {
                StepAction(
                    docId = "-1",
                    docName = "",
                    actionName = "",
                    null,
                    stepNumber = -1
                )
            }
            stepActions.add(stepAction)
        }

        // With a dto, the copy keeps its other fields and replaces stepActions with the new list.
        // Without one, a dto with step -1 and no actions is returned.
        return actionDto?.copy(stepActions = stepActions)
            ?: StepActionsDto(-1, emptyList(), null)
    }
}
