/*
 * Starts the fragment's field edit flow with each FieldEditFlowData value handed to this callback.
 */
package com.meltadex.app.editor

import dalvotra.FieldEditFlowData

internal class FieldEditFlowReference(
    private val fragment: EditorFragment,
) : (FieldEditFlowData) -> Unit {

    override fun invoke(p1: FieldEditFlowData) {
        onFlowData(p1)
    }

    fun onFlowData(data: FieldEditFlowData) = fragment.startFieldEditFlow(data)
}
