package com.meltadex.signature_wizard.typing.typing

import androidx.activity.ComponentActivity
import bindings.wizard.TextEditorBinding
import by.kirich1409.viewbindingdelegate.internal.findRootView

class SignatureTypingBindingFactory : Function1<ComponentActivity, TextEditorBinding> {
    /**
     * Binds the text editor layout to the view that findRootView returns for this activity. The binding
     * delegate invokes this.
     */
    override fun invoke(activity: ComponentActivity): TextEditorBinding {
        return TextEditorBinding.bind(findRootView(activity))
    }
}
