/*
 * Backs the account screen by publishing account and email state to the view through LiveData
 * fields that are exposed only through getters. Construction looks up the current user once to
 * publish the biometric email state. loadAccountInfo merges the plan list, after filtering, with
 * view data built from the cached user, and every purchase result reruns it. The email-change
 * flows read the current user and then either clear the biometric email or post a mismatch or
 * not-found event. One feature flag decides whether rating calls go to the legacy RateManager or
 * to RateUsManager.
 */
package com.dratavo.signnownew.screen_account.new_design

import accountinfo.EmailState
import accountinfo.ViewData
import androidx.lifecycle.u_2
import billing.BillingPlansProvider
import billing.SubscriptionSeller
import biometrics.BiometricUtils
import bn.k_2
import com.dratavo.signnownew.mvvm.routing.DefaultRoutingEvent
import com.meltadex.android.R
import com.meltadex.core.exceptions.NoChangeEmailStatusFound
import com.meltadex.subscriptions.view_model.BaseViewModelWithPurchasePossibility
import emailchange.EmailChangeManager
import emailstatus.ChangeEmailStatus
import flags.FeatureFlags
import fn.d_2
import gates.FeatureGate
import messaging.MessageState
import planutils.PlanUtils
import prefs.DefaultPreferences
import pricing.Plan
import pricing.PurchaseResult
import pricing.findDefault
import rateus.RateUsManager
import rating.RateManager
import screens.SettingsScreen
import users.UserRepository
import users.UserSource

internal class AccountViewModel(
    private val defaultSharedPreferences: DefaultPreferences,
    private val emailChangeManager: EmailChangeManager,
    private val biometricUtils: BiometricUtils,
    private val userRepository: UserRepository,
    private val rateManager: RateManager,
    private val subscriptionSeller: SubscriptionSeller,
    private val rateUsManagerV2: RateUsManager,
    billingPlansProvider: BillingPlansProvider,
) : BaseViewModelWithPurchasePossibility(
    purchaseSeller = subscriptionSeller,
    plansProvider = billingPlansProvider
) {

    /**
     * Unit-typed fields carry one-off events with no payload; the others carry state values.
     */
    private val emailStateLiveData = u_2<EmailState>()
    private val emailMismatchLiveData = u_2<Unit>()
    private val emailNotFoundLiveData = u_2<Unit>()
    private val viewDataLiveData = u_2<ViewData>()
    private val changeEmailStatusLiveData = u_2<ChangeEmailStatus>()
    private val emailCheckedLiveData = u_2<Unit>()

    init {
        // Runs at construction, so the email state is published without the view calling anything
        // first.
        observeEmailState()
    }

    /**
     * Keeps only plans ranked at or above the default plan; see filterFromDefaultPlan.
     */
    private fun observeFilteredPlans() = observePlans()
        .b0 { it.plans.filterFromDefaultPlan() }

    /**
     * The lambda builds ViewData from the cached user and the active-plan flag, with no plans
     * passed in; combineViewState adds the filtered plans later, and postUserState posts this
     * user-only value to viewDataLiveData.
     */
    private fun observeUserState() = userRepository
        .get(UserSource.Cached)
        .b0 { user ->
            ViewData(
                user,
                PlanUtils.hasActivePlan()
            )
        }
        .D(postUserState())

    /**
     * Copies the user-based ViewData with the plans list replaced, so the user and active-plan
     * fields survive the merge.
     */
    private fun combineViewState(): (List<Plan>, ViewData) -> ViewData =
        { plans, viewData ->
            viewData.copy(plans = plans)
        }

    private fun postUserState() =
        d_2<ViewData> {
            viewDataLiveData.m(it)
        }

    /**
     * Pairs the biometric enabled flag with the isPrimaryEmail check of the user's primary email.
     */
    private fun observeEmailState() {
        userRepository.currentUser().bySubscribeSingle(
            onNext = { user ->
                val isEnabled = biometricUtils.isEnabled()
                val isPrimaryEmail = biometricUtils.isPrimaryEmail(user.primaryEmail)
                emailStateLiveData.o(EmailState(isEnabled, isPrimaryEmail))
            }
        )
    }

    fun getEmailCheckedLiveData(): u_2<Unit> = emailCheckedLiveData

    fun getChangeEmailStatusLiveData(): u_2<ChangeEmailStatus> = changeEmailStatusLiveData

    fun getViewDataLiveData(): u_2<ViewData> = viewDataLiveData

    fun getEmailNotFoundLiveData(): u_2<Unit> = emailNotFoundLiveData

    fun getEmailMismatchLiveData(): u_2<Unit> = emailMismatchLiveData

    fun getEmailStateLiveData(): u_2<EmailState> = emailStateLiveData

    /**
     * Uses the same flag as shouldShowRateUs, so showing and requesting a rating go through one
     * manager.
     */
    fun requestRateApp() {
        if (FeatureGate.isEnabled(FeatureFlags.rateUsLegacy())) {
            rateManager.markRated()
        } else {
            rateUsManagerV2.requestReview()
        }
    }

    fun observeEmailChangeStatus() {
        emailChangeManager.observeStatus().bySubscribeSingleLoading(
            onNext = {
                changeEmailStatusLiveData.m(it)
            },
        )
    }

    /**
     * The stored email is read before the user lookup starts. The literal "EMPTY_EMAIL" counts as
     * a match, so with nothing stored, removal goes ahead. For example, stored "a@x" against
     * primary "b@x" posts a mismatch event, while stored "b@x" goes on to processEmailRemoval.
     */
    fun checkEmailChanged() {
        val currentEmail = biometricUtils.currentEmail()
        userRepository.currentUser().bySubscribeSingle(
            onNext = { user ->
                if (currentEmail == "EMPTY_EMAIL" || currentEmail == user.primaryEmail) {
                    processEmailRemoval()
                } else {
                    emailMismatchLiveData.m(Unit)
                }
            }
        )
    }

    /**
     * Reloads after the base class handles the purchase, so plans and the active-plan flag reflect
     * the new purchase.
     */
    override fun onPurchaseResult(event: PurchaseResult) {
        super.onPurchaseResult(event)
        loadAccountInfo()
    }

    /**
     * The legacy flag picks which manager is asked, and the result is the negation of that
     * manager's check.
     */
    fun shouldShowRateUs(): Boolean =
        if (FeatureGate.isEnabled(FeatureFlags.rateUsLegacy())) {
            !rateManager.shouldShow()
        } else {
            !rateUsManagerV2.canShow()
        }

    /**
     * Each verified token emits one Unit event on emailCheckedLiveData.
     */
    fun verifyEmailChange(token: String) {
        emailChangeManager.verify(token).bySubscribeSingleLoading(
            onNext = { emailCheckedLiveData.m(Unit) }
        )
    }

    /**
     * Clears with the "EMPTY_EMAIL" literal, not the user's address, and only when the
     * isPrimaryEmail check holds.
     */
    fun checkEmptyEmail() {
        userRepository
            .currentUser()
            .b0 { user ->
                biometricUtils.isPrimaryEmail(user.primaryEmail)
            }
            .bySubscribeSingle(
                onNext = { isPrimaryEmail ->
                    if (isPrimaryEmail) {
                        biometricUtils.clearEmail("EMPTY_EMAIL")
                    }
                }
            )
    }

    /**
     * Clears only an email saved for the user's primary address; otherwise it posts a not-found
     * event. checkEmailChanged also reaches this method.
     */
    fun processEmailRemoval() {
        userRepository.currentUser().bySubscribeSingle(
            onNext = { user ->
                if (biometricUtils.isEmailSaved(user.primaryEmail)) {
                    biometricUtils.clearEmail(user.primaryEmail)
                } else {
                    emailNotFoundLiveData.m(Unit)
                }
            }
        )
    }

    /**
     * In order, it resets biometrics, saves the primary email to preferences, clears the biometric
     * email for that address, and posts an empty MessageState.
     */
    fun resetDefaultEmail() {
        userRepository.currentUser().bySubscribeSingle(
            onNext = { user ->
                biometricUtils.reset()
                defaultSharedPreferences.save(user.primaryEmail)
                biometricUtils.clearEmail(user.primaryEmail)
                messages.m(MessageState())
            }
        )
    }

    /**
     * With the defaultEmailScreen flag on, emailChangeManager is never queried; the source fails
     * at once with NeedToOpenDefaultEmailScreenException.
     */
    fun loadEmailChangeStatus() {
        (if (FeatureGate.isEnabled(FeatureFlags.defaultEmailScreen())) {
            k_2.G<ChangeEmailStatus>(NeedToOpenDefaultEmailScreenException())
        } else {
            emailChangeManager.status()
        })
            .D {
                // The SettingsScreen navigation is attached to the status source, ahead of the
                // subscription.
                navigate(SettingsScreen())
            }
            .bySubscribeSingleLoading(
                onNext = {
                    changeEmailStatusLiveData.m(it)
                },
                onError = { error ->
                    if (error is NoChangeEmailStatusFound || error is NeedToOpenDefaultEmailScreenException) {
                        messages.m(DefaultRoutingEvent)
                    } else {
                        postError(error)
                    }
                }
            )
    }

    fun loadAccountInfo() {
        // combineViewState merges the filtered plans and the user ViewData; postViewState posts
        // the merged value, and textRes gives the loading text.
        k_2.E0(
            observeFilteredPlans(),
            observeUserState(),
            combineViewState()
        )
            .D { postViewState(it) }
            .bySubscribeSingleLoading(
                textRes = R.string.account_info__loading_info,
            )
    }

    private fun postViewState(viewData: ViewData) {
        // Writes to the same LiveData that postUserState fills.
        getViewDataLiveData().m(viewData)
    }

    companion object {

        /**
         * The base priority is the default plan's priority, or 0 when none is found. For example,
         * with a default priority of 2, plans ranked 1, 2 and 3 leave 2 and 3; with no default,
         * every plan of priority 0 or above stays.
         */
        private fun List<Plan>.filterFromDefaultPlan(): List<Plan> {
            val defaultPlan = findDefault()
            val basePlanPriority = defaultPlan?.priority() ?: 0
            return filter { it.priority() >= basePlanPriority }
        }
    }
}
