/*
 * Turns a picked sheet action into the place an image comes from, the gallery or the camera;
 * fromAction throws IllegalArgumentException for any other action type, naming that type.
 */
package com.meltadex.app.editor

import app.action.ActionType
import app.picker.SheetAction

/**
 * Source of image selection
 */
enum class ImageSource {
    GALLERY,
    CAMERA;

    companion object {
        /** Converts [sheetAction] into [ImageSource] */
        fun fromAction(sheetAction: SheetAction) = when (sheetAction.action) {
            ActionType.LOAD_FROM_GALLERY -> GALLERY
            ActionType.CAMERA -> CAMERA
            else -> throw IllegalArgumentException(
                "Can't convert ${sheetAction.action} into ${ImageSource::class.simpleName}"
            )
        }
    }
}
