package settings

import androidx.annotation.StringRes
import com.meltadex.android.R

/**
 * The re-authentication timeout choices kept in the feature flags, in milliseconds; NEVER (0)
 * turns the timeout off.
 */
enum class LanguageCode(private val millis: Long, @StringRes private val labelRes: Int) {
    NEVER(0L, R.string.security_reauth_never),
    ONE_MINUTE(60_000L, R.string.security_reauth_one_minute),
    FIVE_MINUTES(300_000L, R.string.security_reauth_five_minutes),
    FIFTEEN_MINUTES(900_000L, R.string.security_reauth_fifteen_minutes),
    ONE_HOUR(3_600_000L, R.string.security_reauth_one_hour);

    fun toMillis(): Long = millis

    /** The stored value of this choice. */
    fun code(): Long = millis

    /** The text shown for this choice. */
    @StringRes
    fun label(): Int = labelRes

    companion object {
        /** The choice stored as [code]; an unknown value reads as NEVER. */
        fun fromCode(code: Long): LanguageCode = values().firstOrNull { it.millis == code } ?: NEVER

        /** The choice whose label is [resId], or null. */
        fun fromResId(@StringRes resId: Int): LanguageCode? = values().firstOrNull { it.labelRes == resId }
    }
}
