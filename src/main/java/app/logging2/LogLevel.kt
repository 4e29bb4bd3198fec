/*
 * Declaration order sets severity, and NONE ranks highest, above every real level.
 */
package app.logging2

enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE,
}
