/*
 * Pairs a user with subscription state and plans, naming them by full name, or by primary email
 * when both names are empty.
 */
package app.account

import billing.plans.PlanDetails
import com.meltadex.network.responses.user.User

data class ProfileData(val user: User, val isUserSubscribed: Boolean, val plans: List<PlanDetails> = listOf(), val userAvatarUrl: String? = null) {

    val displayName: String
        get() = if (user.firstName.isEmpty() && user.lastName.isEmpty()) user.primaryEmail else "${user.firstName} ${user.lastName}"
}
