/*
 * Supplies DiffUtil with the rules for comparing two lists of StepUIState rows. areItemsTheSame
 * decides whether two positions hold the same row, and areContentsTheSame then decides whether
 * that row needs redrawing. A step item is matched on its step number alone. Its contents cover
 * the signer, cc and viewer lists, the number and the two expansion flags. Empty placeholders
 * always match each other, and a step item never matches a placeholder.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

// Old positions are looked up in newItems and new positions in oldItems.
class ItemDiffCallback(
    private val oldItems: List<StepUIState>,
    private val newItems: List<StepUIState>,
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return newItems.size
    }

    override fun getNewListSize(): Int {
        return oldItems.size
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. A null step is read as
     * three empty lists and a null number, so two step items whose steps are both null compare
     * equal here.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = newItems[oldItemPosition]
        val newItem = oldItems[newItemPosition]
        return when {
            oldItem is StepUIState.StepUIItem && newItem is StepUIState.StepUIItem -> {
                val oldStep = oldItem.step
                val newStep = newItem.step
                val signers = oldStep?.signers ?: emptyList()
                val newSigners = newStep?.signers ?: emptyList()
                val cc = oldStep?.cc ?: emptyList()
                val newCC = newStep?.cc ?: emptyList()
                val viewers = oldStep?.viewers ?: emptyList()
                val newViewers = newStep?.viewers ?: emptyList()
                // contentEquals compares elements pairwise with equals and in order, so the same
                // signers listed in a different order count as changed contents.
                signers.toTypedArray().contentEquals(newSigners.toTypedArray()) &&
                        cc.toTypedArray().contentEquals(newCC.toTypedArray()) &&
                        viewers.toTypedArray().contentEquals(newViewers.toTypedArray()) &&
                        oldStep?.number == newStep?.number &&
                        oldItem.isCCExpanded == newItem.isCCExpanded &&
                        oldItem.isViewRoleExpanded == newItem.isViewRoleExpanded
            }

            // Placeholders carry no data of their own, so any two of them are treated as
            // unchanged.
            oldItem is StepUIState.StepUIEmpty && newItem is StepUIState.StepUIEmpty -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Identity rests only on the step number: two step items numbered 3 are the same row even if
     * every signer differs. Two items whose steps or numbers are both null also match.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = newItems[oldItemPosition]
        val newItem = oldItems[newItemPosition]

        return when {
            oldItem is StepUIState.StepUIItem && newItem is StepUIState.StepUIItem -> {
                oldItem.step?.number == newItem.step?.number
            }

            oldItem is StepUIState.StepUIEmpty && newItem is StepUIState.StepUIEmpty -> {
                true
            }

            else -> {
                false
            }
        }
    }

}
