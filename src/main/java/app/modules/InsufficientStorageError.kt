/*
 * The error that fromErrorCode returns for the INSUFFICIENT_STORAGE install code.
 */
package app.modules

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode

class InsufficientStorageError : BaseSplitError(SplitInstallErrorCode.INSUFFICIENT_STORAGE)
