/*
 * Shows a three-button dialog built from the ProxyDialogParams in its arguments and turns each
 * outcome into a SelectionState. newInstance stores the params under a bundle key that the lazy
 * params property reads back. onAttach resolves the listener and onDetach clears it. The primary
 * button yields ActiveState and the secondary IdleState. The cancel button and a dialog cancel
 * both yield ReadOnlyState. Each state carries the same options, action and allowMultiple values,
 * and every path goes through dispatchResult.
 */
package app.editor.proxy

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.editor_proxy_dialog.databinding.EditorProxyDialogBinding
import app.base.BaseDialogFragment
import kotlinx.parcelize.Parcelize
import app.selection.SelectionState
import app.selection.StateListener

/**
 * Dialog that reports the chosen action to the [StateListener] implemented by the host
 * activity or the target fragment, together with the options, action and multiple-choice flag
 * it was opened with.
 */
class EditorProxyDialog : BaseDialogFragment(R.layout.editor_proxy_dialog) {

    /**
     * These results are Parcelable so an action can be stored in ProxyDialogParams and carried
     * through the arguments bundle.
     */
    sealed interface ProxyResult : Parcelable {
        @Parcelize
        object CancelledResult : ProxyResult

        @Parcelize
        object SavedResult : ProxyResult

        @Parcelize
        object DismissedResult : ProxyResult
    }

    @Parcelize
    class ProxyDialogParams(
        val options: List<String>,
        val action: ProxyResult,
        val allowMultiple: Boolean,
    ) : Parcelable

    private val binding: EditorProxyDialogBinding by viewBinding(EditorProxyDialogBinding::bind)

    /**
     * Read on first access, after newInstance has set the arguments under the same key; missing or
     * wrong-typed arguments make requireNotNull throw IllegalArgumentException.
     */
    private val params: ProxyDialogParams by lazy {
        requireNotNull(
            requireArguments().getParcelable<ProxyDialogParams>(
                "proxy_dialog_params",
            ),
        )
    }

    private var listener: StateListener? = null

    companion object {
        fun newInstance(
            params: ProxyDialogParams,
        ) = EditorProxyDialog().apply {
            arguments = bundleOf(
                "proxy_dialog_params" to params,
            )
        }
    }

    /**
     * Notifies the listener before dismissing; once the dialog is detached the listener is null
     * and the state is silently dropped.
     */
    private fun dispatchResult(state: SelectionState) {
        listener?.onStateChanged(state)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is tried before the target fragment; if neither implements
        // StateListener, attaching fails with ClassCastException.
        listener = (context as? StateListener)
            ?: targetFragment as? StateListener
                ?: throw ClassCastException(
                    "OnEditorProxyDialogResultListener not implemented by fragment or activity",
                )
    }

    /**
     * Cancelling the dialog, such as by back press, reports the same ReadOnlyState as the cancel
     * button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dispatchResult(
            SelectionState.ReadOnlyState(
                params.options,
                params.action,
                params.allowMultiple,
            ),
        )
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured once so all three click handlers send identical values.
        val options = params.options
        val action = params.action
        val allowMultiple = params.allowMultiple
        binding.primaryButton.setOnClickListener {
            dispatchResult(
                SelectionState.ActiveState(
                    options,
                    action,
                    allowMultiple,
                ),
            )
        }
        binding.secondaryButton.setOnClickListener {
            dispatchResult(
                SelectionState.IdleState(
                    options,
                    action,
                    allowMultiple,
                ),
            )
        }
        binding.cancelButton.setOnClickListener {
            dispatchResult(
                SelectionState.ReadOnlyState(
                    options,
                    action,
                    allowMultiple,
                ),
            )
            dismiss()
        }
    }
}
