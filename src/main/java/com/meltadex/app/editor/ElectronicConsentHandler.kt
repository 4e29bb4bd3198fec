/*
 * Lets the fragment's handleElectronicConsent serve as a plain callback; a null consent state is
 * forwarded as null, not filtered out.
 */
package com.meltadex.app.editor

import com.meltadex.app.editor.helpers.ConsentLocalHandler

/**
 * Adapter that forwards the electronic-consent state to EditorFragment.handleElectronicConsent.
 */
class ElectronicConsentHandler(
    private val fragment: EditorFragment
) : (ConsentLocalHandler.EConsentState?) -> Unit {
    override fun invoke(consentState: ConsentLocalHandler.EConsentState?) {
        fragment.handleElectronicConsent(consentState)
    }
}
