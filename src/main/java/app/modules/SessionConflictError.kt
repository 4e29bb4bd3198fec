package app.modules

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode

/**
 * The error that fromErrorCode returns for the NETWORK_ERROR install code.
 */
class SessionConflictError : BaseSplitError(SplitInstallErrorCode.NETWORK_ERROR)
