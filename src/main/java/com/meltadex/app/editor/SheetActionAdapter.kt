/*
 * Wraps a (SheetAction2) -> Unit function as a SheetActionListener, delegating each action and
 * basing equality on the wrapped function.
 */
package com.meltadex.app.editor

import kotlin.jvm.internal.FunctionAdapter
import app.sheet.SheetActionListener
import app.picker.SheetAction2

/**
 * Adapts a `(SheetAction2) -> Unit` function to the SheetActionListener interface.
 */
class SheetActionAdapter(
    private val function: (SheetAction2) -> Unit
) : FunctionAdapter, SheetActionListener {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onSheetAction(action: SheetAction2) {
        function(action)
    }

    /**
     * Any listener that is also a FunctionAdapter is compared by its delegate, so separate
     * adapters around the same function are equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is SheetActionListener && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
