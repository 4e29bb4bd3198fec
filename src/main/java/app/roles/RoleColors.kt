/*
 * Supplies background and primary color resource pairs for roles, picking one of ten pairs by a
 * numeric slot that wraps around.
 */
package app.roles

import app.role.RoleViewData.Colors
import com.meltadex.android.R
import kotlin.collections.listOf

class RoleColors {

    /**
     * The position in this list is the color slot that the repository stores with each role.
     */
    private val colors = listOf(
        Colors(R.color.sn_roles_recipient_1_background, R.color.sn_roles_recipient_1_primary),
        Colors(R.color.sn_roles_recipient_2_background, R.color.sn_roles_recipient_2_primary),
        Colors(R.color.sn_roles_recipient_3_background, R.color.sn_roles_recipient_3_primary),
        Colors(R.color.sn_roles_recipient_4_background, R.color.sn_roles_recipient_4_primary),
        Colors(R.color.sn_roles_recipient_5_background, R.color.sn_roles_recipient_5_primary),
        Colors(R.color.sn_roles_recipient_6_background, R.color.sn_roles_recipient_6_primary),
        Colors(R.color.sn_roles_recipient_7_background, R.color.sn_roles_recipient_7_primary),
        Colors(R.color.sn_roles_recipient_8_background, R.color.sn_roles_recipient_8_primary),
        Colors(R.color.sn_roles_recipient_9_background, R.color.sn_roles_recipient_9_primary),
        Colors(R.color.sn_roles_recipient_10_background, R.color.sn_roles_recipient_10_primary)
    )

    /**
     * The slot wraps modulo 10, so slot 12 gives the third pair. The index must be non-negative,
     * because Kotlin's % keeps the sign and a negative remainder is out of range.
     */
    fun pairAt(index: Int): Colors = colors[index % colors.size]
}
