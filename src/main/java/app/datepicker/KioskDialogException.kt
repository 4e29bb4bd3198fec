/*
 * Wraps errors from kiosk dialog streams and keeps the original as the cause.
 */
package app.datepicker

class KioskDialogException(cause: Throwable) : Exception("Kiosk dialog logic error", cause)
