/*
 * Turns an activity result into editor actions, shaped as a (ScaleFactor, Size) callback so that
 * text input can be placed on the current page. Each result goes to CloudPicker first, then an OK
 * result is routed by request code, and a second pass handles codes that must react to any result
 * code. Codes with no specific handler reach dispatchActivityResult once: from the first pass if
 * OK, else from the second.
 */
package com.meltadex.app.editor

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Size
import cloud.pelvenor.CloudPicker
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import app.editor.geometry.ScaleFactor
import navigation.InstrumentNavigation
import app.route2.BackRoute
import text.UiText

/**
 * Routes the request code, result code and data back through EditorFragment.
 */
class ActivityResultHandler(
    private val requestCode: Int,
    private val resultCode: Int,
    private val data: Intent?,
    private val fragment: EditorFragment
) : (ScaleFactor, Size) -> Unit {
    override fun invoke(scale: ScaleFactor, pageSize: Size) {
        // Runs before any result-code check, so CloudPicker also sees cancelled results.
        CloudPicker.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1435 -> fragment.onIntentResult(data)
                1434 -> fragment.onSelectedItemsResult(data)
                8784 -> fragment.onIntentForUri(data)
                1000 -> {
                    val fields = data?.getParcelableArrayListExtra<Parcelable>("8jskndR")
                    // A missing extra and null data both end in the generic error message instead
                    // of a crash.
                    if (fields != null) fragment.onFieldsAdded(fields)
                    else fragment.showMessage(UiText.Resource(R.string.something_went_wrong))
                }
                123457 -> fragment.viewModel.applyInstrumentChange(
                    InstrumentNavigation.Open(
                        fragment.getEditorModeOf(),
                        fragment.getDocumentList()
                    )
                )
                954 -> fragment.viewModel.startSignFlow(
                    fragment.getDocumentList(),
                    SheetAction.FINISH_SIGNING
                )
                else -> if (requestCode !in setOf(4510, 5687, 4602, 12567, 12991)) {
                    // Codes in this set are skipped here because the second pass handles them; for
                    // example, 5687 with OK goes only to applyTextInput.
                    fragment.dispatchActivityResult(requestCode, resultCode, data)
                }
            }
        }
        // The second dispatch runs for every result code, including cancellations. Handlers here
        // receive resultCode or react regardless of it; other request codes are passed on here
        // only when not OK, as the first dispatch already passed on the OK ones.
        when (requestCode) {
            4510 -> fragment.viewModel.handleIntentResult(data)
            5687 -> {
                // This is the only use of scale and pageSize; a missing value becomes an empty
                // string and is still applied with the result code.
                fragment.viewModel.applyTextInput(
                    data?.getStringExtra("VALUE_KEY").orEmpty(),
                    resultCode,
                    pageSize,
                    scale
                )
            }
            4602 -> fragment.setEditorResult(
                EditorResult.BackResult(BackRoute())
            )
            12567, 12991 -> fragment.onGalleryResult(resultCode, data)
            else -> if (resultCode != Activity.RESULT_OK) {
                fragment.dispatchActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
