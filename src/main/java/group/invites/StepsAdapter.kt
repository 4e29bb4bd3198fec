/*
 * Holds a flat list of step rows for an invite flow: for each step a header, its actions and an
 * add-action row, plus one add-step row, grouped by each row's mutable stepNumber. Every
 * structural edit snapshots the current list, changes items, and then notifyDiff sorts items in
 * place and dispatches a DiffUtil result from StepsDiffCallback. View holders call back into the
 * adapter to remove a step or an action and to add a step, while add-action clicks and name edits
 * go out through the constructor lambdas. Renaming or removing an action pushes the full current
 * action list through changes.
 */
package group.invites

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import databinding.ActionItem2Binding
import databinding.AddActionItem2Binding
import databinding.AddStepItem2Binding
import databinding.StepHeaderItem2Binding
import io.reactivex.subjects.PublishSubject
import app.editor.util.setStyledText
import app.navigation.Text2 as Text
import app.invite.steps2.FullStep
import app.invite.steps2.StepAction
import app.invite.steps2.StepAdd
import app.invite.steps2.StepAddAction
import app.invite.steps2.StepBase
import app.invite.steps2.StepHeader
import app.util2.inflateLayout

class StepsAdapter(
    private val onAddAction: (Int) -> Unit,
    private val onNameChanged: (Int, String) -> Unit,
) : RecyclerView.Adapter<StepsAdapter.BaseStepViewHolder>() {

    /**
     * Starts with only the add-step row; addEmptyStep raises its stepNumber of -1 to the section
     * count, so after the first step it is 1.
     */
    private val items = mutableListOf<StepBase>(StepAdd(stepNumber = -1))
    /**
     * Emits every StepAction after a rename or an action removal; adding actions, adding a step
     * and removing a step do not emit.
     */
    val changes: PublishSubject<List<StepAction>> = PublishSubject.create()

    /**
     * If the row at position is a StepAction, it is replaced by a copy carrying the new email; any
     * other row is left as is, but the row is still redrawn and changes still emits.
     */
    fun updateActionName(
        position: Int,
        name: String,
    ) {
        (items[position] as? StepAction)?.copy(email = name)?.let { items[position] = it }
        notifyItemChanged(position)
        changes.onNext(getActions())
    }

    fun addEmptyStep() {
        val oldItems = mutableListOf<StepBase>()
        oldItems.addAll(items)
        // The new step takes the current header count as its number: with steps 0 and 1 present it
        // becomes step 2, and the add-step row is then set to 3.
        val stepNumber = countSections()
        items.add(StepHeader(stepNumber))
        items.add(StepAddAction(stepNumber = stepNumber))
        // Recounted after the new header is added, so the add-step row carries the number that the
        // next added step would get.
        items.filterIsInstance<StepAdd>().firstOrNull()?.stepNumber = countSections()
        notifyDiff(items, oldItems)
    }

    /**
     * Groups rows by stepNumber for each i from 0 up to the header count, so it expects step
     * numbers to run without gaps from 0; the add-step row, numbered past the last step, falls
     * outside every section.
     */
    private fun buildSections(): List<FullStep> {
        val steps = ArrayList<FullStep>()
        val sectionCount = items.filterIsInstance<StepHeader>().size
        for (i in 0 until sectionCount) {
            val sectionItems = items.filter { it.stepNumber == i }
            steps.add(
                FullStep(
                    sectionItems.filterIsInstance<StepHeader>().firstOrNull(),
                    sectionItems.filterIsInstance<StepAction>(),
                    sectionItems.filterIsInstance<StepAddAction>().firstOrNull(),
                    i
                )
            )
        }
        return steps
    }

    private fun countSections() = buildSections().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseStepViewHolder {
        // Each holder gets the adapter member or constructor lambda it calls back into: headers
        // remove a whole step, and action rows remove one action or report a name edit.
        return when (viewType) {
            TYPE_STEP_HEADER -> StepHeaderViewHolder(
                parent.inflateLayout(
                    R.layout.step_header_item_2
                ), ::removeStep
            )
            TYPE_ACTION -> ActionViewHolder(
                parent.inflateLayout(
                    R.layout.action_item_2
                ), ::removeAction, onNameChanged
            )
            TYPE_ADD_ACTION -> AddActionViewHolder(parent.inflateLayout(R.layout.add_action_item_2), onAddAction)
            TYPE_ADD_STEP -> AddStepViewHolder(parent.inflateLayout(R.layout.add_step_item_2), ::addEmptyStep)
            else -> throw IllegalArgumentException("No such type. Check implementation of StepsAdapter getItemViewType()")
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseStepViewHolder, position: Int) {
        val item = items[position]

        // The casts rely on getItemViewType having paired each holder with the matching row class.
        when (holder) {
            is StepHeaderViewHolder -> holder.bind(item)
            is ActionViewHolder -> holder.bind(item as StepAction)
            is AddActionViewHolder -> holder.bind(item)
            is AddStepViewHolder -> holder.bind(item as StepAdd)
        }
    }

    /**
     * Rows of any other class fall back to the default type 0, which matches no constant and makes
     * onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when {
            item is StepHeader -> TYPE_STEP_HEADER
            item is StepAction -> TYPE_ACTION
            item is StepAddAction -> TYPE_ADD_ACTION
            item is StepAdd -> TYPE_ADD_STEP
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Appends the actions at the end; notifyDiff then sorts them among their steps before
     * dispatching.
     */
    fun addActions(actions: List<StepAction>) {
        val oldItems = mutableListOf<StepBase>()
        oldItems.addAll(items)
        items.addAll(actions)
        notifyDiff(items, oldItems)
    }

    fun getActions(): List<StepAction> {
        return items.filterIsInstance<StepAction>()
    }

    /**
     * position is compared with stepNumber, not with a list index. Example: with steps 0 and 1 and
     * the add-step row at 2, removing step 1 drops its header, actions and add-action row, and
     * lowers the add-step row to 1.
     */
    private fun removeStep(position: Int) {
        val oldItems = mutableListOf<StepBase>()
        oldItems.addAll(items)
        items.removeAll { it.stepNumber == position }
        // filter returns the same row objects, so decrementing them renumbers the rows inside
        // items.
        val shifted = items.filter { it.stepNumber > position }
        shifted.forEach { it.stepNumber-- }
        notifyDiff(items, oldItems)
    }

    private fun removeAction(action: StepAction) {
        val oldItems = items.toCollection(ArrayList())
        // Matches on docId, docName, actionName and stepNumber rather than on full equality, so an
        // edited email does not stop the match; only the first matching row is removed.
        val toRemove = items.filterIsInstance<StepAction>()
            .filter { it.docId == action.docId }
            .filter { it.docName == action.docName }
            .filter { it.actionName == action.actionName }
            .find { it.stepNumber == action.stepNumber }
        // When nothing matches, the list is unchanged, yet a diff is still dispatched and changes
        // still emits.
        if (toRemove != null) items.remove(toRemove)
        notifyDiff(items, oldItems)
        changes.onNext(getActions())
    }

    /**
     * new is items itself, so sort reorders the adapter's own list by StepBase's ordering before
     * the diff against the snapshot is computed.
     */
    private fun notifyDiff(new: MutableList<StepBase>, old: List<StepBase>) {
        new.sort()
        DiffUtil.calculateDiff(StepsDiffCallback(new, old)).dispatchUpdatesTo(this)
    }

    class StepsDiffCallback(
        private val newList: List<StepBase>,
        private val oldList: List<StepBase>
    ) : DiffUtil.Callback() {
        /**
         * Actions count as the same row when their step matches; header and add-step rows never
         * match, so DiffUtil removes and reinserts them and they are rebound with new numbers;
         * add-action rows always match.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newList[newItemPosition]
            val oldItem = oldList[oldItemPosition]

            return when {
                oldItem is StepAction && newItem is StepAction -> newItem.stepNumber == oldItem.stepNumber
                oldItem is StepAdd && newItem is StepAdd -> false
                oldItem is StepHeader && newItem is StepHeader -> false
                oldItem is StepAddAction && newItem is StepAddAction -> true
                else -> false
            }
        }

        override fun getOldListSize(): Int =
            oldList.size

        override fun getNewListSize(): Int =
            newList.size

        /**
         * Uses StepBase equality, so a row whose fields changed, such as a new email, is rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    }

    class AddActionViewHolder(view: View, private val onAddAction: (Int) -> Unit) : BaseStepViewHolder(view) {
        private val viewBinding by viewBinding(AddActionItem2Binding::bind)

        fun bind(item: StepBase) {
            bindDescription(item)
            // The click reports the step this add-action row belongs to.
            viewBinding.content.setOnClickListener { onAddAction(item.stepNumber) }
        }

        private fun bindDescription(item: StepBase) {
            val step = "Step: ${item.stepNumber + 1}"
            viewBinding.root.contentDescription = "$step | Add actions"
        }
    }

    class StepHeaderViewHolder(view: View, private val onRemoveStep: (Int) -> Unit) : BaseStepViewHolder(view) {
        private val viewBinding by viewBinding(StepHeaderItem2Binding::bind)

        fun bind(item: StepBase) {
            bindDescription(item)

            val stepNumber = item.stepNumber
            viewBinding.stepNumber.setStyledText(
                Text.FormatRes(
                    R.string.invite_signers_step_number,
                    stepNumber + 1
                )
            )
            // stepNumber is captured at bind time; headers are rebound after renumbering because
            // StepsDiffCallback never matches two headers.
            viewBinding.stepAction.setOnClickListener { onRemoveStep(stepNumber) }
            // the first step cannot be deleted
            viewBinding.stepAction.visibility = if (stepNumber + 1 <= 1) View.GONE else View.VISIBLE
            viewBinding.stepAction.setText(R.string.delete)
        }

        private fun bindDescription(item: StepBase) {
            viewBinding.root.contentDescription = "Step: ${item.stepNumber + 1}"
        }
    }

    class AddStepViewHolder(view: View, private val onAddStep: () -> Unit) : BaseStepViewHolder(view) {
        private val viewBinding by viewBinding(AddStepItem2Binding::bind)

        fun bind(step: StepAdd) {
            val stepNumber = step.stepNumber
            // Shows stepNumber + 1, the number that the next added step will display.
            viewBinding.stepNumber.setStyledText(Text.FormatRes(R.string.invite_signers_step_number, stepNumber + 1))
            viewBinding.addStep.setOnClickListener { onAddStep() }
        }
    }

    class ActionViewHolder(
        view: View,
        private val onActionClick: (StepAction) -> Unit,
        private val onNameChanged: (Int, String) -> Unit,
    ) : BaseStepViewHolder(view) {
        private val viewBinding by viewBinding(ActionItem2Binding::bind)

        fun bind(item: StepAction) = viewBinding.run {
            bindDescription(item)
            removeAction.setOnClickListener { onActionClick(item) }
            signerHint.apply {
                setText(item.email)
                hint = context.getString(R.string.enter_email_for, item.actionName)
                setOnClickListener {
                    // Reports the holder's current adapter position, which can be
                    // RecyclerView.NO_POSITION while the row is not bound, and the current email,
                    // with null turned into an empty string.
                    onNameChanged(bindingAdapterPosition, item.email ?: "")
                }
            }
        }

        private fun bindDescription(item: StepAction) {
            val step = "Step: ${item.stepNumber + 1}"
            viewBinding.root.contentDescription = "$step | ${item.actionName}"
        }
    }

    open class BaseStepViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * View type ids; 0 is left unused, so the getItemViewType fallback fails in
     * onCreateViewHolder.
     */
    private companion object {
        const val TYPE_STEP_HEADER = 1
        const val TYPE_ACTION = 2
        const val TYPE_ADD_ACTION = 3
        const val TYPE_ADD_STEP = 4
    }
}
