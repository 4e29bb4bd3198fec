/*
 * A non-cancelable loading dialog on the `dialog_loading` layout. It resolves the config's
 * optional message against the current context and shows the message view only when there is text.
 */
package app.dialog

import androidx.core.view.isVisible
import app.dialog3.DialogConfig
import app.dialogs.BaseBindingDialog
import app.navigation.TextResolver
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.DialogLoadingBinding

class LoadingDialog : BaseBindingDialog<DialogConfig.LoadingConfig>(R.layout.dialog_loading) {

    private val viewBinding by viewBinding(DialogLoadingBinding::bind)

    override fun initViews(args: DialogConfig.LoadingConfig) {
        // Resolve message with context
        val messageText: String? = args.message?.let { text ->
            TextResolver.resolve(text, requireContext())
        }

        // Nastav zprávu
        messageText?.let { viewBinding.message.text = it }
        // The view is hidden when there is no message; in that case its text is left unchanged.
        viewBinding.message.isVisible = messageText != null

        // Cannot be dismissed by the user.
        isCancelable = false
    }
}
