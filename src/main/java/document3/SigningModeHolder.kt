/*
 * Holds one signing mode that starts as NONE, is changed only through setSigningMode, and returns
 * to NONE on reset; matchesStatus accepts only the documents folder name.
 */
package document3

import app.folders3.FolderTypes

class SigningModeHolder {
    enum class SigningMode { SIGN_MYSELF, INVITE_TO_SIGN, NONE }

    var mode: SigningMode = SigningMode.NONE
        private set

    fun setSigningMode(mode:SigningMode) {
        this.mode=mode
    }

    fun reset() {
        mode = SigningMode.NONE
    }

    fun matchesStatus(status: String) = when (status) {
        FolderTypes.getDocumentsFolderName() -> true
        else -> false
    }
}
