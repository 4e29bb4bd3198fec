package com.meltadex.signature_wizard.typing.styles

import androidx.activity.ComponentActivity
import bindings.wizard.RecyclerScreenBinding
import by.kirich1409.viewbindingdelegate.internal.findRootView

/**
 * StylesActivityBindingFactory
 * Binds [RecyclerScreenBinding]
 *
 * @see [RecyclerScreenBinding]
 */
class StylesActivityBindingFactory : Function1<ComponentActivity, RecyclerScreenBinding> {
    /**
     * Binds the styles layout to the view that findRootView returns for this activity. The binding
     * delegate invokes this.
     */
    override fun invoke(activity: ComponentActivity): RecyclerScreenBinding {
        return RecyclerScreenBinding.bind(findRootView(activity))
    }
}
