/*
 * Answers whether a picker action may run offline by checking it against a fixed, lazily built set
 * that is narrower than the one in ActionsAvailabilityChecker.
 */
package com.meltadex.app.actions

import app.picker.ActionDescriptor
import upload.UploadAction
import utils.lazyNone
import java.io.Serializable

class OfflineActionsAvailabilityChecker {
    private val actionsAvailableOffline: Set<Serializable> by lazyNone {
        setOf<Serializable>(
            SheetAction.EDIT,
            SheetAction.OPEN_IN_EDITOR,
            SheetAction.VIEW_DOCUMENT,
            SheetAction.SIGN_DOCUMENT,
            UploadAction.LOAD_FROM_GALLERY,
            SheetAction.SAMPLE_DOCUMENT
        )
    }

    /**
     * Any action outside the set, such as CAMERA or SAVE, returns false.
     */
    fun check(action: ActionDescriptor): Boolean {
        return actionsAvailableOffline.contains(action)
    }
}
