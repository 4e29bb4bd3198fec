package app.signing.role

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifier for a [RoleLocal].
 */
@Parcelize
@JvmInline
value class RoleId(val value: String = "-1") : Parcelable {
    companion object {
        /** True when two raw role ids name the same role. */
        fun isSameValue(first: String, second: String): Boolean = first == second

        /** True when two role ids hold the same raw value. */
        fun isSameValue(first: RoleId, second: RoleId): Boolean = first.value == second.value
    }
}
