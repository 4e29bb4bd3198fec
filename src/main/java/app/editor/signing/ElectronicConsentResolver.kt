/*
 * Decides whether the user must accept electronic consent for a document, and stores the user's
 * answer. loadConsentState reads the document and the stored consent flag. saveConsent writes that
 * flag through the same ConsentPreferences, so after consent is saved as true, later loads for
 * that id return NoConsent.
 */
package app.editor.signing

import app.consent.ConsentPreferences
import app.consent2.ConsentTextFormatter
import app.folders3.DocumentRepository
import app.util2.completableFromCallable
import io.reactivex.Completable
import io.reactivex.Single

class ElectronicConsentResolver(
        private val documentRepository: DocumentRepository,
        private val consentStore: ConsentPreferences
) {

    sealed interface ConsentState {
        object NoConsent : ConsentState
        data class Required(val eConsentText: String, val ownerEmail: String?) : ConsentState
    }

    fun loadConsentState(documentId: String): Single<ConsentState> = documentRepository
            .findById(documentId)
            .map { doc ->
                if (doc.hasElectronicConsentSupport && !consentStore.getConsent(doc.id)) {
                    // Consent is Required only when the document supports it, no consent is stored
                    // and consent text is present. Missing text gives NoConsent even when support
                    // is on.
                    val eConsentText = doc.electronicConsentInfo?.electronicConsentText
                            ?.let { ConsentTextFormatter.format(it) }
                    when {
                        eConsentText != null -> ConsentState.Required(eConsentText, doc.ownerEmail)
                        else -> ConsentState.NoConsent
                    }
                } else {
                    ConsentState.NoConsent
                }
            }

    fun saveConsent(documentId: String, consent: Boolean): Completable =
            completableFromCallable { consentStore.setConsent(documentId, consent) }
}
