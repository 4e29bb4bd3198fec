/*
 * Stamp variant of the multisignature screen, whose view model is built from sign(mode). In
 * Selection mode, tapping an item finishes the screen with that id. In View mode taps are ignored,
 * and any other mode throws. Adding opens the action sheet, and only the gallery choice is
 * handled: it starts PickImageRoute with this screen's request code. The picked Uri returns
 * through onActivityResult, is converted to FileLocalData, and its file path goes to the view
 * model's addStampFromFile.
 */
package com.dratavo.signnownew.screen_multisignature

import android.content.Intent
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.screen_multisignature.data.MultisignatureMode
import com.dratavo.signnownew.screen_multisignature.data.sign
import editor.FileLocalData
import editor.FileLocalDataConverter
import extensions.finishWithResult
import extensions.subscribeSafe
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import routes.PickImageRoute

class MultiStampActivity : MultisignatureActivity() {

    private val viewModel: MultiStampViewModel by viewModel {
        parametersOf(
            sign(mode)
        )
    }

    override fun onItemSelected(itemId: String) {
        // Copying mode into a local lets the when branches smart-cast it.
        when (val mode = mode) {
            is MultisignatureMode.View -> {
                // nothing
            }
            is MultisignatureMode.Selection -> {
                // The caller reads the chosen id under this extra key.
                finishWithResult(RESULT_OK, Intent().putExtra("MULTISIGNATURE_SELECTED_ITEM_ID_KEY", itemId))
            }
            else -> throw IllegalArgumentException("Action $mode not supported by stamp screen")
        }
    }

    override fun onAddClicked() {
        actionSheet.show(supportFragmentManager) { sheetItem ->
            when (sheetItem.action) {
                SheetAction.LOAD_FROM_GALLERY -> routeTo(PickImageRoute(PICK_STAMP_IMAGE_REQUEST_CODE))
                else -> Logger.e(Logger.tagOf(this), "Unhandled action while choose stamp source")
            }
        }
    }

    override fun screenViewModel(): MultiStampViewModel {
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results are dropped before the request code is checked, so they never reach super
        // for any code.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            PICK_STAMP_IMAGE_REQUEST_CODE -> {
                // A null Intent or null Uri ends here without adding a stamp.
                data?.data
                    ?.let { selectedImageUri ->
                        FileLocalDataConverter.fromUri(selectedImageUri)
                            .subscribeSafe(success = ::addStamp)
                    }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun addStamp(fileLocalData: FileLocalData) {
        viewModel
            .addStampFromFile(fileLocalData.filePath)
    }

    companion object {
        private const val PICK_STAMP_IMAGE_REQUEST_CODE = 796
    }
}
