/*
 * Throwable subclass carrying no message, cause or extra fields.
 */
package app.document7

class LogoutException : Throwable() {
}
