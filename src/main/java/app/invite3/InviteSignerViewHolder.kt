/*
 * Handles the add-step stub row, reporting each tap on its root as an AddStepAction once
 * setClickHandler has been called.
 */
package app.invite3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.diff.StepAction
import com.meltadex.screen_invite_signers.databinding.ItemInviteSignerAddStepStubBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class InviteSignerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The binding is built from itemView on first access, which happens inside setClickHandler.
     */
    private val binding: ItemInviteSignerAddStepStubBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
        ItemInviteSignerAddStepStubBinding.bind(holder.itemView)
    }

    fun setClickHandler(clickListener: (StepAction) -> Unit) {
        binding.root.setOnClickListener { notifyClick(clickListener, it) }
    }

    /**
     * The tapped view is ignored, so every click sends the same AddStepAction.
     */
    private fun notifyClick(clickListener: (StepAction) -> Unit, view: View) {
        clickListener.invoke(
            StepAction.AddStepAction
        )
    }
}
