/*
 * Builds the sheet actions for an editing session as an RxJava Single. actionsFor first fetches
 * the open reasons from accessScopeSource. When those reasons include CREATE_DOCUMENT, it builds
 * the full page-editing list; otherwise it builds a short toggle list. That short list gets a
 * make-available-offline toggle from the stored document when sync config is off and the session
 * was opened offline. Toggle states come from the passed SessionSetting.
 */
package app.sheet.session

import com.meltadex.app.actions.SheetAction.*
import com.meltadex.app.data.entity.DocumentLocal
import app.abtest.DocSyncConfig
import app.editor.field.PageElement
import app.editorsession.AccessScopeSource
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import app.picker.ToggleItem
import editor.feature.EditorOpenReason
import io.reactivex.Single

class SessionActionsBuilder(
    private val documentSource: DocumentRepository,
    private val settingsStore: InstrumentSource,
    private val accessScopeSource: AccessScopeSource,
) {

    /**
     * True when any element stored under elementId has a page equal to actionType; actionsFor
     * passes fieldPageCount here, and the answer becomes the isOffline flag.
     */
    private fun hasActionOfType(actionType: Int, elementId: String): Boolean {
        val filterOfType: (PageElement<*>) -> Boolean = { it.page == actionType }
        return settingsStore.getElements(elementId).any(filterOfType)
    }

    private fun buildAsyncActions(sessionSetting: SessionSetting, isOffline: Boolean): Single<List<SheetAction2>> {
        // fromCallable defers building the list until subscription.
        return Single.fromCallable { defaultActions(sessionSetting, isOffline) }
    }


    /**
     * When isOffline is true, ROTATE_PAGE and CROP_PAGE get false as their second argument; the
     * other seven items are the same either way.
     */
    private fun defaultActions(sessionSetting: SessionSetting, isOffline: Boolean): List<SheetAction2> = listOf(
        ToggleItem(BLACK_N_WHITE_IMAGES, toggled = sessionSetting.bwImport),
        ToggleItem(LONG_FORM_DATE, toggled = sessionSetting.longFormDate),
        ToggleItem(USE_SAVED_SIGNATURES, toggled = sessionSetting.useSavedSignature),
        DividerAction(DIVIDER),
        DefaultAction(ADD_NEW_PAGE),
        DefaultAction(ROTATE_PAGE, !isOffline),
        DefaultAction(REARRANGE_PAGE),
        DefaultAction(CROP_PAGE, !isOffline),
        AlertAction(DELETE_PAGE))

    private fun buildActionsWithOffline(
        sessionSetting: SessionSetting,
        documentIds: List<DocumentId>,
        openReasons: List<EditorOpenReason>,
    ): Single<List<SheetAction2>> {
        val result: Single<List<SheetAction2>>
        result = Single.fromCallable {
            offlineBaseActions(sessionSetting)
        }
        // Documents opened offline also get the "make available offline" toggle
        if (!DocSyncConfig.isEnabled() && openReasons.contains(EditorOpenReason.OFFLINE)) {
            // first() throws NoSuchElementException on an empty id list; the lookup is made only
            // on this branch.
            val documentLocal = documentSource.findDocument(documentIds.first().value)
            // The base list is copied with toMutableList before the toggle is appended, and the
            // zip emits only after both the list and the document arrive.
            return result.zipWith(documentLocal) { list: List<SheetAction2>, document: DocumentLocal ->
                list.toMutableList().apply { add(ToggleItem(MAKE_AVAILABLE_OFFLINE, toggled = document.availableOffline)) }
            }
        }

        return result
    }

    private fun offlineBaseActions(sessionSetting: SessionSetting) = listOf(
        ToggleItem(LONG_FORM_DATE, toggled = sessionSetting.longFormDate),
        ToggleItem(USE_SAVED_SIGNATURES, toggled = sessionSetting.useSavedSignature))

    fun actionsFor(
        sessionSetting: SessionSetting,
        documentIds: List<DocumentId>,
        fieldPageCount: Int,
    ): Single<List<SheetAction2>> =
        accessScopeSource.fetchPermissions().flatMap {
            when {
                // An exception thrown here, such as from first() on an empty list, is caught by
                // flatMap and delivered as the Single's error.
                it.contains(EditorOpenReason.CREATE_DOCUMENT) -> buildAsyncActions(sessionSetting, hasActionOfType(
                    fieldPageCount,
                    documentIds.first().value))
                else -> buildActionsWithOffline(sessionSetting, documentIds, it)
            }
        }

}
