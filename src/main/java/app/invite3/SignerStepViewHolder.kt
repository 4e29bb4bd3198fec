/*
 * Binds one invite step row: its title, its remove and move controls, and a nested list of signers
 * with optional viewer and CC items. The expanded flags in the step UI state decide which items
 * exist and which controls show, and clicks go out through onAction, onSkip and onCancel.
 */
package app.invite3

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.di3.InviteStrings
import app.diff.StepAction
import app.diff.StepUIState
import app.ui.binding3.ItemInviteSignerStepBinding
import app.util2.setUpRecyclerView
import app.util2.visibilityAnimate
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class SignerStepViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemInviteSignerStepBinding by LazyViewBindingProperty<SignerStepViewHolder, ItemInviteSignerStepBinding>(BindingFactory())

    fun bind(
        stepUi: StepUIState.StepUIItem,
        onAction: (StepAction) -> Unit,
        onSkip: (expanded: Boolean) -> Unit,
        onCancel: (expanded: Boolean) -> Unit
    ) {
        val step = stepUi.step
        binding.apply {
            // Step numbers are zero-based, so step 0 is titled with 1.
            titleView.text = root.context.getString(InviteStrings.stepTitle, step.number + 1)
            emptyView.setOnClickListener { onAction(StepAction.RemoveStep(step.number)) }
            // The remove control is hidden for the first step.
            emptyView.isVisible = step.number != 0
            countView.setOnClickListener { onAction(StepAction.MoveSignerIntoStep(step)) }
            // Shown only for a step with no signers or viewers whose viewer and CC sections are
            // both collapsed.
            countView.isVisible = (
                step.signers.isEmpty()
                        && step.viewers.isEmpty()
                        && !stepUi.isViewRoleExpanded
                        && !stepUi.isCCExpanded
            )
            // A new adapter is built on every bind. Removing the viewer or CC item also collapses
            // that section before the action is forwarded.
            val adapter = SignerAdapter {
                if (it is StepAction.RemoveViewerItem) {
                    onSkip(false)
                }
                if (it is StepAction.RemoveCCItem) {
                    onCancel(false)
                }
                onAction(it)
            }
            list.setUpRecyclerView(adapter)
            // The order is signers first, then the viewers item, then the CC item.
            val items = mutableListOf<SignerListItem>()
            items.addAll(step.signers)
            if (stepUi.isViewRoleExpanded) {
                items.add(SignerListItem2(step.viewers))
            }
            if (stepUi.isCCExpanded) {
                items.add(CcEmailsItem(step.cc))
            }
            adapter.submitItems(items, step)
            // Visible when the step has any signer, viewer or CC entry, or when either section is
            // expanded.
            list.isVisible = !(step.signers.isEmpty() && step.viewers.isEmpty() && step.cc.isEmpty()) || stepUi.isCCExpanded || stepUi.isViewRoleExpanded
            listContainer.isVisible = stepUi.isAbleToAddViewer
            listContainer.visibilityAnimate(!stepUi.isViewRoleExpanded)
            listContainer.setOnClickListener { onSkip(true) }
            headerContainer.visibilityAnimate(!stepUi.isCCExpanded)
            headerContainer.setOnClickListener { onCancel(true) }
        }
    }

    /**
     * Lets the lazy binding property bind the holder's item view on first access.
     */
    private class BindingFactory : (RecyclerView.ViewHolder) -> ItemInviteSignerStepBinding {
        override fun invoke(holder: RecyclerView.ViewHolder) = ItemInviteSignerStepBinding.bind(holder.itemView)
    }
}
