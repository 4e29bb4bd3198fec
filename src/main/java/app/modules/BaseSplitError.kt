/*
 * Sealed parent of the code-specific errors that fromErrorCode picks.
 */
package app.modules

sealed class BaseSplitError(code: Int) : SplitInstallError(code)
