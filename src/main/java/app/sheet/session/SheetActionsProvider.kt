/*
 * Builds the sheet action list for an editor session from its open reasons. actionsFor sends kiosk
 * sessions to a fixed in-memory list. Every other session goes down a path that looks up the first
 * document and zips it with a base list of toggles chosen by reason. That path adds a
 * make-available-offline toggle only when sync config is off and the session is offline but not a
 * merged group. Toggle states are read from the passed SessionSetting.
 */
package app.sheet.session

import com.meltadex.app.actions.SheetAction.*
import com.meltadex.app.data.entity.DocumentLocal
import app.abtest.DocSyncConfig
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.picker.SheetAction2
import app.picker.ToggleItem
import editor.feature.EditorOpenReason
import io.reactivex.Single

class SheetActionsProvider(private val documentRepository: DocumentRepository) {

    private fun buildBaseActions(sessionSetting: SessionSetting, openReasons: List<EditorOpenReason>): MutableList<SheetAction2> {
        val list = mutableListOf<SheetAction2>()
        // FREE_FORM is checked first, so reasons holding both FREE_FORM and SIGNING_OF_SIGNED
        // yield only the LONG_FORM_DATE toggle; with neither reason, four field-filling toggles
        // are added.
        when {
            openReasons.contains(EditorOpenReason.FREE_FORM) -> list.add(ToggleItem(LONG_FORM_DATE, toggled = sessionSetting.longFormDate))
            openReasons.contains(EditorOpenReason.SIGNING_OF_SIGNED) -> list.apply {
                add(ToggleItem(USE_SAVED_SIGNATURES, toggled = sessionSetting.useSavedSignature))
                add(ToggleItem(LONG_FORM_DATE, toggled = sessionSetting.longFormDate))
            }
            else -> list.apply {
                add(ToggleItem(AUTO_FILL_FIELDS, toggled = sessionSetting.autoFill))
                add(ToggleItem(FOCUS_NEXT_FIELD, toggled = sessionSetting.focusNextField))
                add(ToggleItem(REQUIRED_FIELDS_ONLY, toggled = sessionSetting.fillOnlyRequiredFields))
                add(ToggleItem(USE_SAVED_SIGNATURES, toggled = sessionSetting.useSavedSignature))
            }
        }
        return list
    }

    private fun buildAsyncActions(
        sessionSetting: SessionSetting,
        documentIds: List<DocumentId>,
        openReasons: List<EditorOpenReason>,
    ): Single<List<SheetAction2>> =
        run {
            // This runs outside Rx, so an empty id list throws here rather than through the
            // Single. The lookup is made even when no offline toggle will be added, so every
            // non-kiosk result waits on it.
            val documentLocal = documentRepository.findDocument(documentIds.first().value)
            // Example: sync off with reasons [OFFLINE] gives true; adding MERGED_GROUP or turning
            // sync on gives false.
            val allowMakeAvailableOffline = (!DocSyncConfig.isEnabled() &&
                    openReasons.contains(EditorOpenReason.OFFLINE) &&
                    !openReasons.contains(EditorOpenReason.MERGED_GROUP))
            val result = Single.just(buildBaseActions(sessionSetting, openReasons))
            val makeOfflineMerge: (MutableList<SheetAction2>, DocumentLocal) -> List<SheetAction2> =
                    { baseList, document ->
                        baseList.apply {
                            if (allowMakeAvailableOffline) {
                                add(ToggleItem(MAKE_AVAILABLE_OFFLINE, toggled = document.availableOffline))
                            }
                        }
                    }
            result.zipWith(documentLocal, makeOfflineMerge)
        }

    private fun buildKioskActions(
        sessionSetting: SessionSetting,
        openReasons: List<EditorOpenReason>,
    ): Single<List<SheetAction2>> {
        val list = mutableListOf<SheetAction2>()
        // Kiosk sessions never touch the repository; those with neither FREE_FORM nor
        // SIGNING_OF_SIGNED get three field toggles, and the rest get only LONG_FORM_DATE.
        if (!openReasons.contains(EditorOpenReason.FREE_FORM) && !openReasons.contains(EditorOpenReason.SIGNING_OF_SIGNED)) {
            list.add(ToggleItem(AUTO_FILL_FIELDS, toggled = sessionSetting.autoFill))
            list.add(ToggleItem(FOCUS_NEXT_FIELD, toggled = sessionSetting.focusNextField))
            list.add(ToggleItem(REQUIRED_FIELDS_ONLY, toggled = sessionSetting.fillOnlyRequiredFields))
        } else {
            list.add(ToggleItem(LONG_FORM_DATE, toggled = sessionSetting.longFormDate))
        }
        return Single.just(list)
    }

    fun actionsFor(
        sessionSetting: SessionSetting,
        documentIds: List<DocumentId>,
        openReasons: List<EditorOpenReason>,
    ): Single<List<SheetAction2>> {
        return when {
            openReasons.contains(EditorOpenReason.KIOSK) -> buildKioskActions(sessionSetting, openReasons)
            else -> buildAsyncActions(sessionSetting, documentIds, openReasons)
        }
    }
}
