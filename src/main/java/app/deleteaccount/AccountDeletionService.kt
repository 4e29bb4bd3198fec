/*
 * Checks whether the current user may delete their account and, if so, asks the API to delete it.
 * deleteAccount chains three checks in order: the password, the marketplace status, then the
 * organization, team and subscription blockers. Each check starts only after the previous one
 * emits. A failing check ends the chain with InvalidPasswordException or DeleteBlockedException,
 * so the delete request is not sent. Context is used only to build the localized rejection
 * messages.
 */
package app.deleteaccount

import app.account2.DeleteAccountRejectionReason
import android.content.Context
import app.network.api.ApiService
import com.meltadex.android.R
import com.meltadex.app.screen_delete_account.AccountRegion
import com.meltadex.app.screen_delete_account.toRegionCode
import com.meltadex.network.responses.account_delete.TimeStampResponse
import com.meltadex.network.responses.account_delete.ValidatePasswordResponse
import io.reactivex.Observable
/**
 * Delete Account Service
 */
class AccountDeletionService(
    private val api: ApiService,
    private val context: Context
) {
    /**
     * Each flatMap runs the next check only after a successful emission, and an error from any
     * step skips the remaining steps and reaches the subscriber.
     */
    private fun validateBeforeDelete(password: String): Observable<Unit> =
        validatePassword(password)
            .flatMap { runMarketPlaceCheck() }
            .flatMap { runBlockersCheck() }

    /**
     * PasswordValidator throws on an invalid password, and RxJava map turns that throw into an
     * onError signal instead of crashing.
     */
    private fun validatePassword(password: String): Observable<Unit> =
        api.validatePassword(password)
            .map(PasswordValidator::invoke)

    private fun runMarketPlaceCheck(): Observable<Unit> =
        api.getMarketplaceStatus()
            .flatMap {
                // Only an explicit true blocks deletion; missing data, subscription or plan, or a
                // null flag, lets the chain continue.
                if (it.data?.subscription?.plan?.isMarketplace == true)
                    Observable.error(
                        DeleteBlockedException(
                            listOf(
                                DeleteAccountRejectionReason(
                                    context.getString(R.string.contact_organization_admin)
                                )
                            )
                        )
                    )
                else
                    Observable.just(Unit)
            }

    private fun runBlockersCheck(): Observable<Unit> {
        // Reasons are collected here while the status is mapped; BlockersListMapper then turns an
        // empty list into success and a non-empty one into a DeleteBlockedException.
        val blockers = mutableListOf<DeleteAccountRejectionReason>()

        return api.getDeleteAccountInfo()
            .map { status ->

                if (status.isOrganizationMemberWithoutAdmins == true)
                    blockers.add(
                        DeleteAccountRejectionReason(context.getString(R.string.organization_member_without_admins))
                    )

                if (status.isOrganizationAdmin == true)
                    blockers.add(
                        DeleteAccountRejectionReason(context.getString(R.string.user_under_deletion_is_organization_admin))
                    )

                if (status.isOrganizationMember == true) {
                    // A null email list counts as empty and falls back to the no-admins message.
                    // With admins a@x and b@x the joined text is a newline, then "- a@x" and "-
                    // b@x", each followed by a newline.
                    val adminEmails = status.organizationAdminEmails.orEmpty()
                    blockers.add(
                        DeleteAccountRejectionReason(
                            if (adminEmails.isEmpty())
                                context.getString(R.string.organization_member_without_admins)
                            else
                                context.getString(
                                    R.string.user_under_deletion_is_organization_member,
                                    // one "- email" line per admin, starting on a new line
                                    adminEmails.joinToString(separator = "", prefix = "\n") {
                                        "- $it\n"
                                    }
                                )
                        )
                    )
                }

                if (status.isTeamMember == true)
                    blockers.add(
                        DeleteAccountRejectionReason(context.getString(R.string.user_under_deletion_is_team_member))
                    )

                if (status.isTeamAdmin == true)
                    blockers.add(
                        DeleteAccountRejectionReason(context.getString(R.string.user_under_deletion_is_team_admin))
                    )

                // A subscription holder gets exactly one reason: members see the subscription
                // admin email, or empty text when it is null, and non-members see a different
                // message.
                if (status.hasSubscription == true) {
                    if (status.isSubscriptionMember == true)
                        blockers.add(
                            DeleteAccountRejectionReason(
                                context.getString(
                                    R.string.user_under_deletion_is_subscription_member,
                                    status.subscriptionAdminEmail ?: ""
                                )
                            )
                        )
                    else
                        blockers.add(
                            DeleteAccountRejectionReason(
                                context.getString(R.string.user_under_deletion_is_not_subscription_member)
                            )
                        )
                }

                // The list is returned even when no flag was true, and in that case it is empty.
                blockers
            }
            .flatMap(BlockersListMapper::invoke)
    }


    /**
     * The delete call runs only after all three checks pass, and the region is sent as its region
     * code.
     */
    fun deleteAccount(password: String, region: AccountRegion): Observable<Unit> =
        validateBeforeDelete(password)
            .flatMap { api.deleteAccount(region.toRegionCode()) }
            .map(TimeStampHandler::invoke)

    /**
     * Maps the password response to Unit, or throws InvalidPasswordException when isValid is
     * false.
     */
    private object PasswordValidator : Function1<ValidatePasswordResponse, Unit> {
        override fun invoke(response: ValidatePasswordResponse) {
            if (!response.isValid) throw InvalidPasswordException()
        }
    }

    private object BlockersListMapper :
        Function1<List<DeleteAccountRejectionReason>, Observable<Unit>> {

        override fun invoke(list: List<DeleteAccountRejectionReason>): Observable<Unit> {
            // An empty list means nothing blocks deletion.
            if (list.isEmpty()) return Observable.just(Unit)
            return Observable.error(DeleteBlockedException(list))
        }
    }

    private object TimeStampHandler : Function1<TimeStampResponse, Unit> {
        /**
         * The timestamp from the delete response is discarded, so callers only learn that deletion
         * succeeded.
         */
        override fun invoke(unused: TimeStampResponse) {

        }
    }

}
