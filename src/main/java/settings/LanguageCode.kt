package settings

/**
 * Time points kept in the feature flags; NEVER stands for a moment that has not happened yet.
 */
enum class LanguageCode(private val millis: Long) {
    NEVER(0L);

    fun toMillis(): Long = millis
}
