package com.meltadex.app.editor

import dalvotra.DalvoTraData

internal class FieldEditFlowReference(
    private val fragment: EditorFragment,
) : (DalvoTraData) -> Unit {

    override fun invoke(p1: DalvoTraData) {
        onFlowData(p1)
    }

    /**
     * Starts the fragment's field edit flow for the given data.
     */
    fun onFlowData(data: DalvoTraData) = fragment.startFieldEditFlow(data)
}
