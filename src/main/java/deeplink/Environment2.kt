/*
 * Server environments keyed by string, where fromValue maps unknown strings to PROD.
 */
package deeplink

enum class Environment2(val value: String) {
    PROD("prod"),
    DEV("dev"),
    RC("rc");

    companion object {
        fun fromValue(s: String) = entries.find { it.value == s } ?: PROD
    }
}
