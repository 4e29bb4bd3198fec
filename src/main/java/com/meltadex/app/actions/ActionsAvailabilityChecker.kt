/*
 * Decides whether a picker action can run offline and whether it is allowed while syncing, using
 * two fixed action sets that are built lazily on first use.
 */
package com.meltadex.app.actions

import app.picker.ActionDescriptor
import upload.UploadAction
import app.util2.lazyNone
import java.io.Serializable

class ActionsAvailabilityChecker {
    /**
     * Typed as Serializable so SheetAction and UploadAction values can share one set; a lookup
     * matches by equality with the passed descriptor.
     */
    private val actionsAvailableOffline: Set<Serializable> by lazyNone {
        setOf<Serializable>(
            SheetAction.EDIT,
            SheetAction.OPEN_IN_EDITOR,
            SheetAction.VIEW_DOCUMENT,
            SheetAction.SIGN_DOCUMENT,
            UploadAction.LOAD_FROM_GALLERY,
            UploadAction.CAMERA,
            SheetAction.SAMPLE_DOCUMENT,
            SheetAction.SAVE,
            SheetAction.SAVE_CHANGES,
            SheetAction.SAVE_TEMPLATE,
            SheetAction.FINISH_SIGNING,
            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_AND_DISCARD,
            SheetAction.CLOSE_TEMPLATE,
            SheetAction.CLOSE_AND_DELETE
        )
    }
    private val openEditorActions: Set<SheetAction> by lazyNone {
        setOf(
            SheetAction.EDIT,
            SheetAction.OPEN_IN_EDITOR,
            SheetAction.VIEW_DOCUMENT,
            SheetAction.SIGN_DOCUMENT
        )
    }

    fun isAvailableOffline(action: ActionDescriptor) : Boolean {
        return actionsAvailableOffline.contains(action)
    }

    fun isAvailableWithSync(action: ActionDescriptor, withSync : Boolean) : Boolean {
        val isOpenEditorAction = openEditorActions.contains(action)
        // Editor-opening actions are blocked only when withSync is true. For example, EDIT with
        // withSync true gives false, EDIT with false gives true, and SAVE gives true either way.
        val isAvailable =  !withSync || !isOpenEditorAction

        return isAvailable
    }

}
