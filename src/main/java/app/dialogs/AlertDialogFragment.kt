/*
 * Shows an alert built from the AlertConfig that BaseBindingDialog hands to initViews once the
 * view exists: an optional image, a title, an optional HTML message and up to three buttons.
 * Unless the config is blocking, each button click posts a bundle holding POSITIVE, NEGATIVE or
 * NEUTRAL to the config's requestKey through the Fragment Result API and then dismisses. The
 * caller learns the choice by listening on that key.
 */
package app.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.dialog3.AlertConfig
import app.navigation.resolve
import app.util2.hide
import app.util2.setHtmlText
import app.util2.show
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.DialogAlertBinding

class AlertDialogFragment : BaseBindingDialog<AlertConfig>(R.layout.dialog_alert) {

    override fun initViews(config: AlertConfig) {
        binding.image.run {
            // An imageRes of -1 means no image, and the image view is hidden rather than left
            // empty.
            if (config.imageRes != -1) {
                setImageResource(config.imageRes)
            } else {
                hide()
            }
        }
        binding.title.text = config.title.resolve(requireContext())
        binding.msg.gravity = config.msgGravity
        val message = config.message.resolve(requireContext())
        // A blank message, such as one that resolves to only spaces, hides the message view;
        // otherwise the text is rendered as HTML.
        if (message.isNotBlank()) {
            binding.msg.setHtmlText(message)
        } else {
            binding.msg.hide()
        }
        binding.controls.run {
            setPrimaryBtnText(config.positiveBtnText)
            setPrimaryBtnOnClickListener {
                // When isBlocking is true, every button click is ignored: no result is posted and
                // the dialog stays open.
                if (!config.isBlocking) {
                    val result = bundleOf("efnvjfvsljvnb" to "POSITIVE")
                    setFragmentResult(config.requestKey, result)
                    dismiss()
                }
            }
            val negativeBtnText = config.negativeBtnText
            // Without a negative text, the secondary button gets neither a label nor a listener.
            if (negativeBtnText != null) {
                setSecondaryBtnText(negativeBtnText)
                setSecondaryBtnOnClickListener {
                    if (!config.isBlocking) {
                        val result = bundleOf("efnvjfvsljvnb" to "NEGATIVE")
                        setFragmentResult(config.requestKey, result)
                        dismiss()
                    }
                }
            }
        }
        val neutralBtnText = config.neutralBtnText
        if (neutralBtnText != null) {
            binding.btnNeutral.run {
                show()
                setText(neutralBtnText)
                setOnClickListener {
                    if (!config.isBlocking) {
                        val result = bundleOf("efnvjfvsljvnb" to "NEUTRAL")
                        setFragmentResult(config.requestKey, result)
                        dismiss()
                    }
                }
            }
        }
    }

    private val binding by viewBinding(AlertBindingFactory())

    private class AlertBindingFactory : Function1<Fragment, DialogAlertBinding> {
        override fun invoke(p1: Fragment): DialogAlertBinding = DialogAlertBinding.bind(p1.requireView())
    }

    companion object
}
