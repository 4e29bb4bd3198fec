package app.signing.role

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifier for a [RoleLocal].
 */
@Parcelize
@JvmInline
value class RoleId(val value: String = "-1") : Parcelable
