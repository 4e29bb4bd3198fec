package com.meltadex.app.editor

import com.meltadex.app.editor.signing_management.FilledFieldsData

/**
 * Forwards filled-field data to the fragment's setFilledRequiredFields.
 */
class FilledFieldsHandler(
    private val fragment: EditorFragment
) : (FilledFieldsData) -> Unit {
    override fun invoke(data: FilledFieldsData) {
        // The data is forwarded as-is. Required-field bookkeeping lives in the fragment.
        fragment.setFilledRequiredFields(data)
    }
}
