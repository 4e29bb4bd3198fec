/*
 * Decides whether a document's electronic consent must be accepted, sent to the server or ignored,
 * and refreshes consent data on locally stored documents. checkConsentState loads the document,
 * requires its consent fields and compares the local acceptance flag with the server status.
 * syncConsent passes that state to updateConsentOnServer only for NeedToUpdate, and
 * loadConsentInfo wraps the sync as a Single. Separately, refreshConsents fetches consent per
 * document and writes it onto that same DocumentLocal, falling back to the unchanged document on
 * error.
 */
package app.consent2

import com.meltadex.app.consent.ConsentDataNotFound
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.ElectronicConsentInfo

import app.consent.ConsentPreferences
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.network.api.DocumentApiService
import app.util2.mapAndZipSingles
import io.reactivex.Observable
import io.reactivex.Single
import localmapping.DocumentLocalMapper
import logging.debug
import logging.simpleName

class ConsentRepository(
    private val api: DocumentRepository,
    private val documents: DocumentApiService,
    private val localStorage: ConsentPreferences,
    private val tracker: DocumentLocalMapper
) {
    /**
     * Emits the given id once the sync emits. firstOrError turns an empty sync into a
     * NoSuchElementException and passes any sync error on.
     */
    fun loadConsentInfo(
        documentId: String
    ): Single<DocumentId> {
        return syncConsent(documentId).map {
            DocumentId(documentId)
        }.firstOrError()
    }

    fun syncConsent(
        documentId: String
    ): Observable<Unit> {
        // Only NeedToUpdate causes a network write. NeedToAccept and NoNeedInConsent both pass
        // through as Unit, so consent not accepted locally is never sent from here.
        return checkConsentState(documentId).flatMap { state ->
            when (state) {
                is ConsentState.NeedToUpdate -> updateConsentOnServer(
                    state.info.documentId,
                    state.info.fieldInviteId,
                    state.info.consentId
                )
                else -> Observable.just(Unit)
            }
        }
    }

    fun updateConsentOnServer(
        documentId: String,
        fieldInviteId: String,
        consentId: String
    ): Observable<Unit> {
        // Marks the consent as signed on the server. The empty map discards the response, leaving
        // Unit.
        return documents.createConsent(
            id = documentId,
            userID = fieldInviteId,
            approvementSignatureId = consentId,
            isSigned = true
        ).map {
        }
    }

    fun checkConsentState(
        documentId: String
    ): Observable<ConsentState> {
        // Errors from findById and any ConsentDataNotFound thrown inside this map reach the
        // subscriber as onError.
        return api.findById(documentId).map {
            if (it.hasElectronicConsentSupport) {
                // Once the document supports electronic consent, all four consent fields are
                // required, and the first missing one aborts the check with ConsentDataNotFound.
                val electronicConsentInfo = it.electronicConsentInfo
                    ?: throw ConsentDataNotFound("documentId = $documentId, electronicConsentInfo = null")
                val consentId = electronicConsentInfo.electronicConsentId
                    ?: throw ConsentDataNotFound("documentId = $documentId, electronicConsentId = null")
                val fieldInviteId = electronicConsentInfo.fieldInviteId
                    ?: throw ConsentDataNotFound("documentId = $documentId, belneZoId = null")
                val consentText = electronicConsentInfo.electronicConsentText
                    ?: throw ConsentDataNotFound("documentId = $documentId, electronicConsentText = null")
                val text = ConsentTextFormatter.format(consentText)

                val consentInfo = ConsentInfoV2(
                    documentId = documentId,
                    fieldInviteId = fieldInviteId,
                    consentId = consentId,
                    consentText = text,
                    ownerEmail = it.ownerEmail
                )
                // The local flag is looked up by the loaded document's own id.
                val accepted = localStorage.getConsent(it.id)
                val serverAccepted = it.electronicConsentInfo?.consentStatus == true
                // If neither side has accepted, the result is NeedToAccept. If only the local side
                // has, it is NeedToUpdate, so the server can catch up. If the server has accepted,
                // it is NoNeedInConsent whatever the local flag says.
                when {
                    !accepted && !serverAccepted -> ConsentState.NeedToAccept(consentInfo)
                    accepted && !serverAccepted -> ConsentState.NeedToUpdate(consentInfo)
                    else -> ConsentState.NoNeedInConsent
                }
            } else {
                ConsentState.NoNeedInConsent
            }
        }.toObservable()
    }

    /**
     * Asks for the specific consent when the document has a non-empty electronicConsentId,
     * otherwise for the user's consent by document and invite. Either reply is rebuilt as
     * ElectronicConsentInfo under belneZoIdWithConsent.
     */
    private fun fetchElectronicConsent(document: DocumentLocal): Observable<ElectronicConsentInfo> {
        return when {
            document.electronicConsentId.isNullOrEmpty().not() -> {
                documents.getElectronicConsent(
                    document.id,
                    document.belneZoIdWithConsent,
                    document.electronicConsentId
                )
            }
            else -> {
                documents.getUserElectronicConsent(document.id, document.belneZoIdWithConsent)
            }
        }.map {
            ElectronicConsentInfo(
                it.consentId,
                document.belneZoIdWithConsent,
                it.consentText,
                it.consentStatus
            )
        }
    }

    /**
     * Documents without field invites or without belneZoIdWithConsent are emitted unchanged. On
     * success the fetched info is assigned to the passed document, mutating it in place. Any fetch
     * error is swallowed, and the document is emitted as it was.
     */
    private fun refreshConsent(document: DocumentLocal): Observable<DocumentLocal> {
        return when {
            document.hasFieldInvites -> document.belneZoIdWithConsent?.let { invite ->
                fetchElectronicConsent(document).map {
                    debug(
                        this.simpleName,
                        "electronic consent is updated, belneZoIdWithConsent = $invite"
                    )
                    document.electronicConsentInfo = it
                    document
                }.onErrorResumeNext { _: Throwable ->
                    Observable.just(document)
                }
            } ?: Observable.just(document)
            else -> Observable.just(document)
        }
    }

    fun refreshConsents(documents: List<DocumentLocal>): Observable<List<DocumentLocal>> {
        return if (documents.isEmpty()) {
            Observable.just(documents)
        } else {
            // Each document becomes its own stream, refreshed only when
            // shouldUpdateElectronicConsent holds, and mapAndZipSingles combines the results.
            documents.mapAndZipSingles {
                if (it.shouldUpdateElectronicConsent()) {
                    refreshConsent(it)
                } else {
                    Observable.just(it)
                }
            }
        }
    }
}
